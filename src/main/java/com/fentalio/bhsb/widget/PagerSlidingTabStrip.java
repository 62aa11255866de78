/*
 * Builds a scrollable row of equal-width text tabs in code and keeps it in step with a ViewPager
 * through one page-change listener. Scroll callbacks store the page and offset, and onDraw slides
 * the indicator bar between the current tab and the next by that offset. Selection resets the
 * offset, centres the selected tab and notifies the optional OnPagerChangeListener. setViewPager
 * must be called before any tab is clicked, because the click handlers read pager. Tabs map to
 * pages by the order they were added, so removeAllTabs and fresh addTab calls are needed when the
 * pages change.
 */
package com.fentalio.bhsb.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalio.bhsb.R;

import listener.TabReselectListener;

/**
 * 与 ViewPager 联动的横向标签条：每个标签是一个 id 为 tab_title 的 TextView，当前页下方画一条指示线。
 * 点标签切页；点已选中的标签时，若所在 Activity 实现了 TabReselectListener 则回调它。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** 选中页变化时回调（由 ViewPager 的 onPageSelected 触发） */
    public interface OnPagerChangeListener {
        void onChanged(int position);
    }

    private final LinearLayout tabsLayout;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private ViewPager pager;
    private OnPagerChangeListener onPagerChangeListener;
    private int currentPosition;
    private float currentPositionOffset;

    /**
     * One instance, so setViewPager can remove exactly what it added to an earlier pager.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // positionOffset runs from 0 to 1 as the page slides toward position + 1; onDraw uses
            // it to place the bar between tabs.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            currentPositionOffset = 0f;
            scrollToTab(position);
            invalidate();
            if (onPagerChangeListener != null) {
                onPagerChangeListener.onChanged(position);
            }
        }
    };

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Stretches the tab row to the strip's width when the tabs are narrower, so the weights
        // share the full width.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Makes sure onDraw runs, since onDraw draws the indicator.
        setWillNotDraw(false);
        tabsLayout = new LinearLayout(context);
        tabsLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 2 dp in pixels; at density 3 the bar is 6 px high.
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
        indicatorPaint.setColor(getResources().getColor(R.color.bg_system));
    }

    /** 装着全部标签视图的容器，第 i 个子视图即第 i 页的标签 */
    public ViewGroup getTabsLayout() {
        return tabsLayout;
    }

    public void setOnPagerChange(OnPagerChangeListener listener) {
        this.onPagerChangeListener = listener;
    }

    /** 绑定 ViewPager；重复绑定同一个 ViewPager 不会重复注册监听 */
    public void setViewPager(ViewPager viewPager) {
        // Detaches from any earlier pager so it stops driving this strip.
        if (pager != null) {
            pager.removeOnPageChangeListener(pageListener);
        }
        pager = viewPager;
        pager.addOnPageChangeListener(pageListener);
        // Starts the indicator on the pager's current page with no offset.
        currentPosition = pager.getCurrentItem();
        currentPositionOffset = 0f;
        invalidate();
    }

    /** 追加一个标签（对应 ViewPager 的下一页），返回其 TextView */
    public TextView addTab(String title, int textColor) {
        // The index is taken before the add, so the first tab is 0 and each tab maps to the page
        // matching its add order.
        final int position = tabsLayout.getChildCount();
        TextView tab = new TextView(getContext());
        tab.setId(R.id.tab_title);
        tab.setText(title);
        tab.setTextColor(textColor);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tab.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        tab.setPadding(padding, 0, padding, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the current tab does not page; it calls onTabReselect when the view's
                // context implements TabReselectListener.
                if (pager.getCurrentItem() == position) {
                    if (getContext() instanceof TabReselectListener) {
                        ((TabReselectListener) getContext()).onTabReselect();
                    }
                } else {
                    pager.setCurrentItem(position);
                }
            }
        });
        // Width 0 with weight 1 gives every tab an equal share of the row.
        tabsLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        return tab;
    }

    /** 清空全部标签，重建前调用 */
    public void removeAllTabs() {
        tabsLayout.removeAllViews();
        // Resets position and offset so onDraw does not look up an index from the old tabs.
        currentPosition = 0;
        currentPositionOffset = 0f;
        scrollTo(0, 0);
        invalidate();
    }

    private void scrollToTab(int position) {
        View tab = tabsLayout.getChildAt(position);
        if (tab != null) {
            // Lines the tab's centre up with the strip's centre; a tab at left 400 and width 100
            // in a 300-wide strip scrolls to 300.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn when no tab exists at currentPosition, as before any tab is added.
        View tab = tabsLayout.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsLayout.getChildAt(currentPosition + 1);
        // Moves both edges toward the next tab; with tabs at 0 to 100 and 100 to 250 and offset
        // 0.5, the bar spans 50 to 175.
        if (next != null && currentPositionOffset > 0f) {
            left += (next.getLeft() - left) * currentPositionOffset;
            right += (next.getRight() - right) * currentPositionOffset;
        }
        // The bar runs along the bottom edge and is indicatorHeight pixels tall.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}
