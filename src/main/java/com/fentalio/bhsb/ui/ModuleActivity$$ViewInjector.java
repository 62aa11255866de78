/*
 * ButterKnife binder for ModuleActivity. inject resolves eleven views by resource id from the
 * source and stores each one in the activity field of the same name, casting it to the field's
 * type. The views are the tab strip, the pager, the custom title bar with its back button, title
 * and nearby link, the radio row container, and its four radio buttons. reset clears the same
 * eleven fields to null, so the activity holds no view references afterwards.
 */
package com.fentalio.bhsb.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.fentalio.bhsb.R;

public class ModuleActivity$$ViewInjector<T extends ModuleActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails if an id is missing from the layout, and the quoted field name appears
   * in that failure message. Binding happens in field order, so a missing id stops the binding at
   * that point.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager_tabstrip, "field 'mTabStrip'");
    target.mTabStrip = finder.castView(view, R.id.pager_tabstrip, "field 'mTabStrip'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rl_title'");
    target.rl_title = finder.castView(view, R.id.rl_title, "field 'rl_title'");
    view = finder.findRequiredView(source, R.id.ib_back, "field 'ib_back'");
    target.ib_back = finder.castView(view, R.id.ib_back, "field 'ib_back'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_nearby, "field 'tv_nearby'");
    target.tv_nearby = finder.castView(view, R.id.tv_nearby, "field 'tv_nearby'");
    view = finder.findRequiredView(source, R.id.ll_all, "field 'll_all'");
    target.ll_all = finder.castView(view, R.id.ll_all, "field 'll_all'");
    // The four radio buttons are bound individually; the activity maps them to indexes 0 to 3 in
    // its radio click handling.
    view = finder.findRequiredView(source, R.id.rb_1, "field 'rb_1'");
    target.rb_1 = finder.castView(view, R.id.rb_1, "field 'rb_1'");
    view = finder.findRequiredView(source, R.id.rb_2, "field 'rb_2'");
    target.rb_2 = finder.castView(view, R.id.rb_2, "field 'rb_2'");
    view = finder.findRequiredView(source, R.id.rb_3, "field 'rb_3'");
    target.rb_3 = finder.castView(view, R.id.rb_3, "field 'rb_3'");
    view = finder.findRequiredView(source, R.id.rb_4, "field 'rb_4'");
    target.rb_4 = finder.castView(view, R.id.rb_4, "field 'rb_4'");
  }

  /**
   * Mirrors inject field for field; a field added to inject must also be cleared here.
   */
  @Override public void reset(T target) {
    target.mTabStrip = null;
    target.mViewPager = null;
    target.rl_title = null;
    target.ib_back = null;
    target.tv_title = null;
    target.tv_nearby = null;
    target.ll_all = null;
    target.rb_1 = null;
    target.rb_2 = null;
    target.rb_3 = null;
    target.rb_4 = null;
  }
}
