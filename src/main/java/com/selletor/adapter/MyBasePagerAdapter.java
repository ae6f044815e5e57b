/*
 * Pager adapter whose list elements are themselves the page Views. instantiateItem adds the
 * element to the container and returns it as the page key, isViewFromObject compares by identity,
 * and destroyItem removes that key view. Mutators update the list and call notifyDataSetChanged.
 */
package com.selletor.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MyBasePagerAdapter<T> extends PagerAdapter {
	protected List<T> lists = new ArrayList<T>();

	public void addItem(T item) {
		if (lists == null) {
			this.lists = new ArrayList<T>();
		}
		if (item != null) {
			this.lists.add(item);
			notifyDataSetChanged();
		}
	}

	public void addList(List<T> list) {
		if(lists==null){
			return;
		}
		if(list!=null){
			this.lists.addAll(list);
			notifyDataSetChanged();			
		}
	}

	public void clear() {
		if(lists==null){
			return;
		}
		this.lists.clear();
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		return lists == null ? 0 : lists.size();
	}
	
	public List<T> getList() {
		return lists;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	

	public void setList(List<T> list) {
		if (list == null) {
			return;
		}
		if (lists == null) {
			this.lists = new ArrayList<T>();
		}
		this.lists.clear();
		this.lists.addAll(list);
		notifyDataSetChanged();

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the page view that instantiateItem returned as the key, whatever the list holds
		// now.
		container.removeView((View) object);
	}


	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Each element must be a View: the cast throws ClassCastException otherwise, and the same
		// object becomes the key.
		container.addView((View) lists.get(position));
		return lists.get(position);
	}

}
