/*
 * Shows a caller-supplied list of image URLs in a lockable pager with a row of dot indicators.
 * init reads the imgList and itemIndex extras, builds one dot per image, sets the adapter and
 * listener, and then moves to the requested page. The page listener keeps one dot focused and the
 * rest unfocused. With no list it only shows a message and leaves the pager empty.
 */
package com.fentalio.bhsb.ui;

import util.StringUtils;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fentalio.bhsb.R;
import com.fentalio.bhsb.adaptor.ImagePagerAdapter;
import com.fentalio.bhsb.widget.HackyViewPager;

import java.util.ArrayList;

/**
 * 浏览图片
 */
public class ViewPicActivity1 extends BaseActivity {
    /**
     * Bundle key for the pager lock, saved and restored across recreation.
     */
    private static final String ISLOCKED_ARG = "isLocked";

    @InjectView(R.id.view_pager)
    protected HackyViewPager mViewPager;
    @InjectView(R.id.viewGroup)
    protected LinearLayout mGroup;
    /**
     * One dot per image, in page order; stays null when there is at most one image.
     */
    private ImageView[] mImageViews = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bhsb_viewpic1);
        actionBar.setDisplayHomeAsUpEnabled(true);
        ButterKnife.inject(this);
        titleSet(R.string.title_pic_only);
        init();
        if (savedInstanceState != null) {
            boolean isLocked = savedInstanceState.getBoolean(ISLOCKED_ARG, false);
            // This runs after init, so a saved lock is applied once the pager already has its
            // adapter.
            mViewPager.setLocked(isLocked);
        }
    }

    private void init() {
        Intent intent = super.getIntent();
        ArrayList<String> mList = intent.getStringArrayListExtra("imgList");
        if (mList == null || mList.size() == 0) {
            showMsg("图片列表获取失败，请稍后重试");
            return;
        }
        setImageResources(mList);
        mViewPager.setAdapter(new ImagePagerAdapter(this, R.layout.adapter_image_item, mList));
        mViewPager.setOnPageChangeListener(new GuidePageChangeListener());
        // The start page defaults to 0 when the caller gives none.
        int itemIndex = intent.getIntExtra("itemIndex", 0);
        mViewPager.setCurrentItem(itemIndex);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (isViewPagerActive()) {
            outState.putBoolean(ISLOCKED_ARG, mViewPager.isLocked());
        }
        super.onSaveInstanceState(outState);
    }

    private boolean isViewPagerActive() {
        return (mViewPager != null && mViewPager instanceof HackyViewPager);
    }

    public void setImageResources(ArrayList<String> listUrls) {
        int count = listUrls.size();

        // A single image needs no indicator, so the row is hidden and no dots are built.
        if (count <= 1) {
            mGroup.setVisibility(View.GONE);
            return;
        }

        mGroup.setVisibility(View.VISIBLE);

        // Clears any earlier dots so that a repeated call does not add a second set.
        mGroup.removeAllViews();
        mImageViews = new ImageView[count];
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(this);
            // Each dot is 8 dp square with 5 dp padding, while the left margin of 20 is in raw
            // pixels.
            int scaledPx = StringUtils.dp2px(this, 8);
            int scaledPaddingPx = StringUtils.dp2px(this, 5);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(scaledPx, scaledPx);
            params.leftMargin = 20;
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setLayoutParams(params);
            imageView.setPadding(scaledPaddingPx, scaledPaddingPx, scaledPaddingPx, scaledPaddingPx);
            mImageViews[i] = imageView;
            // The first dot starts focused to match the pager's initial page.
            if (i == 0) {
                mImageViews[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                mImageViews[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
            mGroup.addView(mImageViews[i]);
        }
    }

    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int index) {
            // Maps the position onto a dot; for example, with 3 dots position 4 picks dot 1, which
            // is focused while every other dot is unfocused.
            index = index % mImageViews.length;
            mImageViews[index].setBackgroundResource(R.drawable.page_indicator_focused);
            for (int i = 0; i < mImageViews.length; i++) {
                if (index != i) {
                    mImageViews[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
                }
            }
        }
    }
}
