/*
 * One numbered step of a work with its text and image address, read-only and filled by
 * deserialization.
 */
package com.fentalio.bhsb.bean;

/**
 * 作品步骤
 */
public class WorkStep {
    private int stepNo;
    private String content;
    private String imageUrl;

    public int getStepNo() {
        return stepNo;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
