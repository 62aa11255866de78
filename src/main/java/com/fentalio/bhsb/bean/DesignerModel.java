/*
 * Holds a designer's model-recruitment post: the designer, description, salon time, date range,
 * salary, height requirement, model count, recruit count, tag lists, images, the current user's
 * report and an h5 URL. Only the like state is mutable: setLiked stores the flag and
 * setLikeCountAdd shifts likeCount by a delta.
 */
package com.fentalio.bhsb.bean;

import java.util.List;

/**
 * 发型师的模特招募帖
 */
public class DesignerModel {
    private String id;
    private Designer designer;
    private String content;
    /** 做头发的时间 */
    private long shopTime;
    private String beginDate;
    private String endDate;
    /**
     * Integer, so a post without a salary yields null rather than 0.
     */
    private Integer salary;
    /** 身高要求 cm */
    private int height;
    private int modelCount;
    private String otherAsk;
    private int recruitTimes;
    private int likeCount;
    /** 1 = 当前用户已点赞 */
    private int liked;
    private List<Image> images;
    private List<Tag> styleTags;
    private List<Tag> modelShow;
    private List<Tag> typeTags;
    /** 当前用户的举报 */
    private Report report;
    private String h5Url;

    public String getId() {
        return id;
    }

    public Designer getDesigner() {
        return designer;
    }

    public String getContent() {
        return content;
    }

    public long getShopTime() {
        return shopTime;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public Integer getSalary() {
        return salary;
    }

    public int getHeight() {
        return height;
    }

    public int getModelCount() {
        return modelCount;
    }

    public String getOtherAsk() {
        return otherAsk;
    }

    public int getRecruitTimes() {
        return recruitTimes;
    }

    public int getLikeCount() {
        return likeCount;
    }

    /**
     * Adds a delta rather than setting a value: 10 plus 1 gives 11, and 10 plus -1 gives 9. There
     * is no floor at zero.
     */
    public void setLikeCountAdd(int add) {
        likeCount += add;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public List<Image> getImages() {
        return images;
    }

    public List<Tag> getStyleTags() {
        return styleTags;
    }

    public List<Tag> getModelShow() {
        return modelShow;
    }

    public List<Tag> getTypeTags() {
        return typeTags;
    }

    public Report getReport() {
        return report;
    }

    public String getH5Url() {
        return h5Url;
    }
}
