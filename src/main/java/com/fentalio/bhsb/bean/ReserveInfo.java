/*
 * A single read-only status flag filled by deserialization. Both Shop and User carry one.
 */
package com.fentalio.bhsb.bean;

/**
 * 预约信息：status 为 1 时可预约
 */
public class ReserveInfo {
    private int status;

    public int getStatus() {
        return status;
    }
}
