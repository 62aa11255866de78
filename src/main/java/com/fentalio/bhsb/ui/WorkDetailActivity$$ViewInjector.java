/*
 * Binds the fourteen annotated view fields of WorkDetailActivity to the views in its layout, and
 * clears them again. inject looks up each view by resource id in the given source. It casts that
 * view to the field's declared type and assigns it to the matching field on the target. reset sets
 * the same fields back to null. inject needs the layout to be in place already, which is why
 * WorkDetailActivity calls ButterKnife.inject only after setContentView.
 */
package com.fentalio.bhsb.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.fentalio.bhsb.R;

public class WorkDetailActivity$$ViewInjector<T extends com.fentalio.bhsb.ui.WorkDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required: ButterKnife's findRequiredView fails with an error naming the quoted
   * field when the id is missing from the source, so a layout without any one of these ids stops
   * injection at that point. The reused local only carries the found view into castView, which
   * converts it to the type of the field it is written to, such as TextView, Button or
   * FloatMoveButton.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_salonname, "field 'tv_salonname'");
    target.tv_salonname = finder.castView(view, R.id.tv_salonname, "field 'tv_salonname'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view = finder.findRequiredView(source, R.id.tv_length, "field 'tv_length'");
    target.tv_length = finder.castView(view, R.id.tv_length, "field 'tv_length'");
    view = finder.findRequiredView(source, R.id.tv_color, "field 'tv_color'");
    target.tv_color = finder.castView(view, R.id.tv_color, "field 'tv_color'");
    view = finder.findRequiredView(source, R.id.tv_style, "field 'tv_style'");
    target.tv_style = finder.castView(view, R.id.tv_style, "field 'tv_style'");
    view = finder.findRequiredView(source, R.id.tv_price0, "field 'tv_price0'");
    target.tv_price0 = finder.castView(view, R.id.tv_price0, "field 'tv_price0'");
    view = finder.findRequiredView(source, R.id.tv_price1, "field 'tv_price1'");
    target.tv_price1 = finder.castView(view, R.id.tv_price1, "field 'tv_price1'");
    view = finder.findRequiredView(source, R.id.tv_yuan, "field 'tv_yuan'");
    target.tv_yuan = finder.castView(view, R.id.tv_yuan, "field 'tv_yuan'");
    view = finder.findRequiredView(source, R.id.rl_step, "field 'rl_step'");
    target.rl_step = finder.castView(view, R.id.rl_step, "field 'rl_step'");
    view = finder.findRequiredView(source, R.id.b_designer, "field 'b_designer'");
    target.b_designer = finder.castView(view, R.id.b_designer, "field 'b_designer'");
    view = finder.findRequiredView(source, R.id.b_salon, "field 'b_salon'");
    target.b_salon = finder.castView(view, R.id.b_salon, "field 'b_salon'");
    view = finder.findRequiredView(source, R.id.b_yy, "field 'b_yy'");
    target.b_yy = finder.castView(view, R.id.b_yy, "field 'b_yy'");
    view = finder.findRequiredView(source, R.id.iv_loc, "field 'iv_loc'");
    target.iv_loc = finder.castView(view, R.id.iv_loc, "field 'iv_loc'");
    view = finder.findRequiredView(source, R.id.iv_img, "field 'iv_img'");
    target.iv_img = finder.castView(view, R.id.iv_img, "field 'iv_img'");
  }

  /**
   * Clears exactly the fields that inject fills, so the target no longer holds its views; any code
   * that reads these fields after reset gets null.
   */
  @Override public void reset(T target) {
    target.tv_salonname = null;
    target.tv_address = null;
    target.tv_length = null;
    target.tv_color = null;
    target.tv_style = null;
    target.tv_price0 = null;
    target.tv_price1 = null;
    target.tv_yuan = null;
    target.rl_step = null;
    target.b_designer = null;
    target.b_salon = null;
    target.b_yy = null;
    target.iv_loc = null;
    target.iv_img = null;
  }
}
