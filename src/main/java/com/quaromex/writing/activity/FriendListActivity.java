/*
 * Shows the friend list, with a back button and an add button that opens AddFriendActivity.
 */
package com.quaromex.writing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sytetix.dealinlibs.dialog.DLDialog;
import com.sytetix.dlframe.activity.BaseActivity;
import com.quaromex.writing.AppState;
import com.quaromex.writing.R;
import com.quaromex.writing.view.FriendListView;

public class FriendListActivity extends BaseActivity {

    private FriendListView friendListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        friendListView=new FriendListView(this);
        setContentView(friendListView);
        setTitle("好友列表");
        setLeftButton(R.drawable.ic_arrow_back_white_24dp, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setRight1Button(R.drawable.ic_add_white_24dp, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FriendListActivity.this,AddFriendActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The shared AppState.dialog is rebound to this activity on each resume, since other
        // screens replace the same field, so dialogs shown through it are built on this screen.
        AppState.dialog = new DLDialog(this);
    }
}
