/*
 * A read-only report on a recruitment post: a reason, a longer explanation and a creation time,
 * all filled by deserialization.
 */
package com.fentalio.bhsb.bean;

/**
 * 对招募帖的举报
 */
public class Report {
    private String reason;
    private String detailReason;
    private long createDate;

    public String getReason() {
        return reason;
    }

    public String getDetailReason() {
        return detailReason;
    }

    public long getCreateDate() {
        return createDate;
    }
}
