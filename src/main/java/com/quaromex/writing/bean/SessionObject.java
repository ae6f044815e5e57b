/*
 * A backend-synced chat session with from and to ids and names, holding its messages as a list of
 * serialized MsgEntity strings. addMsg and the two-argument setMsgs change the list and push it
 * with update(listener); the other setters change local fields only. getMsgList and getLastMsg use
 * Gson to turn the stored strings back into MsgEntity objects.
 */
package com.quaromex.writing.bean;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.listener.UpdateListener;

import com.google.gson.Gson;

import java.util.ArrayList;

public class SessionObject extends BmobObject {
    public String fromId;
    public String fromName;
    public String toId;
    public String toName;
    public String lastMsg;
    public ArrayList<String> msgs;

    public void setMsgs(ArrayList<String> msgs, UpdateListener listener) {
        this.msgs = msgs;
        update(listener);
    }

    /**
     * Keeps at most the 49 newest messages: with 49 stored, adding one makes 50, and index 0 is
     * then dropped to return to 49. lastMsg is not changed here.
     */
    public void addMsg(MsgObject msg, UpdateListener listener) {
        if (msgs == null) msgs = new ArrayList<>();
        msgs.add(new MsgEntity(msg).toString());
        if (msgs.size() > 49) msgs.remove(0);
        update(listener);
    }

    public String getFromId() {
        return fromId;
    }

    public String getFromName() {
        return fromName;
    }

    /**
     * Returns null until setLastMsg has stored a string; otherwise it parses that string as a
     * MsgEntity.
     */
    public MsgEntity getLastMsg() {
        if (lastMsg == null) return null;
        Gson gson = new Gson();
        return gson.fromJson(lastMsg, MsgEntity.class);
    }

    public ArrayList<MsgEntity> getMsgList() {
        Gson gson = new Gson();
        ArrayList<MsgEntity> result = new ArrayList<>();
        // A session with no messages yet yields an empty list.
        if (msgs == null) return result;
        for (String string : msgs) {
            result.add(gson.fromJson(string, MsgEntity.class));
        }
        return result;
    }

    public ArrayList<String> getMsgs() {
        return msgs;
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

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    public void setMsgs(ArrayList<String> msgs) {
        this.msgs = msgs;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

}
