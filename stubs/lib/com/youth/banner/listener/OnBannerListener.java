// Stand-in for youth Banner's click listener type (library not served by Maven Central).
package com.youth.banner.listener;

/** Told the position of the banner image the user tapped. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
