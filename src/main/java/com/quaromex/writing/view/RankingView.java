/*
 * Shows a ranking list of WeiMeiUser entries in a RecyclerView inflated from activity_ranking.
 * init sets up the adapter, shows a loading message and requests the list from RankingUtils
 * through a Bmob FindListener. The callback either hands the results to AdapterRanking or shows a
 * failure message. The request is made once per construction, and nothing here reloads it.
 */
package com.quaromex.writing.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.quaromex.writing.R;
import com.quaromex.writing.adapter.AdapterRanking;
import com.quaromex.writing.bean.WeiMeiUser;
import com.quaromex.writing.util.MsgUtils;
import com.quaromex.writing.util.RankingUtils;

import java.util.List;

/**
 * 排行榜控件
 */

public class RankingView extends LinearLayout {
    private RankingViewHolder viewHolder;
    private AdapterRanking adapterRanking;

    public RankingView(Context context) {
        super(context);
        init();
    }

    public RankingView(Context context, @Nullable AttributeSet abs) {
        super(context, abs);
        init();
    }

    public RankingView(Context context, @Nullable AttributeSet abs, int defStyleAttr) {
        super(context, abs, defStyleAttr);
        init();
    }

    /**
     * The adapter and layout manager are set before the request, so the callback can fill the list
     * whenever it arrives.
     */
    private void init() {
        inflate(getContext(), R.layout.activity_ranking, this);
        viewHolder = new RankingViewHolder(this);
        adapterRanking = new AdapterRanking(getContext());
        viewHolder.rankingList.setAdapter(adapterRanking);
        viewHolder.rankingList.setLayoutManager(new LinearLayoutManager(getContext()));
        MsgUtils.showMsg(getContext(), "正在加载排行榜……");
        // Passes 20 and the listener to RankingUtils.getRankingList; the loading message above is
        // shown before the request starts.
        RankingUtils.getRankingList(20, new FindListener<WeiMeiUser>() {
            @Override
            public void done(List<WeiMeiUser> list, BmobException e) {
                // A null exception means the query succeeded, and the list is handed to the
                // adapter as returned.
                if (e == null) {
                    adapterRanking.setList(list);
                } else {
                    MsgUtils.showMsg(RankingView.this.getContext(), "排行榜加载失败！");
                }
            }
        });
    }

    /**
     * Keeps the inflated root and its single RecyclerView. It is built in init only after the
     * layout has been inflated.
     */
    public static class RankingViewHolder {
        /**
         * RecyclerView
         */
        public RecyclerView rankingList;
        public View rootView;

        public RankingViewHolder(View view) {
            this.rootView = view;
            this.rankingList = view.findViewById(R.id.rankingList);
        }
    }
}
