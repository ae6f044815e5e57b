package com.selletor.adapter.touchHelper;

/**
 * Type of MyRecycleViewAdapter's drag-start listener; each adapter declares the call it makes
 * (see TouchHelperListener).
 */
public interface OnStartDragListener {
}
