/*
 * Finds the storage root once, caches it in a static field, and builds DeveloperHelper cache and
 * data folders under it, creating them through FileUtil before returning the path.
 */
package com.sytetix.dealinlibs.utils;

import android.os.Environment;

import java.io.File;

public class SDcard {

    private static File file = null;

    // SDCard/DeveloperHelper/cache
    public static String getAppTempCache() {
        String path = getSDCard() + "/DeveloperHelper/cache";
        FileUtil.mkdirsIfNeed(path);
        return path;
    }

    // SDCard/DeveloperHelper/data
    public static String getAppTempData() {
        String path = getSDCard() + "/DeveloperHelper/data";
        FileUtil.mkdirsIfNeed(path);
        return path;
    }

    // 获取sdcard路径
    public static String getSDCard() {
        // Candidates are tried in order and the first that exists wins. If none exist, the last
        // one is kept anyway. The cached result is never checked again.
        if (file == null) {
            file = new File("/sdcard");
            if (!file.exists())
                file = new File("/mnt/sdcard");
            if (!file.exists())
                file = new File("/storage/sdcard0");
            if (!file.exists())
                file = Environment.getExternalStorageDirectory();
            if (!file.exists())
                file = new File("/storage/sdcard1");
        }
        return file.getAbsolutePath();
    }

}
