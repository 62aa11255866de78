/*
 * A read-only shop record filled entirely by deserialization, since there are no setters. Nested
 * values such as loc, region, reserveInfo and images stay null when the response omits them, so
 * callers must check before use. CollectFragment shows the name and the first image's URL, or no
 * image when the list is null or empty.
 */
package com.fentalio.bhsb.bean;

import java.util.List;

/**
 * 门店
 */
public class Shop {
    private String id;
    private String name;
    private String address;
    private Location loc;
    private Region region;
    private String introduction;
    private String businessHour;
    /**
     * Price range kept as display text, not a number.
     */
    private String priceZone;
    private String phone;
    /**
     * A rating stored as a float, so fractional values are possible.
     */
    private float level;
    private ReserveInfo reserveInfo;
    private List<Image> images;
    /** 1 = 当前用户已收藏 */
    private int collected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public Location getLoc() {
        return loc;
    }

    public Region getRegion() {
        return region;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getBusinessHour() {
        return businessHour;
    }

    public String getPriceZone() {
        return priceZone;
    }

    public String getPhone() {
        return phone;
    }

    public float getLevel() {
        return level;
    }

    public ReserveInfo getReserveInfo() {
        return reserveInfo;
    }

    public List<Image> getImages() {
        return images;
    }

    public int getCollected() {
        return collected;
    }

    /** 1 = 认证门店 */
    private int checkStatus;

    public int getCheckStatus() {
        return checkStatus;
    }
}
