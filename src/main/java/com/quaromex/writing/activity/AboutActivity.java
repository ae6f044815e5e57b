/*
 * Shows an about screen with the launcher icon, the app name and the installed version name, and
 * lets the user check for a newer build. The check goes through the Pgyer update manager. When it
 * reports an update, a dialog shows the new version name and release notes, and its button starts
 * the download; otherwise a short message says the app is current.
 */
package com.quaromex.writing.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytetix.dlframe.activity.BaseActivity;
import com.quaromex.writing.R;
import com.quaromex.writing.util.MsgUtils;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

/**
 * 关于页面
 */

public class AboutActivity extends BaseActivity implements View.OnClickListener
{
    private ImageView imageView8;
    private TextView appName;
    private TextView versionName;
    private Button checkUpdate;
    private TextView textView15;

    /**
     * Looks up the views of activity_about, so it must run after setContentView.
     */
    private void initView()
    {
        imageView8 = findViewById(R.id.imageView8);
        appName = findViewById(R.id.appName);
        versionName = findViewById(R.id.versionName);
        checkUpdate = findViewById(R.id.checkUpdate);
        textView15 = findViewById(R.id.textView15);
        checkUpdate.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
        setTitle("关于");
        // The toolbar back arrow simply closes this screen.
        setLeftButton(R.drawable.ic_arrow_back_white_24dp, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        imageView8.setImageResource(R.mipmap.ic_launcher);
        appName.setText(getResources().getString(R.string.app_name));
        try
        {
            // Reads versionName for this app's own package from the package manager; flag 0 asks
            // for no extra package details.
            versionName.setText(getPackageManager().
                    getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e)
        {
            // If the lookup fails, the version text keeps whatever the layout defines.
            e.printStackTrace();
        }

        // A view holds one click listener, so this one replaces the activity set in initView, and
        // each tap on the button runs the check below.
        checkUpdate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each tap registers a new check, and the SDK reports the outcome through the
                // callbacks below.
                PgyUpdateManager.register(
                        AboutActivity.this,
                        "com.quaromex.writing.fileprovider",
                        new UpdateManagerListener()
                        {

                            @Override
                            public void onUpdateAvailable(final String s)
                            {
                                // Turns the string the SDK passes into an AppBean that supplies
                                // the version name, release note and download URL used below.
                                final AppBean appBean = getAppBeanFromString(s);
                                // The dialog has a single button, attached as the negative one;
                                // closing the dialog any other way skips the download.
                                new AlertDialog.Builder(AboutActivity.this)
                                        .setTitle("有更新")
                                        .setMessage("新版名称：" + appBean.getVersionName()
                                                + "\n更新日志：" + appBean.getReleaseNote())
                                        .setNegativeButton(
                                                "确定",
                                                new DialogInterface.OnClickListener()
                                                {
                                                    public void onClick(DialogInterface dialog, int which)
                                                    {
                                                        startDownloadTask(
                                                                AboutActivity.this,
                                                                appBean.getDownloadURL());
                                                    }
                                                }).show();
                            }

                            @Override
                            public void onNoUpdateAvailable()
                            {

                                // Shown when the check finds no newer build.
                                MsgUtils.showMsg(AboutActivity.this, "已是最新版本！");
                            }
                        });
            }
        });
    }
}
