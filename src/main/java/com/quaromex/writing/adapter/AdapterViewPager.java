package com.quaromex.writing.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quaromex.writing.view.fragment.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages are BaseFragments titled by getTitle(); ids follow the fragment, so removing one shifts the rest.
 */
public class AdapterViewPager extends FragmentPagerAdapter {
    private List<BaseFragment> fragments = new ArrayList<>();

    public AdapterViewPager(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getTitle();
    }

    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        int i = fragments.indexOf(object);
        return i < 0 ? POSITION_NONE : i;
    }

    public void addFragment(BaseFragment fragment) {
        fragments.add(fragment);
        notifyDataSetChanged();
    }

    public void addFragments(List<BaseFragment> list) {
        fragments.addAll(list);
        notifyDataSetChanged();
    }

    public List<BaseFragment> getFragments() {
        return fragments;
    }

    public void removeFragment(int index) {
        fragments.remove(index);
        notifyDataSetChanged();
    }

    public void removeFragment(BaseFragment fragment) {
        fragments.remove(fragment);
        notifyDataSetChanged();
    }

    public void removeFragments(List<BaseFragment> list) {
        fragments.removeAll(list);
        notifyDataSetChanged();
    }

    public void setFragments(List<BaseFragment> list) {
        fragments = list;
        notifyDataSetChanged();
    }
}
