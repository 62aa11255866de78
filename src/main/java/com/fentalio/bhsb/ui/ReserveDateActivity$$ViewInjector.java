/*
 * Binds the reserve-date screen's views to the activity's fields and later clears them. inject
 * looks up each of eleven view ids in the given source, casts the view to the field's declared
 * type and stores it on the target. reset sets the same eleven fields back to null. So inject must
 * run before any of those fields is read, and after reset they are unusable.
 */
package com.fentalio.bhsb.ui;

import butterknife.ButterKnife;

import com.fentalio.bhsb.R;

public class ReserveDateActivity$$ViewInjector<T extends ReserveDateActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required. findRequiredView receives the field's description so a missing id
   * can be reported by field name, and castView converts the found view to the field's type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.gv_order_time = finder.castView(finder.findRequiredView(source, R.id.gv_order_time, "field 'gv_order_time'"), R.id.gv_order_time, "field 'gv_order_time'");
    target.scrollview1 = finder.castView(finder.findRequiredView(source, R.id.scrollview1, "field 'scrollview1'"), R.id.scrollview1, "field 'scrollview1'");
    target.rg_title = finder.castView(finder.findRequiredView(source, R.id.rg_title, "field 'rg_title'"), R.id.rg_title, "field 'rg_title'");
    target.btn_choose = finder.castView(finder.findRequiredView(source, R.id.btn_choose, "field 'btn_choose'"), R.id.btn_choose, "field 'btn_choose'");
    target.iv_left = finder.castView(finder.findRequiredView(source, R.id.iv_left, "field 'iv_left'"), R.id.iv_left, "field 'iv_left'");
    target.iv_right = finder.castView(finder.findRequiredView(source, R.id.iv_right, "field 'iv_right'"), R.id.iv_right, "field 'iv_right'");
    target.iv_calendar = finder.castView(finder.findRequiredView(source, R.id.iv_calendar, "field 'iv_calendar'"), R.id.iv_calendar, "field 'iv_calendar'");
    target.et_ask = finder.castView(finder.findRequiredView(source, R.id.et_ask, "field 'et_ask'"), R.id.et_ask, "field 'et_ask'");
    target.tv_show_date = finder.castView(finder.findRequiredView(source, R.id.tv_show_date, "field 'tv_show_date'"), R.id.tv_show_date, "field 'tv_show_date'");
    target.tv_show_time = finder.castView(finder.findRequiredView(source, R.id.tv_show_time, "field 'tv_show_time'"), R.id.tv_show_time, "field 'tv_show_time'");
    target.tv_show_week = finder.castView(finder.findRequiredView(source, R.id.tv_show_week, "field 'tv_show_week'"), R.id.tv_show_week, "field 'tv_show_week'");
  }

  /**
   * Nulls exactly the fields that inject assigned, in the same order.
   */
  @Override public void reset(T target) {
    target.gv_order_time = null;
    target.scrollview1 = null;
    target.rg_title = null;
    target.btn_choose = null;
    target.iv_left = null;
    target.iv_right = null;
    target.iv_calendar = null;
    target.et_ask = null;
    target.tv_show_date = null;
    target.tv_show_time = null;
    target.tv_show_week = null;
  }
}
