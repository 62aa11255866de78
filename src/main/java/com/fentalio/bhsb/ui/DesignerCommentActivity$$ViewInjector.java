/*
 * Binds three layout views to fields of a DesignerCommentActivity. inject looks each id up through
 * the Finder as a required view, casts it to the field's type and assigns it, and reset sets the
 * same three fields back to null.
 */
package com.fentalio.bhsb.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.fentalio.bhsb.R;

public class DesignerCommentActivity$$ViewInjector<T extends com.fentalio.bhsb.ui.DesignerCommentActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the target field in the error the Finder raises if the view is missing
    // or of the wrong type; id rv_only fills the field recyclerView.
    view = finder.findRequiredView(source, R.id.tv_count_comment, "field 'tv_count_comment'");
    target.tv_count_comment = finder.castView(view, R.id.tv_count_comment, "field 'tv_count_comment'");
    view = finder.findRequiredView(source, R.id.sr_refresh, "field 'sr_refresh'");
    target.sr_refresh = finder.castView(view, R.id.sr_refresh, "field 'sr_refresh'");
    view = finder.findRequiredView(source, R.id.rv_only, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rv_only, "field 'recyclerView'");
  }

  /**
   * Clears every field that inject set, so the target keeps no view references afterwards.
   */
  @Override public void reset(T target) {
    target.tv_count_comment = null;
    target.sr_refresh = null;
    target.recyclerView = null;
  }
}
