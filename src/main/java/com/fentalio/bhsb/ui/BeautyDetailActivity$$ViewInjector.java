/*
 * Binds the views of BeautyDetailActivity's layout to its package-private fields, and can clear
 * them again. inject looks up each required view by resource id in the given source and casts it
 * to the type of the field it fills. reset sets the same 26 fields back to null. The activity
 * calls ButterKnife.inject right after setContentView, and its other methods read these fields.
 */
package com.fentalio.bhsb.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentalio.bhsb.R;

public class BeautyDetailActivity$$ViewInjector<T extends BeautyDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * Each field takes two steps. findRequiredView looks the id up in source, which is the activity
   * here, and fails with the quoted field description if the layout lacks that view. castView then
   * converts the View to the field's type, inferred from the assignment, so a view of the wrong
   * class fails at this cast and not later. A missing or mistyped view stops injection at that
   * point, and the fields after it stay unset.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // view is scratch space: each value is only needed until the cast on the next line.
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tv_city'");
    target.tv_city = finder.castView(view, R.id.tv_city, "field 'tv_city'");
    view = finder.findRequiredView(source, R.id.tv_dtime, "field 'tv_dtime'");
    target.tv_dtime = finder.castView(view, R.id.tv_dtime, "field 'tv_dtime'");
    view = finder.findRequiredView(source, R.id.iv_img1, "field 'iv_img1'");
    target.iv_img1 = finder.castView(view, R.id.iv_img1, "field 'iv_img1'");
    view = finder.findRequiredView(source, R.id.tv_report, "field 'tv_report'");
    target.tv_report = finder.castView(view, R.id.tv_report, "field 'tv_report'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.ll_shop, "field 'll_shop'");
    target.ll_shop = finder.castView(view, R.id.ll_shop, "field 'll_shop'");
    view = finder.findRequiredView(source, R.id.iv_signed, "field 'iv_signed'");
    target.iv_signed = finder.castView(view, R.id.iv_signed, "field 'iv_signed'");
    view = finder.findRequiredView(source, R.id.tv_shopname, "field 'tv_shopname'");
    target.tv_shopname = finder.castView(view, R.id.tv_shopname, "field 'tv_shopname'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
    // The id and the field name differ here: view tv_time1 fills tv_time_hair, and the description
    // quotes the field name so an error points at the Java field.
    view = finder.findRequiredView(source, R.id.tv_time1, "field 'tv_time_hair'");
    target.tv_time_hair = finder.castView(view, R.id.tv_time1, "field 'tv_time_hair'");
    // Likewise, tv_time2 fills tv_time_activity.
    view = finder.findRequiredView(source, R.id.tv_time2, "field 'tv_time_activity'");
    target.tv_time_activity = finder.castView(view, R.id.tv_time2, "field 'tv_time_activity'");
    view = finder.findRequiredView(source, R.id.tv_salary, "field 'tv_salary'");
    target.tv_salary = finder.castView(view, R.id.tv_salary, "field 'tv_salary'");
    view = finder.findRequiredView(source, R.id.tv_tall, "field 'tv_tall'");
    target.tv_tall = finder.castView(view, R.id.tv_tall, "field 'tv_tall'");
    view = finder.findRequiredView(source, R.id.tv_count_model, "field 'tv_count_model'");
    target.tv_count_model = finder.castView(view, R.id.tv_count_model, "field 'tv_count_model'");
    view = finder.findRequiredView(source, R.id.tv_other, "field 'tv_other'");
    target.tv_other = finder.castView(view, R.id.tv_other, "field 'tv_other'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.rl_designer, "field 'rl_designer'");
    target.rl_designer = finder.castView(view, R.id.rl_designer, "field 'rl_designer'");
    view = finder.findRequiredView(source, R.id.tv_dname, "field 'tv_dname'");
    target.tv_dname = finder.castView(view, R.id.tv_dname, "field 'tv_dname'");
    view = finder.findRequiredView(source, R.id.iv_vip, "field 'iv_vip'");
    target.iv_vip = finder.castView(view, R.id.iv_vip, "field 'iv_vip'");
    view = finder.findRequiredView(source, R.id.rb_xingji, "field 'rb_xingji'");
    target.rb_xingji = finder.castView(view, R.id.rb_xingji, "field 'rb_xingji'");
    view = finder.findRequiredView(source, R.id.ll_model, "field 'll_model'");
    target.ll_model = finder.castView(view, R.id.ll_model, "field 'll_model'");
    view = finder.findRequiredView(source, R.id.ll_style, "field 'll_style'");
    target.ll_style = finder.castView(view, R.id.ll_style, "field 'll_style'");
    view = finder.findRequiredView(source, R.id.tv_count_recruit, "field 'tv_count_recruit'");
    target.tv_count_recruit = finder.castView(view, R.id.tv_count_recruit, "field 'tv_count_recruit'");
    view = finder.findRequiredView(source, R.id.tv_count_like, "field 'tv_count_like'");
    target.tv_count_like = finder.castView(view, R.id.tv_count_like, "field 'tv_count_like'");
    view = finder.findRequiredView(source, R.id.tv_btn, "field 'tv_btn'");
    target.tv_btn = finder.castView(view, R.id.tv_btn, "field 'tv_btn'");
    // The list with id rv_move becomes recyclerView; the activity gives it a layout manager in
    // initView and an adapter in showData.
    view = finder.findRequiredView(source, R.id.rv_move, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rv_move, "field 'recyclerView'");
  }

  /**
   * Drops every reference set by inject, one line per field in the same order, so a field added to
   * inject also needs a line here.
   */
  @Override public void reset(T target) {
    target.tv_city = null;
    target.tv_dtime = null;
    target.iv_img1 = null;
    target.tv_report = null;
    target.tv_content = null;
    target.ll_shop = null;
    target.iv_signed = null;
    target.tv_shopname = null;
    target.tv_address = null;
    target.tv_time_hair = null;
    target.tv_time_activity = null;
    target.tv_salary = null;
    target.tv_tall = null;
    target.tv_count_model = null;
    target.tv_other = null;
    target.iv_head = null;
    target.rl_designer = null;
    target.tv_dname = null;
    target.iv_vip = null;
    target.rb_xingji = null;
    target.ll_model = null;
    target.ll_style = null;
    target.tv_count_recruit = null;
    target.tv_count_like = null;
    target.tv_btn = null;
    target.recyclerView = null;
  }
}
