/*
 * Binds PersonInfoActivity's five form views by id on inject and nulls them on reset. Each
 * findRequiredView requires its id in the layout, and castView casts the found view to the field's
 * type, EditText or Button. inject must run before any of these fields is used, and a new field
 * needs a matching line in both methods.
 */
package com.fentalio.bhsb.ui;

import butterknife.ButterKnife;

import com.fentalio.bhsb.R;

public class PersonInfoActivity$$ViewInjector<T extends PersonInfoActivity> implements ButterKnife.Injector<T> {

  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.et_mobile = finder.castView(finder.findRequiredView(source, R.id.et_mobile, "field 'et_mobile'"), R.id.et_mobile, "field 'et_mobile'");
    target.et_code = finder.castView(finder.findRequiredView(source, R.id.et_code, "field 'et_code'"), R.id.et_code, "field 'et_code'");
    target.b_validcode = finder.castView(finder.findRequiredView(source, R.id.b_validcode, "field 'b_validcode'"), R.id.b_validcode, "field 'b_validcode'");
    target.et_password = finder.castView(finder.findRequiredView(source, R.id.et_password, "field 'et_password'"), R.id.et_password, "field 'et_password'");
    target.ib_submit = finder.castView(finder.findRequiredView(source, R.id.ib_submit, "field 'ib_submit'"), R.id.ib_submit, "field 'ib_submit'");
  }

  @Override
  public void reset(T target) {
    target.et_mobile = null;
    target.et_code = null;
    target.b_validcode = null;
    target.et_password = null;
    target.ib_submit = null;
  }
}
