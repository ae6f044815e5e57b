// Stand-in for the Pgyer SDK's update check: the newest build's info is read from filesDir/pgy_update.json.
package com.pgyersdk.update;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class PgyUpdateManager {
    /**
     * The file holds {"versionCode":N,"versionName":"..","releaseNote":"..","downloadURL":".."}; a versionCode above
     * the installed one is an update.
     */
    public static void register(Activity activity, String fileProviderAuthority, UpdateManagerListener l) {
        String info = null;
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(new File(activity.getFilesDir(), "pgy_update.json")), "UTF-8")) {
            JsonObject j = JsonParser.parseReader(in).getAsJsonObject();
            int installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
            if (j.get("versionCode").getAsInt() > installed) info = j.toString();
        } catch (Exception ignored) {
        }
        if (info != null) l.onUpdateAvailable(info);
        else l.onNoUpdateAvailable();
    }
}
