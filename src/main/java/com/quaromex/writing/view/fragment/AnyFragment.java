/*
 * Wraps an arbitrary View in a fragment whose content is a LinearLayout built from a static
 * Context. setContext must run before newInstance, because newInstance calls onCreateView itself
 * with an inflater from that context, and that call creates root through initView.
 */
package com.quaromex.writing.view.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quaromex.writing.view.fragment.base.BaseFragment;

public class AnyFragment extends BaseFragment {
    /**
     * Static and shared by every instance; it hides the inherited instance field of the same name,
     * so getMyContext and newInstance read this one, not AppState.app.
     */
    private static Context context;
    private LinearLayout root;

    public static Context getMyContext() {
        return context;
    }

    public static AnyFragment newInstance(String title) {
        AnyFragment f = new AnyFragment();
        f.setTitle(title);
        f.onCreateView(LayoutInflater.from(context), null, null);
        return f;
    }

    public static AnyFragment newInstance(String title, View view) {
        AnyFragment f = newInstance(title);
        if (f.root == null) {
            f.initView();
        }
        f.root.addView(view);
        return f;
    }

    public static void setContext(Context context) {
        AnyFragment.context = context;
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

    public LinearLayout getRoot() {
        return root;
    }

    @Override
    protected View initView() {
        // Each onCreateView call replaces root with a new, empty LinearLayout, so views added to
        // an earlier root are not in the new one.
        this.root = new LinearLayout(getMyContext());
        return root;
    }

    @Override
    protected int onInflateLayout() {
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setRoot(LinearLayout root) {
        this.root = root;
    }
}
