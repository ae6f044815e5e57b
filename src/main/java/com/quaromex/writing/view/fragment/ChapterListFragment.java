/*
 * Fragment that shows a ChapterListView and can reload the current project from its novel path
 * before refreshing that list.
 */
package com.quaromex.writing.view.fragment;

import android.view.View;

import com.quaromex.writing.AppState;
import com.quaromex.writing.bean.Project;
import com.quaromex.writing.view.chapterlist.ChapterListView;
import com.quaromex.writing.view.fragment.base.BaseFragment;

import java.io.File;

public class ChapterListFragment extends BaseFragment {
    private ChapterListView chapterListView;

    public static ChapterListFragment newInstance(String title) {
        ChapterListFragment f = new ChapterListFragment();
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

    public ChapterListView getChapterListView() {
        return chapterListView;
    }

    @Override
    protected View initView() {
        // Uses the host's context from getContext, not the application context BaseFragment
        // stores; chapterListView stays null until the fragment's view is created.
        chapterListView = new ChapterListView(getContext());
        return chapterListView;
    }

    @Override
    protected int onInflateLayout() {
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void refreshData() {
        try {
            AppState.app.project = new Project(new File(AppState.app.project.getNovelPath()));
            // The list is refreshed only once the view exists; before that, only the project is
            // reloaded.
            if (chapterListView != null) {
                chapterListView.refreshList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setChapterListView(ChapterListView chapterListView) {
        this.chapterListView = chapterListView;
    }

}
