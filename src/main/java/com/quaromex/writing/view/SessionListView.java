/*
 * Shows the current user's chat sessions, with a pinned friend-request entry at the top. initList
 * clears the adapter, starts an asynchronous fetch of the SessionRoomObject whose sessions are
 * appended when it arrives, inserts the request entry at position 0 straight away, and calls
 * getRequestList to fetch the FriendRoom and rewrite that entry's last message with the pending
 * count. A tap opens RequestActivity for the pinned entry or ChatActivity for a session, passing
 * the other party's id through AppState.currentFileName. A long press on a real session offers
 * deletion on the server, and the row is removed on success.
 */
package com.quaromex.writing.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;
import cn.bmob.v3.listener.UpdateListener;

import com.quaromex.writing.AppState;
import com.quaromex.writing.R;
import com.quaromex.writing.activity.ChatActivity;
import com.quaromex.writing.activity.RequestActivity;
import com.quaromex.writing.adapter.AdapterSession;
import com.quaromex.writing.bean.FriendRoom;
import com.quaromex.writing.bean.MsgEntity;
import com.quaromex.writing.bean.SessionEntity;
import com.quaromex.writing.bean.SessionRoomObject;
import com.quaromex.writing.util.MsgUtils;

import java.util.ArrayList;

public class SessionListView extends LinearLayout implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{
    SessionListViewHolder viewHolder;
    private AdapterSession adapterSession;
    /**
     * Stored by getRequestList once the FriendRoom arrives.
     */
    private FriendRoom friendRoom;
    /**
     * The pinned request entry; initList creates it and getRequestList later rewrites its last
     * message.
     */
    private SessionEntity sessionEntity;
    /**
     * Stays null until the session room fetch succeeds; the delete dialog does nothing while it is
     * null.
     */
    private SessionRoomObject sessionRoomObject;

    public SessionListView(Context context) {
        super(context);
        init();
    }

    public SessionListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SessionListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(),R.layout.session_list,this);

        viewHolder=new SessionListViewHolder(this);

        adapterSession =new AdapterSession(getContext());

        viewHolder.recyclerView.setAdapter(adapterSession);

        viewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapterSession.setOnItemClickListener(this);
        adapterSession.setOnItemLongClickListener(this);
        initList();
    }

    private void initList() {
        // Clearing first stops a rerun from duplicating sessions or the pinned entry.
        adapterSession.clear();
        AppState.currentUser.getSessionRoom(new QueryListener<SessionRoomObject>() {
            @Override
            public void done(SessionRoomObject room, BmobException e) {
                // AppState.sessionRoom is assigned even when room is null, so a failed fetch also
                // clears the shared value.
                AppState.sessionRoom=room;
                if(room!=null)
                {
                    sessionRoomObject=room;
                    adapterSession.addList(room.getSessionList());
                }
            }
        });

        // Pinned pseudo session for friend requests, marked by the fixed id "00000000"
        sessionEntity=new SessionEntity(AppState.currentUser.getSessionRoomObjectId(), AppState.currentUser.getName(), "");
        // Placeholder text ("no friend requests") shown until getRequestList replies.
        sessionEntity.setLastMsg(MsgEntity.formMsgEntity("当前没有好友申请"));
        sessionEntity.setFromId("00000000");
        sessionEntity.setFromName("好友管家");
        // Inserting at index 0 keeps the pinned entry first whether or not the sessions have
        // already been appended.
        adapterSession.addItem(sessionEntity,0);

        getRequestList();
    }

    /**
     * Shares the pinned sessionEntity with initList, so it must run after initList has created it.
     */
    public void getRequestList()
    {
        AppState.currentUser.getFriendRoom(new QueryListener<FriendRoom>() {
            @Override
            public void done(FriendRoom friendRoom, BmobException e) {
                if(friendRoom!=null)
                {
                    SessionListView.this.friendRoom=friendRoom;
                    // For example, 3 pending requests produce "there are 3 friend requests"; a
                    // null or empty list produces the no-requests text.
                    ArrayList requestList=friendRoom.getRequestList();
                    if(requestList!=null&&requestList.size()!=0)
                    {
                        sessionEntity.setLastMsg(MsgEntity.formMsgEntity("当前有"+requestList.size()+"条好友申请"));
                    }
                    else
                    {
                        sessionEntity.setLastMsg(MsgEntity.formMsgEntity("当前没有任何好友申请"));
                    }

                    // Redraws only row 0, which relies on the pinned entry staying at index 0.
                    adapterSession.notifyItemChanged(0);
                }
            }
        });
    }

    public static class SessionListViewHolder{
        public View rootView;
        public RecyclerView recyclerView;

        public SessionListViewHolder(View rootView) {
            this.rootView=rootView;
            this.recyclerView= rootView.findViewById(R.id.SessionListRecyclerView);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        SessionEntity fi=adapterSession.getItem(i);

        if(fi.getFromId().equals("00000000"))
        {
            Intent intent=new Intent(getContext(), RequestActivity.class);
            // NEW_TASK allows starting the activity from a context that may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The other party is the side that is not the current user: for a session from A to B
            // viewed by A, toId (B) is chosen; viewed by B, fromId (A) is chosen. For the pinned
            // entry fromId is "00000000".
            AppState.currentFileName = (fi.getFromId().equals(AppState.currentUser.getObjectId()) ? fi.getToId() : fi.getFromId());
            getContext().startActivity(intent);
        }
        else {
            Intent intent = new Intent(getContext(), ChatActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppState.currentFileName = (fi.getFromId().equals(AppState.currentUser.getObjectId()) ? fi.getToId() : fi.getFromId());
            getContext().startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
        // This local variable shadows the field; it is the long-pressed item, not the pinned
        // entry.
        final SessionEntity sessionEntity=adapterSession.getItem(i);

        // The pinned entry is never offered for deletion, and true is returned in both cases, so
        // the long press is always consumed.
        if(!sessionEntity.fromId.equals("00000000"))
        {
            AppState.dialog.showMessege("提示", "是否删除这个会话？", "是的", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i1) {
                    if (sessionRoomObject != null) {
                        // The session id is read from the adapter at position i when the user
                        // confirms. On success the row is removed; on failure the toast includes
                        // the server's error message.
                        sessionRoomObject.removeSession(adapterSession.getItem(i).getObjectId(), new UpdateListener() {
                            @Override
                            public void done(BmobException e) {
                                if (e == null) {
                                    MsgUtils.showMsg(getContext(), "删除会话成功！");
                                    adapterSession.removeItem(i);
                                } else {
                                    MsgUtils.showMsg(getContext(), "删除会话失败！\n" + e.getMessage());
                                }
                            }
                        });
                    }
                }
            }, "否", null);
        }
        return true;
    }
}
