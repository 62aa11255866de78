/*
 * Public-field category tag with a numeric id, a string logId and a display name, all set by its
 * single constructor.
 */
package com.fentalio.bhsb.bean;

/**
 * 发型分类标签：id 为标签号，logId 为统计用编号，name 为显示名称
 */
public class Common {
    public int id;
    public String logId;
    public String name;

    public Common(int id, String logId, String name) {
        this.id = id;
        this.logId = logId;
        this.name = name;
    }
}
