/*
 * Lists the user's orders with number, content, amount and payment status, showing a pay button
 * only for unpaid ones. Tapping pay packs the order and its first Pay entry into a bundle, stores
 * the row position in MainApp.paidOrderPosition and opens PayActivity. Rows are inflated once, and
 * their views are looked up on every getView call.
 */
package com.fentalio.bhsb.adaptor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;
import com.fentalio.bhsb.bean.OrderTO;
import com.fentalio.bhsb.bean.Pay;
import com.fentalio.bhsb.ui.PayActivity;

import java.util.List;

import util.ToastUtils;

/**
 * 我的订单：编号、内容、金额、状态；未支付的订单可去支付
 */
public class MyOrderAdapter extends BaseAdapter {
    /** 状态 0-4 的文字，与筛选菜单一致 */
    static final String[] STATUS = {"未支付", "已支付", "已取消", "退款中", "已退款"};

    private Context context;
    private List<OrderTO> list;

    public MyOrderAdapter(Context context, List<OrderTO> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<OrderTO> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_my_order_item, parent, false);
        }
        final OrderTO order = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_order_num)).setText("订单编号：" + order.getId());
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(order.getContent());
        ((TextView) convertView.findViewById(R.id.tv_order_price)).setText("¥" + order.getAmount());
        // payStatus indexes STATUS, so 3 shows 退款中, while a value outside 0 to 4, such as 7 or -1,
        // shows an empty status.
        int status = order.getPayStatus();
        ((TextView) convertView.findViewById(R.id.tv_status)).setText(status >= 0 && status < STATUS.length ? STATUS[status] : "");
        Button pay = (Button) convertView.findViewById(R.id.b_pay);
        pay.setVisibility(status == 0 ? View.VISIBLE : View.GONE);
        // The listener is reattached on every getView so it captures this row's order and
        // position; the button stays hidden unless status is 0.
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 与 BuyActivity 交给 PayActivity 的内容相同
                Bundle bundle = new Bundle();
                bundle.putInt("order_long", order.getQuantity());
                bundle.putDouble("order_price", order.getAmount());
                bundle.putString("order_desc", order.getContent());
                bundle.putString("order_no", order.getId());
                // Requires at least one Pay entry; only the first supplies the app id, secret,
                // account and callback URL.
                Pay p = order.getPays().get(0);
                bundle.putString("appId", p.getAppId());
                bundle.putString("secret", p.getSecret());
                bundle.putString("account", p.getAccount());
                bundle.putString("callbackUrl", p.getCallbackUrl());
                MainApp.paidOrderPosition = position;
                ToastUtils.startActivity(context, PayActivity.class, bundle);
            }
        });
        return convertView;
    }
}
