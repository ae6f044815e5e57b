/*
 * Generic ListView/GridView adapter that keeps its items in a list and leaves layout choice and
 * binding to subclasses. getView reuses convertView when given, inflates getItemLayout otherwise,
 * gets a BaseViewHolder for the view and passes position, item, holder and view to onItemInflate.
 * Each mutator calls notifyDataSetChanged only when it actually changed the list.
 */
package com.selletor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selletor.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView/GridView通用适配器基类
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
	protected List<T> lists = new ArrayList<T>();
	protected LayoutInflater inflater;
    public MyBaseAdapter(Context context) {
		inflater = LayoutInflater.from(context);
    }

    public void addItem(T item) {
    	// The protected field can be set to null, so addItem rebuilds it; a null item is ignored
    	// without a notify.
    	if(lists==null){
            this.lists = new ArrayList<T>();
    	}
    	if(item!=null){
            this.lists.add(item);
            notifyDataSetChanged();
    	}
    }

    public void addList(List<T> list) {
    	// Unlike addItem, a null list is not recreated here, so nothing is added.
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

    @Override
	public T getItem(int position) {
		return lists.get(position);
	}

    @Override
	public long getItemId(int position) {
		// Ids are just positions, so an item's id changes when items before it are added or
		// removed.
		return position;
	}

	public abstract int getItemLayout();
	public abstract void onItemInflate(int i, T item, BaseViewHolder viewHolder, View view);

	public View getLayoutInflaterView(int layout) {
		View contentView = inflater.inflate(layout, null);
		return contentView;
	}

	public List<T> getList() {
		return lists;
	}

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflation against the parent with attach false keeps its layout params; recycled views
		// skip inflation and are rebound.
		if (convertView == null) {
			convertView = inflater.inflate(getItemLayout(), parent, false);
		}
		final T item = getItem(position);
		BaseViewHolder viewHolder = BaseViewHolder.getViewHolder(convertView);
		onItemInflate(position, item, viewHolder, convertView);
		return convertView;
	}


    public void removeItem(int position) {
    	if(lists==null){
            return;
    	}
    	// A position at or past the end is ignored; ArrayList.remove still throws for a negative
    	// one.
    	if(position<lists.size()){
            lists.remove(position);
            notifyDataSetChanged();
    	}
    }

    public void setList(List<T> list) {
    	if(list==null){
            return;
    	}
    	if(lists==null){
            this.lists = new ArrayList<T>();
    	}
        // Elements are copied into the adapter's own list, so later changes to the caller's list
        // are not seen.
        this.lists.clear();
        this.lists.addAll(list);
        notifyDataSetChanged();

    }

}
