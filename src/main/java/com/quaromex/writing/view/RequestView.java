/*
 * Lists incoming friend requests for the current user and lets each one be accepted, rejected or
 * left pending. init binds an AdapterRequest to the list, registers this view as its item-click
 * handler and calls initList, which fetches the user's FriendRoom asynchronously and loads its
 * request list into the adapter. Tapping a row opens a dialog with the requester's pen name,
 * level, gender and total typed-character count. Accepting or rejecting fetches the FriendRoom
 * again before updating it on the server, and the row is removed only after that update reports
 * success.
 */
package com.quaromex.writing.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;
import cn.bmob.v3.listener.UpdateListener;

import com.quaromex.writing.AppState;
import com.quaromex.writing.R;
import com.quaromex.writing.adapter.AdapterRequest;
import com.quaromex.writing.bean.FriendRoom;
import com.quaromex.writing.bean.WeiMeiUser;
import com.quaromex.writing.util.MsgUtils;

public class RequestView extends LinearLayout implements AdapterView.OnItemClickListener{
    private RequestViewHolder viewHolder;
    private AdapterRequest adapterRequest;

    public RequestView(Context context) {
        super(context);
        init();
    }

    public RequestView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RequestView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        inflate(getContext(), R.layout.activity_request,this);
        viewHolder=new RequestViewHolder(this);

        adapterRequest=new AdapterRequest(getContext());

        viewHolder.requestList.setAdapter(adapterRequest);

        viewHolder.requestList.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter forwards row taps to onItemClick below, with the tapped row's position as i.
        adapterRequest.setOnItemClickListener(this);

        initList();
    }

    /**
     * Two emptiness checks run here. The one inside the callback runs once the request list
     * arrives. The trailing one runs immediately with whatever the adapter already holds, so on
     * first load the placeholder shows until the reply fills the list.
     */
    public void initList()
    {
        AppState.currentUser.getFriendRoom(new QueryListener<FriendRoom>() {
            @Override
            public void done(FriendRoom friendRoom, BmobException e) {
                // On a query error the adapter and placeholder are left as they were.
                if(e==null)
                {
                    adapterRequest.setList(friendRoom.getRequestList());
                    if(adapterRequest.getItemCount()==0)
                    {
                        viewHolder.emptyView.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        viewHolder.emptyView.setVisibility(View.GONE);
                    }
                }
            }
        });

        if(adapterRequest.getItemCount()==0)
        {
            viewHolder.emptyView.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.emptyView.setVisibility(View.GONE);
        }
    }

    public static class RequestViewHolder{
        public View rootView;
        public RecyclerView requestList;
        public TextView emptyView;

        public RequestViewHolder(View rootView) {
            this.rootView=rootView;
            requestList= rootView.findViewById(R.id.requestList);
            emptyView= rootView.findViewById(R.id.emptyView);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
        // getUser can return null while the requester's details are still loading; in that case
        // the "fetching user info, please wait" toast shows and no dialog opens.
        final WeiMeiUser weiMeiUser=adapterRequest.getUser(i);
        if (weiMeiUser==null){
            MsgUtils.showMsg(getContext(),"正在获取用户信息，请稍后");
            return;
        }

        // Builds four "label: value" lines; the labels are padded with full-width spaces so the
        // colons line up.
        StringBuilder builder=new StringBuilder();

        builder.append("笔　　名：");
        builder.append(weiMeiUser.getName());

        builder.append("\n等　　级：");
        builder.append(weiMeiUser.getLevelStringByTotalExp());

        builder.append("\n性　　别：");
        builder.append(weiMeiUser.getGender());

        builder.append("\n码字总数：");
        builder.append(weiMeiUser.getTotalInputCount());

        // The three buttons are add as friend, reject, and not now; the last has no listener
        // attached.
        AppState.dialog.showMessege("详情", builder.toString(), "加为好友", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i1) {
                // The FriendRoom is fetched again rather than reused. Only a null room is treated
                // as failure here, which shows the "adding friend failed" toast.
                AppState.currentUser.getFriendRoom(new QueryListener<FriendRoom>() {
                    @Override
                    public void done(FriendRoom friendRoom, BmobException e) {
                        if(friendRoom!=null)
                        {
                            // The request is accepted by the requester's object id. On success a
                            // toast confirms it and the row at position i, captured when it was
                            // tapped, is removed.
                            friendRoom.agreeRequest(weiMeiUser.getObjectId(), new UpdateListener() {
                                @Override
                                public void done(BmobException e) {
                                    if(e==null)
                                    {
                                        MsgUtils.showMsg(getContext(),"添加好友成功！");
                                        adapterRequest.removeItem(i);
                                    }
                                }
                            });
                        }
                        else
                        {
                            MsgUtils.showMsg(getContext(),"好友添加失败！");
                        }
                    }
                });
            }
        }, "拒绝", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i1) {
                // The reject path checks the query error instead. A failure at either the fetch or
                // the removeFromRequest stage shows the same "processing failed" toast; note that
                // removeFromRequest takes the listener before the id.
                AppState.currentUser.getFriendRoom(new QueryListener<FriendRoom>() {
                    @Override
                    public void done(FriendRoom friendRoom, BmobException e) {
                        if(e==null)
                        {
                            friendRoom.removeFromRequest(new UpdateListener() {
                                @Override
                                public void done(BmobException e) {
                                    if(e==null)
                                    {
                                        adapterRequest.removeItem(i);
                                    }
                                    else
                                    {
                                        MsgUtils.showMsg(getContext(),"处理失败！");
                                    }
                                }
                            },weiMeiUser.getObjectId());
                        }
                        else
                        {
                            MsgUtils.showMsg(getContext(),"处理失败！");
                        }
                    }
                });
            }
        }, "暂不处理", null);
    }
}
