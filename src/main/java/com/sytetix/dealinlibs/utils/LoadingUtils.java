package com.sytetix.dealinlibs.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.WindowManager;

public class LoadingUtils {

    /**
     * A single shared dialog, so at most one loading dialog is tracked at a time.
     */
    private static ProgressDialog show = null;

    public static void dismiss() {
        if (show != null) {
            show.dismiss();
            show = null;
        }

    }

    public static void show(Context context, String title, String msg) {

        // Closes the previous dialog first so it is not left on screen untracked.
        dismiss();
        show = ProgressDialog.show(context, title, msg, true, false);

    }

    public static void showInService(Context context, String title, String msg) {

        dismiss();
        show = new ProgressDialog(context);
        show.setTitle(title);
        show.setMessage(msg);
        show.setIndeterminate(true);
        show.setCancelable(false);
        // A system-alert window lets the dialog show from a non-activity context such as a
        // service; this needs the overlay permission.
        show.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        show.show();

    }

    public static void updateMessage(String msg) {

        if (show != null)
            show.setMessage(msg);

    }
}
