package com.fentalio.bhsb.bean;

import java.util.List;

/**
 * 用户的意见反馈会话
 */
public class FeedBack {
    private List<Reply> replys;

    public List<Reply> getReplys() {
        return replys;
    }
}
