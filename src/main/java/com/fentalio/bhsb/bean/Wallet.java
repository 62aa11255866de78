/*
 * Read-only wallet body holding the current points balance.
 */
package com.fentalio.bhsb.bean;

/**
 * 我的钱包：当前积分
 */
public class Wallet {
    private int score;

    public int getScore() {
        return score;
    }
}
