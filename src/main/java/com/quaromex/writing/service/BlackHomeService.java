/*
 * Covers the screen with a full-screen black system-alert window that counts down five seconds and
 * then launches WriteActivity. A client binds through MyBinder to get the instance and call show()
 * or hide(); startService runs onStartCommand, which makes the service a foreground service.
 * isShowing is the shared flag: show() only adds the window when it is false, hide() only removes
 * it when it is true, and the countdown Runnable stops relaunching once it is false. A "completed"
 * broadcast, registered in onCreate, hides the window from outside the service.
 */
package com.quaromex.writing.service;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytetix.dealinlibs.tool.DisplayTool;
import com.sytetix.dealinlibs.utils.DebugLog;
import com.quaromex.writing.R;
import com.quaromex.writing.activity.WriteActivity;

/**
 * 显示黑色主界面的service，倒计时结束后返回写作
 */
public class BlackHomeService extends Service {

    /**
     * Action of the broadcast that hides the overlay.
     */
    public static final String ACTION_START_WRITE_COMPLETED = "completed";
    /**
     * Root of the overlay, inflated on the first show() and re-added on later shows.
     */
    public View view;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private ViewHolder2 viewHolder;
    /**
     * 是否显示中
     */
    private boolean isShowing;
    /**
     * Start of the current countdown; each show() resets it, so a repeated show() restarts the
     * five seconds.
     */
    long time = System.currentTimeMillis();
    private boolean isWriteHadStarted = false;
    private BroadcastReceiver completedReceiver;

    /**
     * Handed out by onBind so a bound client can call show() and hide() on this instance directly.
     */
    public class MyBinder extends Binder {
        public BlackHomeService getService() {
            return BlackHomeService.this;
        }
    }

    /**
     * The isShowing check makes a hide() before any show(), or a second hide(), do nothing, so
     * onDestroy and the broadcast can both call it.
     */
    public void hide() {
        if (isShowing) {
            windowManager.removeView(view);
            isShowing = false;
        }
    }

    public BlackHomeService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new MyBinder();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        setTheme(R.style.BlackHomeTheme);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_START_WRITE_COMPLETED);
        // Each "completed" broadcast hides the overlay. The receiver stays registered until
        // onDestroy, so it also handles broadcasts after show() runs again.
        registerReceiver(completedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                isWriteHadStarted = true;
                hide();
            }
        }, filter);
    }

    @Override
    public void onDestroy() {
        // Releases the receiver registered in onCreate; hide() then removes the window if it is
        // still attached.
        unregisterReceiver(completedReceiver);
        hide();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugLog.i("onStartCommand");
        super.onStartCommand(intent, flags, startId);
        Notification notification = new Notification();
        notification.flags = Notification.FLAG_ONGOING_EVENT; // 将此通知放到通知栏的"Ongoing"即"正在运行"组中
        notification.flags |= Notification.FLAG_NO_CLEAR; // 表明在点击了通知栏中的"清除通知"后，此通知不清除，经常与FLAG_ONGOING_EVENT一起使用
        notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
        startForeground(1, notification);
        return super.onStartCommand(intent, flags, startId);
    }

    public void show() {
        if (view == null) {
            view = View.inflate(this, R.layout.black_home, null);
            viewHolder = new ViewHolder2(view);
        }
        // The window manager and layout parameters are built once and reused, and the overlay
        // takes the full window width and height reported by DisplayTool.
        if (windowManager == null) {
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            layoutParams = new WindowManager.LayoutParams();
            layoutParams.x = 0;
            layoutParams.y = 0;
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT; // 系统提示类型,重要
            layoutParams.height = DisplayTool.getWindowHeight(this);
            layoutParams.width = DisplayTool.getWindowWidth(this);
            layoutParams.format = PixelFormat.TRANSLUCENT; // 支持透明
            layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            layoutParams.token = new Binder();
        }
        time = System.currentTimeMillis();
        isWriteHadStarted = false;
        // Adding an already attached view again would fail, so a show() while showing only resets
        // the countdown and reuses the Runnable already posted.
        if (!isShowing) {
            windowManager.addView(view, layoutParams);
            viewHolder.returnToWriteText.setText("秒后返回写作");
            // The Runnable re-posts itself on iconView's handler every 100 ms during the first
            // five seconds, updating the digit. Example: 2300 ms elapsed gives (int) 2300 / 1000 =
            // 2, so 3 is shown.
            viewHolder.iconView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewHolder.timeText.setText(String.valueOf(5 - (int) (System.currentTimeMillis() - time) / 1000));
                    // After five seconds it launches WriteActivity only while isShowing, then
                    // tries again every 5000 ms until hide() clears the flag; once the flag is
                    // false at or after five seconds, no further post is made.
                    if (System.currentTimeMillis() - time >= 5000) {
                        if (isShowing) {
                            Intent intent = new Intent(BlackHomeService.this, WriteActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                            startActivity(intent);
                            viewHolder.timeText.setText("");
                            viewHolder.returnToWriteText.setText("正在启动写作……");
                            Log.d("BlackHomeService", "run：检测是否启动！");
                            viewHolder.iconView.postDelayed(this, 5000);
                        }
                    } else {
                        viewHolder.iconView.postDelayed(this, 100);
                    }
                }
            }, 100);
            isShowing = true;
        }
    }

    /**
     * Looks up the overlay's views once per inflated view; iconView also serves as the handler for
     * the countdown posts and is tinted white.
     */
    public class ViewHolder2 {
        public View rootView;
        public ImageView iconView;
        public TextView tipText;
        public TextView returnToWriteText;
        public LinearLayout rootLayout;
        public TextView timeText;

        public ViewHolder2(View view) {
            rootView = view;
            iconView = view.findViewById(R.id.blackHomeIcon);
            tipText = view.findViewById(R.id.blackHomeTip);
            returnToWriteText = view.findViewById(R.id.blackHomeReturn2Write);
            rootLayout = view.findViewById(R.id.blackHomeRoot);
            timeText = view.findViewById(R.id.blackHomeTime);
            iconView.setColorFilter(Color.WHITE);
        }
    }
}
