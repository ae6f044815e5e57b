/*
 * Builds the group list for the drawer. It inflates group_list, creates the group adapter and
 * publishes it as AppState.groupAdapter, which ChapterListView.refreshList reads. The add button
 * asks the application to create a new group, rows can be dragged to reorder, and the starting
 * selection is AppState.currentChapter. Colours are applied at build time and again from a
 * theme-change listener.
 */
package com.quaromex.writing.view.chapterlist;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.sytetix.dlframe.theme.ActionBarSetting;
import com.sytetix.dlframe.theme.ActivitySetting;
import com.quaromex.writing.AppState;
import com.quaromex.writing.R;
import com.quaromex.writing.adapter.AdapterGroupRecyclerView;
import com.selletor.adapter.touchHelper.SimpleItemTouchHelperCallback;
import com.quaromex.writing.adapter.touchHelper.TouchViewHolderListener;
import com.quaromex.writing.util.ThemeUtil;
import com.quaromex.writing.MyApplication;

public class GroupListView extends LinearLayout {

    private AdapterGroupRecyclerView adapterGroupRecyclerView;

    public GroupListHolder viewHolder;

    public static class GroupListHolder {

        public View rootView;
        public RecyclerView groupRecyclerView;
        public FloatingActionButton floatingButton;

        public GroupListHolder(View rootView) {
            this.rootView = rootView;

            groupRecyclerView = rootView.findViewById(R.id.groupListRecyclerView);
            floatingButton = rootView.findViewById(R.id.groupListFloatingBtn);
        }
    }

    public GroupListView(Context context) {
        // The shorter constructors chain into the three-argument one, so init runs once per
        // instance.
        this(context, null);
    }

    public GroupListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        inflate(getContext(), R.layout.group_list, this);
        viewHolder = new GroupListHolder(this);

        adapterGroupRecyclerView = new AdapterGroupRecyclerView(getContext());
        // Each new instance replaces whatever AppState.groupAdapter held, so the most recently
        // built GroupListView owns that slot.
        AppState.groupAdapter = adapterGroupRecyclerView;

        viewHolder.groupRecyclerView.setAdapter(adapterGroupRecyclerView);
        viewHolder.groupRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        viewHolder.floatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppState.app.onFunctionCalled(MyApplication.FUN_CODE_CREATE_NEW_GROUP, null);
            }
        });
        // The callback is given the adapter, and the adapter's start-drag hook below passes the
        // touched row's holder to this helper.
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(adapterGroupRecyclerView);
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(viewHolder.groupRecyclerView);
        adapterGroupRecyclerView.setOnStartDragListener(new TouchViewHolderListener() {
            @Override
            public void onViewHolderEvent(RecyclerView.ViewHolder vh) {
                itemTouchHelper.startDrag(vh);
            }
        });

        // Passes AppState.currentChapter as the selected position after the adapter is attached
        // and before theming.
        adapterGroupRecyclerView.setSelectedItemPosition(AppState.currentChapter, true);
        initTheme();

        // Registered under the class name. The anonymous class holds this view strongly and calls
        // initTheme with no attachment check.
        ThemeUtil.addOnThemeChangeListener(getClass().toString(), new ThemeUtil.OnThemeChangedListener() {
            @Override
            public void onThemeChanged(ActionBarSetting actionBar, ActivitySetting activity) {
                initTheme();
            }
        });
    }

    /**
     * Sets the root background and the button's icon colour and tint, then rebinds every row.
     * Night mode uses the activity setting's night colours; otherwise it uses the content root
     * colour and the action bar's title and background colours. ChapterListDrawer.initTheme
     * overwrites this button's colours afterwards.
     */
    public void initTheme() {
        if (AppState.app.getActivitySetting().isNightMode()) {
            viewHolder.rootView.setBackgroundColor(AppState.app.getActivitySetting().getNightRootColor());
            viewHolder.floatingButton.setColorFilter(AppState.app.getActivitySetting().getNightChildImageColor());
            viewHolder.floatingButton.setBackgroundTintList(
                    ColorStateList.valueOf(AppState.app.getActivitySetting().getNightChildViewGroupColor())
            );
            adapterGroupRecyclerView.notifyItemRangeChanged(0, adapterGroupRecyclerView.getItemCount());
        } else {
            viewHolder.rootView.setBackgroundColor(AppState.app.getActivitySetting().getContentRootColor());
            viewHolder.floatingButton.setColorFilter(AppState.app.getActionBarSetting().getTitleTextColor());
            viewHolder.floatingButton.setBackgroundTintList(
                    ColorStateList.valueOf(AppState.app.getActionBarSetting().getActionBarBackgroundColor()));
            adapterGroupRecyclerView.notifyItemRangeChanged(0, adapterGroupRecyclerView.getItemCount());
        }
    }
}
