/*
 * Read-only membership package id and display name, filled by deserialization.
 */
package com.fentalio.bhsb.bean;

/**
 * 会员套餐
 */
public class VipPack {
    private String vipPackId;
    private String vipPackName;

    public String getVipPackId() {
        return vipPackId;
    }

    public String getVipPackName() {
        return vipPackName;
    }
}
