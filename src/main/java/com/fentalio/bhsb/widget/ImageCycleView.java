/*
 * Builds a banner carousel in code: a ViewPager that fills the frame and a row of dot indicators
 * near its bottom edge. setImageResources replaces the URL list and listener, rebuilds one dot per
 * URL, installs a fresh adapter and returns to page 0. resume and pause start and stop
 * auto-advance by posting or removing the next runnable on a main-thread Handler. The cycling flag
 * remembers that choice, so a later setImageResources restarts the timer. Image loading and clicks
 * go through the listener and are skipped while it is null.
 */
package com.fentalio.bhsb.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fentalio.bhsb.R;

import java.util.ArrayList;

/**
 * 广告轮播：图片横向翻页，底部圆点指示当前页，多于一张时每 3 秒自动翻到下一张（最后一张后回到第一张）；
 * 图片由 ImageCycleListener.displayImage 加载，点击回调 onImageClick
 */
public class ImageCycleView extends FrameLayout {
    /**
     * Milliseconds between automatic page turns.
     */
    static final long CYCLE_DELAY = 3000;

    public interface ImageCycleListener {
        void displayImage(String imageURL, ImageView imageView);

        void onImageClick(int position, View imageView);
    }

    private ViewPager viewPager;
    private LinearLayout indicators;
    private ArrayList<String> imageUrls = new ArrayList<String>();
    private ImageCycleListener listener;
    private boolean cycling;
    /**
     * Bound to the main looper, so next runs on the UI thread, where the ViewPager may be changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Reposts itself only while more than one image exists, so the chain stops on its own
            // if the list shrinks; with 3 images the pages go 0, 1, 2, 0.
            if (imageUrls.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageUrls.size());
                handler.postDelayed(this, CYCLE_DELAY);
            }
        }
    };

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // A view needs an id for the framework to save and restore its state.
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicators = new LinearLayout(context);
        indicators.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(indicators, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    /**
     * 设置轮播的图片地址并从第一张开始
     */
    public void setImageResources(ArrayList<String> imageUrlList, ImageCycleListener imageCycleListener) {
        // The list is kept by reference, and getCount and the runnable read it live.
        this.imageUrls = imageUrlList;
        this.listener = imageCycleListener;
        // Old dots are removed first, so the dot count always equals the URL count.
        indicators.removeAllViews();
        for (int i = 0; i < imageUrls.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(8), dp(8));
            lp.leftMargin = lp.rightMargin = dp(4);
            indicators.addView(dot, lp);
        }
        // With one image or none, the dots are hidden.
        indicators.setVisibility(imageUrls.size() > 1 ? View.VISIBLE : View.GONE);
        // A new adapter, so every page is rebuilt from the new list.
        viewPager.setAdapter(new CyclePagerAdapter());
        viewPager.setCurrentItem(0);
        // Called directly so the first dot is highlighted without relying on a page-change
        // callback.
        showIndicator(0);
        // Restarts the timer only if resume was called earlier and pause has not cancelled it
        // since.
        if (cycling) {
            resume();
        }
    }

    /**
     * 开始自动轮播（多于一张图时）
     */
    public void resume() {
        cycling = true;
        // Removing any pending post first keeps a repeated resume from running two timers at once.
        handler.removeCallbacks(next);
        if (imageUrls.size() > 1) {
            handler.postDelayed(next, CYCLE_DELAY);
        }
    }

    /**
     * 停止自动轮播
     */
    public void pause() {
        cycling = false;
        handler.removeCallbacks(next);
    }

    /**
     * Highlights the dot at position and unhighlights the rest; with no dots the loop does
     * nothing.
     */
    private void showIndicator(int position) {
        for (int i = 0; i < indicators.getChildCount(); i++) {
            ((ImageView) indicators.getChildAt(i)).setImageResource(i == position
                    ? R.drawable.page_indicator_focused : R.drawable.page_indicator_unfocused);
        }
    }

    private int dp(int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel; 3 dp at density 1.5 is 4.5,
        // which becomes 5.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    class CyclePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own ImageView, so identity comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // position is captured per page, so each click reports that page's own index.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageClick(position, v);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (listener != null) {
                listener.displayImage(imageUrls.get(position), imageView);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
