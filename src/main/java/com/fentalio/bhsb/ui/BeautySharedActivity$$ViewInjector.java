/*
 * Binds the twelve widgets of the beauty-share screen into a BeautySharedActivity and clears them
 * again. inject looks up each view by its resource id in the source and casts it to the type of
 * the matching target field. reset nulls the same fields. ButterKnife.inject(activity) calls
 * inject, so the fields are only usable after that call.
 */
package com.fentalio.bhsb.ui;

import butterknife.ButterKnife;

import com.fentalio.bhsb.R;

public class BeautySharedActivity$$ViewInjector<T extends com.fentalio.bhsb.ui.BeautySharedActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout that lacks any of these ids makes
   * ButterKnife throw at once. castView throws if the found view cannot be cast to the field's
   * type. The text argument is used in those error messages.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.iv_img1 = finder.castView(finder.findRequiredView(source, R.id.iv_img1, "field 'iv_img1'"), R.id.iv_img1, "field 'iv_img1'");
    target.iv_img2 = finder.castView(finder.findRequiredView(source, R.id.iv_img2, "field 'iv_img2'"), R.id.iv_img2, "field 'iv_img2'");
    target.iv_img3 = finder.castView(finder.findRequiredView(source, R.id.iv_img3, "field 'iv_img3'"), R.id.iv_img3, "field 'iv_img3'");
    target.et_signature = finder.castView(finder.findRequiredView(source, R.id.et_signature, "field 'et_signature'"), R.id.et_signature, "field 'et_signature'");
    target.rl_designer = finder.castView(finder.findRequiredView(source, R.id.rl_designer, "field 'rl_designer'"), R.id.rl_designer, "field 'rl_designer'");
    target.iv_head = finder.castView(finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'"), R.id.iv_head, "field 'iv_head'");
    target.tv_dname = finder.castView(finder.findRequiredView(source, R.id.tv_dname, "field 'tv_dname'"), R.id.tv_dname, "field 'tv_dname'");
    target.rb_xingji = finder.castView(finder.findRequiredView(source, R.id.rb_xingji, "field 'rb_xingji'"), R.id.rb_xingji, "field 'rb_xingji'");
    target.ll_btns = finder.castView(finder.findRequiredView(source, R.id.ll_btns, "field 'll_btns'"), R.id.ll_btns, "field 'll_btns'");
    target.tv_count_recruit = finder.castView(finder.findRequiredView(source, R.id.tv_count_recruit, "field 'tv_count_recruit'"), R.id.tv_count_recruit, "field 'tv_count_recruit'");
    target.tv_count_like = finder.castView(finder.findRequiredView(source, R.id.tv_count_like, "field 'tv_count_like'"), R.id.tv_count_like, "field 'tv_count_like'");
    target.b_submit = finder.castView(finder.findRequiredView(source, R.id.b_submit, "field 'b_submit'"), R.id.b_submit, "field 'b_submit'");
  }

  /**
   * Sets the same twelve fields back to null so the target stops holding view references once it
   * is reset. It must cover exactly the fields that inject assigns.
   */
  @Override public void reset(T target) {
    target.iv_img1 = null;
    target.iv_img2 = null;
    target.iv_img3 = null;
    target.et_signature = null;
    target.rl_designer = null;
    target.iv_head = null;
    target.tv_dname = null;
    target.rb_xingji = null;
    target.ll_btns = null;
    target.tv_count_recruit = null;
    target.tv_count_like = null;
    target.b_submit = null;
  }
}
