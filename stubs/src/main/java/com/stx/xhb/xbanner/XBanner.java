// Stand-in for XBanner (com.stx.xhb.xbanner): inflates one page per model from the given layout,
// lets the XBannerAdapter fill each page, shows one page at a time and moves on every 5 s while
// attached to a window.
package com.stx.xhb.xbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class XBanner extends FrameLayout {
    private static final long INTERVAL = 5000;

    private final List<Object> models = new ArrayList<>();
    private XBannerAdapter adapter;
    private int current;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (getChildCount() > 1) show((current + 1) % getChildCount());
            postDelayed(this, INTERVAL);
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBannerData(int layoutResId, List<?> data) {
        removeAllViews();
        models.clear();
        models.addAll(data);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < models.size(); i++) {
            addView(inflater.inflate(layoutResId, this, false));
        }
        show(0);
        bindPages();
    }

    public void loadImage(XBannerAdapter adapter) {
        this.adapter = adapter;
        bindPages();
    }

    private void bindPages() {
        if (adapter == null) return;
        for (int i = 0; i < models.size(); i++) {
            adapter.loadBanner(this, models.get(i), getChildAt(i), i);
        }
    }

    /**
     * Pages switch by visibility alone, with no swiping or page animation, unlike XBanner, which
     * holds its pages in a ViewPager that the user can swipe.
     */
    private void show(int page) {
        current = page;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == page ? VISIBLE : GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(next, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }
}
