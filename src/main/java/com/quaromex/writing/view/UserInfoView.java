/*
 * Shows the current account in a header panel: name, level, signature, typing count and round
 * avatar, or a logged-out placeholder when AppState.currentUser is null. Construction inflates the
 * layout, binds the child views through ViewHolder, fills them via refreshUserInfo and registers a
 * user callback that refills them on login, failed login and logout. Clicks on the avatar, ranking
 * text, name and night-mode icon lead to login, the detail page, the ranking page, an account
 * dialog with logout and password change, or a theme toggle. changeHead and initTheme are public
 * so callers can swap the avatar and recolor the panel.
 */
package com.quaromex.writing.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.sytetix.dealinlibs.dialog.OnInputCompletedListener;
import com.sytetix.dealinlibs.utils.LoadingUtils;
import com.sytetix.dealinlibs.utils.RoundDrawableUtil;
import com.quaromex.writing.AppState;
import com.quaromex.writing.R;
import com.quaromex.writing.activity.RankingActivity;
import com.quaromex.writing.activity.UserDetailActivity;
import com.quaromex.writing.activity.UserHeadChooseActivity;
import com.quaromex.writing.bean.WeiMeiUser;
import com.quaromex.writing.util.MsgUtils;
import com.quaromex.writing.util.ThemeUtil;
import com.quaromex.writing.util.UserTool;
import com.quaromex.writing.MyApplication;

import java.io.File;
import java.io.IOException;

/**
 * The view reads its data from shared AppState fields and keeps only the holder and the layout's
 * initial icon itself.
 */
public class UserInfoView extends LinearLayout {

    public static final String TAG = "UserInfoView";

    private ViewHolder viewHolder;

    /**
     * The icon the layout starts with, kept so refreshUserInfo can put it back after a user's
     * avatar has replaced it.
     */
    private Drawable defaultUserIcon;

    /**
     * Each constructor delegates to the three-argument one, so init runs once per instance.
     */
    public UserInfoView(Context context) {
        this(context, null);
    }

    public UserInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout is inflated into this view itself, so ViewHolder can look up the children
        // with this view as root.
        inflate(getContext(), R.layout.user_info_view, this);
        setClickable(true);
        viewHolder = new ViewHolder(this);
        // This is read before refreshUserInfo, which may swap in a user's avatar; capturing it
        // later would store that avatar as the default.
        defaultUserIcon = viewHolder.userIconImageView.getDrawable();
        refreshUserInfo();
        // All three events redraw the panel; only a successful login also shows a message.
        UserTool.setOnUserActionCallBackListener("UserInfoView", new UserTool.OnUserActionCallBackListener() {
            @Override
            public void onLoginSuccess() {
                refreshUserInfo();
                MsgUtils.showMsg(getContext(), getResources().getString(R.string.loginSuccessed));
            }

            @Override
            public void onLoginFailed() {
                refreshUserInfo();
            }

            @Override
            public void onLogout() {
                refreshUserInfo();
            }
        });
        // 未登录时点击头像进行登录，登录后打开个人中心
        viewHolder.userIconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppState.currentUser == null) {
                    UserTool.login(AppState.dialog);
                } else
                    getContext().startActivity(new Intent(getContext(), UserDetailActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        // The new-task flag lets startActivity work even when the view's context is not an
        // activity.
        viewHolder.userRankingTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), RankingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        // Theme colors are applied last, once every child view is bound and filled.
        initTheme();
    }

    /**
     * Called on construction and by each user callback; it reads AppState.currentUser on every
     * call instead of caching it.
     */
    private void refreshUserInfo() {
        if (AppState.currentUser == null) {
            // The name line is reset, level, sign and count are cleared, and the icon returns to
            // the one from the layout.
            viewHolder.userNameTv.setText("未登录[点我登录]");
            viewHolder.userLevelTv.setText("");
            viewHolder.userSignTv.setText("");
            viewHolder.userInfoInputCountTv.setText("");
            viewHolder.userIconImageView.setImageDrawable(defaultUserIcon);
        } else {
            WeiMeiUser user = AppState.currentUser;

            // The text fields are set at once, while the avatar arrives later through a callback.
            viewHolder.userNameTv.setText(user.getName() + "[点我查看详情]");
            viewHolder.userLevelTv.setText("当前等级：" + user.getLevelStringByTotalExp());
            viewHolder.userSignTv.setText(user.getDescription());
            viewHolder.userInfoInputCountTv.setText("码字总数：" + user.getTotalInputCount());
            // A null bitmap leaves whatever icon is showing, and the exception passed to the
            // callback is ignored.
            user.getHeadIcon(new WeiMeiUser.OnGetListener() {
                @Override
                public void onGot(Object o, Exception e) {
                    showHead((Bitmap)o, e);
                }

                private void showHead(Bitmap o, Exception e) {
                    if(o != null) {
                        viewHolder.userIconImageView.setImageDrawable(new BitmapDrawable(RoundDrawableUtil.getRoundBitmap(o)));
                    }
                }
            });
        }
    }

    /**
     * A static listener is set on UserHeadChooseActivity before the activity is launched, so the
     * chosen bitmap comes back here; the activity is started without asking for a result.
     */
    public void changeHead() {
        Intent intent = new Intent(getContext(), UserHeadChooseActivity.class);
        UserHeadChooseActivity.setOnHeadChosenListener(new UserHeadChooseActivity.OnHeadChosenListener() {
            @Override
            public void onHeadChosen(final Bitmap bitmap) {
                // A null bitmap means there is nothing to upload. With a bitmap,
                // AppState.currentUser must be set, or building the file name throws.
                if(bitmap != null) {
                    // The upload reads a PNG in the app files dir named after the user's object
                    // id, e.g. abc123-icon.png for id abc123. If that file is absent, the choice
                    // is silently dropped.
                    final File file = new File(getContext().getFilesDir(),
                            AppState.currentUser.getObjectId() + "-icon" + ".png");
                    if(file.exists()) {
                        AppState.currentUser.changeHead(file, new UpdateListener() {
                            @Override
                            public void done(BmobException e) {
                                // The local icon changes only after the server accepts the change,
                                // and it is drawn from the chosen bitmap, not reloaded from the
                                // file.
                                if(e == null) {
                                    viewHolder.userIconImageView.setImageDrawable(new BitmapDrawable(getResources(), RoundDrawableUtil.getRoundBitmap(bitmap)));
                                    MsgUtils.showMsg(getContext(), "头像更换成功！");
                                } else {
                                    // Code 206 gets its own message and no stack trace; every
                                    // other error is printed, and the user is asked to retry.
                                    if(e.getErrorCode() == 206) {
                                        MsgUtils.showMsg(getContext(), "登录已失效！请重新登录！");
                                    } else {
                                        MsgUtils.showMsg(getContext(), "头像更换失败！请重试！");
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
        getContext().startActivity(intent);
    }

    /**
     * Colors the texts, background and toggle tint from either the night palette or the action-bar
     * palette. In both branches the toggle image comes from the night flag: the sunny drawable in
     * night mode, the brightness drawable otherwise.
     */
    public void initTheme() {
        if (AppState.app.getActivitySetting().isNightMode()) {
            viewHolder.userNameTv.setTextColor(AppState.app.getActivitySetting().getNightChildTextColor());
            viewHolder.userLevelTv.setTextColor(AppState.app.getActivitySetting().getNightChildTextColor());
            viewHolder.userInfoInputCountTv.setTextColor(AppState.app.getActivitySetting().getNightChildTextColor());
            viewHolder.userSignTv.setTextColor(AppState.app.getActivitySetting().getNightChildTextColor());
            setBackgroundColor(AppState.app.getActivitySetting().getNightChildViewGroupColor());
            viewHolder.change2NightModeIv.setColorFilter(AppState.app.getActivitySetting().getNightChildImageColor());
            viewHolder.userRankingTv.setTextColor(AppState.app.getActivitySetting().getNightChildTextColor());
            if (AppState.app.getActivitySetting().isNightMode()) { //如果in夜间模式
                viewHolder.change2NightModeIv.setImageResource(R.drawable.ic_wb_sunny_white_24dp);
            } else {
                viewHolder.change2NightModeIv.setImageResource(R.drawable.ic_brightness_2_white_24dp);
            }
        } else {
            // Day mode takes the action-bar title color for all text and tints, and the action-bar
            // background, so the panel matches the action bar.
            viewHolder.userNameTv.setTextColor(AppState.app.getActionBarSetting().getTitleTextColor());
            viewHolder.userLevelTv.setTextColor(AppState.app.getActionBarSetting().getTitleTextColor());
            viewHolder.userInfoInputCountTv.setTextColor(AppState.app.getActionBarSetting().getTitleTextColor());
            viewHolder.userSignTv.setTextColor(AppState.app.getActionBarSetting().getTitleTextColor());
            setBackgroundColor(AppState.app.getActionBarSetting().getActionBarBackgroundColor());
            viewHolder.change2NightModeIv.setColorFilter(AppState.app.getActionBarSetting().getTitleTextColor());
            viewHolder.userRankingTv.setTextColor(AppState.app.getActionBarSetting().getTitleTextColor());
            if (AppState.app.getActivitySetting().isNightMode()) { //如果in夜间模式
                viewHolder.change2NightModeIv.setImageResource(R.drawable.ic_wb_sunny_white_24dp);
            } else {
                viewHolder.change2NightModeIv.setImageResource(R.drawable.ic_brightness_2_white_24dp);
            }
        }
    }

    /**
     * Binds the layout's children once and handles clicks on the name and the night toggle itself;
     * the avatar and ranking clicks are wired in init instead.
     */
    public static class ViewHolder implements View.OnClickListener {
        public View rootView;
        public ImageView userIconImageView;
        public TextView  userNameTv;
        public TextView  userLevelTv;
        public TextView  userSignTv;
        public LinearLayout drawerHeadLyt;
        public TextView userInfoInputCountTv;
        public TextView userRankingTv;
        public ImageView change2NightModeIv;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            userIconImageView = rootView.findViewById(R.id.userIconImageView);
            userNameTv = rootView.findViewById(R.id.userNameTv);
            userLevelTv = rootView.findViewById(R.id.userLevelTv);
            userSignTv = rootView.findViewById(R.id.userSignTv);
            drawerHeadLyt = rootView.findViewById(R.id.drawerHeadLyt);
            userInfoInputCountTv = rootView.findViewById(R.id.userInfoInputCountTv);
            userRankingTv = rootView.findViewById(R.id.userRankingTv);
            change2NightModeIv = rootView.findViewById(R.id.change2NightModeIv);
            userNameTv.setOnClickListener(this);
            change2NightModeIv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.change2NightModeIv:
                    // The flag is flipped in memory first. If saving fails, the error is only
                    // printed, so the new mode still applies for this run.
                    AppState.app.getActivitySetting().setNightMode(!AppState.app.getActivitySetting().isNightMode());
                    try {
                        AppState.app.saveActivitySetting();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The message reads the flag after the flip, so it reports the new state.
                    ThemeUtil.callback();//设置夜间
                    MsgUtils.showMsg(AppState.app, "夜间模式" + (AppState.app.getActivitySetting().isNightMode() ? "已开启" : "已关闭"));
                    break;
                case R.id.userNameTv:
                    // When no one is logged in, a click on the name goes through MyApplication's
                    // function dispatch, not through the UserTool.login call the avatar uses.
                    if(AppState.currentUser == null) {
                        AppState.app.onFunctionCalled(MyApplication.FUN_CODE_LOGIN, null);
                    } else {
                        // The dialog shows name, level, experience and creation time, with a close
                        // button and two actions: logout through the function dispatch, and
                        // password change.
                        AppState.dialog.showMessege("账户信息", "昵称：" + AppState.currentUser.getName() + "\n" +
                                "等级：" + AppState.currentUser.getLevelStringByTotalExp() + "\n" +
                                "经验：" + AppState.currentUser.getExp() + "\n" +
                                "注册时间：" + AppState.currentUser.getCreatedAt(), "关闭窗口", null, "注销登录", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AppState.app.onFunctionCalled(MyApplication.FUN_CODE_LOGOUT, null);
                            }
                        }, "修改密码", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AppState.dialog.showModifyPassword("修改密码", "原密码", "新密码", "确认密码", new OnInputCompletedListener() {
                                    @Override
                                    public void onInputCompleted(String[] inputs, TextInputLayout[] inputLayouts) {
                                        // inputs holds the old, new and confirm passwords in that
                                        // order. All three must be non-empty and the last two
                                        // equal before any request is sent; e.g. new abc with
                                        // confirm abd stops with a mismatch message.
                                        if(!inputs[0].equals("") && !inputs[1].equals("") && !inputs[2].equals("")) {
                                            if(!inputs[1].equals(inputs[2])) {
                                                MsgUtils.showMsg(AppState.app, "两次密码输入不一致！");
                                            } else {
                                                // The loading indicator is dismissed on both
                                                // outcomes of the update callback.
                                                LoadingUtils.show(AppState.dialog.getContext(), null, "正在修改密码，请稍后……");
                                                // The old and new passwords go to the server, which
                                                // decides whether the old one is right; on failure
                                                // its error message is shown as the reason.
                                                BmobUser.updateCurrentUserPassword(inputs[0], inputs[1], new UpdateListener() {
                                                    @Override
                                                    public void done(BmobException e) {
                                                        if(e == null) {
                                                            LoadingUtils.dismiss();
                                                            MsgUtils.showMsg(AppState.app, "密码修改成功！");
                                                        } else {
                                                            LoadingUtils.dismiss();
                                                            MsgUtils.showMsg(AppState.app, "密码修改失败！原因：" + e.getMessage());
                                                        }
                                                    }
                                                });
                                            }
                                        } else {
                                            MsgUtils.showMsg(AppState.app, "请将信息填写完整！");
                                        }
                                    }
                                });
                            }
                        });
                    }
                    break;
            }
        }
    }
}
