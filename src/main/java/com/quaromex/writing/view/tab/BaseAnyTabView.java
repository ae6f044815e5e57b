/*
 * Tab bar plus ViewPager whose pages are plain Views held by an AdapterAnyViewPager. Construction
 * inflates tab_view into this layout, finds the TabLayout and ViewPager through the holder,
 * attaches the adapter and links the tabs to the pager; the add, remove and set methods then
 * forward to whichever adapter is current. initTheme recolours the tabs from the app's action bar
 * setting.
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
import com.quaromex.writing.adapter.AdapterAnyViewPager;
import com.quaromex.writing.util.ThemeUtil;

import java.util.List;

public class BaseAnyTabView extends LinearLayout {
    private AppCompatActivity activity;
    private AdapterAnyViewPager adapterViewPager;
    public AnyTabViewHolder viewHolder;

    public BaseAnyTabView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BaseAnyTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be an AppCompatActivity or this cast throws ClassCastException.
        activity = (AppCompatActivity) context;
        init();
    }

    public BaseAnyTabView(AppCompatActivity activity) {
        this(activity, null);
    }

    private void init() {
        inflate(getContext(), R.layout.tab_view, this);
        viewHolder = new AnyTabViewHolder(this);
        adapterViewPager = new AdapterAnyViewPager();
        viewHolder.viewPager.setAdapter(adapterViewPager);
        viewHolder.tabLayout.setupWithViewPager(viewHolder.viewPager);
        // Default colours until initTheme runs: white background, gray unselected text and black
        // selected text.
        viewHolder.tabLayout.setBackgroundColor(Color.WHITE);
        viewHolder.tabLayout.setTabTextColors(Color.GRAY, Color.BLACK);
        // Keyed by this class's name with an empty body, so a theme change does not recolour the
        // tabs by itself; initTheme has to be called.
        ThemeUtil.addOnThemeChangeListener(getClass().toString(), new ThemeUtil.OnThemeChangedListener() {
            @Override
            public void onThemeChanged(ActionBarSetting ABSetting, ActivitySetting AcSetting) {
            }
        });
    }

    public void addView(String title, View view) {
        // The tab is created here directly, before the title and view reach the adapter; addViews
        // and setViews only update the adapter.
        viewHolder.tabLayout.addTab(viewHolder.tabLayout.newTab().setText(title));
        adapterViewPager.addView(title, view);
    }

    public void addViews(List<View> views, List<String> titles) {
        adapterViewPager.addViews(views, titles);
    }

    public AdapterAnyViewPager getAdapterViewPager() {
        return adapterViewPager;
    }

    public void initTheme() {
        viewHolder.tabLayout.setBackgroundColor(AppState.app.getActionBarSetting().getActionBarBackgroundColor());
        // Unselected text is the title colour at alpha 144 of 255 and selected text the full title
        // colour; a white title gives unselected argb(144, 255, 255, 255).
        viewHolder.tabLayout.setTabTextColors(Color.argb(144, Color.red(AppState.app.getActionBarSetting().getTitleTextColor()), Color.green(AppState.app.getActionBarSetting().getTitleTextColor()), Color.blue(AppState.app.getActionBarSetting().getTitleTextColor())), AppState.app.getActionBarSetting().getTitleTextColor());
        // The indicator is the RGB inverse of the background: a background of (33, 150, 243) gives
        // (222, 105, 12).
        viewHolder.tabLayout.setSelectedTabIndicatorColor(Color.rgb(255 - Color.red(AppState.app.getActionBarSetting().getActionBarBackgroundColor()), 255 - Color.green(AppState.app.getActionBarSetting().getActionBarBackgroundColor()), 255 - Color.blue(AppState.app.getActionBarSetting().getActionBarBackgroundColor())));
    }

    public void removeView(int index) {
        adapterViewPager.removeView(index);
    }

    @Override
    public void removeView(View view) {
        // Overrides ViewGroup.removeView, so passing a View removes that page from the adapter
        // instead of removing a child of this layout.
        adapterViewPager.removeView(view);
    }

    /**
     * Replaces the field and attaches the new adapter to the ViewPager.
     */
    public void setAdapterViewPager(AdapterAnyViewPager adapterViewPager) {
        this.adapterViewPager = adapterViewPager;
        viewHolder.viewPager.setAdapter(adapterViewPager);
    }

    public void setViews(List<String> title, List<View> views) {
        adapterViewPager.setViewList(title, views);
    }

    public static class AnyTabViewHolder {
        public TabLayout tabLayout;
        public View view;
        public ViewPager viewPager;

        /**
         * Looks up both widgets inside the given view, which must hold the tab_view layout with
         * its tabViewTabLayout and tabViewViewPager ids.
         */
        public AnyTabViewHolder(View view) {
            this.view = view;
            tabLayout = view.findViewById(R.id.tabViewTabLayout);
            viewPager = view.findViewById(R.id.tabViewViewPager);
        }
    }

}
