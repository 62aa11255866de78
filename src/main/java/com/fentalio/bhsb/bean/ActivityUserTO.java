/*
 * Holds one activity sign-up record. Its setters fill the applicant's details: names, job,
 * birthday, city, address, contacts, height, weight, signature, shop invite code and images. Those
 * applicant fields have no getters here. Its getters read back the response fields: id, status,
 * the DesignerModel post, the share photo and the h5 URL.
 */
package com.fentalio.bhsb.bean;

import java.util.List;

/**
 * 活动报名信息
 */
public class ActivityUserTO {
    private String realname;
    private String nickname;
    private String job;
    /** yyyy-MM-dd */
    private String birthday;
    private String city;
    private String cityCode;
    private String address;
    private String mobile;
    private String qq;
    /** 身高 cm */
    private int height;
    /** 体重 kg */
    private float weight;
    private String signature;
    /** 门店邀请码 */
    private String shopInvitCode;
    private List<Image> images;

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setJob(String job) {
        this.job = job;
    }

    /**
     * Stored as given; the setter does not check the yyyy-MM-dd format.
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setShopInvitCode(String shopInvitCode) {
        this.shopInvitCode = shopInvitCode;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    private String id;
    /** 申请状态：-3 已取消，0..2 已申请，3 已完成 */
    private int status;
    private DesignerModel designerModel;
    private SharePhoto sharePhoto;
    private String h5Url;

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    /**
     * status and sharePhoto are the only response fields with setters, so they are the two that
     * can be changed on a received object.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public DesignerModel getDesignerModel() {
        return designerModel;
    }

    public SharePhoto getSharePhoto() {
        return sharePhoto;
    }

    public void setSharePhoto(SharePhoto sharePhoto) {
        this.sharePhoto = sharePhoto;
    }

    public String getH5Url() {
        return h5Url;
    }
}
