/*
 * Runs the friend-search page: it lists users who registered as looking for friends, lets the
 * current user register or unregister, and sends a friend request when another user's row is
 * tapped. onCreate builds the adapter and its item handler before calling initView. initView
 * attaches that adapter and starts two server queries, one for the current user's own registration
 * flag and one for the registered users. Both results reach the UI through View.post and write the
 * shared isFindingFriend field, which decides the tip text and what a tap on the tip does.
 * Registration changes go through FriendRoom.setIsFindingFriend and then patch the list locally
 * instead of reloading it.
 */
package com.quaromex.writing.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;
import cn.bmob.v3.listener.UpdateListener;

import com.sytetix.dealinlibs.dialog.DLDialog;
import com.sytetix.dealinlibs.utils.LoadingUtils;
import com.sytetix.dlframe.activity.BaseActivity;
import com.quaromex.writing.AppState;
import com.quaromex.writing.R;
import com.quaromex.writing.adapter.AdapterFriendList;
import com.quaromex.writing.bean.FindFriendTable;
import com.quaromex.writing.bean.FriendRoom;
import com.quaromex.writing.bean.WeiMeiUser;
import com.quaromex.writing.util.MsgUtils;
import com.quaromex.writing.view.FriendListView;

import java.util.ArrayList;

/**
 * 添加好友页面
 */

public class AddFriendActivity extends BaseActivity
{
    private TextView activityAddFriendTip;
    private RecyclerView activityAddFriendList;
    private AdapterFriendList adapterFriendList;
    private TextView activityAddFriendEmptyView;
    /**
     * True while the current user is registered; set by both startup queries and by successful
     * register or unregister calls, and read by the tip's click handler.
     */
    private boolean isFindingFriend;

    private void initView()
    {
        activityAddFriendTip = findViewById(R.id.activityAddFriendTip);
        activityAddFriendList = findViewById(R.id.activityAddFriendList);
        activityAddFriendEmptyView = findViewById(R.id.activityAddFriendEmptyView);
        // The adapter must already exist here, which is why onCreate creates it before calling
        // initView.
        activityAddFriendList.setAdapter(adapterFriendList);
        activityAddFriendList.setLayoutManager(new LinearLayoutManager(this));

        /* 提示设置文字 */
        FriendRoom.checkIsFindingFriend(AppState.currentUser.getFriendRoomId(), new WeiMeiUser.OnGetListener()
        {
            @Override
            public void onGot(Object data, Exception e)
            {
                // The answer is applied by handleFindingResult, which posts the change to the tip
                // view.
                handleFindingResult((Boolean) data, e);
            }
        });

        /* 加载找朋友列表 */
        LoadingUtils.show(AddFriendActivity.this, null, "正在加载……");
        // A two-step load: first the shared FindFriendTable record, then the users it lists.
        FindFriendTable.getFindFriendTable(new QueryListener<FindFriendTable>()
        {
            @Override
            public void done(FindFriendTable table, BmobException e)
            {
                LoadingUtils.dismiss();
                // The spinner closes either way; on an error nothing further runs and the list
                // stays as it was.
                if (e == null)
                {
                    table.getFindFriendList(new WeiMeiUser.OnGetListener()
                    {
                        @Override
                        public void onGot(Object o, Exception e)
                        {
                            // The callback delivers a plain Object that is cast to the user list
                            // handled by handleFriendList.
                            handleFriendList((ArrayList<WeiMeiUser>) o, e);
                        }
                    });
                }
            }
        });

        /* 提示单击事件 */
        activityAddFriendTip.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The tap toggles registration: when registered it offers to cancel, otherwise to
                // register, each behind a confirmation dialog from AppState.dialog.
                if (isFindingFriend)
                {
                    AppState.dialog.showMessege(
                            "提示",
                            "您真的想取消找朋友登记吗？",
                            "是的",
                            new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    LoadingUtils.show(AddFriendActivity.this, null, "正在取消登记……");
                                    // Writes false for the current user's registration on the
                                    // server.
                                    FriendRoom.setIsFindingFriend(
                                                    AppState.currentUser,
                                                    false,
                                                    new UpdateListener()
                                                    {
                                                        @Override
                                                        public void done(BmobException e)
                                                        {
                                                            LoadingUtils.dismiss();
                                                            if (e == null)
                                                            {
                                                                // On success the page updates itself without
                                                                // reloading: it sets the flag, refreshes the tip
                                                                // text, then drops the user's own row from the list.
                                                                isFindingFriend = false;
                                                                setIsFindingFriend();
                                                                MsgUtils.showMsg(AddFriendActivity.this,
                                                                        "取消登记成功！");
                                                                // List.remove matches by equals, so the row goes
                                                                // only if WeiMeiUser.equals treats the loaded entry
                                                                // as the current user.
                                                                adapterFriendList.getList()
                                                                        .remove(AppState.currentUser);
                                                                adapterFriendList.notifyDataSetChanged();
                                                            } else
                                                            {
                                                                // On failure the flag and list are left as they
                                                                // were, and the server message is appended.
                                                                MsgUtils.showMsg(AddFriendActivity.this,
                                                                        "取消登记失败！" + e.getMessage());
                                                            }
                                                        }
                                                    });
                                }
                            });
                } else
                {
                    AppState.dialog.showMessege(
                            "提示",
                            "您想登记找朋友吗？",
                            "是的",
                            new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    LoadingUtils.show(AddFriendActivity.this, null, "正在登记……");
                                    FriendRoom.setIsFindingFriend(
                                                    AppState.currentUser,
                                                    true,
                                                    new UpdateListener()
                                                    {
                                                        @Override
                                                        public void done(BmobException e)
                                                        {
                                                            LoadingUtils.dismiss();
                                                            if (e == null)
                                                            {
                                                                // Mirrors the cancel path: the flag and tip change
                                                                // only after the server confirms.
                                                                isFindingFriend = true;
                                                                setIsFindingFriend();
                                                                // The current user is inserted at position 0, so the
                                                                // new registration shows at the top.
                                                                adapterFriendList.addItem(AppState.currentUser, 0);
                                                                MsgUtils.showMsg(AddFriendActivity.this,
                                                                        "登记成功！");
                                                            } else
                                                            {
                                                                MsgUtils.showMsg(AddFriendActivity.this,
                                                                        "登记失败！请重试！\n" + e.getMessage());
                                                            }
                                                        }
                                                    });
                                }
                            });
                }
            }
        });
    }

    /**
     * 设置寻找朋友文字
     */
    public void setIsFindingFriend()
    {
        // The tip is the only place this flag is shown; callers set the field first and then call
        // this to refresh the text.
        if (isFindingFriend)
            activityAddFriendTip.setText("您已登记了找朋友，点这里可以取消登记");
        else
            activityAddFriendTip.setText("以下少（女）侠登记了找朋友，您也可以“登记找朋友”");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        // The item handler set here serves every row; each row is looked up by its position in the
        // adapter.
        adapterFriendList = new AdapterFriendList(this);
        adapterFriendList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                final WeiMeiUser user = adapterFriendList.getItem(position);
                // A tap has three outcomes: tapping oneself is refused, a user not yet in
                // FriendListView.friends gets a confirmation to send a request, and an existing
                // friend gets a notice.
                if (AppState.currentUser.equals(user))
                    MsgUtils.showMsg(AddFriendActivity.this, "您不能添加自己为好友！");
                else if (!FriendListView.friends.contains(user))
                    AppState.dialog.showMessege("添加好友",
                            "您是否要申请添加“" + user.getName() + "”为好友？",
                            "是的",
                            new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    LoadingUtils.show(AddFriendActivity.this, null, "正在发送加友申请……");
                                    // Sending a request takes two calls: fetch the target user's
                                    // FriendRoom, then add a request carrying the current user's
                                    // object id.
                                    user.getFriendRoom(new QueryListener<FriendRoom>()
                                    {
                                        @Override
                                        public void done(FriendRoom friendRoom, BmobException e)
                                        {
                                            // A lookup error closes the spinner, shows the message
                                            // and stops before any request is added.
                                            if (e != null)
                                            {
                                                LoadingUtils.dismiss();
                                                MsgUtils.showMsg(AddFriendActivity.this, e.getMessage());
                                                return;
                                            }
                                            friendRoom.addRequest(new UpdateListener()
                                            {
                                                @Override
                                                public void done(final BmobException error)
                                                {
                                                    // The spinner is closed directly, while the result
                                                    // message is posted through a view so it runs on the
                                                    // main thread.
                                                    LoadingUtils.dismiss();
                                                    activityAddFriendEmptyView
                                                            .post(new Runnable()
                                                            {
                                                                @Override
                                                                public void run()
                                                                {
                                                                    if (error == null)
                                                                        MsgUtils.showMsg(AddFriendActivity.this,
                                                                                "申请发送成功！");
                                                                    else
                                                                        MsgUtils.showMsg(AddFriendActivity.this,
                                                                                error.getMessage());
                                                                }
                                                            });

                                                }

                                            }, AppState.currentUser.getObjectId());
                                        }
                                    });
                                }
                            },
                            "否",
                            null);
                else
                    MsgUtils.showMsg(AddFriendActivity.this, "您已经添加过他为好友了！");
            }
        });

        initView();
        setTitle("找朋友");
        setLeftButton(R.drawable.ic_arrow_back_white_24dp, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The back arrow behaves like the system back key.
                onBackPressed();
            }
        });
    }

    /**
     * 处理寻找朋友列表
     *
     * @param list
     * @param e
     */
    private void handleFriendList(final ArrayList<WeiMeiUser> list, Exception e)
    {
        // Both runnables go onto the same main-thread queue in this order, so setList has run
        // before the second one reads getItemCount.
        activityAddFriendList.post(new Runnable()
        {
            @Override
            public void run()
            {
                adapterFriendList.setList(list);
            }
        });

        activityAddFriendEmptyView.post(new Runnable()
        {
            @Override
            public void run()
            {
                // An empty list only reveals the empty view; isFindingFriend then keeps the value
                // from the registration query.
                if (adapterFriendList.getItemCount() == 0)
                    activityAddFriendEmptyView.setVisibility(View.VISIBLE);
                else
                {
                    /* 处理显示登记信息 */
                    isFindingFriend = adapterFriendList.getList().contains(AppState.currentUser);
                    // Membership in the list decides the flag: for example, if the loaded list
                    // contains the current user, the tip switches to the cancel text. Because both
                    // startup queries set the flag, whichever posts last wins.
                    setIsFindingFriend();
                    activityAddFriendEmptyView.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // A fresh DLDialog bound to this activity is stored globally on each resume, so the
        // confirmation dialogs opened from this page use it.
        AppState.dialog = new DLDialog(this);
    }

    /**
     * 处理结果
     *
     * @param result
     * @param e
     */
    private void handleFindingResult(final Boolean result, Exception e)
    {
        activityAddFriendTip.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Runs on the main thread via post, so the field and the tip text change together
                // with other UI work.
                isFindingFriend = result;
                setIsFindingFriend();
            }
        });
    }
}
