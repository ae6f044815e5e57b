/*
 * Shows backup storage use as a progress bar: the max is the current user's file room size and the
 * progress is the used size that GlobleFunctions.fetchFileRoom returns, or a fixed 0 of 5 with no
 * user. Live updates go through a static map from key to BackupChangedListener, where each view
 * puts its own listener under itself, and the static callBack pushes one max and progress to every
 * listener in it. A view takes its listener out of the map when detached and puts it back when
 * attached again. One static OnBackDataGotListener also receives the used and total sizes each
 * time data is set.
 */
package com.quaromex.writing.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.sytetix.dealinlibs.utils.DebugLog;
import com.quaromex.writing.AppState;
import com.quaromex.writing.GlobleFunctions;
import com.quaromex.writing.bean.FileRoom;
import com.quaromex.writing.util.UserTool;
import com.quaromex.writing.view.ProgressView;

import java.util.HashMap;

public class BackupProgressView extends ProgressView {

    /**
     * Shared by all instances; views use themselves as keys, and any other key given to
     * setOnBackupChangedListener also receives callBack calls.
     */
    public static HashMap<Object, BackupChangedListener> onBackupChangedListener = new HashMap<>();
    private static BackupProgressView.OnBackDataGotListener onBackDataGotListener;
    /**
     * Holds this view's listener while it is out of the map during a detach; null while attached.
     */
    private BackupChangedListener detachedListener;

    public BackupProgressView(Context context) {
        super(context);

        init();
    }

    public BackupProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public BackupProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    public BackupProgressView(Context context, String hintText) {
        super(context, hintText);

        init();
    }

    /**
     * Sends the same values to every non-null listener, so callBack(10, 4) sets each registered
     * view to 4 of 10.
     */
    public static void callBack(int max, int progress) {
        for (Object obj : onBackupChangedListener.keySet()) {
            if (onBackupChangedListener.get(obj) != null)
                onBackupChangedListener.get(obj).onProgressChanged(max, progress);
        }
    }

    public static BackupProgressView.OnBackDataGotListener getOnBackDataGotListener() {
        return onBackDataGotListener;
    }

    public static void setOnBackDataGotListener(BackupProgressView.OnBackDataGotListener onBackDataGotListener) {
        BackupProgressView.onBackDataGotListener = onBackDataGotListener;
    }

    public static BackupChangedListener getOnBackupChangedListener(Object key) {
        return onBackupChangedListener.get(key);
    }

    /**
     * Putting under a key that is already present replaces the older listener.
     */
    public static void setOnBackupChangedListener(Object key, BackupChangedListener onBackupChangedListener) {
        BackupProgressView.onBackupChangedListener.put(key, onBackupChangedListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only set after a detach, so the first attach does nothing here; restoring it lets
        // callBack reach the view again once it is back in a window.
        if (detachedListener != null) {
            setOnBackupChangedListener(this, detachedListener);
            detachedListener = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // remove returns the listener stored for this view, or null, and that value is kept for
        // the next attach.
        detachedListener = onBackupChangedListener.remove(this);
        super.onDetachedFromWindow();
    }

    private void init() {
        // Each view registers itself under its own instance
        setOnBackupChangedListener(this, new BackupChangedListener() {
            @Override
            public void onProgressChanged(int max, int progress) {
                setMax(max);
                setProgress(progress);
            }
        });

        // Fills the bar once at construction; the user-action listener below fills it again on
        // login and logout.
        setData();


        // The key is the current time in milliseconds, as text.
        setOnUserActionCallBackListener(String.valueOf(System.currentTimeMillis()), new UserTool.OnUserActionCallBackListener() {
            @Override
            public void onLoginFailed() {
            }

            @Override
            public void onLoginSuccess() {
                DebugLog.i("登录成功");
                setData();
            }

            @Override
            public void onLogout() {
                setData();
            }
        });
    }

    /**
     * With a user, max is set at once but progress only arrives when fetchFileRoom answers. With
     * no user, the bar shows 0 of 5.
     */
    private void setData() {
        if (AppState.currentUser != null) {
            setMax(AppState.currentUser.getFileRoomSize());
            GlobleFunctions.fetchFileRoom(new GlobleFunctions.BackupListCallback() {
                @Override
                public void onSuccess(FileRoom result) {
                    if (result != null) {
                        setProgress(result.getUsedSize());

                        // The user is checked again because the reply can arrive after a logout;
                        // the total sent is the user's file room size at that moment.
                        if (onBackDataGotListener != null && AppState.currentUser != null)
                            onBackDataGotListener.onDataGot(result.getUsedSize(), AppState.currentUser.getFileRoomSize());
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    DebugLog.e("文件空间获取失败！" + msg);
                }
            });
        } else {
            setMax(5);
            setProgress(0);
            if (onBackDataGotListener != null)
                onBackDataGotListener.onDataGot(0, 5);
        }
    }

    public interface BackupChangedListener {
        public void onProgressChanged(int max, int progress);
    }

    public interface OnBackDataGotListener {
        public void onDataGot(int usedSize, int totalSize);
    }
}
