/*
 * Binds the twelve view fields of a BeautyReportActivity to views in its layout and clears them
 * again. inject finds each view by its resource id, casts it to the field's type and stores it on
 * the target, and reset sets the same twelve fields back to null. inject only works once the
 * layout holding those ids is in place.
 */
package com.fentalio.bhsb.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentalio.bhsb.R;

/**
 * Generic over T, so the same binding also serves subclasses of BeautyReportActivity, because it
 * only touches fields declared there.
 */
public class BeautyReportActivity$$ViewInjector<T extends BeautyReportActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup uses findRequiredView, so an id that is missing from source fails here instead of
   * leaving a null field. The quoted field name is the text used in that error and in castView's
   * type-mismatch error. The shared local view is overwritten by every lookup, so each find must
   * stay directly before its own cast.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_report, "field 'll_report'");
    target.ll_report = finder.castView(view, R.id.ll_report, "field 'll_report'");
    view = finder.findRequiredView(source, R.id.ll_result, "field 'll_result'");
    target.ll_result = finder.castView(view, R.id.ll_result, "field 'll_result'");
    view = finder.findRequiredView(source, R.id.rb_1, "field 'rb_1'");
    target.rb_1 = finder.castView(view, R.id.rb_1, "field 'rb_1'");
    view = finder.findRequiredView(source, R.id.rb_2, "field 'rb_2'");
    target.rb_2 = finder.castView(view, R.id.rb_2, "field 'rb_2'");
    view = finder.findRequiredView(source, R.id.rb_3, "field 'rb_3'");
    target.rb_3 = finder.castView(view, R.id.rb_3, "field 'rb_3'");
    view = finder.findRequiredView(source, R.id.rb_4, "field 'rb_4'");
    target.rb_4 = finder.castView(view, R.id.rb_4, "field 'rb_4'");
    view = finder.findRequiredView(source, R.id.rb_5, "field 'rb_5'");
    target.rb_5 = finder.castView(view, R.id.rb_5, "field 'rb_5'");
    view = finder.findRequiredView(source, R.id.et_signature, "field 'et_signature'");
    target.et_signature = finder.castView(view, R.id.et_signature, "field 'et_signature'");
    view = finder.findRequiredView(source, R.id.b_submit, "field 'b_submit'");
    target.b_submit = finder.castView(view, R.id.b_submit, "field 'b_submit'");
    view = finder.findRequiredView(source, R.id.tv_reason, "field 'tv_reason'");
    target.tv_reason = finder.castView(view, R.id.tv_reason, "field 'tv_reason'");
    view = finder.findRequiredView(source, R.id.tv_detail, "field 'tv_detail'");
    target.tv_detail = finder.castView(view, R.id.tv_detail, "field 'tv_detail'");
    view = finder.findRequiredView(source, R.id.tv_rtime, "field 'tv_rtime'");
    target.tv_rtime = finder.castView(view, R.id.tv_rtime, "field 'tv_rtime'");
  }

  /**
   * Clears exactly the fields that inject sets. A field added to inject but not here would stay
   * referenced after reset.
   */
  @Override public void reset(T target) {
    target.ll_report = null;
    target.ll_result = null;
    target.rb_1 = null;
    target.rb_2 = null;
    target.rb_3 = null;
    target.rb_4 = null;
    target.rb_5 = null;
    target.et_signature = null;
    target.b_submit = null;
    target.tv_reason = null;
    target.tv_detail = null;
    target.tv_rtime = null;
  }
}
