/*
 * Plain public-field holder for a launch advert: the cover image, the page URL opened on tap, and
 * the title.
 */
package com.fentalio.bhsb.bean;

/**
 * 启动页广告：封面图、点击打开的页面和标题
 */
public class Advert {
    public String cover;
    public String url;
    public String title;
}
