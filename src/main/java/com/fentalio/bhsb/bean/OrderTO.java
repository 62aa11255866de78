/*
 * Holds a membership order: id, description, months bought, amount, pay status and a list of
 * payment records. payStatus is the only field with a setter, so a local status change does not
 * touch pays.
 */
package com.fentalio.bhsb.bean;

import java.util.List;

/**
 * 会员订单
 */
public class OrderTO {
    /** 订单编号 */
    private String id;
    private String content;
    /** 购买时长（月） */
    private int quantity;
    /**
     * A double, so sums and display can show floating-point rounding.
     */
    private double amount;
    /** 0 未支付，1 已支付，2 已取消，3 退款中，4 已退款 */
    private int payStatus;
    private List<Pay> pays;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getAmount() {
        return amount;
    }

    public int getPayStatus() {
        return payStatus;
    }

    /**
     * No range check: any int is stored, not only the codes 0 to 4.
     */
    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public List<Pay> getPays() {
        return pays;
    }
}
