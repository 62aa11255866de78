/*
 * Read-only city entry holding the name, pinyin initials, full pinyin used for grouping, and
 * administrative code. The class has getters only, so fields are filled by reflection-based
 * parsing.
 */
package com.fentalio.bhsb.bean;

/**
 * 城市（assets/citys.json）：city 名称，pym 拼音首字母（大写，如 SH），pyGroup 全拼（如 shanghai，首字母即分组），adcode 行政区划代码
 */
public class City {
    private String city;
    private String pym;
    private String pyGroup;
    private String adcode;

    public String getCity() {
        return city;
    }

    public String getPym() {
        return pym;
    }

    public String getPyGroup() {
        return pyGroup;
    }

    public String getAdcode() {
        return adcode;
    }
}
