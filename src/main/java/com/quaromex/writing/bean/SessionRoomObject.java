package com.quaromex.writing.bean;

import android.util.Log;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.google.gson.Gson;

import java.util.ArrayList;

public class SessionRoomObject extends BmobObject {
    public ArrayList<String> sessionEntityJson;
    public ArrayList<String> sessionsUnread;

    public static class SessionUnread{
        public String fromId;
        public String fromName;
        public Integer num;
        public String sessionId;

        public SessionUnread(String sessionId,String fromId,String fromName,Integer num){
            this.sessionId = sessionId;
            this.fromId = fromId;
            this.fromName = fromName;
            this.num = num;
        }

        public SessionUnread(SessionObject sessionObject){
            this.sessionId = sessionObject.getObjectId();
            this.fromId = sessionObject.getFromId();
            this.fromName = sessionObject.getFromName();
            this.num = 1;
        }

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }

        public static SessionUnread getSessionUnreadEntity(String json){
            SessionUnread sessionUnreadEntity;
            try{
                sessionUnreadEntity = new Gson().fromJson(json, SessionUnread.class);
            }catch (Exception e){
                sessionUnreadEntity = new SessionUnread("","","",0);
            }
            return sessionUnreadEntity;
        }

        public String getFromId() {
            return fromId;
        }

        public String getFromName() {
            return fromName;
        }

        public Integer getNum() {
            return num;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setFromId(String fromId) {
            this.fromId = fromId;
        }

        public void setFromName(String fromName) {
            this.fromName = fromName;
        }

        public void setNum(Integer num) {
            this.num = num;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }
    }

    public transient ArrayList<SessionEntity> entityList;

    public static void addMsg(SessionObject sessionObjectWith,MsgObject msgObject,UpdateListener updateListener){
        sessionObjectWith.setLastMsg(new MsgEntity(msgObject).toString());
        sessionObjectWith.addMsg(msgObject,updateListener);
    }

    public void add(SessionEntity sessionEntity,UpdateListener updateListener){
        if(sessionEntityJson == null){
            sessionEntityJson = new ArrayList<>();
        }
        ArrayList<SessionEntity> sessionList = getSessionList();
        for(SessionEntity sessionEntityItem : sessionList){
            if(sessionEntityItem.getFromId().equals(sessionEntity.getFromId()) && sessionEntityItem.getToId().equals(sessionEntity.getToId()) || sessionEntityItem.getFromId().equals(sessionEntity.getToId()) && sessionEntityItem.getToId().equals(sessionEntity.getFromId())){
                return;
            }
        }
        sessionEntityJson.add(0, sessionEntity.toString());
        update(updateListener);
    }

    public void addMsg(final WeiMeiUser fromUser, final WeiMeiUser toUser, final MsgObject msgObject, final UpdateListener updateListener){
        Log.d("SessionRoomObject","addMsg：");
        getSessionWith(toUser.getObjectId(), new QueryListener<SessionObject>() {
            @Override
            public void done(final SessionObject sessionObject, BmobException e) {
                if(e == null){
                    Log.d("SessionRoomObject","onSuccess：有过会话，添加消息,会话ObjectId为："+sessionObject.getObjectId());
                    WeiMeiUser.getSessionRoom(toUser.getSessionRoomId(), new QueryListener<SessionRoomObject>() {
                        @Override
                        public void done(final SessionRoomObject sessionRoomObject, BmobException e) {
                            if(e==null){
                                sessionObject.setLastMsg(new MsgEntity(msgObject).toString());
                                SessionRoomObject.addMsg(sessionObject, msgObject, new UpdateListener() {
                                    @Override
                                    public void done(BmobException e) {
                                        if(e == null){
                                            sessionRoomObject.addSessionUnread(sessionObject,updateListener);
                                        }else if(updateListener != null){
                                            updateListener.done(e);
                                        }
                                    }
                                });
                            }else{
                                if(updateListener != null){
                                    updateListener.done(e);
                                }
                            }
                        }
                    });
                }else{
                    Log.d("SessionRoomObject","onError：没有过会话，建立会话，当前SessionRoomId为"+SessionRoomObject.this.getObjectId());
                    final SessionObject newSessionObject = new SessionObject();
                    newSessionObject.setFromId(fromUser.getObjectId());
                    newSessionObject.setFromName(fromUser.getName());
                    newSessionObject.setToId(toUser.getObjectId());
                    newSessionObject.setToName(toUser.getName());
                    newSessionObject.setLastMsg(new MsgEntity(msgObject).toString());
                    newSessionObject.save(new SaveListener<String>() {
                        @Override
                        public void done(String objectId, BmobException e) {
                            if(e == null){
                                Log.d("SessionRoomObject","onSuccess：会话建立成功！");
                                WeiMeiUser.getSessionRoom(fromUser.getSessionRoomId(), new QueryListener<SessionRoomObject>() {
                                    @Override
                                    public void done(SessionRoomObject sessionRoomObject, BmobException e) {
                                        if(e == null){
                                            sessionRoomObject.add(new SessionEntity(newSessionObject), new UpdateListener() {
                                                @Override
                                                public void done(BmobException e) {
                                                    if(e==null){
                                                        Log.d("SessionRoomObject","onSuccess：fromUser添加会话成功！");
                                                        WeiMeiUser.getSessionRoom(toUser.getSessionRoomId(), new QueryListener<SessionRoomObject>() {
                                                            @Override
                                                            public void done(final SessionRoomObject sessionRoomObject, BmobException e) {
                                                                if(e==null){
                                                                    Log.d("SessionRoomObject","onSuccess：获取目标用户会话空间成功！");
                                                                    sessionRoomObject.add(new SessionEntity(newSessionObject), new UpdateListener() {
                                                                        @Override
                                                                        public void done(BmobException e) {
                                                                            if(e==null){
                                                                                Log.d("SessionRoomObject","onSuccess：目标用户添加会话成功！");
                                                                                SessionRoomObject.addMsg(newSessionObject, msgObject, new UpdateListener() {
                                                                                    @Override
                                                                                    public void done(BmobException e) {
                                                                                        if(e==null){
                                                                                            Log.d("SessionRoomObject","onSuccess：消息添加成功，将消息添加到对方的未读列表中！");
                                                                                            sessionRoomObject.addSessionUnread(newSessionObject,updateListener);
                                                                                        }else if(updateListener != null){
                                                                                            updateListener.done(e);
                                                                                        }
                                                                                    }
                                                                                });
                                                                            }else if(updateListener != null){
                                                                                updateListener.done(e);
                                                                            }
                                                                        }
                                                                    });
                                                                }else if(updateListener != null){
                                                                    updateListener.done(e);
                                                                }
                                                            }
                                                        });
                                                    }else if(updateListener != null){
                                                        updateListener.done(e);
                                                    }
                                                }
                                            });
                                        }else if(updateListener != null){
                                            updateListener.done(e);
                                        }
                                    }
                                });
                            }else if(updateListener != null){
                                updateListener.done(e);
                            }
                        }
                    });
                }
            }
        });
    }

    public void addSessionUnread(SessionObject sessionObject,UpdateListener updateListener){
        Log.d("SessionRoomObject","addSessionUnread：ObjectId为："+getObjectId());
        int position = getSessionUnreadPosition(sessionObject.getObjectId());
        if(position  == -1){
            Log.d("SessionRoomObject","addSessionUnread：没有这个会话，新建");
            if(sessionsUnread == null){
                Log.d("SessionRoomObject","addSessionUnread：SessionUnread为空");
                sessionsUnread = new ArrayList<>();
            }
            sessionsUnread.add(0, new SessionUnread(sessionObject).toString());
            update(updateListener);
        }else{
            Log.d("SessionRoomObject","addSessionUnread：有这个会话，添加消息数，position="+position+"SessionObjectId="+sessionObject.getObjectId());
            SessionUnread sessionUnreadEntity = SessionUnread.getSessionUnreadEntity(sessionsUnread.get(position));
            sessionUnreadEntity.setNum(sessionUnreadEntity.getNum()+1);
            sessionsUnread.set(position,sessionUnreadEntity.toString());
            update(updateListener);
        }
    }

    public SessionEntity getSessionEntity(String ObjectId){
        ArrayList<SessionEntity> sessionList = getSessionList();
        for(SessionEntity sessionEntity : sessionList){
            if(sessionEntity.getObjectId().equals(ObjectId)){
                return sessionEntity;
            }
        }
        return null;
    }

    public ArrayList<SessionEntity> getSessionList(){
        if(sessionEntityJson == null){
            Log.d("SessionRoomObject","getSessionList：SessionEntityJson为空！");
            return null;
        }else{
            // Rebuild the cached list only when its size no longer matches the stored JSON entries
            if(entityList == null || entityList.size() != sessionEntityJson.size()){
                entityList = new ArrayList<>();
                Gson gson = new Gson();
                for(String sessionEntityJsonItem : sessionEntityJson){
                    try{
                        entityList.add(gson.fromJson(sessionEntityJsonItem,SessionEntity.class));
                    }catch (Exception e){
                    }
                }
            }
            return entityList;
        }
    }

    public ArrayList<String> getSessionsUnread() {
        return sessionsUnread;
    }

    public int getSessionUnreadPosition(String sessionId){
        if(sessionsUnread != null){
            for(int i = 0;i<sessionsUnread.size();i++){
                SessionUnread sessionUnreadEntity = SessionUnread.getSessionUnreadEntity(sessionsUnread.get(i));
                if(sessionUnreadEntity != null && sessionUnreadEntity.getSessionId() != null && sessionUnreadEntity.getSessionId().equals(sessionId)){
                    return i;
                }
            }
        }
        return -1;
    }

    public void getSessionWith(String ObjectId, final QueryListener<SessionObject> queryListener){
        Log.d("SessionRoomObject","getSessionWith：");
        ArrayList<SessionEntity> sessionList = getSessionList();
        if(sessionList != null){
            for(final SessionEntity sessionEntity : sessionList){
                if(sessionEntity.toId.equals(ObjectId) || sessionEntity.fromId.equals(ObjectId)){
                    Log.d("SessionRoomObject","getSessionWith：在历史会话列表中找到了该联系人！历史会话ObjectId为"+sessionEntity.getObjectId());
                    BmobQuery<SessionObject> sessionObjectBmobQuery = new BmobQuery<>();
                    sessionObjectBmobQuery.addWhereEqualTo("objectId",sessionEntity.getObjectId());
                    sessionObjectBmobQuery.getObject(sessionEntity.getObjectId(),queryListener);
                    return;
                }
            }
            if(queryListener != null){
                Log.d("SessionRoomObject","getSessionWith：您还没有与这个人对过话");
                queryListener.done(null,new BmobException("您还没有与这个人对过话！"));
            }
        }else{
            if(queryListener != null){
                Log.d("SessionRoomObject","getSessionWith：会话实体列表为空！");
                queryListener.done(null,new BmobException("未建立过会话"));
            }
        }
    }

    public boolean isSessionUnread(String sessionId){
        boolean result = false;
        if(sessionsUnread != null){
            for(int i = 0;i<sessionsUnread.size();i++){
                SessionUnread sessionUnreadEntity = SessionUnread.getSessionUnreadEntity(sessionsUnread.get(i));
                String sessionId1 = sessionUnreadEntity.getSessionId();
                if(sessionId1.equals(sessionId)){
                    return true;
                }
            }
        }
        return result;
    }

    public void removeSession(String ObjectId,UpdateListener updateListener){
        ArrayList<SessionEntity> sessionList = getSessionList();
        for(int i = 0;i<sessionEntityJson.size();i++){
            if(sessionList.get(i).getObjectId().equals(ObjectId)){
                sessionEntityJson.remove(i);
                update(updateListener);
                return;
            }
        }
        if(updateListener != null){
            updateListener.done(new BmobException("会话不存在！"));
        }
    }

    public void setSessionsUnread(ArrayList<String> sessionsUnread) {
        this.sessionsUnread = sessionsUnread;
    }
}
