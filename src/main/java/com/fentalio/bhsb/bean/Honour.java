/*
 * Designer honour with a title, an image and a time string; the id field has no getter.
 */
package com.fentalio.bhsb.bean;

/**
 * 发型师的荣誉（风采）
 */
public class Honour {
    private String id;
    private String title;
    private String image;
    private String time;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getTime() {
        return time;
    }
}
