/*
 * Binds the sixteen views of BeautyImproveActivity's layout to its fields, and later clears those
 * fields again. BeautyImproveActivity.onCreate triggers inject through ButterKnife.inject right
 * after setContentView, so every ID is looked up in a view tree that already exists. Each field it
 * writes is declared in the activity with an @InjectView annotation carrying the same ID. The
 * reset method drops every one of those references.
 */
package com.fentalio.bhsb.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.fentalio.bhsb.R;

public class BeautyImproveActivity$$ViewInjector<T extends com.fentalio.bhsb.ui.BeautyImproveActivity> implements ButterKnife.Injector<T> {

  /**
   * The single view variable is reused for every lookup. Each pair first requires the view to
   * exist, so a layout lacking any of these IDs stops injection with an error that uses the quoted
   * field description. Only then is the view cast to the field's declared type: RadioButton,
   * CheckBox or Button.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.rb_random, "field 'rb_random'");
    target.rb_random = finder.castView(view, R.id.rb_random, "field 'rb_random'");

    view = finder.findRequiredView(source, R.id.rb_100, "field 'rb_100'");
    target.rb_100 = finder.castView(view, R.id.rb_100, "field 'rb_100'");

    view = finder.findRequiredView(source, R.id.rb_500, "field 'rb_500'");
    target.rb_500 = finder.castView(view, R.id.rb_500, "field 'rb_500'");

    view = finder.findRequiredView(source, R.id.rb_1000, "field 'rb_1000'");
    target.rb_1000 = finder.castView(view, R.id.rb_1000, "field 'rb_1000'");

    view = finder.findRequiredView(source, R.id.rb_2000, "field 'rb_2000'");
    target.rb_2000 = finder.castView(view, R.id.rb_2000, "field 'rb_2000'");

    view = finder.findRequiredView(source, R.id.cb_weekend, "field 'cb_weekend'");
    target.cb_weekend = finder.castView(view, R.id.cb_weekend, "field 'cb_weekend'");

    view = finder.findRequiredView(source, R.id.cb_night, "field 'cb_night'");
    target.cb_night = finder.castView(view, R.id.cb_night, "field 'cb_night'");

    view = finder.findRequiredView(source, R.id.cb_anytime, "field 'cb_anytime'");
    target.cb_anytime = finder.castView(view, R.id.cb_anytime, "field 'cb_anytime'");

    view = finder.findRequiredView(source, R.id.cb_1, "field 'cb_1'");
    target.cb_1 = finder.castView(view, R.id.cb_1, "field 'cb_1'");

    view = finder.findRequiredView(source, R.id.cb_2, "field 'cb_2'");
    target.cb_2 = finder.castView(view, R.id.cb_2, "field 'cb_2'");

    view = finder.findRequiredView(source, R.id.cb_3, "field 'cb_3'");
    target.cb_3 = finder.castView(view, R.id.cb_3, "field 'cb_3'");

    view = finder.findRequiredView(source, R.id.cb_4, "field 'cb_4'");
    target.cb_4 = finder.castView(view, R.id.cb_4, "field 'cb_4'");

    view = finder.findRequiredView(source, R.id.cb_5, "field 'cb_5'");
    target.cb_5 = finder.castView(view, R.id.cb_5, "field 'cb_5'");

    view = finder.findRequiredView(source, R.id.cb_6, "field 'cb_6'");
    target.cb_6 = finder.castView(view, R.id.cb_6, "field 'cb_6'");

    view = finder.findRequiredView(source, R.id.cb_7, "field 'cb_7'");
    target.cb_7 = finder.castView(view, R.id.cb_7, "field 'cb_7'");

    view = finder.findRequiredView(source, R.id.b_ok, "field 'b_ok'");
    target.b_ok = finder.castView(view, R.id.b_ok, "field 'b_ok'");
  }

  /**
   * Nulls the same sixteen fields that inject writes, in the same order. Activity code that reads
   * them, such as saveData or showResume, must not run after this.
   */
  @Override public void reset(T target) {

    target.rb_random = null;

    target.rb_100 = null;

    target.rb_500 = null;

    target.rb_1000 = null;

    target.rb_2000 = null;

    target.cb_weekend = null;

    target.cb_night = null;

    target.cb_anytime = null;

    target.cb_1 = null;

    target.cb_2 = null;

    target.cb_3 = null;

    target.cb_4 = null;

    target.cb_5 = null;

    target.cb_6 = null;

    target.cb_7 = null;

    target.b_ok = null;
  }
}
