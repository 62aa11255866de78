/*
 * Designer profile as received: identity, avatar, shop, region, reservation info, star level, sex,
 * like and collect flags with counts, prices, job level, work years and auth status. liked,
 * likeCount and collected are the only fields with setters, so a like or collect toggle can be
 * reflected on the object without refetching it. level and sex are Integer and can be null, unlike
 * the int flags, which default to 0.
 */
package com.fentalio.bhsb.bean;

/**
 * 发型师
 */
public class Designer {
    private String id;
    private String name;
    private String avatar;
    private ReserveInfo reserveInfo;
    private Shop shop;
    private String signature;
    /** 星级，3 级起显示 */
    private Integer level;
    /** 1 = 男 */
    private Integer sex;
    /** 1 = 当前用户已点赞 */
    private int liked;
    private int likeCount;
    /** 1 = 当前用户已收藏 */
    private int collected;
    private int commentCount;
    private int reservedCnt;
    /** 剪发价 */
    private double haircutPrice;
    /** 造型价 */
    private double modelingPrice;
    /** 职级，如"首席发型师" */
    private String jobLevel;
    /** 从业年数 */
    private int workYears;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public ReserveInfo getReserveInfo() {
        return reserveInfo;
    }

    public Shop getShop() {
        return shop;
    }

    public String getSignature() {
        return signature;
    }

    public Integer getLevel() {
        return level;
    }

    public Integer getSex() {
        return sex;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        // Set independently of liked, so a toggle must update both fields for the counts to match.
        this.likeCount = likeCount;
    }

    public int getCollected() {
        return collected;
    }

    public void setCollected(int collected) {
        this.collected = collected;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getReservedCnt() {
        return reservedCnt;
    }

    public double getHaircutPrice() {
        return haircutPrice;
    }

    public double getModelingPrice() {
        return modelingPrice;
    }

    /** 1 = 认证发型师 */
    private int authStatus;
    private Region region;
    private String mobile;

    public int getAuthStatus() {
        return authStatus;
    }

    public Region getRegion() {
        return region;
    }

    public String getMobile() {
        return mobile;
    }

    public String getJobLevel() {
        return jobLevel;
    }

    public int getWorkYears() {
        return workYears;
    }
}
