/*
 * Base fragment that builds its view either from a layout resource or from code, then runs three
 * binding hooks in a fixed order.
 */
package com.quaromex.writing.view.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaromex.writing.AppState;

public abstract class BaseFragment extends Fragment {
    private CharSequence title;
    protected Context context;

    protected abstract void bindData();

    protected abstract void bindEvent();

    protected abstract void bindViews(View view);

    public CharSequence getTitle() {
        return title;
    }

    protected abstract View initView();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stores the application object as context on every view creation, whatever the host is.
        context = AppState.app;
        View view;
        // A nonzero value is taken as a layout resource id and zero selects initView;
        // onInflateLayout is called twice, so it must return the same value each time.
        if (onInflateLayout() != 0) {
            view = inflater.inflate(onInflateLayout(), null, false);
        } else {
            view = initView();
        }
        // Views are bound before events and events before data, so bindEvent and bindData can use
        // what bindViews found.
        bindViews(view);
        bindEvent();
        bindData();
        return view;
    }

    protected abstract int onInflateLayout();

    public void setTitle(CharSequence title) {
        this.title = title;
    }
}
