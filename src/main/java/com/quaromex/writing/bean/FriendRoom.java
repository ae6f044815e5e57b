/*
 * Holds one user's friend relations as a Bmob row: lists of user object ids for pending requests,
 * friends, the blacklist and the care list, plus a find-friend flag and the owning user. Mutators
 * change the local list first, then write it back, either by saving this whole object with
 * update(listener) or by updating this row's id with a fresh FriendRoom on which only the changed
 * list is set. Operations that touch two users chain Bmob callbacks: sendRequestTo writes the
 * owner's id into another room's requestList, agreeRequest and deleteFriend change both friend
 * lists, and setIsFindingFriend keeps the shared FindFriendTable in step with the flag. Methods
 * that read owner need it loaded.
 */
package com.quaromex.writing.bean;

import android.util.Log;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.QueryListener;
import cn.bmob.v3.listener.UpdateListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 好友关系的属性都保存在Bmob里。
 */
public class FriendRoom extends BmobObject {

    private int postNum;
    /**
     * Object ids of users who asked to befriend this owner; another user's sendRequestTo adds that
     * user's id here.
     */
    private ArrayList<String> requestList;
    /**
     * Object ids of the owner's friends; agreeRequest adds to both rooms and deleteFriend removes
     * from both.
     */
    private ArrayList<String> friendsIds;
    /**
     * Object ids maintained by addBlack and removeFromBlackList.
     */
    private ArrayList<String> blackList;
    /**
     * Object ids maintained by addCare and removeFromCare.
     */
    private ArrayList<String> careList;
    /**
     * Its objectId stands for this user when agreeRequest, deleteFriend and sendRequestTo write
     * into another user's room.
     */
    private WeiMeiUser owner;
    /**
     * Boxed, so an unset column stays null; checkIsFindingFriend reads null as false.
     */
    private Boolean isFindingFriend;


    /**
     * 用户手动设置是否找朋友
     */
    public static void setIsFindingFriend(final WeiMeiUser weimeiUser, boolean isFinding, final UpdateListener updateListener) {
        // Carries only the flag; it is written to the user's room, found through getFriendRoomId,
        // as the last step and only after the shared table was changed.
        final FriendRoom friendRoom = new FriendRoom();
        friendRoom.setFindingFriend(isFinding);
        // Registering first means a repeated registration comes back as an error from
        // iWant2findFriend, and then the flag is not written.
        if (isFinding){ //当前用户要找朋友
            Log.d("FriendRoom","setIsFindingFriend：当前正在找朋友");
            FindFriendTable.getFindFriendTable(new QueryListener<FindFriendTable>() {
                @Override
                public void done(FindFriendTable findFriendTable, BmobException e) {
                    // A failure to fetch the shared table ends the chain here, with neither the
                    // table nor the flag changed.
                    if (e != null){
                        if (updateListener != null){
                            updateListener.done(e);
                        }
                        return;
                    }
                    Log.d("FriendRoom","done：获取找朋友表成功");
                    findFriendTable.iWant2findFriend(weimeiUser, new UpdateListener() {
                        @Override
                        public void done(BmobException e) {
                            if (e != null){
                                if (updateListener != null){
                                    updateListener.done(e);
                                }
                            }else {
                                Log.d("FriendRoom","done：登记找朋友成功！");
                                // The caller's listener receives the result of this final write.
                                friendRoom.update(weimeiUser.getFriendRoomId(),updateListener);
                            }
                        }
                    });
                }
            });

        }else { //当前用户不要找朋友
            Log.d("FriendRoom","setIsFindingFriend：当前没有找朋友");
            FindFriendTable.getFindFriendTable(new QueryListener<FindFriendTable>() {
                @Override
                public void done(FindFriendTable findFriendTable, BmobException e) {
                    if (e != null){
                        if (updateListener != null){
                            updateListener.done(e);
                        }
                        return;
                    }
                    // Removes the id from the cached table's list in place, so the cache shows the
                    // removal before the server confirms it; an id that is not in the list leaves
                    // it unchanged and the write still happens.
                    findFriendTable.getFindFriendList().remove(weimeiUser.getObjectId());
                    FindFriendTable findTable = new FindFriendTable();
                    findTable.setFindFriendList(findFriendTable.getFindFriendList());
                    // The flag is cleared only after the shared list was written; on failure the
                    // caller gets the table's error and the room keeps its old flag.
                    findTable.update(findFriendTable.getObjectId(), new UpdateListener() {
                        @Override
                        public void done(BmobException e) {
                            if (e == null){
                                friendRoom.update(weimeiUser.getFriendRoomId(),updateListener);
                            }else {
                                if (updateListener != null){
                                    updateListener.done(e);
                                }
                            }
                        }
                    });
                }
            });
        }
    }


    /**
     * 如果isFindingFriend为true，则说明当前用户正在找随机朋友
     */
    public static void checkIsFindingFriend(String userId, final WeiMeiUser.OnGetListener<Boolean> onGetListener){
        BmobQuery<FriendRoom> query = new BmobQuery<>();
        // Asks the server for this one column only.
        query.addQueryKeys("isFindingFriend");
        // The given id is looked up as the FriendRoom row's objectId.
        query.getObject(userId, new QueryListener<FriendRoom>() {
            @Override
            public void done(FriendRoom friendRoom, BmobException e) {
                Log.d("FriendRoom","done：获取FriendRoom");
                // A missing room and an unset flag both report false, and any error is passed
                // along with it, so the caller must check the error to tell a failed query from a
                // user who is not looking.
                if (friendRoom == null || friendRoom.isFindingFriend == null){
                    if (onGetListener != null){
                        onGetListener.onGot(false,e);
                    }
                }else {
                    if (onGetListener != null){
                        onGetListener.onGot(friendRoom.isFindingFriend,e);
                    }
                }
            }
        });
    }

    /**
     * Given ids are appended unless already present, e.g. blackList [a] with ids a, b gives [a,
     * b]; update then saves this whole object under its own objectId, so it must be a fetched row.
     */
    public void addBlack(final UpdateListener updateListener,String... user2blackListId){
        if (this.blackList == null){
            this.blackList = new ArrayList<>();
        }
        for (String id : user2blackListId){
            if (!this.blackList.contains(id)){
                this.blackList.add(id);
            }
        }
        update(updateListener);
    }

    /**
     * Same merging as addBlack, applied to careList and saved with the whole object.
     */
    public void addCare(final UpdateListener updateListener,String... user2careListId){
        if (this.careList == null){
            this.careList = new ArrayList<>();
        }
        for (String id : user2careListId){
            if (!this.careList.contains(id)){
                this.careList.add(id);
            }
        }
        update(updateListener);
    }

    /**
     * Merges without duplicates, e.g. friendsIds [a, b] with ids b, c becomes [a, b, c].
     */
    public void addFriend(final UpdateListener updateListener,String... user2friendListId){
        if (friendsIds == null){
            friendsIds = new ArrayList<>();
        }
        for (String id : user2friendListId){
            if (!friendsIds.contains(id)){
                friendsIds.add(id);
            }
        }
        Log.d("FriendRoom","addFriend：添加好友！"+getObjectId());
        // Unlike addBlack, only the friend list is set on the object that is written under this
        // row's objectId.
        FriendRoom friendRoom = new FriendRoom();
        friendRoom.setFriendsIds(friendsIds);
        friendRoom.update(this.getObjectId(),updateListener);
    }

    /**
     * Used by sendRequestTo on the receiver's room; a repeated request adds nothing, but the room
     * is still saved.
     */
    public void addRequest(final UpdateListener updateListener,String... user2requestListId){
        if (this.requestList == null){
            this.requestList = new ArrayList<>();
        }
        for (String id : user2requestListId){
            if (!this.requestList.contains(id)){
                this.requestList.add(id);
            }
        }
        update(updateListener);
    }

    public void agreeRequest(final String userId, final UpdateListener updateListener){
        // Only a user whose id is in requestList can be accepted; otherwise the listener gets an
        // error and nothing is written.
        if (requestList == null || !requestList.contains(userId)){
            if (updateListener != null){
                updateListener.done(new BmobException("这个人并没有申请成为您的好友"));
            }
            return;
        }
        BmobQuery<WeiMeiUser> query = new BmobQuery<>();
        // Fetches the requester by user id and then their room, each step inside the previous
        // callback.
        query.getObject(userId, new QueryListener<WeiMeiUser>() {
            @Override
            public void done(WeiMeiUser weiMeiUser, BmobException e) {
                if (e == null){
                    weiMeiUser.getFriendRoom(new QueryListener<FriendRoom>() {
                        @Override
                        public void done(final FriendRoom friendRoom, BmobException e) { //申请对象的FriendRoom
                            if (e == null){
                                // The requester's room gains the owner's id first, then this room
                                // gains the requester's id; earlier writes stay in place if a
                                // later step fails.
                                friendRoom.addFriend(new UpdateListener() { //申请对象加好友
                                    @Override
                                    public void done(BmobException e) {
                                        if (e == null){
                                            addFriend(new UpdateListener() { //我这里也加好友
                                                @Override
                                                public void done(BmobException e) {
                                                    if (e == null){
                                                        // Last step: the request is removed locally and the
                                                        // list is written with a fresh object, and the
                                                        // listener receives that write's result.
                                                        requestList.remove(userId);
                                                        FriendRoom friendRoom1 = new FriendRoom();
                                                        friendRoom1.setRequestList(requestList);
                                                        friendRoom1.update(getObjectId(),updateListener); //把申请从申请列表里删除
                                                    }else {
                                                        if (updateListener != null){
                                                            updateListener.done(new BmobException("从申请列表删除申请失败！"));
                                                        }
                                                    }
                                                }
                                            },userId); //我这里加好友->userId
                                        }else {
                                            // A failed write to the requester's room is passed
                                            // through unchanged.
                                            if (updateListener != null){
                                                updateListener.done(e);
                                            }
                                        }
                                    }
                                },owner.getObjectId());
                            }else {
                                // Fetch failures are reported with fixed messages instead of the
                                // Bmob error.
                                if (updateListener != null){
                                    updateListener.done(new BmobException("同意好友申请失败！"));
                                }
                            }
                        }
                    });

                }else {
                    if (updateListener != null){
                        updateListener.done(new BmobException("这个用户不存在！"));
                    }
                }
            }
        });
    }

    public void deleteFriend(final String objectId, final UpdateListener updateListener){
        // With no friend list the call fails at once; an id simply missing from the list still
        // leads to a write of the unchanged list and a request to the other user's room.
        if (friendsIds == null){
            if (updateListener != null){
                updateListener.done(new BmobException("您没有这个好友！"));
            }
            return;
        }
        if (friendsIds.contains(objectId)){
            friendsIds.remove(objectId);
        }
        FriendRoom friendRoom = new FriendRoom();
        friendRoom.setFriendsIds(friendsIds);
        friendRoom.update(this.getObjectId(),new UpdateListener() {

            @Override
            public void done(BmobException e) {
                // The caller hears the result of this room's write before the other room is
                // touched.
                if (updateListener != null){
                    updateListener.done(e);
                }
                if (e == null){ //我这里删除，还要去对方那里把我删除
                    // Looks up the former friend's room by their user id and removes the owner's
                    // id from its friend list; the outcome of that write is ignored.
                    WeiMeiUser.getFriendRoomByUserId(objectId, new QueryListener<FriendRoom>() {
                        @Override
                        public void done(FriendRoom friendRoom, BmobException e) {
                            if (e == null){
                                friendRoom.getFriendsIds().remove(owner.getObjectId());
                                FriendRoom friendRoom1 = new FriendRoom();
                                friendRoom1.setFriendsIds(friendRoom.getFriendsIds());
                                friendRoom1.update(friendRoom.getObjectId(), new UpdateListener() {
                                    @Override
                                    public void done(BmobException e) {
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
    }

    public ArrayList<String> getBlackList() {
        return blackList;
    }

    /**
     * Turns blackList ids into WeiMeiUser records with one contained-in query; an unset list
     * reports an error without querying, and a failed query reports null with the Bmob error.
     */
    public void getBlackUserList(final WeiMeiUser.OnGetListener<List<WeiMeiUser>> onGetListener){
        if (blackList == null){
            if (onGetListener != null){
                onGetListener.onGot(null,new Exception("黑名单中没有任何人"));
            }
            return;
        }else {
            BmobQuery<WeiMeiUser> query = new BmobQuery<>();
            query.addWhereContainedIn("objectId",blackList);
            query.findObjects(new FindListener<WeiMeiUser>() {
                @Override
                public void done(List<WeiMeiUser> list, BmobException e) {
                    if (e == null){
                        if (onGetListener != null){
                            onGetListener.onGot(list,e);
                        }
                    }else if (onGetListener != null){
                        onGetListener.onGot(null,e);
                    }
                }
            });
        }
    }


    public ArrayList<String> getCareList() {
        return careList;
    }

    /**
     * Same pattern as getBlackUserList, over careList.
     */
    public void getCareUserList(final WeiMeiUser.OnGetListener<List<WeiMeiUser>> onGetListener){
        if (careList == null){
            if (onGetListener != null){
                onGetListener.onGot(null,new Exception("没有任何关心"));
            }
            return;
        }else {
            BmobQuery<WeiMeiUser> query = new BmobQuery<>();
            query.addWhereContainedIn("objectId",careList);
            query.findObjects(new FindListener<WeiMeiUser>() {
                @Override
                public void done(List<WeiMeiUser> list, BmobException e) {
                    if (e == null){
                        if (onGetListener != null){
                            onGetListener.onGot(list,e);
                        }
                    }else if (onGetListener != null){
                        onGetListener.onGot(null,e);
                    }
                }
            });
        }
    }

    public Boolean getFindingFriend() {
        return isFindingFriend;
    }

    /**
     * Same pattern as getBlackUserList, over friendsIds.
     */
    public void getFriendList(final WeiMeiUser.OnGetListener<List<WeiMeiUser>> onGetListener){
        if (friendsIds == null){
            if (onGetListener != null){
                onGetListener.onGot(null,new Exception("没有任何好友"));
            }
            return;
        }else {
            BmobQuery<WeiMeiUser> query = new BmobQuery<>();
            query.addWhereContainedIn("objectId",friendsIds);
            query.findObjects(new FindListener<WeiMeiUser>() {
                @Override
                public void done(List<WeiMeiUser> list, BmobException e) {
                    if (e == null){
                        if (onGetListener != null){
                            onGetListener.onGot(list,e);
                        }
                    }else if (onGetListener != null){
                        onGetListener.onGot(null,e);
                    }
                }
            });
        }
    }

    public ArrayList<String> getFriendsIds() {
        return friendsIds;
    }

    public WeiMeiUser getOwner() {
        return owner;
    }

    public int getPostNum() {
        return postNum;
    }

    public ArrayList<String> getRequestList() {
        return requestList;
    }

    /**
     * Same pattern as getBlackUserList, over requestList; the else branch alone runs the query.
     */
    public void getRequestUserList(final WeiMeiUser.OnGetListener<List<WeiMeiUser>> onGetListener){
        if (requestList == null){
            if (onGetListener != null){
                onGetListener.onGot(null,new Exception("没有任何申请"));
            }
        }else {
            BmobQuery<WeiMeiUser> query = new BmobQuery<>();
            query.addWhereContainedIn("objectId",requestList);
            query.findObjects(new FindListener<WeiMeiUser>() {
                @Override
                public void done(List<WeiMeiUser> list, BmobException e) {
                    if (e == null){
                        if (onGetListener != null){
                            onGetListener.onGot(list,e);
                        }
                    }else if (onGetListener != null){
                        onGetListener.onGot(null,e);
                    }
                }
            });
        }
    }

    public void removeFromBlackList(String user2blackListId,UpdateListener updateListener) {
        // An unset list or an id that is not listed reports an error and writes nothing.
        if (this.blackList == null || !this.blackList.contains(user2blackListId)){
            if (updateListener != null){
                updateListener.done(new BmobException("黑名单中没有这个人"));
            }
            return;
        }
        this.blackList.remove(user2blackListId);
        // Only blackList is set on the written object, so the row under this objectId receives the
        // shortened list.
        FriendRoom friendRoom = new FriendRoom();
        friendRoom.setBlackList(this.blackList);
        friendRoom.update(getObjectId(),updateListener);
    }

    public void removeFromCare(String user2careListId,UpdateListener updateListener) {
        // Same checks as removeFromBlackList, applied to careList.
        if (this.careList == null || !this.careList.contains(user2careListId)){
            if (updateListener != null){
                updateListener.done(new BmobException("您并没有关注过这个人"));
            }
            return;
        }
        this.careList.remove(user2careListId);
        FriendRoom friendRoom = new FriendRoom();
        friendRoom.setCareList(this.careList);
        friendRoom.update(this.getObjectId(),updateListener);
    }

    public void removeFromRequest(final UpdateListener updateListener,String... user2requestListId){
        if (this.requestList == null){
            if (updateListener != null){
                updateListener.done(new BmobException("没有申请！"));
            }
            return;
        }
        // Every occurrence of each given id is removed; ids that are not present are ignored, and
        // the list is written either way.
        List<String> reqList = Arrays.asList(user2requestListId);
        requestList.removeAll(reqList);
        FriendRoom friendRoom = new FriendRoom();
        friendRoom.setRequestList(this.requestList);
        friendRoom.update(getObjectId(),updateListener);
    }

    public void sendRequestTo(final String userId2Request, final UpdateListener updateListener){
        // Fetches the receiver's room by their user id.
        WeiMeiUser.getFriendRoomByUserId(userId2Request, new QueryListener<FriendRoom>() {
            @Override
            public void done(FriendRoom friendRoom, BmobException e) {
                if (e == null){
                    // addRequest adds the owner's id to the fetched room and saves that room; the
                    // caller's listener gets the result.
                    friendRoom.addRequest(updateListener,owner.getObjectId()); //把我的ID放到对方的申请列表
                }else {
                    if (updateListener != null){
                        updateListener.done(e);
                    }
                }
            }
        });
    }

    public void setBlackList(ArrayList<String> blackList) {
        this.blackList = blackList;
    }

    public void setCareList(ArrayList<String> careList) {
        this.careList = careList;
    }

    public void setFindingFriend(Boolean findingFriend) {
        isFindingFriend = findingFriend;
    }

    public void setFriendsIds(ArrayList<String> friendsIds) {
        this.friendsIds = friendsIds;
    }

    public void setOwner(WeiMeiUser owner) {
        this.owner = owner;
    }

    public void setPostNum(int postNum) {
        this.postNum = postNum;
    }


    public void setRequestList(ArrayList<String> requestList) {
        this.requestList = requestList;
    }
}
