/*
 * Tests buying a membership pack and paying for it: the pack screen creates an order, the pay
 * screen hands it to Alipay's PayTask, and the order list filters by status and shows the outcome.
 * Tests marked @Config(shadows = ShadowPayTask.class) replace PayTask.pay so it returns a result
 * with a chosen status, while the first test runs without that shadow. Orders are read on the
 * server through UserCenterRoutes, and MainApp.payFinished records a successful payment until the
 * order list resumes.
 */
package com.fentalio.bhsb;

import static com.fentalio.bhsb.Ui.login;
import static com.fentalio.bhsb.Ui.next;
import static com.fentalio.bhsb.Ui.started;
import static com.fentalio.bhsb.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.fentalio.bhsb.ui.BuyActivity;
import com.fentalio.bhsb.ui.MyOrderActivity;
import com.fentalio.bhsb.ui.PayActivity;
import com.fentalio.bhsb.ui.UserCenterMeActivity;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import server.UserCenterRoutes;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    @Rule public BackendRule backend = new BackendRule();

    /** Alipay answering with a chosen status (the stand-in always answers unpaid). */
    @Implements(PayTask.class)
    public static class ShadowPayTask {
        /**
         * Shared by every run of the shadow; each test sets it before tapping pay.
         */
        static String status;

        @Implementation
        protected String pay(String orderInfo) {
            // Builds the result in the key={value};… form, with a value only in resultStatus.
            return "resultStatus={" + status + "};memo={};result={}";
        }
    }

    /**
     * A null expectToast means the wait ends when the pay screen finishes instead of on a toast.
     */
    static void payAndWait(final PayActivity pay, final String expectToast) throws Exception {
        pay.findViewById(R.id.ll_pay_alipay).performClick();
        Ui.until("pay answer", () -> expectToast == null ? pay.isFinishing() : expectToast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void buyingAPackCreatesAnOrderThatStaysUnpaid() throws Exception {
        login();
        UserCenterMeActivity me = Robolectric.buildActivity(UserCenterMeActivity.class).setup().get();
        me.findViewById(R.id.b_buy).performClick();
        final BuyActivity buy = next(me, BuyActivity.class);
        assertEquals("姓    名：小雅", text(buy, R.id.tv_username));
        final RadioGroup packs = (RadioGroup) buy.findViewById(R.id.rg_order_long);
        Ui.until("packs", () -> packs.getChildCount() == 3);
        // Submitting with no pack selected only toasts: the user still has 6 orders.
        buy.findViewById(R.id.ib_submit).performClick();
        assertEquals("请选择购买套餐", ShadowToast.getTextOfLatestToast());
        assertEquals(6, UserCenterRoutes.orders("1").size());

        // Pack 1 is the 3-month pack at 80; the new order becomes entry 0 of the user's orders,
        // and its id, length and price travel to the pay screen as extras.
        packs.getChildAt(1).performClick();
        assertEquals("3个月会员 80元", ((RadioButton) packs.getChildAt(1)).getText().toString());
        buy.findViewById(R.id.ib_submit).performClick();
        Ui.until("order", () -> shadowOf(buy).peekNextStartedActivity() != null);
        Intent next = started(buy, PayActivity.class);
        JsonObject order = UserCenterRoutes.orders("1").get(0).getAsJsonObject();
        assertEquals(order.get("id").getAsString(), next.getStringExtra("order_no"));
        assertEquals(3, next.getIntExtra("order_long", 0));
        assertEquals(80.0, next.getDoubleExtra("order_price", 0), 0);

        PayActivity pay = Robolectric.buildActivity(PayActivity.class, next).setup().get();
        assertEquals("购买时长：3 个月", text(pay, R.id.tv_order_long));
        // Without the shadow the payment does not succeed: the pay screen closes, payFinished
        // stays false, payStatus stays 0 and the list row shows the order as unpaid.
        payAndWait(pay, null);
        assertFalse(MainApp.payFinished);
        assertEquals(0, UserCenterRoutes.orders("1").get(0).getAsJsonObject().get("payStatus").getAsInt());
        View row = rowView(Robolectric.buildActivity(MyOrderActivity.class).setup().get(), 0);
        assertEquals("订单编号：" + order.get("id").getAsString(), text(row, R.id.tv_order_num));
        assertEquals("未支付", text(row, R.id.tv_status));
    }

    @Test
    @Config(shadows = ShadowPayTask.class)
    public void payResultBeingConfirmedIsNotAFailure() throws Exception {
        login();
        ShadowPayTask.status = "8000";
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        View row = rowView(orders, 0);
        PayActivity pay = openPay(orders, row);
        // A status of 8000 gives a single toast and keeps the pay screen open without setting
        // payFinished.
        payAndWait(pay, "支付结果确认中……");
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(pay.isFinishing());
        assertFalse(MainApp.payFinished);
    }

    static View rowView(MyOrderActivity orders, int position) throws Exception {
        final ListView lv = ((PullToRefreshListView) orders.findViewById(R.id.prlv_list)).getRefreshableView();
        // Waits for at least one data row beyond the header and footer views; getView with no
        // convertView then builds a fresh row for the item at position, offset past the headers,
        // so it shows current data.
        Ui.until("orders", () -> lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount());
        return lv.getAdapter().getView(lv.getHeaderViewsCount() + position, null, lv);
    }

    static PayActivity openPay(MyOrderActivity orders, View row) {
        row.findViewById(R.id.b_pay).performClick();
        return next(orders, PayActivity.class);
    }

    @Test
    @Config(shadows = ShadowPayTask.class)
    public void ordersFilterByStatusAndShowAPaymentOnReturn() throws Exception {
        login();
        ShadowPayTask.status = "9000";
        ActivityController<MyOrderActivity> c = Robolectric.buildActivity(MyOrderActivity.class).setup();
        final MyOrderActivity orders = c.get();
        final ListView lv = ((PullToRefreshListView) orders.findViewById(R.id.prlv_list)).getRefreshableView();
        Ui.until("page 1", () -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 5);
        // a pull-up with no network, then one whose request fails, leave page 2 to the next pull-up
        final PullToRefreshBase.OnRefreshListener2<ListView> pull = UserCenterTest.pull((PullToRefreshListView) orders.findViewById(R.id.prlv_list));
        ConnectivityManager cm = (ConnectivityManager) orders.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The active network is removed only around the first pull and put back right after it.
        shadowOf(cm).setActiveNetworkInfo(null);
        pull.onPullUpToRefresh(null);
        shadowOf(cm).setActiveNetworkInfo(network);
        Ui.offline(() -> {
            pull.onPullUpToRefresh(null);
            Ui.until("failed", () -> "服务器抽风，请稍候再试".equals(ShadowToast.getTextOfLatestToast()));
        });
        pull.onPullUpToRefresh(null);
        Ui.until("page 2", () -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 6);

        // The popup entry ll_0 filters the list down to the 2 unpaid orders.
        shadowOf(orders).clickMenuItem(R.id.action_one);
        shadowOf(orders.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_0).performClick();
        Ui.until("unpaid", () -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 2);

        View row = rowView(orders, 1);
        assertEquals("未支付", text(row, R.id.tv_status));
        // Pausing first lets the later resume act as the return from the pay screen.
        c.pause();
        PayActivity pay = openPay(orders, row);
        // Status 9000 gives the success toast, closes the pay screen and sets payFinished;
        // resuming the list clears the flag and shows row 1 as paid, with its pay button gone.
        payAndWait(pay, "支付成功");
        Ui.until("closed", () -> pay.isFinishing());
        assertTrue(MainApp.payFinished);
        c.resume();
        assertFalse(MainApp.payFinished);
        assertEquals("已支付", ((TextView) rowView(orders, 1).findViewById(R.id.tv_status)).getText().toString());
        assertEquals(View.GONE, rowView(orders, 1).findViewById(R.id.b_pay).getVisibility());
    }
}
