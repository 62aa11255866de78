package com.fentalio.bhsb.bean;

/**
 * 意见反馈里的一条消息
 */
public class Reply {
    /** true 为客服发来的 */
    private boolean comeMsg;
    private String content;
    /** 毫秒，0 不显示时间 */
    private long createDate;
    private User fromUser;

    public boolean isComeMsg() {
        return comeMsg;
    }

    public void setComeMsg(boolean comeMsg) {
        this.comeMsg = comeMsg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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
