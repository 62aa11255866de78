package com.fentalio.bhsb.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.fentalio.bhsb.R;

public class WelcomeActivity$$ViewInjector<T extends WelcomeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.rl_guide = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_guide, "field 'rl_guide'"), R.id.rl_guide, "field 'rl_guide'");
    target.rl_show = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_show, "field 'rl_show'"), R.id.rl_show, "field 'rl_show'");
    target.btn_start = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_start, "field 'btn_start'"), R.id.btn_start, "field 'btn_start'");
    target.viewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.adv_pager, "field 'viewPager'"), R.id.adv_pager, "field 'viewPager'");
    target.group = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.viewGroup, "field 'group'"), R.id.viewGroup, "field 'group'");
    target.iv_adv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_adv, "field 'iv_adv'"), R.id.iv_adv, "field 'iv_adv'");
  }

  @Override public void reset(T target) {
    target.rl_guide = null;
    target.rl_show = null;
    target.btn_start = null;
    target.viewPager = null;
    target.group = null;
    target.iv_adv = null;
  }
}
