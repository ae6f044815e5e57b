/*
 * Builds the drawer around the group list. It inflates drawer_chapter_list with a user info view,
 * a GroupListView, and setting and exit entries. The setting entry asks the application to open
 * app settings, and the exit entry finishes AppState.chapterListActivity. initTheme colours the
 * entries and the group list's add button from the shared action bar setting. In night mode it
 * overwrites that setting with night colours for the duration of the call and then restores it.
 */
package com.quaromex.writing.view.drawer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaromex.writing.AppState;
import com.quaromex.writing.R;
import com.quaromex.writing.view.UserInfoView;
import com.quaromex.writing.view.chapterlist.GroupListView;
import com.quaromex.writing.MyApplication;

public class ChapterListDrawer extends LinearLayout {

    /**
     * Lookups run on the inflated drawer layout; groupListView's own init has already run by the
     * time it is found.
     */
    public static class ChapterListDrawerHolder {
        public View rootView;
        public UserInfoView userInfoView;
        public LinearLayout drawerRootLayout;
        public GroupListView groupListView;
        public ImageView settingIcon;
        public TextView settingText;
        public LinearLayout settingLayout;
        public ImageView exitIcon;
        public TextView exitText;
        public LinearLayout exitLayout;
        public LinearLayout bottomMenuLayout;
        public LinearLayout contentLayout;
        public LinearLayout cardView;

        public ChapterListDrawerHolder(View rootView) {
            this.rootView = rootView;
            userInfoView = rootView.findViewById(R.id.userInfoView);
            drawerRootLayout = rootView.findViewById(R.id.drawerRootLyt);
            groupListView = rootView.findViewById(R.id.groupListView);
            settingIcon = rootView.findViewById(R.id.settingIv);
            settingText = rootView.findViewById(R.id.settingTv);
            settingLayout = rootView.findViewById(R.id.settingLyt);
            exitIcon = rootView.findViewById(R.id.exitIv);
            exitText = rootView.findViewById(R.id.exitTv);
            exitLayout = rootView.findViewById(R.id.exitLyt);
            bottomMenuLayout = rootView.findViewById(R.id.drawerBottomMenuRootLyt);
            contentLayout = rootView.findViewById(R.id.drawerContentRootLyt);
            cardView = rootView.findViewById(R.id.drawerRootCardView);
        }
    }

    public ChapterListDrawerHolder viewHolder;

    public ChapterListDrawer(Context context) {
        super(context);
        init();
    }

    public ChapterListDrawer(Context context, AttributeSet attrs) {
        super(context, attrs, -1);
        init();
    }

    public ChapterListDrawer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        inflate(getContext(), R.layout.drawer_chapter_list, this);
        viewHolder = new ChapterListDrawerHolder(this);

        // Both use the action bar background as read before any night override; initTheme below
        // sets the bottom menu's colour again.
        viewHolder.userInfoView.setBackgroundColor(AppState.app.getActionBarSetting().getActionBarBackgroundColor());
        viewHolder.bottomMenuLayout.setBackgroundColor(AppState.app.getActionBarSetting().getActionBarBackgroundColor());
        viewHolder.settingLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppState.app.onFunctionCalled(MyApplication.FUN_CODE_OPEN_APP_SETTING, null);
            }
        });
        viewHolder.exitLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs AppState.chapterListActivity to be set when the entry is clicked.
                AppState.chapterListActivity.finish();
            }
        });
        initTheme();
    }

    public void initTheme() {
        // The originals are saved so the shared setting can be restored at the end. In night mode
        // the night child text and view group colours are written into it, so every read below,
        // and any reads in userInfoView.initTheme, see them. For example, the day title colour is
        // saved, the night text colour tints the icons and text, and the day value is then written
        // back.
        int oldTitleTextColor = AppState.app.getActionBarSetting().getTitleTextColor();
        int oldActionBarBackgroundColor = AppState.app.getActionBarSetting().getActionBarBackgroundColor();
        if (AppState.app.getActivitySetting().isNightMode()) {
            AppState.app.getActionBarSetting().setTitleTextColor(
                    AppState.app.getActivitySetting().getNightChildTextColor());
            AppState.app.getActionBarSetting().setActionBarBackgroundColor(
                    AppState.app.getActivitySetting().getNightChildViewGroupColor());
        }

        viewHolder.settingIcon.setColorFilter(AppState.app.getActionBarSetting().getTitleTextColor());
        viewHolder.settingText.setTextColor(AppState.app.getActionBarSetting().getTitleTextColor());
        viewHolder.exitIcon.setColorFilter(AppState.app.getActionBarSetting().getTitleTextColor());
        viewHolder.exitText.setTextColor(AppState.app.getActionBarSetting().getTitleTextColor());
        viewHolder.bottomMenuLayout.setBackgroundColor(AppState.app.getActionBarSetting().getActionBarBackgroundColor());
        // Overrides the colours GroupListView.initTheme gave this button; in night mode the icon
        // takes the night child text colour instead of the night child image colour. No theme
        // listener is registered here, so GroupListView's own listener can later put its colours
        // back.
        viewHolder.groupListView.viewHolder.floatingButton.setColorFilter(
                AppState.app.getActionBarSetting().getTitleTextColor());
        viewHolder.groupListView.viewHolder.floatingButton.setBackgroundTintList(
                ColorStateList.valueOf(AppState.app.getActionBarSetting().getActionBarBackgroundColor()));
        viewHolder.userInfoView.initTheme();
        // Restores only in night mode, the same condition under which the values were overwritten.
        if (AppState.app.getActivitySetting().isNightMode()) {
            AppState.app.getActionBarSetting().setTitleTextColor(oldTitleTextColor);
            AppState.app.getActionBarSetting().setActionBarBackgroundColor(oldActionBarBackgroundColor);
        }
    }
}
