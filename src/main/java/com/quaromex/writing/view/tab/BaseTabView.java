/*
 * Tab bar plus ViewPager whose pages are BaseFragments held by an AdapterViewPager built on the
 * activity's support fragment manager. Construction inflates tab_view, attaches the adapter and
 * binds the TabLayout to the pager; every fragment method then delegates to whichever adapter is
 * current, and setAdapterViewPager swaps it. initTheme derives the tab colours from the app's
 * action bar setting.
 */
package com.quaromex.writing.view.tab;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.sytetix.dlframe.theme.ActionBarSetting;
import com.sytetix.dlframe.theme.ActivitySetting;
import com.quaromex.writing.AppState;
import com.quaromex.writing.R;
import com.quaromex.writing.adapter.AdapterViewPager;
import com.quaromex.writing.util.ThemeUtil;
import com.quaromex.writing.view.fragment.base.BaseFragment;

import java.util.List;

public class BaseTabView extends LinearLayout {
    private AppCompatActivity activity;
    private AdapterViewPager adapterViewPager;
    public TabViewHolder viewHolder;

    public BaseTabView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BaseTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The activity must be assigned before init, which needs its support fragment manager; a
        // context that is not an AppCompatActivity makes this cast throw.
        activity = (AppCompatActivity) context;
        init();
    }

    public BaseTabView(AppCompatActivity activity) {
        this(activity, null);
    }

    private void init() {
        inflate(getContext(), R.layout.tab_view, this);
        viewHolder = new TabViewHolder(this);
        adapterViewPager = new AdapterViewPager(activity.getSupportFragmentManager());
        viewHolder.viewPager.setAdapter(adapterViewPager);
        viewHolder.tabLayout.setupWithViewPager(viewHolder.viewPager);
        // Only the background gets a default here; the tab text colours are set by initTheme.
        viewHolder.tabLayout.setBackgroundColor(Color.WHITE);
        // Registered under this class's name with an empty body, so a theme change does not
        // recolour the tabs by itself.
        ThemeUtil.addOnThemeChangeListener(getClass().toString(), new ThemeUtil.OnThemeChangedListener() {
            @Override
            public void onThemeChanged(ActionBarSetting ABSetting, ActivitySetting AcSetting) {
            }
        });
    }

    public void addFragment(BaseFragment fragment) {
        adapterViewPager.addFragment(fragment);
    }

    public void addFragments(List<BaseFragment> fragments) {
        adapterViewPager.addFragments(fragments);
    }

    public AdapterViewPager getAdapterViewPager() {
        return adapterViewPager;
    }

    public List<BaseFragment> getFragments() {
        return adapterViewPager.getFragments();
    }

    public void initTheme() {
        viewHolder.tabLayout.setBackgroundColor(AppState.app.getActionBarSetting().getActionBarBackgroundColor());
        // Unselected text uses the title colour at alpha 144, about 56% opaque, and selected text
        // the opaque title colour.
        viewHolder.tabLayout.setTabTextColors(Color.argb(144, Color.red(AppState.app.getActionBarSetting().getTitleTextColor()), Color.green(AppState.app.getActionBarSetting().getTitleTextColor()), Color.blue(AppState.app.getActionBarSetting().getTitleTextColor())), AppState.app.getActionBarSetting().getTitleTextColor());
        // Each background channel is subtracted from 255, so a white background (255, 255, 255)
        // gives a black indicator (0, 0, 0).
        viewHolder.tabLayout.setSelectedTabIndicatorColor(Color.rgb(255 - Color.red(AppState.app.getActionBarSetting().getActionBarBackgroundColor()), 255 - Color.green(AppState.app.getActionBarSetting().getActionBarBackgroundColor()), 255 - Color.blue(AppState.app.getActionBarSetting().getActionBarBackgroundColor())));
    }

    public void removeFragment(int index) {
        adapterViewPager.removeFragment(index);
    }

    /**
     * Removal by index and by fragment both go straight to the adapter; the pager itself is not
     * touched here.
     */
    public void removeFragment(BaseFragment fragment) {
        adapterViewPager.removeFragment(fragment);
    }

    public void removeFragments(List<BaseFragment> fragments) {
        adapterViewPager.removeFragments(fragments);
    }

    /**
     * Replaces the field and attaches the new adapter to the ViewPager, so the other methods
     * here and the pager use the same one.
     */
    public void setAdapterViewPager(AdapterViewPager adapterViewPager) {
        this.adapterViewPager = adapterViewPager;
        viewHolder.viewPager.setAdapter(adapterViewPager);
    }

    public void setFragments(List<BaseFragment> fragments) {
        adapterViewPager.setFragments(fragments);
    }

    public static class TabViewHolder {
        public TabLayout tabLayout;
        public View view;
        public ViewPager viewPager;

        /**
         * Finds both widgets inside the view passed in, which is this tab view once tab_view has
         * been inflated into it.
         */
        public TabViewHolder(View view) {
            this.view = view;
            tabLayout = view.findViewById(R.id.tabViewTabLayout);
            viewPager = view.findViewById(R.id.tabViewViewPager);
        }
    }

}
