/*
 * Binds the twelve view fields of DesignerActivity to the views with matching ids found through
 * the finder in source, and reset sets the same twelve fields back to null. inject must run after
 * the layout holding these ids is in place, and reset drops the activity's references to those
 * views.
 */
package com.fentalio.bhsb.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.fentalio.bhsb.R;

public class DesignerActivity$$ViewInjector<T extends com.fentalio.bhsb.ui.DesignerActivity> implements ButterKnife.Injector<T> {
  /**
   * Each field takes two steps: look the view up by id, then cast it to the field's declared type,
   * for example MyGridView for gv_work or RatingBar for rb_xingji.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted field description when the id is absent from source,
    // so a layout missing any one of these ids stops injection at that field and leaves the later
    // fields unset.
    view = finder.findRequiredView(source, R.id.mPullRefreshScrollView, "field 'mPullRefreshScrollView'");
    target.mPullRefreshScrollView = finder.castView(view, R.id.mPullRefreshScrollView, "field 'mPullRefreshScrollView'");
    view = finder.findRequiredView(source, R.id.gv_work, "field 'gv_work'");
    target.gv_work = finder.castView(view, R.id.gv_work, "field 'gv_work'");
    view = finder.findRequiredView(source, R.id.tv_collect, "field 'tv_collect'");
    target.tv_collect = finder.castView(view, R.id.tv_collect, "field 'tv_collect'");
    view = finder.findRequiredView(source, R.id.tv_share, "field 'tv_share'");
    target.tv_share = finder.castView(view, R.id.tv_share, "field 'tv_share'");
    view = finder.findRequiredView(source, R.id.tv_reserve, "field 'tv_reserve'");
    target.tv_reserve = finder.castView(view, R.id.tv_reserve, "field 'tv_reserve'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.tv_realname, "field 'tv_realname'");
    target.tv_realname = finder.castView(view, R.id.tv_realname, "field 'tv_realname'");
    view = finder.findRequiredView(source, R.id.tv_salonName, "field 'tv_salonName'");
    target.tv_salonName = finder.castView(view, R.id.tv_salonName, "field 'tv_salonName'");
    view = finder.findRequiredView(source, R.id.tv_joblevel, "field 'tv_joblevel'");
    target.tv_joblevel = finder.castView(view, R.id.tv_joblevel, "field 'tv_joblevel'");
    view = finder.findRequiredView(source, R.id.tv_workyears, "field 'tv_workyears'");
    target.tv_workyears = finder.castView(view, R.id.tv_workyears, "field 'tv_workyears'");
    view = finder.findRequiredView(source, R.id.tv_signature, "field 'tv_signature'");
    target.tv_signature = finder.castView(view, R.id.tv_signature, "field 'tv_signature'");
    view = finder.findRequiredView(source, R.id.rb_xingji, "field 'rb_xingji'");
    target.rb_xingji = finder.castView(view, R.id.rb_xingji, "field 'rb_xingji'");
  }

  /**
   * Clears exactly the fields inject assigns, in the same order, so no field is left holding a
   * view.
   */
  @Override public void reset(T target) {
    target.mPullRefreshScrollView = null;
    target.gv_work = null;
    target.tv_collect = null;
    target.tv_share = null;
    target.tv_reserve = null;
    target.iv_head = null;
    target.tv_realname = null;
    target.tv_salonName = null;
    target.tv_joblevel = null;
    target.tv_workyears = null;
    target.tv_signature = null;
    target.rb_xingji = null;
  }
}
