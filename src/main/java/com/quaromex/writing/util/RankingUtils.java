package com.quaromex.writing.util;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.quaromex.writing.bean.WeiMeiUser;

/**
 * Reads the user ranking ordered by totalInputCount.
 */
public class RankingUtils {

    //按照totalInputCount(字数)降序，从封装在类中的数据表中最多查询20行
    public static void getRankingList(FindListener<WeiMeiUser> findListener){
        getRankingList(20, findListener);
    }

    //按照totalInputCount(字数)降序，从封装在类中的数据表中最多查询limit行
    public static void getRankingList(int limit, FindListener<WeiMeiUser> findListener){
        BmobQuery<WeiMeiUser> query = new BmobQuery<>();
        // Only these four columns are fetched, so other fields of the returned users stay unset.
        query.addQueryKeys("totalInputCount");
        query.addQueryKeys("username");
        query.addQueryKeys("description");
        query.addQueryKeys("name");
        //最多返回 limit 行，按 totalInputCount 列降序
        query.setLimit(limit);
        // The leading "-" gives descending order.
        query.order("-totalInputCount");
        //查询完成后回调 findListener
        query.findObjects(findListener);
    }
}
