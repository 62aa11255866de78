/*
 * Binds the seven widget fields of BeautyShareActivity to views in its layout and later clears
 * them. inject looks up each view by id in source through the Finder and casts it to the field's
 * type. reset sets the same fields back to null.
 */
package com.fentalio.bhsb.ui;

import butterknife.ButterKnife;

import com.fentalio.bhsb.R;

public class BeautyShareActivity$$ViewInjector<T extends BeautyShareActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is required, so ButterKnife fails injection when an id is missing from the
   * inflated layout. The activity must call this before any of these fields is used.
   */
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {

    target.iv_img1 = finder.castView(finder.findRequiredView(source, R.id.iv_img1, "field 'iv_img1'"), R.id.iv_img1, "field 'iv_img1'");
    target.iv_img2 = finder.castView(finder.findRequiredView(source, R.id.iv_img2, "field 'iv_img2'"), R.id.iv_img2, "field 'iv_img2'");
    target.iv_img3 = finder.castView(finder.findRequiredView(source, R.id.iv_img3, "field 'iv_img3'"), R.id.iv_img3, "field 'iv_img3'");
    target.et_signature = finder.castView(finder.findRequiredView(source, R.id.et_signature, "field 'et_signature'"), R.id.et_signature, "field 'et_signature'");
    target.cb_wechat = finder.castView(finder.findRequiredView(source, R.id.cb_wechat, "field 'cb_wechat'"), R.id.cb_wechat, "field 'cb_wechat'");
    target.cb_wechat_circle = finder.castView(finder.findRequiredView(source, R.id.cb_wechat_circle, "field 'cb_wechat_circle'"), R.id.cb_wechat_circle, "field 'cb_wechat_circle'");
    target.b_submit = finder.castView(finder.findRequiredView(source, R.id.b_submit, "field 'b_submit'"), R.id.b_submit, "field 'b_submit'");
  }

  /**
   * Clears exactly the fields that inject assigns, so the target no longer holds references to the
   * views.
   */
  @Override public void reset(T target) {
	  target.iv_img1 =null;
	  target.iv_img2 =null;
	  target.iv_img3 =null;
	  target.et_signature =null;
	  target.cb_wechat =null;
	  target.cb_wechat_circle =null;
	  target.b_submit =null;
  }
}
