/*
 * Write-only device report filled by seven setters: app name and version, device id, phone, push
 * token, phone type and phone OS version. There are no getters.
 */
package com.fentalio.bhsb.bean;

/**
 * 上传给服务器的设备信息
 */
public class Device {
    private String appName;
    private String appVersion;
    private String deviceId;
    private String phone;
    /**
     * The push token identifies this install to the push service.
     */
    private String pushToken;
    private String phoneType;
    private String phoneVersion;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public void setPhoneVersion(String phoneVersion) {
        this.phoneVersion = phoneVersion;
    }
}
