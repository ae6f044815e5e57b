/*
 * Reads the active network from ConnectivityManager: one method reports whether it is a mobile or
 * Wi-Fi connection, the other returns its type constant.
 */
package com.quaromex.writing.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 用于网络连接
 */
public class NetworkUtils {
    /**
     * 判断当前网络是否可用（是否有网络）
     *
     * @param context 上下文
     * @return 是否有移动网络或WiFi连接
     */
    public static boolean isNetworkActive(Context context) {
        // A null context, a missing ConnectivityManager or no active network all give false; only
        // the mobile, mobile DUN and Wi-Fi types count, so an active Ethernet network also gives
        // false.
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo != null) {
                    return networkInfo.getType() == ConnectivityManager.TYPE_MOBILE || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE_DUN || networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
                }
            }
        }
        return false;
    }

    /**
     * 获取当前网络连接类型
     *
     * @param context 上下文
     * @return 若当前无网络连接，则返回-1
     */
    public static int getNetworkType(Context context) {
        if (context != null) {
            // -1 stands for no active network as well as for a null context.
            int type = -1;
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null) {
                type = networkInfo.getType();
            }
            return type;
        }
        return -1;
    }


}
