/*
 * Shows the signed-in user's friends in a RecyclerView, with an empty-state text when there are
 * none. Construction inflates the layout and starts loading. The user's friend room is queried,
 * the room then fetches its member list, and the result is posted to the UI thread, where it
 * replaces the static friends list and initList binds it. Tapping a friend stores that friend's
 * object id in AppState and opens ChatActivity.
 */
package com.quaromex.writing.view;

import android.content.Context;
import android.content.Intent;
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

import com.quaromex.writing.AppState;
import com.quaromex.writing.R;
import com.quaromex.writing.activity.ChatActivity;
import com.quaromex.writing.adapter.AdapterFriendList;
import com.quaromex.writing.bean.FriendRoom;
import com.quaromex.writing.bean.WeiMeiUser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FriendListView extends LinearLayout
{
    private FriendListViewHolder viewHolder;
    private AdapterFriendList adapterFriendList;

    /**
     * Holds the list and empty-state views found in the inflated friends_list layout.
     */
    public static class FriendListViewHolder
    {
        public RecyclerView friendListRv;
        public TextView emptyView;
        public View rootView;

        public FriendListViewHolder(View parentView)
        {
            this.rootView = parentView;
            friendListRv = rootView.findViewById(R.id.friendList);
            emptyView = rootView.findViewById(R.id.friendListEmptyView);
        }
    }

    /**
     * Static, so every FriendListView sees the same last loaded list; it starts empty until a load
     * succeeds.
     */
    public static ArrayList<WeiMeiUser> friends = new ArrayList<>();

    public FriendListView(Context context)
    {
        super(context);
        init();
    }

    public FriendListView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public FriendListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private String friendsListSavePath;

    private void init()
    {
        // Path of a file named list inside the app-specific external files directory friend.
        friendsListSavePath = new File(getContext().getExternalFilesDir("friend"), "list").getPath();
        inflate(getContext(), R.layout.friends_list, this);
        viewHolder = new FriendListViewHolder(this);
        // Loading starts as soon as the view is built, so the list fills in asynchronously after
        // construction.
        getFriendList();
    }

    /**
     * 获取好友列表
     */
    public void getFriendList()
    {
        // Without a signed-in user nothing is loaded and initList is not called.
        if (AppState.currentUser != null)
            AppState.currentUser.getFriendRoom(new QueryListener<FriendRoom>()
            {
                @Override
                public void done(FriendRoom room, BmobException e)
                {
                    // Errors from either query are dropped without a message, and friends and the
                    // list stay as they were.
                    if (e == null)
                        room.getFriendList(new WeiMeiUser.OnGetListener<List<WeiMeiUser>>()
                        {
                            @Override
                            public void onGot(final List<WeiMeiUser> list, Exception e)
                            {
                                if (e == null)
                                    viewHolder.friendListRv.post(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            // The cast requires the query to hand back an
                                            // ArrayList.
                                            friends = (ArrayList<WeiMeiUser>) list;
                                            initList();
                                        }
                                    });
                            }
                        });
                }
            });
    }

    public void initList()
    {
        // The adapter and its click listener are created once; later calls only swap in the
        // current friends list.
        if (adapterFriendList == null)
        {
            adapterFriendList = new AdapterFriendList(getContext());
            viewHolder.friendListRv.setAdapter(adapterFriendList);
            adapterFriendList.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    AppState.currentFileName = adapterFriendList.getItem(position).getObjectId();
                    Intent intent = new Intent(getContext(), ChatActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the view's context is
                    // not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }
            });
        }
        adapterFriendList.setList(friends);
        // A new LinearLayoutManager is set on every call.
        viewHolder.friendListRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The empty-state text is visible exactly when the list has no friends.
        if (friends.size() == 0)
            viewHolder.emptyView.setVisibility(View.VISIBLE);
        else
            viewHolder.emptyView.setVisibility(GONE);
    }
}
