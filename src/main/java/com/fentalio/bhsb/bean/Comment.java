/*
 * Read-only comment holding the author, text, 1-5 score, creation time, optional work, and the
 * advisory id that replies belong to. The id field has no getter.
 */
package com.fentalio.bhsb.bean;

/**
 * 评论
 */
public class Comment {
    private String id;
    private User user;
    private String content;
    /** 评分 1-5 */
    private int score;
    /**
     * Kept as a raw string; no date parsing happens here.
     */
    private String createTime;
    /** 评论的作品，可为空 */
    private Work work;
    /** 回复所属的咨询 */
    private String advisoryId;

    public User getUser() {
        return user;
    }

    public String getContent() {
        return content;
    }

    public int getScore() {
        return score;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Work getWork() {
        return work;
    }

    public String getAdvisoryId() {
        return advisoryId;
    }
}
