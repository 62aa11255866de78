// Stands in for the Alipay SDK's PayTask (com.alipay.sdk.app). There is no Alipay here, so no
// order is ever paid: pay(...) answers "6001" (the user left the cashier) for a well-formed order
// and "4001" (order data wrong) for an order string without partner, out_trade_no, total_fee or
// sign. Call it off the main thread, as the real one.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** The activity the real cashier would open over. */
    public PayTask(Activity activity) {
    }

    /** The result as "resultStatus={..};memo={..};result={..}". */
    public String pay(String orderInfo) {
        String[] required = {"partner=", "out_trade_no=", "total_fee=", "sign="};
        for (String field : required) {
            if (orderInfo == null || !orderInfo.contains(field)) {
                return "resultStatus={4001};memo={订单参数错误};result={}";
            }
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
