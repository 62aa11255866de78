/*
 * One points record. The constructor sets name and score only. createTime has no setter, so it
 * stays null for records built with the constructor and is filled only for records that come from
 * deserialization.
 */
package com.fentalio.bhsb.bean;

/**
 * 积分明细：一条积分记录
 */
public class Score {
    /** 来源，如 每日签到 */
    private String name;
    private int score;
    /** 记录时间 yyyy-MM-dd HH:mm */
    private String createTime;

    public Score(String name, int score) {
        this.name = name;
        this.score = score;
    }

    public String getName() {
        return name;
    }

    public int getScore() {
        return score;
    }

    public String getCreateTime() {
        return createTime;
    }
}
