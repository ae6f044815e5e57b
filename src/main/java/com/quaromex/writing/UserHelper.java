package com.quaromex.writing;

import android.content.Context;

import com.quaromex.writing.bean.WeiMeiUser;

/**
 * 用户工具类
 */
public class UserHelper
{
    /**
     * @param user 用户
     */
    public static void prepareUser(Context context, WeiMeiUser user)
    {
    }
}
