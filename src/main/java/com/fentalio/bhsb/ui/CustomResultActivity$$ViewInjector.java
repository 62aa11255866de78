/*
 * Binds the pager_tabstrip and pager views of CustomResultActivity's layout to mTabStrip and
 * mViewPager on inject, throwing on a missing or wrongly typed id. reset nulls both fields.
 */
package com.fentalio.bhsb.ui;

import butterknife.ButterKnife;

import com.fentalio.bhsb.R;

public class CustomResultActivity$$ViewInjector<T extends com.fentalio.bhsb.ui.CustomResultActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.mTabStrip = finder.castView(finder.findRequiredView(source, R.id.pager_tabstrip, "field 'mTabStrip'"), R.id.pager_tabstrip, "field 'mTabStrip'");
        target.mViewPager = finder.castView(finder.findRequiredView(source, R.id.pager, "field 'mViewPager'"), R.id.pager, "field 'mViewPager'");
    }

    @Override
    public void reset(T target) {
        target.mTabStrip = null;
        target.mViewPager = null;
    }
}
