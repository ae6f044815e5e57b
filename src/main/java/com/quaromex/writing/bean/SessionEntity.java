/*
 * A plain copy of a chat session's ids, names and last message, which toString turns into JSON
 * with Gson. The last message is stored as a string and becomes a MsgEntity only when getLastMsg
 * parses it.
 */
package com.quaromex.writing.bean;

import com.google.gson.Gson;

public class SessionEntity {
    public String fromId;
    public String fromName;
    public String toId;
    public String toName;
    public String lastMsg;
    public String objectId;

    /**
     * The session must already have a last message. Its getLastMsg returns null otherwise, and
     * calling toString on that throws NullPointerException.
     */
    public SessionEntity(SessionObject sessionObject) {
        toId = sessionObject.getToId();
        toName = sessionObject.getToName();
        objectId = sessionObject.getObjectId();
        lastMsg = sessionObject.getLastMsg().toString();
        fromId = sessionObject.getFromId();
        fromName = sessionObject.getFromName();
    }

    public SessionEntity(String toId, String toName, String objectId) {
        this.toId = toId;
        this.toName = toName;
        this.objectId = objectId;
    }

    public SessionEntity() {
    }

    public String getFromId() {
        return fromId;
    }

    public String getFromName() {
        return fromName;
    }

    /**
     * Parses on every call, so whatever setLastMsg stored must be text Gson can read as a
     * MsgEntity.
     */
    public MsgEntity getLastMsg() {
        if (lastMsg == null) return null;
        Gson gson = new Gson();
        return gson.fromJson(lastMsg, MsgEntity.class);
    }

    public String getObjectId() {
        return objectId;
    }

    public String getToId() {
        return toId;
    }

    public String getToName() {
        return toName;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public void setLastMsg(MsgEntity lastMsg) {
        this.lastMsg = lastMsg.toString();
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
