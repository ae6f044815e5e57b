/*
 * Flat copy of a MsgObject's id, sender id, sender name and text, printed as JSON by toString
 * through Gson.
 */
package com.quaromex.writing.bean;

import com.google.gson.Gson;

public class MsgEntity {
    public String objectId;
    public String fromId;
    public String fromName;
    public String content;

    /**
     * Wraps plain text as a message from a fixed sender id and name.
     */
    public static MsgEntity formMsgEntity(String text){
        MsgObject msg = new MsgObject();
        msg.setContent(text);
        msg.setFromId("00000000");
        msg.setFromName("管理员");
        return new MsgEntity(msg);
    }

    public MsgEntity(MsgObject msg) {
        this.objectId = msg.getObjectId();
        this.fromId = msg.getFromId();
        this.fromName = msg.getFromName();
        this.content = msg.getContent();
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
