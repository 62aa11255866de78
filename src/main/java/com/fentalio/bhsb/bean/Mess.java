/*
 * Read-only system notice holding a title, HTML content and a creation-time string; the id field
 * has no getter.
 */
package com.fentalio.bhsb.bean;

/**
 * 系统通知
 */
public class Mess {
    private String id;
    private String title;
    /** 正文，HTML */
    private String content;
    /** 发布时间 yyyy-MM-dd HH:mm */
    private String createTime;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}
