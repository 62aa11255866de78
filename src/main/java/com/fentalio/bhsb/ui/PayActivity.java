/*
 * Shows a membership order handed over by the launching Intent and pays it through the Alipay SDK.
 * onCreate sets the layout and title, binds the views, then initView copies the order extras into
 * fields and wires the Alipay row to aliPay. aliPay builds a quoted key=value order string with
 * getOrderInfo, signs it with the secret, URL-encodes the signature, appends it and the sign type,
 * and runs PayTask on a new thread. The returned status decides between finishing with a shared
 * paid flag, a pending toast, closing, or a failure toast.
 */
package com.fentalio.bhsb.ui;

import util.DateUtils;
import util.StringUtils;
import util.ToastUtils;

import pay.PayResult;
import pay.PaySigner;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alipay.sdk.app.PayTask;
import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

/**
 * Description:购买会员支付
 */
public class PayActivity extends BaseActivity {

    /**
     * Assigned by the generated injector during ButterKnife.inject and null before that.
     */
    @InjectView(R.id.tv_order_num)
    TextView tv_order_num;
    @InjectView(R.id.tv_order_long)
    TextView tv_order_long;
    @InjectView(R.id.rg_order_long)
    RadioGroup rg_order_long;
    @InjectView(R.id.tv_order_date)
    TextView tv_order_date;
    @InjectView(R.id.tv_order_price)
    TextView tv_order_price;
    @InjectView(R.id.ll_pay_alipay)
    LinearLayout ll_pay_alipay;

    /**
     * Order data copied from the Intent in initView and read later by getOrderInfo and aliPay, so
     * it must be set before the pay row can be clicked.
     */
    private String orderid;
    private double oprice;
    private String callbackUrl;
    private String appId;
    private String secret;
    private String account;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bhsb_pay);
        actionBar.setDisplayHomeAsUpEnabled(true);
        TextView tv_title = (TextView) actionBar.getCustomView().findViewById(R.id.tv_action_title);
        tv_title.setText(R.string.title_pay);
        // Has to follow setContentView so the ids can be found, and precede initView, which uses
        // the fields at once.
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        Intent indent = getIntent();
        // Missing extras become 0 for the numbers and null for the strings; a null string later
        // appears in the order text as "null" between quotes.
        int order_long = indent.getIntExtra("order_long", 0);
        orderid = indent.getStringExtra("order_no");
        String order_desc = indent.getStringExtra("order_desc");
        oprice = indent.getDoubleExtra("order_price", 0);
        callbackUrl = indent.getStringExtra("callbackUrl");
        appId = indent.getStringExtra("appId");
        secret = indent.getStringExtra("secret");
        account = indent.getStringExtra("account");
        tv_order_long.setText("购买时长：" + order_long + " 个月");
        // Shows Java's double text, so a price of 30 is displayed as 30.0, and the same form goes
        // into total_fee.
        tv_order_price.setText("" + oprice);
        tv_order_num.setText("订单编号：" + orderid);
        tv_order_date.setText("购买时间：" + DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        ll_pay_alipay.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subject is fixed and the detail comes from the order_desc extra captured at
                // setup.
                aliPay("购买会员", order_desc);
            }
        });

        // Tracking event sent when the page is set up; an empty id is used when no user is held by
        // MainApp.
        MainApp.getInstance().trackEvent(this, MainApp.user == null ? "" : MainApp.user.getId(), "5001", orderid);
    }

    final void aliPay(final String orderDesc, final String orderDetail) {
        String orderInfo = getOrderInfo(orderDesc, orderDetail);
        // The signature covers exactly the unsigned orderInfo string; the sign and sign_type parts
        // appended below are outside it.
        String sign = PaySigner.sign(orderInfo, secret);
        try {
            // If encoding fails the signature is emptied, so the check below returns without
            // starting any payment thread.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            sign = "";
        }
        if (sign == null || sign.length() == 0) {
            return;
        }
        // Result looks like
        // partner="..."&...&return_url="m.alipay.com"&sign="<encoded>"&sign_type="RSA".
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(PayActivity.this);
                // 调用支付接口
                String result = alipay.pay(payInfo);
                if (StringUtils.isEmpty(result)) {
                    ToastUtils.showToast(PayActivity.this, "支付失败");
                } else {
                    PayResult payResult = new PayResult(result);
                    String resultStatus = payResult.resultStatus;
                    // Gives this worker thread a message queue so the toasts below can be posted
                    // from it; loop then keeps the thread processing that queue.
                    Looper.prepare();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showToast(PayActivity.this, "支付成功");
                        finishPay();
                    } else {
                        // “8000”代表支付结果确认中，“6001”时直接关闭页面
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.showToast(PayActivity.this, "支付结果确认中……");
                        }
                        else if (TextUtils.equals(resultStatus, "6001")) {
                            finish();
                        } else {
                            ToastUtils.showToast(PayActivity.this, "支付失败");
                        }
                    }
                    Looper.loop();
                }
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();

        // Logged as soon as the payment thread starts, before any result is known.
        MainApp.getInstance().trackEvent(this, MainApp.user == null ? "" : MainApp.user.getId(), "5002", orderid);
    }

    final void finishPay() {
        // Set on MainApp before closing so code elsewhere that reads the flag can tell the
        // purchase finished.
        MainApp.payFinished = true;
        finish();
    }

    /**
     * create the order info. 创建订单信息
     */
    public String getOrderInfo(String subject, String body) {
        // Each value is inserted as is between double quotes, and the pairs are joined with &.
        String orderInfo = "partner=" + "\"" + appId + "\"";
        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + account + "\"";
        // 订单号
        orderInfo += "&out_trade_no=" + "\"" + orderid + "\"";
        // 商品名称
        orderInfo += "&subject=" + "\"" + subject + "\"";
        // 商品详情
        orderInfo += "&body=" + "\"" + body + "\"";
        // 商品金额
        orderInfo += "&total_fee=" + "\"" + oprice + "\"";
        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + callbackUrl + "\"";
        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";
        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";
        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";
        // 设置未付款交易的超时时间
        orderInfo += "&it_b_pay=\"30m\"";
        // 支付完成后跳转的页面路径
        orderInfo += "&return_url=\"m.alipay.com\"";
        return orderInfo;
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    public String getSignType() {
        // Appended after the signature, not part of the signed text.
        return "sign_type=\"RSA\"";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back button; other items go to the superclass.
        boolean b = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                b = true;
                break;
            default:
                b = super.onOptionsItemSelected(item);
                break;
        }
        return b;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen whenever a started activity returns this result code, whatever the
        // requestCode.
        if (resultCode == 4000) {
            finish();
        }
    }

}
