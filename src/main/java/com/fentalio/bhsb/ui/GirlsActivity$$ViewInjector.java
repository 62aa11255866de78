/*
 * Binds the eighteen annotated view fields of a GirlsActivity to views found through ButterKnife,
 * and later clears them. inject runs one find-and-cast pair per field, using the field's layout id
 * and a description naming the field. reset sets the same fields back to null, so the activity no
 * longer holds references to its views.
 */
package com.fentalio.bhsb.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.fentalio.bhsb.R;

/**
 * The bound lets one injector serve GirlsActivity or any subclass. It sits in the same package,
 * which is what lets it assign the activity's package-private fields directly.
 */
public class GirlsActivity$$ViewInjector<T extends GirlsActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with the given description when the id is absent from source. castView
   * converts the view to the field's declared type, so a layout id bound to a different widget
   * class fails here rather than at first use. Each field is assigned right after its own lookup,
   * so a failure partway through leaves the earlier fields already set.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
    view = finder.findRequiredView(source, R.id.et_nickname, "field 'et_nickname'");
    target.et_nickname = finder.castView(view, R.id.et_nickname, "field 'et_nickname'");
    view = finder.findRequiredView(source, R.id.et_job, "field 'et_job'");
    target.et_job = finder.castView(view, R.id.et_job, "field 'et_job'");
    view = finder.findRequiredView(source, R.id.tv_birth, "field 'tv_birth'");
    target.tv_birth = finder.castView(view, R.id.tv_birth, "field 'tv_birth'");
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tv_city'");
    target.tv_city = finder.castView(view, R.id.tv_city, "field 'tv_city'");
    view = finder.findRequiredView(source, R.id.et_addr, "field 'et_addr'");
    target.et_addr = finder.castView(view, R.id.et_addr, "field 'et_addr'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.et_qq, "field 'et_qq'");
    target.et_qq = finder.castView(view, R.id.et_qq, "field 'et_qq'");
    view = finder.findRequiredView(source, R.id.et_tall, "field 'et_tall'");
    target.et_tall = finder.castView(view, R.id.et_tall, "field 'et_tall'");
    view = finder.findRequiredView(source, R.id.et_heavy, "field 'et_heavy'");
    target.et_heavy = finder.castView(view, R.id.et_heavy, "field 'et_heavy'");
    view = finder.findRequiredView(source, R.id.et_signature, "field 'et_signature'");
    target.et_signature = finder.castView(view, R.id.et_signature, "field 'et_signature'");
    view = finder.findRequiredView(source, R.id.et_shopcode, "field 'et_shopcode'");
    target.et_shopcode = finder.castView(view, R.id.et_shopcode, "field 'et_shopcode'");
    view = finder.findRequiredView(source, R.id.iv_img1, "field 'iv_img1'");
    target.iv_img1 = finder.castView(view, R.id.iv_img1, "field 'iv_img1'");
    view = finder.findRequiredView(source, R.id.iv_img2, "field 'iv_img2'");
    target.iv_img2 = finder.castView(view, R.id.iv_img2, "field 'iv_img2'");
    view = finder.findRequiredView(source, R.id.iv_img3, "field 'iv_img3'");
    target.iv_img3 = finder.castView(view, R.id.iv_img3, "field 'iv_img3'");
    view = finder.findRequiredView(source, R.id.cb_agree, "field 'cb_agree'");
    target.cb_agree = finder.castView(view, R.id.cb_agree, "field 'cb_agree'");
    view = finder.findRequiredView(source, R.id.tv_agree, "field 'tv_agree'");
    target.tv_agree = finder.castView(view, R.id.tv_agree, "field 'tv_agree'");
    view = finder.findRequiredView(source, R.id.b_submit, "field 'b_submit'");
    target.b_submit = finder.castView(view, R.id.b_submit, "field 'b_submit'");
  }

  /**
   * Clears the fields in the same order inject set them. Only the activity's references are
   * dropped; the views themselves are not touched.
   */
  @Override public void reset(T target) {
    target.et_name = null;
    target.et_nickname = null;
    target.et_job = null;
    target.tv_birth = null;
    target.tv_city = null;
    target.et_addr = null;
    target.et_phone = null;
    target.et_qq = null;
    target.et_tall = null;
    target.et_heavy = null;
    target.et_signature = null;
    target.et_shopcode = null;
    target.iv_img1 = null;
    target.iv_img2 = null;
    target.iv_img3 = null;
    target.cb_agree = null;
    target.tv_agree = null;
    target.b_submit = null;
  }
}
