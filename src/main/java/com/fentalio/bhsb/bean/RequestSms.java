/*
 * A public-field SMS request body. The meaning of the int type values is not defined here.
 */
package com.fentalio.bhsb.bean;

/**
 * 发送短信验证码的请求体
 */
public class RequestSms {
    public String sms_key;
    public String phone;
    public String device_id;
    public String app_name;
    public String app_version;
    public String product;
    public int type;
}
