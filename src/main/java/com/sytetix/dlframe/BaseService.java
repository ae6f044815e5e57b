package com.sytetix.dlframe;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * Service的封装
 */
public class BaseService extends Service {

    /**
     * Starts this exact class, so a subclass that wants its own overlay must start itself instead
     * of calling this.
     */
    public static void start(Context context) {
        context.startService(new Intent(context, BaseService.class));
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // This is a started-only service, so binding returns no binder.
        return null;
    }

    private WindowManager.LayoutParams mLayoutParams;
    private LinearLayout rootLyt;
    private WindowManager windowManager;


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        windowManager.removeViewImmediate(rootLyt);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The overlay is built here, not in onCreate, so setContentView and onDestroy depend on a
        // start command having run first.
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The width and height are MATCH_PARENT on both axes, so the overlay covers the whole
        // window area.
        mLayoutParams = new WindowManager.LayoutParams();
        mLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        mLayoutParams.x = 0;
        mLayoutParams.y = 0;
        mLayoutParams.format = PixelFormat.RGBA_8888;
        mLayoutParams.gravity = Gravity.CENTER;
        rootLyt = new LinearLayout(this);
        rootLyt.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        windowManager.addView(rootLyt, mLayoutParams);
        return super.onStartCommand(intent, flags, startId);
    }

    public void setContentView(@LayoutRes int layoutId) {
        // Content is replaced, never stacked: earlier views are dropped before inflating into the
        // root.
        rootLyt.removeAllViews();
        View.inflate(this, layoutId, rootLyt);
    }

    public void setContentView(View view) {
        rootLyt.removeAllViews();
        rootLyt.addView(view);
    }

}
