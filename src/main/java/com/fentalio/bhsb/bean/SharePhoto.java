/*
 * A shared post with its author, content, images and counters. The visit, like and comment
 * counters and the liked flag are mutable, so the client can adjust them locally. Nothing here
 * keeps likeCount in step with liked, so a caller toggling a like must change both. comments has
 * only a getter and stays null when a response omits it. createTime is stored but has no getter.
 */
package com.fentalio.bhsb.bean;

import java.util.List;

/**
 * 晒单：发布人、文字、图片、浏览/赞/评论数；详情带评论
 */
public class SharePhoto {
    private String id;
    private User user;
    private String content;
    private List<Image> images;
    private String createTime;
    private int visitCount;
    /** 1 = 当前用户已赞 */
    private int liked;
    private int likeCount;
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

    public void setContent(String content) {
        this.content = content;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    public int getLiked() {
        return liked;
    }

    /**
     * Uses 1 for liked. When switching this, also move likeCount by one in the same direction.
     */
    public void setLiked(int liked) {
        this.liked = liked;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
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
}
