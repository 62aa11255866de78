/*
 * One bookable day from the server plus display fields the client derives from date and times.
 * Because fdate, week and ftimes are transient, serializers that honour transient skip them. They
 * stay null after deserialization until the client formats and sets them.
 */
package com.fentalio.bhsb.bean;

import java.util.List;

/**
 * 可预约的一天：date 为当天（毫秒），times 为当天可预约的时刻（毫秒）；
 * fdate（"MM-dd"）、week（"周X"）、ftimes（"HH:mm"）由客户端填写，不参与序列化
 */
public class ReserveDate {
    private long date;
    private List<Long> times;
    private transient String fdate;
    private transient String week;
    private transient List<String> ftimes;

    public long getDate() {
        return date;
    }

    public List<Long> getTimes() {
        return times;
    }

    public String getFdate() {
        return fdate;
    }

    public void setFdate(String fdate) {
        this.fdate = fdate;
    }

    /**
     * week can be set but has no getter here, so it is written for display code that reads it
     * elsewhere.
     */
    public void setWeek(String week) {
        this.week = week;
    }

    public List<String> getFtimes() {
        return ftimes;
    }

    public void setFtimes(List<String> ftimes) {
        this.ftimes = ftimes;
    }
}
