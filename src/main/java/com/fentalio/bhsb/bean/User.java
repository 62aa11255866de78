/*
 * Account and profile data shared by the logged-in user, designers and commenters. Name, avatar,
 * sex and expireDate have setters so profile edits can be applied locally. id, mobile, both tokens
 * and reserveInfo are read-only and come from deserialization. loc and region can be set but have
 * no getters, so they are only written for serialization.
 */
package com.fentalio.bhsb.bean;

/**
 * 用户（登录用户、发型师资料、评论人）
 */
public class User {
    private String id;
    private String name;
    private String mobile;
    private String avatar;
    /** 1 男，2 女，其他 保密 */
    private int sex;
    /** VIP 到期时间（毫秒），0 为无 */
    private long expireDate;
    /** 融云 token */
    private String token;
    /**
     * A second server-issued credential, separate from the chat token above and likewise
     * read-only.
     */
    private String access_token;
    private Location loc;
    private Region region;
    private ReserveInfo reserveInfo;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public long getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(long expireDate) {
        this.expireDate = expireDate;
    }

    public String getToken() {
        return token;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setLoc(Location loc) {
        this.loc = loc;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public ReserveInfo getReserveInfo() {
        return reserveInfo;
    }
}
