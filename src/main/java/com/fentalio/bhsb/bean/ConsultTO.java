/*
 * Holds a consultation question: the asker, the content, the time, and its replies as a Comment
 * list plus a separate comment count. Only the count and the reply list have setters. Nothing here
 * keeps commentCount equal to comments.size().
 */
package com.fentalio.bhsb.bean;

import java.util.List;

/**
 * 咨询：提问人、问题、回复
 */
public class ConsultTO {
    private String id;
    private User user;
    private String content;
    private String createTime;
    private int commentCount;
    private List<Comment> comments;

    public String getId() {
        return id;
    }

    public User getUser() {
        return user;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }
}
