/*
 * Binds the designer detail screen's views to their fields on DesignerDetailActivity, and clears
 * them again. ButterKnife.inject(this) in the activity reaches inject here. inject resolves each
 * layout id against the source and assigns the cast view to the matching field. reset nulls the
 * same fields. The ids and fields here must match the activity's @InjectView annotations, because
 * both sides address the fields directly by name.
 */
package com.fentalio.bhsb.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.fentalio.bhsb.R;

/**
 * Generic over T, so the same injector also serves subclasses of the activity. It writes the
 * activity's fields directly, so none of them can be private.
 */
public class DesignerDetailActivity$$ViewInjector<T extends DesignerDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * Each pair of lines resolves one view. findRequiredView looks the id up in source and fails
   * with the quoted field description when the view is absent. castView then converts the view to
   * the declared field type. A layout that lacks any of these ids, or uses another widget class
   * for one, stops injection at that field. The single view variable is reused for every lookup.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back button container. Its click handler is attached later in initView; this injector
    // only assigns fields.
    view = finder.findRequiredView(source, R.id.ll_return, "field 'll_return'");
    target.ll_return = finder.castView(view, R.id.ll_return, "field 'll_return'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.tv_realname, "field 'tv_realname'");
    target.tv_realname = finder.castView(view, R.id.tv_realname, "field 'tv_realname'");
    view = finder.findRequiredView(source, R.id.tv_salonName, "field 'tv_salonName'");
    target.tv_salonName = finder.castView(view, R.id.tv_salonName, "field 'tv_salonName'");
    view = finder.findRequiredView(source, R.id.rl_shop, "field 'rl_shop'");
    target.rl_shop = finder.castView(view, R.id.rl_shop, "field 'rl_shop'");
    view = finder.findRequiredView(source, R.id.iv_arrow_shop, "field 'iv_arrow_shop'");
    target.iv_arrow_shop = finder.castView(view, R.id.iv_arrow_shop, "field 'iv_arrow_shop'");
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tv_city'");
    target.tv_city = finder.castView(view, R.id.tv_city, "field 'tv_city'");
    view = finder.findRequiredView(source, R.id.tv_addr, "field 'tv_addr'");
    target.tv_addr = finder.castView(view, R.id.tv_addr, "field 'tv_addr'");
    // The star rating bar is bound here, but the activity's profile callback decides its rating
    // and visibility from the designer level.
    view = finder.findRequiredView(source, R.id.rb_xingji, "field 'rb_xingji'");
    target.rb_xingji = finder.castView(view, R.id.rb_xingji, "field 'rb_xingji'");
    view = finder.findRequiredView(source, R.id.tv_chat, "field 'tv_chat'");
    target.tv_chat = finder.castView(view, R.id.tv_chat, "field 'tv_chat'");
    view = finder.findRequiredView(source, R.id.tv_collect, "field 'tv_collect'");
    target.tv_collect = finder.castView(view, R.id.tv_collect, "field 'tv_collect'");
    view = finder.findRequiredView(source, R.id.tv_share, "field 'tv_share'");
    target.tv_share = finder.castView(view, R.id.tv_share, "field 'tv_share'");
    view = finder.findRequiredView(source, R.id.tv_reserve, "field 'tv_reserve'");
    target.tv_reserve = finder.castView(view, R.id.tv_reserve, "field 'tv_reserve'");
    view = finder.findRequiredView(source, R.id.tv_price_jian, "field 'tv_price_jian'");
    target.tv_price_jian = finder.castView(view, R.id.tv_price_jian, "field 'tv_price_jian'");
    view = finder.findRequiredView(source, R.id.tv_price_tang, "field 'tv_price_tang'");
    target.tv_price_tang = finder.castView(view, R.id.tv_price_tang, "field 'tv_price_tang'");
    view = finder.findRequiredView(source, R.id.tv_reserveCount, "field 'tv_reserveCount'");
    target.tv_reserveCount = finder.castView(view, R.id.tv_reserveCount, "field 'tv_reserveCount'");
    view = finder.findRequiredView(source, R.id.tv_visitCount, "field 'tv_visitCount'");
    target.tv_visitCount = finder.castView(view, R.id.tv_visitCount, "field 'tv_visitCount'");
    view = finder.findRequiredView(source, R.id.iv_zan, "field 'iv_zan'");
    target.iv_zan = finder.castView(view, R.id.iv_zan, "field 'iv_zan'");
    view = finder.findRequiredView(source, R.id.iv_boy, "field 'iv_boy'");
    target.iv_boy = finder.castView(view, R.id.iv_boy, "field 'iv_boy'");
    view = finder.findRequiredView(source, R.id.iv_girl, "field 'iv_girl'");
    target.iv_girl = finder.castView(view, R.id.iv_girl, "field 'iv_girl'");
    view = finder.findRequiredView(source, R.id.rl_ping, "field 'rl_ping'");
    target.rl_ping = finder.castView(view, R.id.rl_ping, "field 'rl_ping'");
    view = finder.findRequiredView(source, R.id.tv_pingCount, "field 'tv_pingCount'");
    target.tv_pingCount = finder.castView(view, R.id.tv_pingCount, "field 'tv_pingCount'");
    // The three tab buttons and their copies with the suffix 1 are bound as separate fields. The
    // activity keeps each pair in step through its checked-change listeners.
    view = finder.findRequiredView(source, R.id.rb_price, "field 'rb_price'");
    target.rb_price = finder.castView(view, R.id.rb_price, "field 'rb_price'");
    view = finder.findRequiredView(source, R.id.rb_fengcai, "field 'rb_fengcai'");
    target.rb_fengcai = finder.castView(view, R.id.rb_fengcai, "field 'rb_fengcai'");
    view = finder.findRequiredView(source, R.id.rb_work, "field 'rb_work'");
    target.rb_work = finder.castView(view, R.id.rb_work, "field 'rb_work'");
    view = finder.findRequiredView(source, R.id.rb_price1, "field 'rb_price1'");
    target.rb_price1 = finder.castView(view, R.id.rb_price1, "field 'rb_price1'");
    view = finder.findRequiredView(source, R.id.rb_fengcai1, "field 'rb_fengcai1'");
    target.rb_fengcai1 = finder.castView(view, R.id.rb_fengcai1, "field 'rb_fengcai1'");
    view = finder.findRequiredView(source, R.id.rb_work1, "field 'rb_work1'");
    target.rb_work1 = finder.castView(view, R.id.rb_work1, "field 'rb_work1'");
    view = finder.findRequiredView(source, R.id.rl_top1, "field 'rl_top1'");
    target.rl_top1 = finder.castView(view, R.id.rl_top1, "field 'rl_top1'");
    view = finder.findRequiredView(source, R.id.ll_btn1, "field 'll_btn1'");
    target.ll_btn1 = finder.castView(view, R.id.ll_btn1, "field 'll_btn1'");
    view = finder.findRequiredView(source, R.id.rl_price_title, "field 'rl_price_title'");
    target.rl_price_title = finder.castView(view, R.id.rl_price_title, "field 'rl_price_title'");
    view = finder.findRequiredView(source, R.id.rl_price_title1, "field 'rl_price_title1'");
    target.rl_price_title1 = finder.castView(view, R.id.rl_price_title1, "field 'rl_price_title1'");
    view = finder.findRequiredView(source, R.id.ll_price, "field 'll_price'");
    target.ll_price = finder.castView(view, R.id.ll_price, "field 'll_price'");
    view = finder.findRequiredView(source, R.id.ll_fengcai, "field 'll_fengcai'");
    target.ll_fengcai = finder.castView(view, R.id.ll_fengcai, "field 'll_fengcai'");
    view = finder.findRequiredView(source, R.id.ll_work, "field 'll_work'");
    target.ll_work = finder.castView(view, R.id.ll_work, "field 'll_work'");
    view = finder.findRequiredView(source, R.id.ll_no_price, "field 'll_no_price'");
    target.ll_no_price = finder.castView(view, R.id.ll_no_price, "field 'll_no_price'");
    view = finder.findRequiredView(source, R.id.ll_no_fengcai, "field 'll_no_fengcai'");
    target.ll_no_fengcai = finder.castView(view, R.id.ll_no_fengcai, "field 'll_no_fengcai'");
    view = finder.findRequiredView(source, R.id.ll_no_work, "field 'll_no_work'");
    target.ll_no_work = finder.castView(view, R.id.ll_no_work, "field 'll_no_work'");
    // Cast to the pull-to-refresh library type rather than a plain ScrollView, so the activity can
    // register its refresh listener, read the current mode and reach the inner scroll view.
    view = finder.findRequiredView(source, R.id.mPullRefreshScrollView, "field 'mPullRefreshScrollView'");
    target.mPullRefreshScrollView = finder.castView(view, R.id.mPullRefreshScrollView, "field 'mPullRefreshScrollView'");
    // The works grid is bound as the project's own grid class, so a layout that declares a
    // different grid type under this id fails in castView.
    view = finder.findRequiredView(source, R.id.gv_work, "field 'gv_work'");
    target.gv_work = finder.castView(view, R.id.gv_work, "field 'gv_work'");
    view = finder.findRequiredView(source, R.id.lv_designer_honour, "field 'lv_designer_honour'");
    target.lv_designer_honour = finder.castView(view, R.id.lv_designer_honour, "field 'lv_designer_honour'");
    view = finder.findRequiredView(source, R.id.lv_price, "field 'lv_price'");
    target.lv_price = finder.castView(view, R.id.lv_price, "field 'lv_price'");
    // Last binding. The reset method below must null exactly the same 44 fields that this method
    // assigns.
    view = finder.findRequiredView(source, R.id.iv_ercode, "field 'iv_ercode'");
    target.iv_ercode = finder.castView(view, R.id.iv_ercode, "field 'iv_ercode'");
  }

  /**
   * Drops every reference taken by inject, all 44 fields, so the views can be released with the
   * layout. After this call, any access to these fields from the activity yields null until inject
   * runs again.
   */
  @Override public void reset(T target) {
    target.ll_return = null;
    target.tv_title = null;
    target.iv_head = null;
    target.tv_realname = null;
    target.tv_salonName = null;
    target.rl_shop = null;
    target.iv_arrow_shop = null;
    target.tv_city = null;
    target.tv_addr = null;
    target.rb_xingji = null;
    target.tv_chat = null;
    target.tv_collect = null;
    target.tv_share = null;
    target.tv_reserve = null;
    target.tv_price_jian = null;
    target.tv_price_tang = null;
    target.tv_reserveCount = null;
    target.tv_visitCount = null;
    target.iv_zan = null;
    target.iv_boy = null;
    target.iv_girl = null;
    target.rl_ping = null;
    target.tv_pingCount = null;
    target.rb_price = null;
    target.rb_fengcai = null;
    target.rb_work = null;
    target.rb_price1 = null;
    target.rb_fengcai1 = null;
    target.rb_work1 = null;
    target.rl_top1 = null;
    target.ll_btn1 = null;
    target.rl_price_title = null;
    target.rl_price_title1 = null;
    target.ll_price = null;
    target.ll_fengcai = null;
    target.ll_work = null;
    target.ll_no_price = null;
    target.ll_no_fengcai = null;
    target.ll_no_work = null;
    target.mPullRefreshScrollView = null;
    target.gv_work = null;
    target.lv_designer_honour = null;
    target.lv_price = null;
    target.iv_ercode = null;
  }
}
