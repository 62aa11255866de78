/*
 * Image with a type, a URL and a position index. url and index are settable, and type is
 * read-only.
 */
package com.fentalio.bhsb.bean;

/**
 * 图片：type 为 Front / Side / Back / Group
 */
public class Image {
    private String type;
    private String url;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** 位置 "0" "1" "2" */
    private String index;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }
}
