/*
 * Sign-in response body holding only the points earned, read-only and filled by deserialization.
 */
package com.fentalio.bhsb.bean;

/**
 * 签到结果：本次签到所得积分
 */
public class ScoreTO {
    private int score;

    public int getScore() {
        return score;
    }
}
