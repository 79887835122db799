// Stand-in for CrazyShadow (view shadow helper; library not served by Maven Central).
package com.hitomi.cslibrary;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws a plain shadow along chosen edges of a view: a grey-to-clear gradient, radius px wide,
 * just outside each edge, drawn on the parent's overlay so the view's own layout is unchanged.
 */
public class CrazyShadow {
    public static final int LEFT = 1;
    public static final int TOP = 2;
    public static final int RIGHT = 4;
    public static final int BOTTOM = 8;
    private static final int SHADOW_COLOR = 0x40000000;

    private final int direction;
    private final float radius;

    private CrazyShadow(int direction, float radius) {
        this.direction = direction;
        this.radius = radius;
    }

    private void attach(final View view) {
        final GradientDrawable[] edges = new GradientDrawable[4];
        final GradientDrawable.Orientation[] toOutside = {GradientDrawable.Orientation.RIGHT_LEFT,
                GradientDrawable.Orientation.BOTTOM_TOP, GradientDrawable.Orientation.LEFT_RIGHT,
                GradientDrawable.Orientation.TOP_BOTTOM};
        for (int i = 0; i < 4; i++) {
            if ((direction & (1 << i)) != 0) edges[i] = new GradientDrawable(toOutside[i], new int[]{SHADOW_COLOR, 0});
        }
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            private ViewGroup parent;

            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                if (parent == null) {
                    if (!(v.getParent() instanceof ViewGroup)) return;
                    parent = (ViewGroup) v.getParent();
                    for (GradientDrawable edge : edges) if (edge != null) parent.getOverlay().add(edge);
                }
                int d = (int) radius;
                if (edges[0] != null) edges[0].setBounds(l - d, t, l, b);
                if (edges[1] != null) edges[1].setBounds(l, t - d, r, t);
                if (edges[2] != null) edges[2].setBounds(r, t, r + d, b);
                if (edges[3] != null) edges[3].setBounds(l, b, r, b + d);
            }
        });
        view.requestLayout();
    }

    public static class Builder {
        private int direction = BOTTOM;
        private float radius;

        /** Kept for the callers; the radius comes already in px. */
        public Builder setContext(Context context) {
            return this;
        }

        /** Edges to shade: LEFT, TOP, RIGHT, BOTTOM or a sum of them. */
        public Builder setDirection(int direction) {
            this.direction = direction;
            return this;
        }

        /** Shadow width in px. */
        public Builder setShadowRadius(float radius) {
            this.radius = radius;
            return this;
        }

        /** Kept for the callers; every way of drawing here is the parent-overlay gradient. */
        public Builder setImpl(String impl) {
            return this;
        }

        public CrazyShadow action(View view) {
            CrazyShadow shadow = new CrazyShadow(direction, radius);
            if (view != null) shadow.attach(view);
            return shadow;
        }
    }
}
