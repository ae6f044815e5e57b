/*
 * Hosts two tabs, a chapter list and an outline, inside a BaseTabView and keeps the tab strip
 * coloured to the current theme. init builds both fragments, adds them to the tab view, applies
 * the colours through initTheme, and registers a listener that reapplies them on every theme
 * change. Activity resume and data refresh go to the chapter list fragment only.
 */
package com.quaromex.writing.view;

import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.sytetix.dlframe.activity.BaseActivity;
import com.sytetix.dlframe.theme.ActionBarSetting;
import com.sytetix.dlframe.theme.ActivitySetting;
import com.sytetix.dlframe.view.BaseView;
import com.quaromex.writing.AppState;
import com.quaromex.writing.R;
import com.quaromex.writing.util.ThemeUtil;
import com.quaromex.writing.view.fragment.ChapterListFragment;
import com.quaromex.writing.view.fragment.OutlineFragment;
import com.quaromex.writing.view.tab.BaseTabView;

public class ChapterAndOutlineView extends BaseView {

    private ChapterListFragment chapterListFragment;
    private OutlineFragment outlineFragment;
    private BaseTabView baseTabView;

    public ChapterAndOutlineView(BaseActivity activity) {
        super(activity);
    }

    public ChapterAndOutlineView(BaseActivity activity, AttributeSet attrs) {
        super(activity, attrs);
    }

    public ChapterAndOutlineView(BaseActivity activity, AttributeSet attrs, int defStyleAttr) {
        super(activity, attrs, defStyleAttr);
    }

    /**
     * Night mode takes its colours from the activity setting and day mode from the action bar
     * setting. Unselected tabs use the selected colour at alpha 150 of 255, about 59% opacity.
     */
    private void initTheme() {
        if (AppState.app.getActivitySetting().isNightMode()) {
            baseTabView.viewHolder.tabLayout.setTabTextColors(
                    ColorUtils.setAlphaComponent(AppState.app.getActivitySetting().getNightChildTextColor(), 150),
                    AppState.app.getActivitySetting().getNightChildTextColor()
            );
            baseTabView.viewHolder.tabLayout.setSelectedTabIndicatorColor(AppState.app.getActivitySetting().getNightChildTextColor());
            baseTabView.viewHolder.tabLayout.setBackgroundColor(AppState.app.getActivitySetting().getNightChildViewGroupColor());
        } else {
            baseTabView.viewHolder.tabLayout.setTabTextColors(
                    ColorUtils.setAlphaComponent(AppState.app.getActionBarSetting().getTitleTextColor(), 150),
                    AppState.app.getActionBarSetting().getTitleTextColor()
            );
            baseTabView.viewHolder.tabLayout.setSelectedTabIndicatorColor(AppState.app.getActionBarSetting().getTitleTextColor());
            baseTabView.viewHolder.tabLayout.setBackgroundColor(AppState.app.getActionBarSetting().getActionBarBackgroundColor());
        }
    }

    public ChapterListFragment getChapterListFragment() {
        return chapterListFragment;
    }

    public OutlineFragment getOutlineFragment() {
        return outlineFragment;
    }

    @Override
    public void init() {
        super.init();
        setContentView(R.layout.chapter_outline_layout);
        chapterListFragment = ChapterListFragment.newInstance("章节");
        outlineFragment = OutlineFragment.newInstance("大纲");
        baseTabView = findViewById(R.id.chapterAndOutlineBaseTabView);
        // The fragments are added in this order: chapters, then outline.
        baseTabView.addFragment(chapterListFragment);
        baseTabView.addFragment(outlineFragment);
        initTheme();
        // The listener is registered under this class's name as its key, and on each theme change
        // it simply reruns initTheme.
        ThemeUtil.addOnThemeChangeListener(getClass().toString(), new ThemeUtil.OnThemeChangedListener() {
            @Override
            public void onThemeChanged(ActionBarSetting actionBarSetting, ActivitySetting activitySetting) {
                initTheme();
            }
        });
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Only the chapter list is told about the resume; the outline fragment gets no call here.
        chapterListFragment.onResume();
    }

    public void refreshData() {
        chapterListFragment.refreshData();
    }

    /**
     * Only the field changes; the tab view keeps the fragment added in init, while the getter,
     * onActivityResume and refreshData use the new one.
     */
    public void setChapterListFragment(ChapterListFragment chapterListFragment) {
        this.chapterListFragment = chapterListFragment;
    }

    /**
     * setOnPageChangeListener keeps a single listener, so each call replaces the one set before.
     */
    public void setOnPagerChangeListener(ViewPager.OnPageChangeListener listener) {
        baseTabView.viewHolder.viewPager.setOnPageChangeListener(listener);
    }

    public void setOutlineFragment(OutlineFragment outlineFragment) {
        this.outlineFragment = outlineFragment;
    }
}
