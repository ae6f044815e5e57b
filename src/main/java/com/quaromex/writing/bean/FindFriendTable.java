/*
 * Keeps one shared Bmob row whose list holds the object ids of users who registered to find
 * friends. getFindFriendTable fetches that row by the application's fixed id once and caches it in
 * a static field, so all later callers share the same instance and its list. iWant2findFriend
 * appends a user id and writes the list back, and getFindFriendList turns the stored ids into
 * WeiMeiUser records with a second query.
 */
package com.quaromex.writing.bean;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.QueryListener;
import cn.bmob.v3.listener.UpdateListener;

import com.quaromex.writing.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class FindFriendTable extends BmobObject {
    private ArrayList<String> findFriendList;
    /**
     * Set by the first fetch in getFindFriendTable and returned by later calls without another
     * request.
     */
    private static FindFriendTable findFriendTable;

    public ArrayList<String> getFindFriendList() {
        return findFriendList;
    }

    public void setFindFriendList(ArrayList<String> findFriendList) {
        this.findFriendList = findFriendList;
    }

    public static void getFindFriendTable(final QueryListener<FindFriendTable> queryListener) {
        BmobQuery<FindFriendTable> query = new BmobQuery<>();
        if (findFriendTable == null){
            query.getObject(MyApplication.findFriendListObjectId, new QueryListener<FindFriendTable>() {
                @Override
                public void done(FindFriendTable findTable, BmobException e) {
                    // The fetched row is cached before the caller is notified, so this caller and
                    // later callers see the same object.
                    findFriendTable = findTable;
                    if (queryListener != null){
                        queryListener.done(findTable,e);
                    }
                }
            });
        }else {
            if (queryListener != null){
                queryListener.done(findFriendTable,null);
            }
        }
    }

    public void iWant2findFriend(WeiMeiUser weimeiUser, UpdateListener updateListener){
        if (findFriendList == null){
            findFriendList = new ArrayList<>();
        }
        // A user already in the list gets an error and no update is sent.
        if (!findFriendList.contains(weimeiUser.getObjectId())){
            findFriendList.add(weimeiUser.getObjectId());
            // A fresh object with only the list set is written under this row's id; the local list
            // already holds the new id before the server answers.
            FindFriendTable findTable = new FindFriendTable();
            findTable.setFindFriendList(findFriendList);
            findTable.update(getObjectId(),updateListener);
        }else {
            if (updateListener != null){
                updateListener.done(new BmobException("您已经登记过了！"));
            }
        }
    }

    public void getFindFriendList(final WeiMeiUser.OnGetListener<ArrayList<WeiMeiUser>> onGetListener){
        // With no list loaded, an error is reported and no query runs.
        if (findFriendList == null){
            if (onGetListener != null){
                onGetListener.onGot(null,new BmobException("当前没有人要找朋友！"));
            }
            return;
        }
        BmobQuery<WeiMeiUser> query = new BmobQuery<>();
        // Matches every user whose objectId is in the list, so ["a","b"] returns at most two
        // users.
        query.addWhereContainedIn("objectId",findFriendList);
        query .findObjects(new FindListener<WeiMeiUser>() {
            @Override
            public void done(List<WeiMeiUser> list, BmobException e) {
                onGetListener.onGot((ArrayList<WeiMeiUser>) list,e);
            }
        });
    }
}
