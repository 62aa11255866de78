package com.fentalio.bhsb.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentalio.bhsb.R;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class DesignerCommentActivity$$ViewInjector<T extends com.fentalio.bhsb.ui.DesignerCommentActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_count_comment, "field 'tv_count_comment'");
    target.tv_count_comment = (TextView) finder.castView(view, R.id.tv_count_comment, "field 'tv_count_comment'");
    view = finder.findRequiredView(source, R.id.sr_refresh, "field 'sr_refresh'");
    target.sr_refresh = (SwipyRefreshLayout) finder.castView(view, R.id.sr_refresh, "field 'sr_refresh'");
    view = finder.findRequiredView(source, R.id.rv_only, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.rv_only, "field 'recyclerView'");
  }

  /**
   * Clears the same three fields. mAdapter is not an injected view, so it is left untouched.
   */
  @Override public void reset(T target) {
    target.tv_count_comment = null;
    target.sr_refresh = null;
    target.recyclerView = null;
  }
}
