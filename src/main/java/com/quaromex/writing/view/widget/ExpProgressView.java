/*
 * Shows the current user's experience toward the next level as a progress bar, or 0 of 2000 with
 * no user, and fills it again whenever a login succeeds or the user logs out.
 */
package com.quaromex.writing.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.quaromex.writing.AppState;
import com.quaromex.writing.util.UserTool;
import com.quaromex.writing.view.ProgressView;

public class ExpProgressView extends ProgressView {
    /**
     * Last key given out, shared by all instances so that keys keep rising.
     */
    private static long lastListenerKey;
    long listenerKey;

    public ExpProgressView(Context context) {
        super(context);

        init();
    }

    public ExpProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public ExpProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    public ExpProgressView(Context context, String hintText) {
        super(context, hintText);

        init();
    }

    private void init() {
        // Makes each key larger than the one before, even within one millisecond: two views made
        // at time 1000 get 1000 and then max(1000, 1001) = 1001.
        listenerKey = Math.max(System.currentTimeMillis(), lastListenerKey + 1);
        lastListenerKey = listenerKey;

        setOnUserActionCallBackListener("ExpProgressView" + listenerKey, new UserTool.OnUserActionCallBackListener() {


            @Override
            public void onLoginFailed() {

            }

            @Override
            public void onLoginSuccess() {
                setData();
            }

            @Override
            public void onLogout() {
                setData();
            }
        });

        setData();
    }

    private void setData() {
        if (AppState.currentUser != null) {
            setMax(AppState.currentUser.getNextLevelExp());
            setProgress(AppState.currentUser.getExp());
        } else {
            setMax(2000);
            setProgress(0);
        }
    }
}
