/*
 * Binds the three views that HistoryLookedActivity marks with @InjectView to their layout ids, and
 * clears them again on reset.
 */
package com.fentalio.bhsb.ui;

import android.widget.ListView;
import android.widget.TextView;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;

import butterknife.ButterKnife;

import com.fentalio.bhsb.R;

public class HistoryLookedActivity$$ViewInjector<T extends HistoryLookedActivity> implements ButterKnife.Injector<T> {
  /**
   * Each id is required: a missing view fails with the quoted field name instead of leaving the
   * field null, and castView converts the view to the field's declared type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.lv = finder.castView(finder.findRequiredView(source, R.id.lv, "field 'lv'"), R.id.lv, "field 'lv'");
    target.fancyCoverFlow = finder.castView(finder.findRequiredView(source, R.id.fancyCoverFlow, "field 'fancyCoverFlow'"), R.id.fancyCoverFlow, "field 'fancyCoverFlow'");
    target.tv_empty_content = finder.castView(finder.findRequiredView(source, R.id.tv_empty_content, "field 'tv_empty_content'"), R.id.tv_empty_content, "field 'tv_empty_content'");
  }

  /**
   * Drops the target's view references, undoing inject.
   */
  @Override public void reset(T target) {
    target.lv = null;
    target.fancyCoverFlow = null;
    target.tv_empty_content = null;
  }
}
