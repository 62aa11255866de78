/*
 * Pages through a list of image URLs, inflating itemLayout for each page and loading the URL into
 * its iv_pager_image view. instantiateItem adds the inflated view to the container and returns it
 * as the page key. That is why isViewFromObject compares by identity and destroyItem casts the key
 * back to a View to remove it.
 */
package com.fentalio.bhsb.adaptor;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;

import java.util.List;

import util.ImageLoader;

/**
 * 图片浏览的翻页适配器，每页显示一张网络图片
 */
public class ImagePagerAdapter extends PagerAdapter {

    private Context context;
    private int itemLayout;
    private List<String> urls;

    public ImagePagerAdapter(Context context, int itemLayout, List<String> urls) {
        this.context = context;
        this.itemLayout = itemLayout;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls == null ? 0 : urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // itemLayout must contain a view with id iv_pager_image; each page is inflated anew rather
        // than recycled.
        View view = LayoutInflater.from(context).inflate(itemLayout, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_pager_image);
        // 按屏幕宽度缩小，保持比例
        ImageLoader.display(urls.get(position), imageView, MainApp.screenWidth, 0, R.drawable.icon_nopic, null);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
