/*
 * Binds the views of a ViewPicActivity to its fields. inject looks up each required view by id in
 * the source, casts it to the field's declared type and assigns it. reset sets every one of those
 * fields back to null. The quoted field name passed with each id is the text used in the error
 * raised when a view is missing or has the wrong type.
 */
package com.fentalio.bhsb.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.fentalio.bhsb.R;

public class ViewPicActivity$$ViewInjector<T extends ViewPicActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null, so after inject completes every field here
    // is non-null. Note the id mapping: right_button lands in detailButton, come_back in
    // comeBackButton and title_text in title.
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tv_collect, "field 'tv_collect'");
    target.tv_collect = finder.castView(view, R.id.tv_collect, "field 'tv_collect'");
    view = finder.findRequiredView(source, R.id.tv_share, "field 'tv_share'");
    target.tv_share = finder.castView(view, R.id.tv_share, "field 'tv_share'");
    view = finder.findRequiredView(source, R.id.tv_reserve, "field 'tv_reserve'");
    target.tv_reserve = finder.castView(view, R.id.tv_reserve, "field 'tv_reserve'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.right_button, "field 'detailButton'");
    target.detailButton = finder.castView(view, R.id.right_button, "field 'detailButton'");
    view = finder.findRequiredView(source, R.id.come_back, "field 'comeBackButton'");
    target.comeBackButton = finder.castView(view, R.id.come_back, "field 'comeBackButton'");
    view = finder.findRequiredView(source, R.id.title_text, "field 'title'");
    target.title = finder.castView(view, R.id.title_text, "field 'title'");
  }

  @Override public void reset(T target) {
    target.mViewPager = null;
    target.tv_collect = null;
    target.tv_share = null;
    target.tv_reserve = null;
    target.tv_title = null;
    target.detailButton = null;
    target.comeBackButton = null;
    target.title = null;
  }
}
