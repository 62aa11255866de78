/*
 * Binds the search field, search button, result image and result text of a DesignerSearchActivity.
 * inject finds each required view by id through the Finder, casts it to the field's type and
 * assigns it, and reset sets all four fields back to null.
 */
package com.fentalio.bhsb.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.fentalio.bhsb.R;

public class DesignerSearchActivity$$ViewInjector<T extends DesignerSearchActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text is what the Finder reports if this id is absent from the layout or the view
    // cannot be cast to the field type.
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tv_search'");
    target.tv_search = finder.castView(view, R.id.tv_search, "field 'tv_search'");
    view = finder.findRequiredView(source, R.id.iv_show, "field 'iv_show'");
    target.iv_show = finder.castView(view, R.id.iv_show, "field 'iv_show'");
    view = finder.findRequiredView(source, R.id.tv_show, "field 'tv_show'");
    target.tv_show = finder.castView(view, R.id.tv_show, "field 'tv_show'");
  }

  @Override public void reset(T target) {
    target.et_phone = null;
    target.tv_search = null;
    target.iv_show = null;
    target.tv_show = null;
  }
}
