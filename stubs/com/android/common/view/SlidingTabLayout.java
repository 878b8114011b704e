/*
 * setViewPager fills the strip with one equally weighted title per page, and dispatchDraw paints
 * the indicator and dividers from the colorizer.
 */
package com.android.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Replacement for the sliding tabs sample code, which no registry serves: a tab strip with one
 * title a page of a ViewPager. A tap selects the page; the selected tab's indicator and the
 * dividers take the colorizer's colours.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /** Colours by page position. */
    public interface TabColorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    private final TabStrip strip;
    private ViewPager viewPager;
    private TabColorizer colorizer;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new TabStrip(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The strip is measured again at the full width, where a title may wrap: take its height. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), resolveSize(strip.getMeasuredHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    public void setCustomTabColorizer(TabColorizer colorizer) {
        this.colorizer = colorizer;
        strip.invalidate();
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        strip.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.WHITE);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            strip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Only page selection redraws the strip here, so the indicator jumps to the new tab and
        // the strip never scrolls to it. The sliding tabs sample also follows scroll offsets and
        // scrolls the selected tab into view.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                strip.invalidate();
            }
        });
    }

    private class TabStrip extends LinearLayout {
        private final Paint paint = new Paint();
        private final float density = getResources().getDisplayMetrics().density;

        TabStrip(Context context) {
            super(context);
            setWillNotDraw(false);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            if (viewPager == null || colorizer == null)
                return;
            int height = getHeight();
            for (int i = 0; i < getChildCount(); i++) {
                View tab = getChildAt(i);
                if (i == viewPager.getCurrentItem()) {
                    paint.setColor(colorizer.getIndicatorColor(i));
                    canvas.drawRect(tab.getLeft(), height - 3 * density, tab.getRight(), height, paint);
                }
                if (i < getChildCount() - 1) {
                    paint.setColor(colorizer.getDividerColor(i));
                    canvas.drawRect(tab.getRight() - density, height / 4f, tab.getRight(), height * 3 / 4f, paint);
                }
            }
        }
    }
}
