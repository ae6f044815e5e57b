/*
 * Shows the signed-in user's profile (name, level, signature and a round head icon) over a
 * translucent header. Taps on the list rows lead to the friend list, the session list, the backup
 * dialog and the ranking screen, and a tap on the icon starts the head change. onCreate inflates
 * the layout, then initView binds the views and fills them from AppState.currentUser when there is
 * one. Changing the head goes through UserHeadChooseActivity: a static listener is registered
 * before the chooser starts. The upload callback then updates the icon and shows a message.
 */
package com.quaromex.writing.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.sytetix.dealinlibs.dialog.DLDialog;
import com.sytetix.dealinlibs.utils.RoundDrawableUtil;
import com.sytetix.dlframe.activity.BaseActivity;
import com.quaromex.writing.AppState;
import com.quaromex.writing.R;
import com.quaromex.writing.adapter.AdapterSimpleRecyclerView;
import com.quaromex.writing.bean.SimpleItem;
import com.quaromex.writing.bean.WeiMeiUser;
import com.quaromex.writing.util.MsgUtils;
import com.quaromex.writing.view.BackupManager;

import java.io.File;

public class UserDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView userDetailIconIv;
    private TextView textView18;
    private TextView userDetailNameTv;
    private TextView userDetailLevelTv;
    private TextView userDetailSignatureTv;
    private ImageView imageView7;
    private LinearLayout userDetailHeadRootLyt;
    private LinearLayout userDetailFriendListLyt;
    private LinearLayout userDetailMessageListLyt;
    private LinearLayout userDetailBackupListLyt;
    private LinearLayout userDetailRankingListLyt;
    private RecyclerView userDetailMenuList;
    private AdapterSimpleRecyclerView adapterSimpleRecyclerView;

    /**
     * Must run after setContentView, since every view is looked up by id. The icon, the signature
     * and the four row layouts get this activity as their click listener.
     */
    private void initView() {
        this.userDetailIconIv = this.findViewById(R.id.userDetailIconIv);
        this.userDetailIconIv.setOnClickListener(this);
        this.userDetailNameTv = this.findViewById(R.id.userDetailNameTv);
        this.userDetailLevelTv = this.findViewById(R.id.userDetailLevelTv);
        this.userDetailSignatureTv = this.findViewById(R.id.userDetailSignatureTv);
        this.userDetailSignatureTv.setOnClickListener(this);
        this.userDetailHeadRootLyt = this.findViewById(R.id.userDetailHeadRootLyt);
        this.userDetailMessageListLyt = this.findViewById(R.id.userDetailMessageListLyt);
        this.userDetailMessageListLyt.setOnClickListener(this);
        this.userDetailFriendListLyt = this.findViewById(R.id.userDetailFriendListLyt);
        this.userDetailFriendListLyt.setOnClickListener(this);
        this.userDetailBackupListLyt = this.findViewById(R.id.userDetailBackupListLyt);
        this.userDetailBackupListLyt.setOnClickListener(this);
        this.userDetailRankingListLyt = this.findViewById(R.id.userDetailRankingListLyt);
        this.userDetailRankingListLyt.setOnClickListener(this);
        this.userDetailMenuList = this.findViewById(R.id.userDetailMenuList);
        this.adapterSimpleRecyclerView = new AdapterSimpleRecyclerView(this);
        // Items use white at alpha 80 of 255, the same translucent tone that onCreate gives the
        // action bar and status bar.
        this.adapterSimpleRecyclerView.setItemBackgroundColor(Color.argb(80, 255, 255, 255));
        this.adapterSimpleRecyclerView.addItem(new SimpleItem(
                "一周码字统计",
                null,
                this.getResources().getDrawable(R.drawable.ic_keyboard_arrow_right_black_24dp)
        ));
        this.userDetailMenuList.setAdapter(this.adapterSimpleRecyclerView);
        this.userDetailMenuList.setLayoutManager(new LinearLayoutManager(this));
        //初始化用户信息
        if (AppState.currentUser != null) {
            this.userDetailNameTv.setText(AppState.currentUser.getName());
            this.userDetailLevelTv.setText(AppState.currentUser.getLevelStringByTotalExp());
            this.userDetailSignatureTv.setText(AppState.currentUser.getSign());
            // The icon arrives through a callback. The data is cast to Bitmap, and only a non-null
            // bitmap replaces the icon, drawn round. The exception argument is not inspected.
            AppState.currentUser.getHeadIcon(new WeiMeiUser.OnGetListener() {
                @Override
                public void onGot(Object typeOfData, Exception e) {
                    applyHeadBitmap((Bitmap) typeOfData, e);
                }

                public void applyHeadBitmap(Bitmap bitmap, Exception e) {
                    if (null != bitmap) {
                        UserDetailActivity.this.userDetailIconIv.setImageDrawable(RoundDrawableUtil.getRoundDrawable(new BitmapDrawable(UserDetailActivity.this.getResources(), bitmap)));
                    }
                }
            });
        }
    }

    /**
     * The listener is static on the chooser and is registered before startActivity, so it is in
     * place when the chooser reports a choice.
     */
    public void changeHead() {
        //选择头像后更换
        Intent intent = new Intent(this, UserHeadChooseActivity.class);
        UserHeadChooseActivity.setOnHeadChosenListener(new UserHeadChooseActivity.OnHeadChosenListener() {
            @Override
            public void onHeadChosen(final Bitmap bitmap) {
                // The upload sends a file in internal storage named after the user's objectId plus
                // -icon.png, not the bitmap itself. If that file is absent nothing happens. The
                // bitmap is only used to refresh the icon after a successful upload.
                if (bitmap != null) {
                    File file = new File(getFilesDir(), AppState.currentUser.getObjectId() + "-icon.png");
                    if (file.exists()) {
                        AppState.currentUser.changeHead(file, new UpdateListener() {
                            @Override
                            public void done(BmobException e) {
                                if (e == null) {
                                    //头像更换成功
                                    userDetailIconIv.setImageDrawable(new BitmapDrawable(getResources(), RoundDrawableUtil.getRoundBitmap(bitmap)));
                                    MsgUtils.showMsg(UserDetailActivity.this, "头像更换成功！");
                                } else {
                                    // Error code 206 is handled as an expired login: the user is
                                    // told to sign in again and this screen closes. Any other
                                    // error shows a retry message and prints the stack trace.
                                    if (e.getErrorCode() == 206) {
                                        MsgUtils.showMsg(UserDetailActivity.this, "登录已失效！请重新登录！");
                                        finish();
                                    } else {
                                        MsgUtils.showMsg(UserDetailActivity.this, "头像更换失败！请重试！");
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first. Ids not matched below fall through to the empty
        // default, which includes the signature view.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.userDetailIconIv: {
                changeHead();
                break;
            }
            case R.id.userDetailFriendListLyt: {
                startActivity(new Intent(this, FriendListActivity.class));
                break;
            }
            case R.id.userDetailMessageListLyt: {
                startActivity(
                        new Intent(this, SessionListActivity.class)
                );
                break;
            }
            case R.id.userDetailBackupListLyt:
                // Backups open as a dialog shown by BackupManager, not as a new activity.
                BackupManager.show(this);
                break;
            case R.id.userDetailRankingListLyt:
                startActivity(new Intent(this, RankingActivity.class));
                break;
            default:
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds the shared dialog to this activity each time it returns to the front, so dialogs
        // opened through AppState appear on this screen.
        AppState.dialog = new DLDialog(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which looks up its views.
        setContentView(R.layout.user_detail);
        this.initView();
        setBackground(R.drawable.user_detail_bg);
        // The action bar and status bar use the same translucent white as the menu items, with a
        // black title so it stays readable over the background image.
        setActionBarBackground(
                new ColorDrawable(Color.argb(80, 255, 255, 255))
        );
        setStatuBarBackground(
                new ColorDrawable(Color.argb(80, 255, 255, 255))
        );
        setTitleColor(
                Color.BLACK
        );
    }
}
