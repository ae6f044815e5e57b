/*
 * Declares a listener that adds, to TouchHelperListener, a callback receiving the view holder an
 * event concerns.
 */
package com.quaromex.writing.adapter.touchHelper;

import android.support.v7.widget.RecyclerView;

import com.selletor.adapter.touchHelper.TouchHelperListener;

public interface TouchViewHolderListener extends TouchHelperListener {

    void onViewHolderEvent(RecyclerView.ViewHolder viewHolder);
}
