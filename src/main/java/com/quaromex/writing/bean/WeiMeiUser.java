/*
 * Models a user of a writing app as a Bmob user row: profile fields, writing statistics, an
 * experience level ladder, and links to a friend room and a session room used for messaging.
 * Network work is asynchronous and chained through nested Bmob callbacks, each step starting only
 * after the previous save, update or query succeeds, and the first failure goes to the caller's
 * listener. Friend and session rooms are created on demand: when the stored id is empty, a room
 * row is saved, its id is kept locally and written to this user's row, and then the room is
 * fetched. sendMsgTo composes these steps: it finds the target user, saves the message, resolves
 * both users' session rooms, and hands the message to the sender's room. Some updates push the
 * whole object with this.update, while others send a fresh WeiMeiUser holding only the changed
 * column, keyed by this user's objectId.
 */
package com.quaromex.writing.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.DownloadFileListener;
import cn.bmob.v3.listener.QueryListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;
import cn.bmob.v3.listener.UploadFileListener;

import com.sytetix.dealinlibs.utils.FileUtil;
import com.google.gson.Gson;
import com.quaromex.writing.AppState;
import com.quaromex.writing.util.MsgUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

public class WeiMeiUser extends BmobUser {
    /**
     * Gender codes stored in genderType; getGender maps 1 and 2 to their labels and any other
     * value to the unknown label.
     */
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;
    public static final int GENDER_UNKNOW = 3;
    public static final String MANAGER_ID = "00000000";
    private String name;
    private String title = "暂无头衔";
    private String sign = "未设置签名";
    private BmobFile headFile;
    private String groupID = "0";
    private String homeID = "0";
    private String sessionRoomObjectId;
    private String description = "";
    /**
     * Experience points; addInputCount raises them, and getLevelStringByTotalExp and
     * getNextLevelExp read them.
     */
    private Integer exp = 0;
    private Integer vipLevel = 0;
    private Integer genderType = 1;
    private String fileRoomID = "";
    private int fileRoomSize = 5;
    /**
     * Running total of characters typed, kept across calls so addInputCount can carry remainders
     * below 100 into later experience gains.
     */
    private int totalInputCount = 0;
    /**
     * Seven weekday buckets, with index 0 for Monday through index 6 for Sunday, filled by
     * addInputCount.
     */
    private int[] perDayCount = {0, 0, 0, 0, 0, 0, 0};
    private HashMap<String, Integer> communityUserType;
    private ArrayList<String> communityList;
    private String friendRoomId;

    public WeiMeiUser() {

    }

    public WeiMeiUser(String name) {
        this.name = name;
    }

    /**
     * Runs two queries in sequence: the user row, restricted to its friendRoomId column, then the
     * FriendRoom with that id. Any error from the first query is replaced by a fixed "user does
     * not exist" exception. A successful first query passes the listener straight to the second
     * query.
     */
    public static void getFriendRoomByUserId(String userID, final QueryListener<FriendRoom> listener) {
        BmobQuery<WeiMeiUser> query = new BmobQuery<>();
        // Limits the fetched user to the friendRoomId column, so the returned WeiMeiUser carries
        // no other profile data.
        query.addQueryKeys("friendRoomId");
        query.getObject(userID, new QueryListener<WeiMeiUser>() {
            @Override
            public void done(WeiMeiUser user, BmobException e) {
                if (e == null) {
                    new BmobQuery<FriendRoom>().getObject(user.getFriendRoomId(), listener);
                } else {
                    if (listener != null) {
                        listener.done(null, new BmobException("该用户不存在！"));
                    }
                }
            }
        });

    }

    /**
     * Fetches a FriendRoom by id and, on success, writes it as JSON to the app's external "user"
     * directory under the name friendRoom before calling the listener. A failure to write is only
     * printed, so the listener still receives the room.
     */
    private void getFriendsRoomById(String friendRoomObjectId, final QueryListener<FriendRoom> listener) {
        BmobQuery<FriendRoom> query = new BmobQuery<>();
        query.getObject(friendRoomObjectId, new QueryListener<FriendRoom>() {
            @Override
            public void done(FriendRoom friendRoom, BmobException e) {
                if (e == null) {
                    try {
                        FileUtil.saveFile(new Gson().toJson(friendRoom), new File(Bmob.getApplicationContext().getExternalFilesDir("user"), "friendRoom"));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    if (listener != null) {
                        listener.done(friendRoom, e);
                    }
                } else {
                    if (listener != null) {
                        listener.done(null, e);
                    }
                }
            }

        });
    }

    /**
     * Maps levels 1 to 5 to fixed titles. Every other value, including 0 and negative numbers,
     * falls to the default title. This ladder is separate from the experience-based one in
     * getLevelStringByTotalExp.
     */
    public static String getLevelString(int level) {
        String title;
        switch (level) {
            case 1:
                title = "小透明";
                break;
            case 2:
                title = "扑街";
                break;
            case 3:
                title = "渣渣";
                break;
            case 4:
                title = "小神";
                break;
            case 5:
                title = "中神";
                break;
            default:
                title = "大神";
        }
        return title;
    }

    /**
     * Plain lookup of a session room by id. The instance getSessionRoom uses it for both existing
     * and newly created rooms.
     */
    public static void getSessionRoom(String sessionRoomObjectId, final QueryListener<SessionRoomObject> sessionRoomQueryListener) {
        new BmobQuery<SessionRoomObject>().getObject(sessionRoomObjectId, sessionRoomQueryListener);
    }

    public void addExp(int exp) {

    }

    /**
     * Counts of zero or less are ignored completely: nothing changes, no update is sent, and the
     * listener is never called.
     */
    public void addInputCount(int addCount, final UpdateListener listener) {
        if (addCount > 0) {
            totalInputCount += addCount;
            // Exp follows totalInputCount at one point per 100 characters, so a remainder carries
            // over to later calls.
            this.exp += totalInputCount / 100 - (totalInputCount - addCount) / 100;
            Calendar calendar = Calendar.getInstance();
            // The weekday bucket is chosen in the GMT+8 zone, not the device zone, so entries near
            // midnight follow that zone.
            calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
            // A null array is replaced with seven zeros before indexing, which avoids a
            // NullPointerException.
            if (perDayCount == null) {
                clearPerDayCount();
            }
            // Calendar numbers Sunday as 1 and Saturday as 7. (1+5)%7 = 6 puts Sunday last, and
            // (2+5)%7 = 0 puts Monday first. Buckets keep growing until clearPerDayCount is
            // called.
            perDayCount[(calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7] += addCount;
            // Pushes the whole object, including the new total, exp and per-day counts, in one
            // update.
            this.update(listener);
        }
    }

    public void addMsg(WeiMeiUser targetUser, MsgObject msg, UpdateListener listener) {

    }

    /**
     * When this user has no session room yet, saves a new SessionRoomObject, then updates this
     * user's row, then calls addMsg. A failure at either step goes to updateListener, and addMsg
     * is skipped.
     */
    public void addMsgAndCheckSessionRoom(final WeiMeiUser fromUser, final MsgObject msgObject, final UpdateListener updateListener) {
        if (sessionRoomObjectId == null) {
            final SessionRoomObject sessionRoomObject = new SessionRoomObject();
            sessionRoomObject.save(new SaveListener<String>() {
                @Override
                public void done(String s, BmobException e) {
                    if (e == null) {
                        // The id is set before the update so the update carries it. If the update
                        // fails, the local field still holds the new id.
                        sessionRoomObjectId = s;
                        WeiMeiUser.this.update(new UpdateListener() {
                            @Override
                            public void done(BmobException e) {
                                if (e == null) {
                                    addMsg(fromUser, msgObject, updateListener);
                                }else {
                                    if (updateListener != null) {
                                        updateListener.done(e);
                                    }
                                }
                            }
                        });
                    } else if (updateListener != null) {
                        updateListener.done(e);
                    }
                }
            });
        } else {
            addMsg(fromUser, msgObject, updateListener);
        }
    }

    public void changeHead(File headImage, final UpdateListener listener) {
        // The old head file is deleted only after the user row points at the new upload. Its
        // result is only logged and does not affect the listener.
        final BmobFile oldHeadFile = headFile;
        // The image is uploaded first. The user row is touched only after the upload succeeds, and
        // an upload error goes straight to the listener.
        final BmobFile bmobFile = new BmobFile(headImage);
        bmobFile.upload(new UploadFileListener() {
            @Override
            public void done(BmobException e) {
                if (e == null) {
                    // A fresh WeiMeiUser holding only headFile is sent under this user's objectId,
                    // so the update writes that column and no other profile field. The local
                    // headFile field is not changed here.
                    WeiMeiUser user = new WeiMeiUser();
                    user.setHeadFile(bmobFile);
                    user.update(WeiMeiUser.this.getObjectId(), new UpdateListener() {
                        @Override
                        public void done(BmobException e) {
                            if (e == null && oldHeadFile != null) {
                                oldHeadFile.delete(new UpdateListener() {
                                    @Override
                                    public void done(BmobException e) {
                                        if (e == null) {
                                            Log.d("WeiMeiUser", "done：删除原头像成功");
                                        } else {
                                            e.printStackTrace();
                                        }

                                    }
                                });
                            }
                            if (listener != null) {
                                // The listener receives the result of the row update, whether or
                                // not the old file's deletion has finished.
                                listener.done(e);
                            }
                        }
                    });
                } else if (listener != null) {
                    listener.done(e);
                }
            }
        });
    }

    /**
     * Resets only the local array to seven zeros; nothing is sent to the server until a later
     * update.
     */
    public void clearPerDayCount() {
        perDayCount = new int[]{0, 0, 0, 0, 0, 0, 0};
    }


    @Override
    public boolean equals(Object obj) {
        // Two users are equal when their objectIds match. A user with no objectId equals only
        // itself.
        if (obj instanceof WeiMeiUser) {
            String objectId = ((WeiMeiUser) obj).getObjectId();
            return objectId != null ? objectId.equals(this.getObjectId()) : obj == this;
        } else {
            // Objects of any other type are compared by BmobUser's own equals.
            return super.equals(obj);
        }
    }

    public ArrayList<String> getCommunityList() {
        return communityList;
    }

    public HashMap<String, Integer> getCommunityUserType() {
        return communityUserType;
    }

    public String getDescription() {
        return description;
    }

    public Integer getExp() {
        return exp;
    }

    public String getFileRoomID() {
        return fileRoomID;
    }

    public int getFileRoomSize() {
        return fileRoomSize;
    }

    /**
     * Returns this user's friend room, creating it first if friendRoomId is null. On creation, the
     * room is saved with this user as owner, and its id is stored locally and written to the user
     * row before the room is fetched. Every path ends in getFriendsRoomById or an error passed to
     * the listener.
     */
    public void getFriendRoom(final QueryListener<FriendRoom> listener) {
        if (friendRoomId == null) {
            FriendRoom friendRoom = new FriendRoom();
            friendRoom.setOwner(this);
            friendRoom.save(new SaveListener<String>() {
                @Override
                public void done(final String friendRoomId, BmobException e) {
                    if (e == null) {
                        Log.d("WeiMeiUser", "done：新建好友空间" + friendRoomId);
                        // Set locally before the server update. If the update fails, later calls
                        // still see an id and skip creation.
                        WeiMeiUser.this.setFriendRoomId(friendRoomId);
                        WeiMeiUser userUpdate = new WeiMeiUser();
                        userUpdate.setFriendRoomId(friendRoomId);
                        userUpdate.update(WeiMeiUser.this.getObjectId(), new UpdateListener() {
                            @Override
                            public void done(BmobException e) {
                                if (e == null) {
                                    // Fetches the room again by id rather than using the saved
                                    // object, which also refreshes the local JSON copy.
                                    getFriendsRoomById(friendRoomId, listener);
                                } else {
                                    if (listener != null) {
                                        listener.done(null, e);
                                    }
                                }
                            }
                        });
                    } else {
                        if (listener != null) {
                            listener.done(null, e);
                        }
                    }

                }
            });
        } else {
            getFriendsRoomById(friendRoomId, listener);
        }
    }

    public String getFriendRoomId() {
        return friendRoomId;
    }

    public String getGender() {
        if (genderType == GENDER_MALE) {
            return "少侠";
        } else if (genderType == GENDER_FEMALE) {
            return "女侠";
        } else {
            return "未知";
        }
    }

    public Integer getGenderType() {
        return genderType;
    }

    public String getGroupID() {
        return groupID;
    }

    public BmobFile getHeadFile() {
        return headFile;
    }

    /**
     * Uses a per-user cache file named "<objectId>-icon.png" in the app's internal files
     * directory.
     */
    public void getHeadIcon(OnGetListener<Bitmap> listener) {
        final File iconFileName = new File(Bmob.getApplicationContext().getFilesDir(), getObjectId() + "-icon.png");
        getHeadIcon(iconFileName, listener);
    }

    /**
     * An existing file is decoded and returned with no network call. Otherwise headFile is
     * downloaded to that path and then decoded. A user without headFile gets an error. Download
     * progress is ignored. BitmapFactory.decodeFile returns null for an unreadable image, so onGot
     * can receive null data with a null exception.
     */
    public void getHeadIcon(final File file, final OnGetListener<Bitmap> onGetListener) {
        if (file.exists()) {
            if (onGetListener != null) {
                onGetListener.onGot(BitmapFactory.decodeFile(file.getAbsolutePath()), null);
            }
        } else {
            if (headFile != null) {
                headFile.download(file, new DownloadFileListener() {
                    @Override
                    public void done(String s, BmobException e) {
                        if (e == null) {
                            if (onGetListener != null) {
                                onGetListener.onGot(BitmapFactory.decodeFile(file.getAbsolutePath()), null);
                            }
                        }else {
                            if (onGetListener != null) {
                                onGetListener.onGot(null, e);
                            }
                        }
                    }

                    @Override
                    public void onProgress(Integer integer, long l) {

                    }
                });
            } else {
                if (onGetListener != null) {
                    onGetListener.onGot(null, new BmobException("该用户没有设置头像"));
                }
            }
        }
    }

    public String getHomeID() {
        return homeID;
    }

    /**
     * Brackets are 0–1999, 2000–4999, 5000–9999, 10000–19999 and 20000–29999. From 30000 up, a
     * suffix counts whole steps of 2000: exp 33500 gives (33500-30000)/2000 = 1, so the top title
     * with "+1".
     */
    public String getLevelStringByTotalExp() {
        if (exp < 2000) {
            return "小透明";
        } else if (exp < 5000) {
            return "扑街";
        } else if (exp < 10000) {
            return "小神";
        } else if (exp < 20000) {
            return "中神";
        } else if (exp < 30000) {
            return "大神";
        } else {
            return "大神【+" + (exp - 30000) / 2000 + "】";
        }
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the threshold of the next bracket used by getLevelStringByTotalExp: 2000, 5000,
     * 10000, 20000 or 30000, then every further 2000.
     */
    public int getNextLevelExp() {
        int nextLevelExp = 2000;
        if (exp >= 2000) {
            if (exp < 5000) {
                nextLevelExp = 5000;
            } else if (exp < 10000) {
                nextLevelExp = 10000;
            } else if (exp < 20000) {
                nextLevelExp = 20000;
            } else if (exp < 30000) {
                nextLevelExp = 30000;
            } else {
                // Example: exp 33500 gives 30000 + (3500/2000 + 1) * 2000 = 30000 + 2 * 2000 =
                // 34000. Exp exactly 30000 gives 32000.
                nextLevelExp = 30000 + ((exp - 30000) / 2000 + 1) * 2000;
            }
        }
        return nextLevelExp;
    }

    public int[] getPerDayCount() {
        return perDayCount;
    }

    /**
     * Resolves this user's session room, creating one when the stored id is null or empty. The id
     * is copied into a local variable so the callback and the log refer to the value used for the
     * lookup.
     */
    public void getSessionRoom(final QueryListener<SessionRoomObject> queryListener) {
        final String sessionRoomObjectId = this.sessionRoomObjectId;
        if (!TextUtils.isEmpty(sessionRoomObjectId)) {
            getSessionRoom(sessionRoomObjectId, new QueryListener<SessionRoomObject>() {
                @Override
                public void done(SessionRoomObject sessionRoomObject, BmobException e) {
                    // A room that no longer exists (error 101) clears the stored id and recurses.
                    // The second pass then takes the else branch and creates a new room. Other
                    // errors go to the listener and keep the id.
                    if (sessionRoomObject == null && (e == null || e.getErrorCode() == 101)) {
                        WeiMeiUser.this.sessionRoomObjectId = null;
                        WeiMeiUser.this.getSessionRoom(queryListener);
                    } else {
                        if (queryListener != null) {
                            queryListener.done(sessionRoomObject, e);
                        }
                    }
                }
            });

        } else {
            Log.d("WeiMeiUser", "getSessionRoom：SessionRoom为空，新建SessionRoom" + this.sessionRoomObjectId);
            final SessionRoomObject sessionRoomObject = new SessionRoomObject();
            sessionRoomObject.save(new SaveListener<String>() {
                @Override
                public void done(String s, BmobException e) {
                    if (e == null) {
                        Log.d("WeiMeiUser", "onSuccess：SessionRoom建立成功！");
                        WeiMeiUser user = new WeiMeiUser();
                        user.setSessionRoomObjectId(s);
                        // Set locally before the row update. If the update fails, the caller gets
                        // a generic "failed to set up the session" error rather than Bmob's
                        // exception, but the local id remains.
                        WeiMeiUser.this.sessionRoomObjectId = s;
                        user.update(WeiMeiUser.this.getObjectId(), new UpdateListener() {
                            @Override
                            public void done(BmobException e) {
                                if (e == null) {
                                    Log.d("WeiMeiUser", "onSuccess：保存SessionRoom到用户表成功");
                                    // After the id is written, the room is fetched by id so the
                                    // listener receives the server's row.
                                    getSessionRoom(s, queryListener);
                                } else {
                                    Log.d("WeiMeiUser", "done：保存SessionRoom到用户表失败！");
                                    queryListener.done(null, new BmobException("建立会话时失败！"));
                                }
                            }
                        });
                    } else {
                        queryListener.done(null, e);
                    }
                }
            });
        }
    }

    /**
     * Returns the same field as getSessionRoomObjectId.
     */
    public String getSessionRoomId() {
        return sessionRoomObjectId;
    }

    public String getSessionRoomObjectId() {
        return sessionRoomObjectId;
    }

    public String getSign() {
        return sign;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalInputCount() {
        return totalInputCount;
    }

    public Integer getVipLevel() {
        return vipLevel;
    }

    /**
     * Sends a text from this user to another user. A target id equal to this user's objectId
     * returns at once and never calls the listener. The chain runs: query the target user, save a
     * MsgObject with sender id and name, resolve this user's session room, resolve the target's
     * session room, then let the sender's room add the message for both users. Each failure ends
     * the chain with an error passed to the listener.
     */
    public void sendMsgTo(String targetUserID, final String msg, final UpdateListener updateListener) {
        Log.d("WeiMeiUser", "sendMsgTo：");
        if (targetUserID.equals(getObjectId())) {
            return;
        }
        BmobQuery<WeiMeiUser> userQuery = new BmobQuery<>();
        userQuery.getObject(targetUserID, new QueryListener<WeiMeiUser>() {
            @Override
            public void done(final WeiMeiUser targetUser, BmobException e) {
                if (e == null) {
                    if (targetUser == null) {
                        // Besides the listener error, a missing target also shows a message
                        // through MsgUtils on the app context.
                        MsgUtils.showMsg(AppState.app, "没有这个用户！");
                        if (updateListener != null) {
                            updateListener.done(new BmobException("没有这个用户！"));
                        }
                    } else {
                        final MsgObject msgObject = new MsgObject();
                        msgObject.setContent(msg);
                        msgObject.setFromId(WeiMeiUser.this.getObjectId());
                        msgObject.setFromName(WeiMeiUser.this.getName());
                        Log.d("WeiMeiUser", "onSuccess：建立消息");
                        // The message row is saved before any session room is looked up, so it
                        // exists before the later steps run.
                        msgObject.save(new SaveListener<String>() {
                            @Override
                            public void done(String s, BmobException e) {
                                if (e == null) {
                                    Log.d("WeiMeiUser", "onSuccess：获取SessionRoom");
                                    WeiMeiUser.this.getSessionRoom(new QueryListener<SessionRoomObject>() {
                                        @Override
                                        public void done(final SessionRoomObject sessionRoomObject, BmobException e) {
                                            if (e == null) {
                                                // This test runs only when updateListener is
                                                // non-null. With a null listener, a target without a
                                                // session room continues into the lookup below.
                                                if (targetUser.sessionRoomObjectId == null && updateListener != null) {
                                                    updateListener.done(new BmobException("对方没有开启聊天功能！"));
                                                } else {
                                                    Log.d("WeiMeiUser", "onSuccess：SessionRoom获取成功！开始添加消息");
                                                    Log.d("WeiMeiUser", "onSuccess：我的SessionId=" + sessionRoomObject.getObjectId() + "  目标用户的SessionId=" + targetUser.getSessionRoomId());
                                                    // Runs getSessionRoom on the fetched target, which
                                                    // can create a room for the target and write it to
                                                    // the target's row if the stored id points at a
                                                    // deleted room.
                                                    targetUser.getSessionRoom(new QueryListener<SessionRoomObject>() {
                                                        @Override
                                                        public void done(SessionRoomObject sessionRoomObject1, BmobException e) {
                                                            if (e == null && sessionRoomObject1 != null) {
                                                                Log.d("WeiMeiUser", "onSuccess：获取目标用户的SessionRoom成功" + sessionRoomObject1.getObjectId());
                                                                // The target's room is only checked for existence.
                                                                // The message is added through the sender's room,
                                                                // which receives both users.
                                                                sessionRoomObject.addMsg(WeiMeiUser.this, targetUser, msgObject, updateListener);
                                                            } else if (updateListener != null) {
                                                                updateListener.done(new BmobException("建立会话失败！也许对方未开启聊天功能！"));
                                                            }
                                                        }
                                                    });

                                                }
                                            } else {
                                                if (updateListener != null) {
                                                    updateListener.done(e);
                                                }
                                            }
                                        }
                                    });
                                } else if (updateListener != null) {
                                    updateListener.done(e);
                                }
                            }
                        });
                    }
                } else if (updateListener != null) {
                    updateListener.done(e);
                }
            }
        });
    }

    public void setCommunityList(ArrayList<String> communityList) {
        this.communityList = communityList;
    }

    public void setCommunityUserType(HashMap<String, Integer> communityUserType) {
        this.communityUserType = communityUserType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExp(Integer exp) {
        this.exp = exp;
    }

    public void setFileRoomID(String fileRoomID) {
        this.fileRoomID = fileRoomID;
    }

    public void setFileRoomSize(int fileRoomSize) {
        this.fileRoomSize = fileRoomSize;
    }

    public void setFriendRoomId(String friendRoomId) {
        this.friendRoomId = friendRoomId;
    }

    public void setGenderType(Integer genderType) {
        this.genderType = genderType;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public void setHeadFile(BmobFile headFile) {
        this.headFile = headFile;
    }

    public void setHomeID(String homeID) {
        this.homeID = homeID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPerDayCount(int[] perDayCount) {
        this.perDayCount = perDayCount;
    }

    public void setSessionRoomObjectId(String sessionRoomObjectId) {
        this.sessionRoomObjectId = sessionRoomObjectId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The server update runs only when a listener is given. With null, only the local field
     * changes.
     */
    public void setTotalInputCount(int totalInputCount, UpdateListener updateListener) {
        this.totalInputCount = totalInputCount;
        if (updateListener != null) {
            this.update(updateListener);
        }
    }

    public void setVipLevel(Integer vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * Callback for results that come with an optional error. getHeadIcon passes null data together
     * with an exception on failure.
     */
    public interface OnGetListener<T> {
        void onGot(T data, Exception e);
    }
}
