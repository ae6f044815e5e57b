/*
 * Pairs a view id inside an item layout with optional click and long-click callbacks that receive
 * the row's adapter position.
 */
package com.selletor.adapter;

import android.view.View;

public class WidgetListener {
	public OnWidgetClickListener clickListener;
	public OnWidgetLongClickListener longClickListener;
	public int viewId;

	public interface OnWidgetLongClickListener {
		void onLongClick(View view, int position);
	}

	public interface OnWidgetClickListener {
		void onClick(View view, int position);
	}

}
