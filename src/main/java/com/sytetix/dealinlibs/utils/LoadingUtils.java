/*
 * Keeps at most one progress dialog in a static field. Both show methods dismiss any earlier
 * dialog before creating a new indeterminate, non-cancelable one. updateMessage does nothing when
 * no dialog is showing, and dismiss clears the field so a later call is harmless.
 */
package com.sytetix.dealinlibs.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.WindowManager;

public class LoadingUtils {

    private static ProgressDialog dialog = null;

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

    }

    public static void show(Context context, String title, String msg) {

        dismiss();
        dialog = ProgressDialog.show(context, title, msg, true, false);

    }

    public static void showInService(Context context, String title, String msg) {

        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        // The system-alert window type lets the dialog appear without an activity window, as from
        // a service context.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();

    }

    public static void updateMessage(String msg) {

        if (dialog != null)
            dialog.setMessage(msg);

    }
}
