/*
 * A tag with an id and a name, plus tagName as used by recruitment posts. The no-argument
 * constructor lets deserialization create instances, and the two-argument one builds tags on the
 * client.
 */
package com.fentalio.bhsb.bean;

/**
 * 标签
 */
public class Tag {
    private String id;
    private String name;

    public Tag() {
    }

    public Tag(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** 招募帖的标签名 */
    private String tagName;

    public String getTagName() {
        return tagName;
    }

    /**
     * Only name can change after construction. id and tagName keep their constructed or
     * deserialized values.
     */
    public void setName(String name) {
        this.name = name;
    }
}
