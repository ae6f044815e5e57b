/*
 * Lists progress bars, one per ProgressListItem, that share one set of hint and percentage text
 * colours and sizes. Items change through addItem, remove and setList. Each of these, and every
 * style setter, calls notifyDataSetChanged, so the inner adapter rebuilds the rows from the
 * current list and style fields.
 */
package com.quaromex.writing.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * 进度列表
 */

public class ProgressListView extends ListView {
    private AdapterProgressListView adapterProgressListView;
    private int hintTextColor = Color.BLACK;
    private int hintTextSize = 14;
    private int progressTextColor = Color.BLACK;
    private int progressTextSize = 14;
    /**
     * The adapter reads this field on every call. After setList it is the caller's own list, and
     * later addItem or remove calls change that list.
     */
    private ArrayList<ProgressListItem> list = new ArrayList<>();

    public ProgressListView(Context context) {
        this(context, null);
    }

    public ProgressListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        adapterProgressListView = new AdapterProgressListView();
        setAdapter(adapterProgressListView);
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A fully transparent selector hides the pressed highlight on rows.
        setSelector(new ColorDrawable(Color.argb(0,0,0,0)));
    }

    public void addItem(String text, int progress, int max) {
        list.add(new ProgressListItem(progress, text, max));
        adapterProgressListView.notifyDataSetChanged();
    }

    /**
     * Inserts before the given position. As with List.add, a position below 0 or above the size
     * throws IndexOutOfBoundsException.
     */
    public void addItem(int position, String text, int progress, int max) {
        list.add(position, new ProgressListItem(progress, text, max));
        adapterProgressListView.notifyDataSetChanged();
    }

    public int getHintTextColor() {
        return hintTextColor;
    }

    public int getHintTextSize() {
        return hintTextSize;
    }

    /**
     * Returns the live list. Changes made through it show only after one of the notifying methods
     * runs.
     */
    public ArrayList<ProgressListItem> getList() {
        return list;
    }

    public int getProgressTextColor() {
        return progressTextColor;
    }

    public int getProgressTextSize() {
        return progressTextSize;
    }

    public void remove(int position) {
        list.remove(position);
        adapterProgressListView.notifyDataSetChanged();
    }

    public void setHintTextColor(int hintTextColor) {
        this.hintTextColor = hintTextColor;
        adapterProgressListView.notifyDataSetChanged();
    }

    public void setHintTextSize(int hintTextSize) {
        this.hintTextSize = hintTextSize;
        adapterProgressListView.notifyDataSetChanged();
    }

    public void setList(ArrayList<ProgressListItem> list) {
        this.list = list;
        adapterProgressListView.notifyDataSetChanged();
    }

    public void setProgressTextColor(int progressTextColor) {
        this.progressTextColor = progressTextColor;
        adapterProgressListView.notifyDataSetChanged();
    }

    public void setProgressTextSize(int progressTextSize) {
        this.progressTextSize = progressTextSize;
        adapterProgressListView.notifyDataSetChanged();
    }

    /**
     * Builds a fresh ProgressView for every row, ignoring convertView, and copies the item and the
     * shared style into it.
     */
    class AdapterProgressListView extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public ProgressListItem getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ProgressView progressView=new ProgressView(getContext());
            ProgressListItem item = list.get(position);
            progressView.setHintText(item.hintText);
            progressView.setHintTextColor(hintTextColor);
            progressView.setHintTextSize(hintTextSize);
            // Max is set before progress because ProgressBar clamps progress to the current max.
            // Progress 150 set first, under the default max of 100, would stay at 100. Max 200
            // followed by progress 150 shows 75%.
            progressView.setMax(item.max);
            progressView.setProgress(item.progress);
            progressView.setProgressTextColor(progressTextColor);
            progressView.setProgressTextSize(progressTextSize);
            progressView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return progressView;
        }
    }


    /**
     * Holds one row's values. The constructor takes progress first, while addItem takes the text
     * first.
     */
    class ProgressListItem {
        int progress;
        String hintText;
        int max;

        public ProgressListItem(int progress, String hintText, int max){
            this.progress=progress;
            this.hintText=hintText;
            this.max=max;
        }
    }
}
