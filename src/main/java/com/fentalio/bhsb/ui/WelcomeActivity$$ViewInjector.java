/*
 * Binds the six view fields of WelcomeActivity to the views with matching ids in inject, and
 * clears them in reset. For each field, findRequiredView looks the id up in source and castView
 * casts it to the field's type. The quoted string names the field in the error raised if the view
 * is missing or has the wrong type. inject has to run before the activity reads these fields.
 */
package com.fentalio.bhsb.ui;

import butterknife.ButterKnife;

import com.fentalio.bhsb.R;

public class WelcomeActivity$$ViewInjector<T extends WelcomeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.rl_guide = finder.castView(finder.findRequiredView(source, R.id.rl_guide, "field 'rl_guide'"), R.id.rl_guide, "field 'rl_guide'");
    target.rl_show = finder.castView(finder.findRequiredView(source, R.id.rl_show, "field 'rl_show'"), R.id.rl_show, "field 'rl_show'");
    target.btn_start = finder.castView(finder.findRequiredView(source, R.id.btn_start, "field 'btn_start'"), R.id.btn_start, "field 'btn_start'");
    target.viewPager = finder.castView(finder.findRequiredView(source, R.id.adv_pager, "field 'viewPager'"), R.id.adv_pager, "field 'viewPager'");
    target.group = finder.castView(finder.findRequiredView(source, R.id.viewGroup, "field 'group'"), R.id.viewGroup, "field 'group'");
    target.iv_adv = finder.castView(finder.findRequiredView(source, R.id.iv_adv, "field 'iv_adv'"), R.id.iv_adv, "field 'iv_adv'");
  }

  /**
   * Sets every field back to null, so target no longer holds references to the views once they are
   * released.
   */
  @Override public void reset(T target) {
    target.rl_guide = null;
    target.rl_show = null;
    target.btn_start = null;
    target.viewPager = null;
    target.group = null;
    target.iv_adv = null;
  }
}
