/*
 * Binds LoginActivity's ten @InjectView fields (the mobile and password inputs, two checkboxes,
 * four buttons, a text view and a layout) to views by id, and nulls them on reset.
 */
package com.fentalio.bhsb.ui;

import butterknife.ButterKnife;

import com.fentalio.bhsb.R;

public class LoginActivity$$ViewInjector<T extends LoginActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is required: a missing id fails with the quoted field name rather than leaving the
   * field null, and castView converts the view to the field's type. It runs when LoginActivity
   * calls ButterKnife.inject after setting its content view.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.et_mobile = finder.castView(finder.findRequiredView(source, R.id.et_mobile, "field 'et_mobile'"), R.id.et_mobile, "field 'et_mobile'");
    target.et_password = finder.castView(finder.findRequiredView(source, R.id.et_password, "field 'et_password'"), R.id.et_password, "field 'et_password'");
    target.cb_username = finder.castView(finder.findRequiredView(source, R.id.cb_username, "field 'cb_username'"), R.id.cb_username, "field 'cb_username'");
    target.cb_password = finder.castView(finder.findRequiredView(source, R.id.cb_password, "field 'cb_password'"), R.id.cb_password, "field 'cb_password'");
    target.ib_submit = finder.castView(finder.findRequiredView(source, R.id.ib_submit, "field 'ib_submit'"), R.id.ib_submit, "field 'ib_submit'");
    target.ib_cancel = finder.castView(finder.findRequiredView(source, R.id.ib_cancel, "field 'ib_cancel'"), R.id.ib_cancel, "field 'ib_cancel'");
    target.b_register = finder.castView(finder.findRequiredView(source, R.id.b_register, "field 'b_register'"), R.id.b_register, "field 'b_register'");
    target.b_forgetpassword = finder.castView(finder.findRequiredView(source, R.id.b_forgetpassword, "field 'b_forgetpassword'"), R.id.b_forgetpassword, "field 'b_forgetpassword'");
    target.tv_myreserve = finder.castView(finder.findRequiredView(source, R.id.tv_myreserve, "field 'tv_myreserve'"), R.id.tv_myreserve, "field 'tv_myreserve'");
    target.ll_declare = finder.castView(finder.findRequiredView(source, R.id.ll_declare, "field 'll_declare'"), R.id.ll_declare, "field 'll_declare'");
  }

  /**
   * Drops every view reference on the target, undoing inject.
   */
  @Override public void reset(T target) {
    target.et_mobile = null;
    target.et_password = null;
    target.cb_username = null;
    target.cb_password = null;
    target.ib_submit = null;
    target.ib_cancel = null;
    target.b_register = null;
    target.b_forgetpassword = null;
    target.tv_myreserve = null;
    target.ll_declare = null;
  }
}
