/*
 * Carries one reservation both ways. On submit, the client fills the work, shop, user, tag,
 * designer, date and source fields through setters. From a query it reads back the shop and
 * designer names, the date, notes and status. Most ids, user details, tags and source are
 * write-only here, while status is read-only and comes only from deserialization.
 */
package com.fentalio.bhsb.bean;

import java.util.List;

/**
 * 预约：提交时由客户端填写；查询时服务器另带 status（0 待响应，1 已接单，2 未接单，3 已取消，4 已过期）
 */
public class Reserve {
    private String workId;
    private String shopId;
    private String shopName;
    private String userId;
    private String userRealName;
    private String userMobile;
    private int userSex;
    /**
     * Stores the caller's list reference as given, so later changes to that list appear in what is
     * serialized.
     */
    private List<Tag> tags;
    private String designerId;
    private String designerName;
    /**
     * A numeric timestamp rather than formatted text. It is set on submit and read back for
     * display.
     */
    private long reserveDate;
    private String source;
    private String otherContent;
    /**
     * There is no setter, so a reservation built for submission keeps the default 0, the same
     * value query results use for awaiting response.
     */
    private int status;

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public void setDesignerId(String designerId) {
        this.designerId = designerId;
    }

    public String getDesignerName() {
        return designerName;
    }

    public void setDesignerName(String designerName) {
        this.designerName = designerName;
    }

    public long getReserveDate() {
        return reserveDate;
    }

    public void setReserveDate(long reserveDate) {
        this.reserveDate = reserveDate;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getOtherContent() {
        return otherContent;
    }

    public void setOtherContent(String otherContent) {
        this.otherContent = otherContent;
    }

    public int getStatus() {
        return status;
    }
}
