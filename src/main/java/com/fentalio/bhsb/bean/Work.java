/*
 * A read-only hair-style work with images, designer, collected flag, current and original price,
 * and tags. CollectFragment shows the topic and the first image's URL, or no image when images is
 * null or empty.
 */
package com.fentalio.bhsb.bean;

import java.util.List;

/**
 * 作品（发型）
 */
public class Work {
    private String id;
    private String topic;
    private List<Image> images;
    private Designer designer;
    /** 1 = 当前用户已收藏 */
    private int collected;
    private double price;
    private double oriPrice;
    private List<Tag> tags;

    public String getId() {
        return id;
    }

    public String getTopic() {
        return topic;
    }

    public List<Image> getImages() {
        return images;
    }

    public Designer getDesigner() {
        return designer;
    }

    public int getCollected() {
        return collected;
    }

    public double getPrice() {
        return price;
    }

    public double getOriPrice() {
        return oriPrice;
    }

    public List<Tag> getTags() {
        return tags;
    }
}
