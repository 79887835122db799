// Stand-in for youth Banner (image carousel view; library not served by Maven Central).
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of images shown through the given ImageLoader, with the current page's title and a
 * dot indicator along the bottom. With auto play on, it moves to the next page every delay ms and
 * wraps from the last page to the first.
 */
public class Banner extends FrameLayout {
    private final ViewPager pager;
    private final TextView titleView;
    private final TextView indicatorView;
    private final List<Object> images = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private ImageLoader imageLoader;
    private int bannerStyle = 1;
    private boolean autoPlay = true;
    private int delayTime = 2000;
    private boolean started;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // The last page jumps back to page 0 and a swipe stops at either end, whereas youth
            // Banner pads its pager so paging loops on in both directions.
            if (images.size() > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size());
            postDelayed(this, delayTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setBackgroundColor(0x66000000);
        titleView.setSingleLine(true);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        indicatorView = new TextView(context);
        indicatorView.setTextColor(Color.WHITE);
        indicatorView.setGravity(Gravity.CENTER);
        addView(indicatorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
    }

    /** 0 shows the images alone; any other style also shows the title and the dot indicator. */
    public Banner setBannerStyle(int style) {
        // Any non-zero style shows both the title and the dots here, whereas youth Banner's style
        // values pick among layouts, where 1 is the circle indicator without a title.
        bannerStyle = style;
        return this;
    }

    public Banner setImageLoader(ImageLoader loader) {
        imageLoader = loader;
        return this;
    }

    public Banner setImages(List<?> list) {
        images.clear();
        if (list != null) images.addAll(list);
        return this;
    }

    public Banner setBannerTitles(List<String> list) {
        titles.clear();
        if (list != null) titles.addAll(list);
        return this;
    }

    public Banner setBannerAnimation(Transformer transformer) {
        pager.setPageTransformer(true, transformer.pageTransformer);
        return this;
    }

    public Banner isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    /** A Gravity value placing the dot indicator along the bottom edge. */
    public Banner setIndicatorGravity(int gravity) {
        ((LayoutParams) indicatorView.getLayoutParams()).gravity = Gravity.BOTTOM | gravity;
        indicatorView.requestLayout();
        return this;
    }

    /** Shows the images set so far from the first one, and starts cycling when auto play is on. */
    public Banner start() {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView view = new ImageView(container.getContext());
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (imageLoader != null) imageLoader.displayImage(container.getContext(), images.get(position), view);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        showPosition(0);
        started = true;
        schedule();
        return this;
    }

    private void showPosition(int position) {
        boolean decorated = bannerStyle != 0 && !images.isEmpty();
        titleView.setVisibility(decorated && position < titles.size() && !titles.get(position).isEmpty() ? VISIBLE : GONE);
        if (titleView.getVisibility() == VISIBLE) titleView.setText(titles.get(position));
        indicatorView.setVisibility(decorated && images.size() > 1 ? VISIBLE : GONE);
        StringBuilder dots = new StringBuilder();
        // The dots are text characters in one TextView, whereas youth Banner draws each indicator
        // as its own image view.
        for (int i = 0; i < images.size(); i++) dots.append(i == position ? '●' : '○');
        indicatorView.setText(dots);
    }

    private void schedule() {
        removeCallbacks(next);
        if (started && autoPlay) postDelayed(next, delayTime);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
