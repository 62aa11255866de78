/*
 * Read-only feedback thread holding a list of Reply entries.
 */
package com.fentalio.bhsb.bean;

import java.util.List;

/**
 * 意见反馈：与产品经理的对话
 */
public class FeedBack {
    private List<Reply> replys;

    public List<Reply> getReplys() {
        return replys;
    }
}
