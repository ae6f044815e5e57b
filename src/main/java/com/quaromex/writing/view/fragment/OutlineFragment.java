/*
 * Fragment whose whole content is an OutlineView created in code, with no layout resource and
 * empty bind hooks.
 */
package com.quaromex.writing.view.fragment;

import android.view.View;

import com.quaromex.writing.view.OutlineView;
import com.quaromex.writing.view.fragment.base.BaseFragment;

public class OutlineFragment extends BaseFragment {
    private OutlineView outlineView;

    public static OutlineFragment newInstance(String title) {
        OutlineFragment f = new OutlineFragment();
        f.setTitle(title);
        return f;
    }

    @Override
    protected void bindData() {

    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void bindViews(View view) {

    }

    public OutlineView getOutlineView() {
        return outlineView;
    }

    @Override
    protected View initView() {
        // Built from the host's context; outlineView is null until the view is created, so
        // getOutlineView returns null before then unless setOutlineView was called.
        outlineView = new OutlineView(getContext());
        return outlineView;
    }

    @Override
    protected int onInflateLayout() {
        return 0;
    }

    public void setOutlineView(OutlineView outlineView) {
        this.outlineView = outlineView;
    }
}
