// Stand-in for youth Banner's page transition choice (library not served by Maven Central).
package com.youth.banner;

import android.support.v4.view.ViewPager;

/** How a banner page slides in; Default is the pager's plain slide. */
public enum Transformer {
    Default(null);

    final ViewPager.PageTransformer pageTransformer;

    Transformer(ViewPager.PageTransformer pageTransformer) {
        this.pageTransformer = pageTransformer;
    }
}
