/*
 * Hosts the chat view and follows the soft keyboard: when it shows, the view's bottom padding is
 * set to the keyboard height and the message list scrolls up by the same amount; when it hides,
 * the padding goes back to zero. The top-bar back button runs the normal back action.
 */
package com.quaromex.writing.activity;

import android.os.Bundle;
import android.view.View;

import com.sytetix.dlframe.activity.BaseActivity;
import com.sytetix.dlframe.view.InputMethodListener;
import com.quaromex.writing.R;
import com.quaromex.writing.view.ChatView;

public class ChatActivity extends BaseActivity implements InputMethodListener.OnSoftKeyboardStateChangeListener {
    private ChatView chatView;
    @Override
    public void OnSoftKeyboardStateChanged(boolean isShown, int keyboardHeight) {
        if (isShown) {
            chatView.setPadding(0, 0, 0, keyboardHeight);
            chatView.viewHolder.chatMessageList.smoothScrollBy(0, keyboardHeight);
        } else
            chatView.setPadding(0, 0, 0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chatView=new ChatView(this);
        setContentView(chatView);
        setOnSoftKeyboardStateChangeListener(this);
        setLeftButton(R.drawable.ic_arrow_back_white_24dp, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
