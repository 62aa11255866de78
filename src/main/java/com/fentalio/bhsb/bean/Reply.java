/*
 * One feedback message, mutable so the client can build outgoing messages and flag incoming ones.
 * fromUser can be set but has no getter, so it is only written, for serialization.
 */
package com.fentalio.bhsb.bean;

/**
 * 反馈对话中的一条消息
 */
public class Reply {
    private String content;
    /** true：对方（产品经理）发来的 */
    private boolean comeMsg;
    /** 0 表示不显示时间 */
    private long createDate;
    private User fromUser;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isComeMsg() {
        return comeMsg;
    }

    public void setComeMsg(boolean comeMsg) {
        this.comeMsg = comeMsg;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setFromUser(User fromUser) {
        this.fromUser = fromUser;
    }
}
