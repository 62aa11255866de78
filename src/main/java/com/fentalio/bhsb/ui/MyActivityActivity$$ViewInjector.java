/*
 * Binds the two views that MyActivityActivity needs from a layout source into its fields, and
 * clears them again in reset; inject must run before the activity reads prlv_list or emptyView.
 */
package com.fentalio.bhsb.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.fentalio.bhsb.R;

public class MyActivityActivity$$ViewInjector<T extends MyActivityActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails, naming the given field, when the id is absent from the source,
        // so a layout lacking either view stops injection here.
        view = finder.findRequiredView(source, R.id.prlv_list, "field 'prlv_list'");
        target.prlv_list = finder.castView(view, R.id.prlv_list, "field 'prlv_list'");
        view = finder.findRequiredView(source, R.id.empty_layout, "field 'emptyView'");
        target.emptyView = view;
    }

    @Override public void reset(T target) {
        target.prlv_list = null;
        target.emptyView = null;
    }
}
