/*
 * Pager adapter whose pages are views supplied by the caller. They are kept in an ordered list,
 * and each title is stored in a map keyed by its view. The view itself serves as the page's key
 * object, so instantiateItem attaches and returns it, and isViewFromObject compares by identity.
 * The list is created on first add, and getCount reports zero until then.
 */
package com.quaromex.writing.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description:任意的ViewPager提供
 */
public class AdapterAnyViewPager extends PagerAdapter {
    //View列表
    private List<View> viewList;
    //标题列表
    private HashMap<View, String> title = new HashMap<>();


    /**
     * 添加一项View
     *
     * @param view View对象
     */
    public void addView(String title, View view) {
        if (viewList == null) {
            viewList = new ArrayList<>();
        }
        viewList.add(view);
        this.title.put(view, title);
        notifyDataSetChanged();
    }

    /**
     * 添加多项View
     *
     * @param views {@link List<View>} 集合
     */
    public void addViews(List<View> views, List<String> titles) {
        if (viewList == null) {
            viewList = new ArrayList<>();

        }
        // Titles are matched by index, so titles must have at least as many entries as views, or
        // get throws.
        for (int i = 0; i < views.size(); i++) {
            viewList.add(views.get(i));
            this.title.put(views.get(i), titles.get(i));
        }
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page's key object is its view, so remove that view directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return viewList == null ? 0 : viewList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns null for a view that was never given a title.
        return title.get(viewList.get(position));
    }

    /**
     * 获取viewList
     *
     * @return 抽想的viewList
     */
    public List<View> getViewList() {
        return viewList;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Identity comparison works because instantiateItem returns the very view it attached.
        return arg0 == arg1;
    }

    /**
     * 删除对应下标的view
     *
     * @param position 下标
     */
    public void removeView(int position) {
        if (viewList != null) {
            viewList.remove(position);
        }
    }

    /**
     * 删除指定的View对象
     *
     * @param view 要删除的view对象
     */
    public void removeView(View view) {
        if (viewList != null) {
            viewList.remove(view);
        }
    }

    /**
     * 设置抽象的ViewList
     *
     * @param viewList 要设置的viewList
     */
    public void setViewList(List<String> title, List<View> viewList) {
        // The given list becomes the adapter's own list, so later changes the caller makes to it
        // show up as pages after the next notifyDataSetChanged.
        this.viewList = viewList;
        // As in addViews, title must be at least as long as viewList.
        for (int i = 0; i < viewList.size(); i++) {
            this.title.put(viewList.get(i), title.get(i));
        }
        notifyDataSetChanged();
    }
}
