/*
 * Binds the WebView that AlipayActivity uses by looking up its id in the source, and reset clears
 * that field to null.
 */
package com.fentalio.bhsb.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.fentalio.bhsb.R;

public class AlipayActivity$$ViewInjector<T extends com.fentalio.bhsb.ui.AlipayActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wv_alipay, "field 'wv_alipay'");
    target.wv_alipay = finder.castView(view, R.id.wv_alipay, "field 'wv_alipay'");
  }

  @Override public void reset(T target) {
    target.wv_alipay = null;
  }
}
