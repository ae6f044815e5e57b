package com.quaromex.writing.bean;

import cn.bmob.v3.BmobObject;

public class MsgObject extends BmobObject {
    private String content;
    private String fromId;
    private String fromName;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }
}
