/*
 * Browsing-history entry whose five fields are all set by the constructor. Only getters follow, so
 * an entry is replaced rather than edited.
 */
package com.fentalio.bhsb.bean;

/**
 * 浏览历史（本地保存）
 */
public class HistoryLooked {
    /**
     * Identifies the viewed work.
     */
    private String workid;
    private String imageUrl;
    private String topic;
    private String designerName;
    private String designerImage;

    public HistoryLooked(String workid, String imageUrl, String topic, String designerName, String designerImage) {
        this.workid = workid;
        this.imageUrl = imageUrl;
        this.topic = topic;
        this.designerName = designerName;
        this.designerImage = designerImage;
    }

    public String getWorkid() {
        return workid;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTopic() {
        return topic;
    }

    public String getDesignerName() {
        return designerName;
    }

    public String getDesignerImage() {
        return designerImage;
    }
}
