package com.fentalio.bhsb.bean;

import java.util.List;

/**
 * 做完头发后分享的照片和感言
 */
public class SharePhoto {
    private String id;
    private String content;
    private List<Image> images;

    public String getId() {
        return id;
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
}
