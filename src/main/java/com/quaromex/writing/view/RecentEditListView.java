/*
 * Builds a full-size panel listing recently edited items. init inflates the layout, wraps its
 * views in a holder, binds an adapter filled from the shared RecentEditManager list, and wires up
 * the clear icon and theming. The clear icon asks for confirmation through the app-wide dialog,
 * then empties the manager, saves it and clears the adapter. initTheme colors the title bar for
 * day or night mode and redraws every row; it runs once in init and again on each theme change
 * that ThemeUtil reports.
 */
package com.quaromex.writing.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytetix.dlframe.theme.ActionBarSetting;
import com.sytetix.dlframe.theme.ActivitySetting;
import com.quaromex.writing.AppState;
import com.quaromex.writing.R;
import com.quaromex.writing.adapter.AdapterRecentModify;
import com.quaromex.writing.util.MsgUtils;
import com.quaromex.writing.util.RecentEditManager;
import com.quaromex.writing.util.ThemeUtil;

import java.io.IOException;

public class RecentEditListView extends LinearLayout{
    private RecentEditListViewHolder viewHolder;
    private RecentEditManager recentEditManager ;
    private AdapterRecentModify adapterRecentModify;
    public RecentEditListView(Context context) {
        super(context);
        init();
    }

    public RecentEditListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecentEditListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    /**
     * Looks up the child views once from the inflated root, so the holder can only be built after
     * inflate has attached the layout.
     */
    public static class RecentEditListViewHolder{
        public View rootView;
        public ImageView imageView;
        public TextView titleText;
        public ImageView cleanIcon;
        public LinearLayout titleBar;
        public RecyclerView recyclerView;

        public RecentEditListViewHolder(View rootView)
        {
            this.rootView=rootView;
            imageView= rootView.findViewById(R.id.imageView6);
            titleText= rootView.findViewById(R.id.recentEditListTitleTv);
            cleanIcon= rootView.findViewById(R.id.recentEditListCleanIv);
            titleBar= rootView.findViewById(R.id.recentEditListTitleBar);
            recyclerView= rootView.findViewById(R.id.recentEditRecyclerView);
        }
    }

    /**
     * The night branch paints the title bar with the night child color before applying the app's
     * night background; the day branch passes white and black explicitly. The final notify redraws
     * every row so rows pick up the new colors, which means the adapter must already exist when
     * this runs.
     */
    private void initTheme() {
        if (AppState.app.getActivitySetting().isNightMode()) {
            viewHolder.titleBar.setBackgroundColor(AppState.app.getActivitySetting().getNightChildViewGroupColor());
            AppState.app.setNightViewGroupBackground(viewHolder.titleBar);
        } else {
            AppState.app.setNightViewGroupBackground(viewHolder.titleBar, Color.WHITE, Color.BLACK, Color.BLACK);
        }

        adapterRecentModify.notifyItemRangeChanged(0,adapterRecentModify.getItemCount());
    }

    public void init()
    {
        // Clearing existing children first keeps a repeated init call from stacking a second copy
        // of the layout.
        this.removeAllViews();
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        // Inflating with this as root attaches the layout's children directly to this
        // LinearLayout, which is why the holder is built from this.
        inflate(getContext(), R.layout.recent_edit_list,this);

        viewHolder = new RecentEditListViewHolder(this);

        adapterRecentModify = new AdapterRecentModify(getContext());

        viewHolder.recyclerView.setAdapter(adapterRecentModify);

        viewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        recentEditManager=RecentEditManager.getRecentEditManager();

        // The adapter gets the manager's contents as they are at construction; it is not reloaded
        // anywhere else here.
        adapterRecentModify.setList(recentEditManager.getList());

        viewHolder.cleanIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AppState.dialog.showMessege("提示", "您真的要清除历史记录吗？", "是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        try {
                            // removeAll returns the manager, so save can be chained. If either
                            // call throws, the adapter is not cleared and the "clear failed" toast
                            // shows, so the screen keeps showing the entries.
                            recentEditManager.removeAll().save();
                            adapterRecentModify.clear();
                        } catch (Exception e) {
                            e.printStackTrace();

                            MsgUtils.showMsg(getContext(),"清除失败！");
                        }
                    }
                }, "否", null);
            }
        });

        // Must come after the adapter is created, because initTheme notifies it.
        initTheme();

        // The listener is registered under the class name string, so every instance of this view
        // uses the same key.
        ThemeUtil.addOnThemeChangeListener(getClass().toString(), new ThemeUtil.OnThemeChangedListener() {
            @Override
            public void onThemeChanged(ActionBarSetting asb, ActivitySetting activitySetting) {
                initTheme();
            }
        });
    }
}
