/*
 * Pairs a user with a RongCloud Conversation for one chat-list row. The two fields are set
 * separately, so either can be null until filled.
 */
package com.fentalio.bhsb.bean;

import io.rong.imlib.model.Conversation;

/**
 * 会话列表的一行：聊天对象（发型师）和融云会话
 */
public class RongChat {
    private User user;
    private Conversation conv;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Conversation getConv() {
        return conv;
    }

    public void setConv(Conversation conv) {
        this.conv = conv;
    }
}
