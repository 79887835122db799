/*
 * The setters only record options and the rows. showAsDropDown builds a fresh vertical list of
 * TextViews from them on each call and puts it in a new focusable PopupWindow under the anchor.
 * When dimming is on, the activity window is darkened until the popup's dismiss listener restores
 * it. A row tap dismisses the popup first and then passes the row's index to the listener.
 */
package com.miritix.ppsq.base.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaaach.toprightmenu.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down menu under a view, built like TopRightMenu: one row per MenuItem, and a tap closes
 * the menu and reports the row's position.
 */
public class TopCenterMenu {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position);
    }

    private final Activity activity;
    /**
     * Replaced wholesale by addMenuList and read anew by each showAsDropDown.
     */
    private final List<MenuItem> items = new ArrayList<>();
    /**
     * The popup's width; WRAP_CONTENT unless setWidth is called.
     */
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean showIcon = true;
    private boolean dimBackground = true;
    private boolean needAnimationStyle = true;
    /**
     * 0 means none is set; the popup then keeps its default animation.
     */
    private int animationStyle;
    private OnMenuItemClickListener listener;

    public TopCenterMenu(Activity activity) {
        this.activity = activity;
    }

    /** The menu's width in px. */
    public TopCenterMenu setWidth(int width) {
        this.width = width;
        return this;
    }

    public TopCenterMenu showIcon(boolean show) {
        showIcon = show;
        return this;
    }

    /** Whether the screen behind the menu darkens while it shows. */
    public TopCenterMenu dimBackground(boolean dim) {
        dimBackground = dim;
        return this;
    }

    public TopCenterMenu needAnimationStyle(boolean need) {
        needAnimationStyle = need;
        return this;
    }

    public TopCenterMenu setAnimationStyle(int style) {
        animationStyle = style;
        return this;
    }

    /** The rows to show; the callers hand the whole list over before each showing. */
    public TopCenterMenu addMenuList(List<MenuItem> list) {
        items.clear();
        items.addAll(list);
        return this;
    }

    public TopCenterMenu setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public TopCenterMenu showAsDropDown(View anchor, int xoff, int yoff) {
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        // The last argument makes the popup focusable, so it takes input from the activity while
        // shown.
        final PopupWindow popup = new PopupWindow(list, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 12 dp in px for this display, used as row padding and as the gap beside the icon.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, activity.getResources().getDisplayMetrics());
        for (int i = 0; i < items.size(); i++) {
            // A final copy so each row's listener reports its own index.
            final int position = i;
            TextView row = new TextView(activity);
            row.setText(items.get(i).getText());
            row.setTextColor(0xFF444444);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            if (showIcon) {
                // The icon goes on the left at its intrinsic size; this overload takes resource
                // ids, 0 meaning none.
                row.setCompoundDrawablesWithIntrinsicBounds(items.get(i).getIcon(), 0, 0, 0);
                row.setCompoundDrawablePadding(pad);
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first also runs the dismiss listener, which restores the dim
                    // before the position is reported.
                    popup.dismiss();
                    if (listener != null) listener.onMenuItemClick(position);
                }
            });
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
        // The flag and a non-zero style are both needed to replace the default animation.
        if (needAnimationStyle && animationStyle != 0) popup.setAnimationStyle(animationStyle);
        if (dimBackground) {
            // Halves the opacity of the whole activity window; the dismiss listener restores it
            // however the popup closes.
            setAlpha(0.5f);
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setAlpha(1f);
                }
            });
        }
        popup.showAsDropDown(anchor, xoff, yoff);
        return this;
    }

    private void setAlpha(float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
