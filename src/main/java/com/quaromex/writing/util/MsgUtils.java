/*
 * Shows long-duration toasts with a custom view: each call inflates R.layout.toast, adds a new
 * black TextView holding the message to its toastContentRoot container, and shows it. The overload
 * that takes a listener also sets it on the inflated root view.
 */
package com.quaromex.writing.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaromex.writing.R;

/**
 * 提示框工具类
 */

public class MsgUtils {

    public static void showMsg(Context context, String msg) {
        Toast toast = new Toast(context);
        ViewGroup view = (ViewGroup) View.inflate(context, R.layout.toast, null);
        // 用于存放文本的textView
        TextView textView = new TextView(context);

        LinearLayout content_root = view.findViewById(R.id.toastContentRoot);
        content_root.addView(textView);

        textView.setText(msg);
        textView.setTextColor(Color.BLACK);
        // setTextSize(float) takes scaled pixels, so 18 here means 18sp.
        textView.setTextSize(18);

        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);

        toast.show();
    }

    public static void showMsg(Context context, String msg, View.OnClickListener onClickListener) {
        Toast toast = new Toast(context);
        ViewGroup view = (ViewGroup) View.inflate(context, R.layout.toast, null);
        TextView textView = new TextView(context);
        LinearLayout content_root = view.findViewById(R.id.toastContentRoot);

        content_root.addView(textView);

        // The listener goes on the whole inflated root, not only on the message text.
        view.setOnClickListener(onClickListener);
        textView.setText(msg);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(18);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);

        toast.show();
    }
}
