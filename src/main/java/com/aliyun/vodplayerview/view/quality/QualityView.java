/*
 * A full-size overlay holding a vertical list of definition rows. setQuality rebuilds the rows
 * from a track list and the current definition. showAtTop places the list over an anchor and makes
 * the overlay visible, and a tap on a row or elsewhere on the overlay hides it. The listener gets
 * a row's TrackInfo only when that row is not the current definition. setIsMtsSource must be
 * called before setQuality, since the labels are fixed while the rows are built.
 */
package com.aliyun.vodplayerview.view.quality;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.player.nativeclass.TrackInfo;

import java.util.List;

/**
 * The list of definitions that opens above the quality button; a tap outside it closes it.
 */
public class QualityView extends FrameLayout {

    public interface OnQualityClickListener {
        void onQualityClick(TrackInfo trackInfo);
    }

    private final LinearLayout list;
    private OnQualityClickListener listener;
    /**
     * Read only while setQuality builds labels; changing it later does not relabel existing rows.
     */
    private boolean isMtsSource;

    public QualityView(Context context) {
        super(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xCC000000);
        // Bottom and start gravity makes the margins set in showAtTop offsets from the overlay's
        // bottom-left corner.
        addView(list, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        // Taps that hit no row fall to the overlay itself and close it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        setVisibility(GONE);
    }

    public void setOnQualityClickListener(OnQualityClickListener listener) {
        this.listener = listener;
    }

    public void setIsMtsSource(boolean isMts) {
        isMtsSource = isMts;
    }

    /**
     * One row per track; the current one is highlighted and choosing it again only closes.
     */
    public void setQuality(List<TrackInfo> tracks, final String current) {
        // Old rows are removed first, so repeated calls do not pile up entries.
        list.removeAllViews();
        for (final TrackInfo track : tracks) {
            TextView row = new TextView(getContext());
            row.setPadding(40, 20, 40, 20);
            row.setText(QualityItem.getItem(getContext(), track.getVodDefinition(), isMtsSource).getName());
            // A track with a null definition is never marked current; for example, with current
            // "HD" only the row whose code equals "HD" is highlighted.
            boolean chosen = track.getVodDefinition() != null && track.getVodDefinition().equals(current);
            // The current row gets the highlight colour and the others stay white.
            row.setTextColor(chosen ? 0xFF71BB3F : Color.WHITE);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The overlay closes before the callback runs, and for the current row nothing
                    // else happens.
                    hide();
                    if (listener != null && !chosen) {
                        listener.onQualityClick(track);
                    }
                }
            });
            list.addView(row);
        }
    }

    /**
     * Opens the list with its bottom edge on the anchor's top.
     */
    public void showAtTop(View anchor) {
        int[] me = new int[2];
        int[] at = new int[2];
        getLocationInWindow(me);
        anchor.getLocationInWindow(at);
        LayoutParams lp = (LayoutParams) list.getLayoutParams();
        // Example: overlay at (0,100) and anchor at (200,700) in the window, overlay height 800,
        // gives left margin 200 and bottom margin 800 - 600 = 200, so the list's bottom meets the
        // anchor's top.
        lp.leftMargin = at[0] - me[0];
        // An anchor below the overlay's bottom would give a negative margin, which is clamped to
        // 0.
        lp.bottomMargin = Math.max(0, getHeight() - (at[1] - me[1]));
        list.setLayoutParams(lp);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
