/*
 * Lets the signed-in user buy a pack. It shows the user's name, phone and expiry date, fetches the
 * list of packs into a radio group, and on submit creates an order and opens PayActivity. The pack
 * chosen by a radio-button click is kept in vipPackId, and onPay reads it. Setup runs in order:
 * setContentView, then ButterKnife.inject, then initView, because initView uses the injected
 * fields. Both server calls are asynchronous, and their results arrive in callbacks that hand the
 * response to getResult.
 */
package com.fentalio.bhsb.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import callback.ResultCallback;
import util.DateUtils;
import util.HttpUtils;
import util.NetworkUtils;
import util.StringUtils;
import util.ToastUtils;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;
import com.fentalio.bhsb.bean.OrderTO;
import com.fentalio.bhsb.bean.Pay;
import com.fentalio.bhsb.bean.ResultTO;
import com.fentalio.bhsb.bean.VipPack;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BuyActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.ib_submit)
    Button ib_submit;
    @InjectView(R.id.ib_cancel)
    Button ib_cancel;

    @InjectView(R.id.tv_username)
    TextView tv_username;
    @InjectView(R.id.tv_phone)
    TextView tv_phone;
    @InjectView(R.id.rg_order_long)
    RadioGroup rg_order_long;

    @InjectView(R.id.tv_expiredate)
    TextView tv_expiredate;
    /**
     * Stays null until a pack radio button is clicked, so submitting before any choice stops at
     * the empty check in onPay. It keeps its value when initView runs again.
     */
    String vipPackId;

    private void checkUnPayOrders() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bhsb_buy);

        actionBar.setDisplayHomeAsUpEnabled(true);
        TextView tv_title = (TextView) actionBar.getCustomView().findViewById(R.id.tv_action_title);
        tv_title.setText(R.string.title_buy);
        // This must come after setContentView, because the views are looked up in the inflated
        // layout. It must also come before initView, which uses the bound fields.
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        ib_submit.setOnClickListener(this);
        ib_cancel.setOnClickListener(this);
        // When the user has no name, the name label shows the mobile number instead. A missing
        // mobile becomes an empty string, so the label is never followed by "null".
        if (StringUtils.isEmpty(MainApp.user.getName())) {
            tv_username.setText("姓    名："
                    + StringUtils.defaultIfEmpty(
                            MainApp.user.getMobile(),
                            ""));
        } else {
            tv_username.setText("姓    名："
                    + MainApp.user.getName());
        }

        tv_phone.setText("手机号："
                + StringUtils.defaultIfEmpty(MainApp.user.getMobile(),
                        ""));

        // An expiry of 0 means none is set and leaves the value blank. Any other value is read as
        // epoch milliseconds and formatted with date and time.
        tv_expiredate.setText("有效期："
                + (MainApp.user.getExpireDate() == 0 ? ""
                        : DateUtils.format(new Date(MainApp.user
                                .getExpireDate()),
                                "yyyy-MM-dd HH:mm:ss")));
        LinearLayout ll_buy_person = (LinearLayout) findViewById(R.id.ll_buy_person);
        ll_buy_person.setOrientation(LinearLayout.VERTICAL);

        String url = "https://api.service.example/user/vippack/list";
        // The pack buttons appear only once this GET response arrives, and until then nothing can
        // be selected. The type token tells getResult to parse a ResultTO holding an ArrayList of
        // VipPack, and the callback's success receives that list.
        HttpUtils.get(MainApp.getInstance().getRequestQueue(), url,
                new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                        getResult(response,
                                new TypeToken<ResultTO<ArrayList<VipPack>>>() {
                        }.getType(),
                        new ResultCallback<ArrayList<VipPack>>() {
                            @Override
                            public void success(ArrayList<VipPack> vippacks) {
                                // A null or empty list leaves the group untouched, so any buttons
                                // already shown stay in place.
                                if (vippacks != null && vippacks.size() > 0) {
                                    // A reload after a configuration change replaces the buttons.
                                    rg_order_long.removeAllViews();
                                    for (final VipPack pack : vippacks) {
                                        RadioButton rb = new RadioButton(BuyActivity.this);
                                        rb.setText(pack.getVipPackName());
                                        rg_order_long.addView(rb);
                                        // Each listener captures its own pack, so a click stores
                                        // that pack's id. Selection is tracked through these click
                                        // listeners, not through the RadioGroup's checked state.
                                        rb.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                vipPackId = pack.getVipPackId();
                                            }
                                        });

                                    }

                                }
                            }

                            @Override
                            public void failed() {

                            }
                        });

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Request-level failures go to serverError. An empty or unparsable payload goes to
                // the callback's failed, which does nothing here.
                serverError();
            }
        }, null, null);
    }

    /**
     * Checks run in order: network first, then pack selection, each ending with a toast and no
     * request. Only after both pass is the event tracked, the progress dialog shown and the order
     * POSTed.
     */
    private void onPay() {
        if (!NetworkUtils.isNetworkAvailable(BuyActivity.this)) {
            ToastUtils.showToast(BuyActivity.this, R.string.faild_network_connected);
            return;
        }

        String packId = vipPackId;
        if (StringUtils.isEmpty(packId)) {
            ToastUtils.showToast(BuyActivity.this, "请选择购买套餐");
            return;
        }

        MainApp.getInstance().trackEvent(
                BuyActivity.this,
                MainApp.user.getId(), "5000", packId);

        showProcessDialog(4);
        // The first placeholder takes the selected pack id and the second takes the fixed product
        // value "volume".
        String url = String.format("https://api.service.example/user/open/order/v/%1$s?product=%2$s", vipPackId,
                "volume");
        HttpUtils.post(MainApp.getInstance().getRequestQueue(), url,
                new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                        // serverComplete runs after getResult returns, whether or not success
                        // reached PayActivity.
                        getResult(response, new TypeToken<ResultTO<OrderTO>>() {
                }.getType(), new ResultCallback<OrderTO>() {
                            @Override
                            public void success(OrderTO orderTO) {
                                // The order fields go into the bundle before pays is checked. If
                                // pays is null or empty, the user gets a toast and the activity
                                // does not open.
                                List<Pay> pays = orderTO.getPays();

                                Bundle bundle = new Bundle();

                                bundle.putInt("order_long",
                                        orderTO.getQuantity());
                                bundle.putDouble(
                                        "order_price",
                                        orderTO.getAmount());
                                bundle.putString(
                                        "order_desc",
                                        orderTO.getContent());
                                bundle.putString("order_no",
                                        orderTO.getId());
                                if (pays == null || pays.size() == 0) {
                                    ToastUtils.showToast(BuyActivity.this,
                                            "帐号数据异常");
                                    return;
                                }
                                // Only the first payment entry is used; its app id, secret,
                                // account and callback URL travel to PayActivity together with the
                                // order number, quantity, amount and content.
                                Pay pay = pays.get(0);
                                bundle.putString(
                                        "appId", pay.getAppId());
                                bundle.putString("secret",
                                        pay.getSecret());
                                bundle.putString(
                                        "account",
                                        pay.getAccount());
                                bundle.putString(
                                        "callbackUrl",
                                        pay.getCallbackUrl());
                                ToastUtils.startActivity(BuyActivity.this,
                                        PayActivity.class, bundle);

                            }

                            @Override
                            public void failed() {

                            }
                        });
                serverComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                serverError();
            }
        }, null, null);
    }

    @Override
    public void onClick(View view) {
        // Only the submit and cancel buttons reach this listener, because the pack radio buttons
        // have listeners of their own.
        switch (view.getId()) {
        case R.id.ib_submit:
            onPay();
            break;
        case R.id.ib_cancel:
            finish();
            break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // The action bar's up arrow behaves the same as the back key.
        case android.R.id.home:
            onBackPressed();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Running initView again refreshes the user labels, re-sets the two button listeners and
        // fetches the pack list once more. The earlier selection in vipPackId is kept.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
