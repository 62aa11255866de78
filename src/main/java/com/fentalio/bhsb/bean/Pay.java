/*
 * Payment settings for an order. There are no setters or constructor arguments, so all four values
 * arrive through deserialization and are only read here.
 */
package com.fentalio.bhsb.bean;

/**
 * 订单的支付方式（支付宝）：合作者、密钥、收款账号、通知地址
 */
public class Pay {
    private String appId;
    private String secret;
    private String account;
    private String callbackUrl;

    public String getAppId() {
        return appId;
    }

    public String getSecret() {
        return secret;
    }

    public String getAccount() {
        return account;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }
}
