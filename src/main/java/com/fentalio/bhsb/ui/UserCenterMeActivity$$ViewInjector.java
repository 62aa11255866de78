/*
 * Connects the six view fields of UserCenterMeActivity to the views in the layout, and lets them
 * be cleared again. inject looks up each view by its resource id in source through the finder and
 * assigns it to the field. findRequiredView fails with a message naming the field if the id is not
 * found. reset sets the same six fields back to null, so the target no longer holds the views.
 */
package com.fentalio.bhsb.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentalio.bhsb.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class UserCenterMeActivity$$ViewInjector<T extends com.fentalio.bhsb.ui.UserCenterMeActivity> implements ButterKnife.Injector<T> {
  /**
   * The lookups run one after another and share a single scratch variable, view. The first missing
   * id stops the run, so the fields bound before it stay set.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.tv_gender, "field 'tv_gender'");
    target.tv_gender = finder.castView(view, R.id.tv_gender, "field 'tv_gender'");
    view = finder.findRequiredView(source, R.id.rl_head, "field 'rl_head'");
    target.rl_head = finder.castView(view, R.id.rl_head, "field 'rl_head'");
    view = finder.findRequiredView(source, R.id.rl_gender, "field 'rl_gender'");
    target.rl_gender = finder.castView(view, R.id.rl_gender, "field 'rl_gender'");
  }

  /**
   * Only the six injected fields are cleared here; nothing else on the target is touched.
   */
  @Override public void reset(T target) {
    target.et_name = null;
    target.et_phone = null;
    target.iv_head = null;
    target.tv_gender = null;
    target.rl_head = null;
    target.rl_gender = null;
  }
}
