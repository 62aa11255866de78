/*
 * Holds a province, city and district, each as a code plus a display name. The codes have setters
 * but no getters, so client code only writes them and they leave through the serialized form. The
 * names can be both set and read for display.
 */
package com.fentalio.bhsb.bean;

/**
 * 地区：省、市、区的名称和编码
 */
public class Region {
    private String province;
    private String provinceName;
    private String city;
    private String cityName;
    private String area;
    private String areaName;

    /**
     * Only the code is set here. The matching name needs its own setProvinceName call, and nothing
     * keeps the two in step.
     */
    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
