/*
 * A model's resume, edited through setters on a form and read through getters in lists. The check
 * flag is transient, so list selection is never serialized and resets to false on each freshly
 * deserialized resume. id has no setter, so a resume built on the client has a null id.
 */
package com.fentalio.bhsb.bean;

import java.util.List;

/**
 * 模特简历
 */
public class Resume {
    /**
     * Read-only, set only by deserialization; it stays null for resumes created on the client.
     */
    private String id;
    private String name;
    /** 身高 cm */
    private int height;
    private String mobile;
    /** 期望薪资 */
    private String salary;
    /** 空闲时段 */
    private String freeTime;
    /** 可接受的造型 */
    private List<Tag> styleTags;
    /** 列表中选中 */
    private transient boolean check;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getFreeTime() {
        return freeTime;
    }

    public void setFreeTime(String freeTime) {
        this.freeTime = freeTime;
    }

    public List<Tag> getStyleTags() {
        return styleTags;
    }

    public void setStyleTags(List<Tag> styleTags) {
        this.styleTags = styleTags;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
