package com.fentalio.bhsb.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentalio.bhsb.R;

public class PayActivity$$ViewInjector<T extends PayActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_order_num, "field 'tv_order_num'");
    target.tv_order_num = (TextView) finder.castView(view, R.id.tv_order_num, "field 'tv_order_num'");
    view = (View) finder.findRequiredView(source, R.id.tv_order_long, "field 'tv_order_long'");
    target.tv_order_long = (TextView) finder.castView(view, R.id.tv_order_long, "field 'tv_order_long'");
    view = (View) finder.findRequiredView(source, R.id.rg_order_long, "field 'rg_order_long'");
    target.rg_order_long = (RadioGroup) finder.castView(view, R.id.rg_order_long, "field 'rg_order_long'");
    view = (View) finder.findRequiredView(source, R.id.tv_order_date, "field 'tv_order_date'");
    target.tv_order_date = (TextView) finder.castView(view, R.id.tv_order_date, "field 'tv_order_date'");
    view = (View) finder.findRequiredView(source, R.id.tv_order_price, "field 'tv_order_price'");
    target.tv_order_price = (TextView) finder.castView(view, R.id.tv_order_price, "field 'tv_order_price'");
    view = (View) finder.findRequiredView(source, R.id.ll_pay_alipay, "field 'll_pay_alipay'");
    target.ll_pay_alipay = (LinearLayout) finder.castView(view, R.id.ll_pay_alipay, "field 'll_pay_alipay'");
  }

  @Override public void reset(T target) {
    target.tv_order_num = null;
    target.tv_order_long = null;
    target.rg_order_long = null;
    target.tv_order_date = null;
    target.tv_order_price = null;
    target.ll_pay_alipay = null;
  }
}
