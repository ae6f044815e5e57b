package com.selletor.adapter.touchHelper;

/**
 * Base of the drag listeners that adapters built on MyRecycleViewAdapter hand out.
 */
public interface TouchHelperListener extends OnStartDragListener {
}
