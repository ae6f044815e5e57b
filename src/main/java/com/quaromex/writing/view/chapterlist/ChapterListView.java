/*
 * Builds the chapter list screen. It inflates chapter_list, creates the chapter adapter and
 * publishes it as AppState.chapterAdapter, and wires the add button, drag reordering and an
 * empty-state view. Selecting a group swaps in that group's chapters from AppState.app.project,
 * and refreshList reloads both lists from the project. Initial scrolling follows the project's
 * stored recent edit when it matches the current group. Colours come from the app's activity and
 * action bar settings and are reapplied on attach and on theme changes, through a listener that
 * holds the view only weakly.
 */
package com.quaromex.writing.view.chapterlist;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

import com.sytetix.dlframe.theme.ActionBarSetting;
import com.sytetix.dlframe.theme.ActivitySetting;
import com.quaromex.writing.AppState;
import com.quaromex.writing.Data;
import com.quaromex.writing.R;
import com.quaromex.writing.adapter.AdapterChapterRecyclerView;
import com.quaromex.writing.adapter.AdapterGroupRecyclerView;
import com.selletor.adapter.touchHelper.SimpleItemTouchHelperCallback;
import com.quaromex.writing.adapter.touchHelper.TouchViewHolderListener;
import com.quaromex.writing.bean.Group;
import com.quaromex.writing.util.ThemeUtil;
import com.quaromex.writing.MyApplication;
import com.selletor.adapter.MyRecycleViewAdapter;

public class ChapterListView extends LinearLayout {

    /**
     * Created in init and bound to the RecyclerView there.
     */
    private AdapterChapterRecyclerView adapterChapterRecyclerView;

    /**
     * init never assigns this field, so it stays null until setAdapterGroupRecyclerView is called.
     */
    private AdapterGroupRecyclerView adapterGroupRecyclerView;

    public ChapterListView(Context context) {
        super(context);
        init();
    }

    public ChapterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChapterListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Looks its views up by id under rootView, so it must be built after chapter_list has been
     * inflated into it.
     */
    public static class ChapterListHolder {
        public View rootView;
        public RecyclerView chapterRecyclerView;
        public FloatingActionButton floatingButton;
        public LinearLayout emptyView;

        public ChapterListHolder(View rootView) {
            this.rootView = rootView;

            chapterRecyclerView = rootView.findViewById(R.id.chapterRecyclerView);
            floatingButton = rootView.findViewById(R.id.chapterListFloatingBtn);
            emptyView = rootView.findViewById(R.id.emptyView);
        }
    }

    public ChapterListHolder viewholder;

    /**
     * Rebinds every chapter row so the adapter can reapply colours, then tints the add button.
     * Night mode takes the activity setting's night values; otherwise it uses the action bar title
     * and background colours. It needs the adapter and holder that init sets.
     */
    private void initTheme() {

        adapterChapterRecyclerView.notifyItemRangeChanged(0, adapterChapterRecyclerView.getItemCount());

        if (AppState.app.getActivitySetting().isNightMode()) {
            viewholder.floatingButton
                    .setColorFilter(AppState.app.getActivitySetting().getNightChildImageColor());
            viewholder.floatingButton.setBackgroundTintList(
                    ColorStateList.valueOf(AppState.app.getActivitySetting().getNightChildViewGroupColor()));
        } else {
            viewholder.floatingButton
                    .setColorFilter(AppState.app.getActionBarSetting().getTitleTextColor());
            viewholder.floatingButton.setBackgroundTintList(
                    ColorStateList.valueOf(AppState.app.getActionBarSetting().getActionBarBackgroundColor()));
        }
    }

    public AdapterChapterRecyclerView getAdapterChapterRecyclerView() {
        return adapterChapterRecyclerView;
    }

    public AdapterGroupRecyclerView getAdapterGroupRecyclerView() {
        return adapterGroupRecyclerView;
    }

    public void init() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        inflate(getContext(), R.layout.chapter_list, this);
        viewholder = new ChapterListHolder(this);

        adapterChapterRecyclerView = new AdapterChapterRecyclerView(getContext());
        {
            // Sets the empty view from the item count the new adapter starts with. The
            // data-changed listener below tracks later changes.
            if (adapterChapterRecyclerView.getItemCount() == 0) {
                viewholder.emptyView.setVisibility(LinearLayout.VISIBLE);
            } else {
                viewholder.emptyView.setVisibility(LinearLayout.GONE);
            }
        }
        AppState.chapterAdapter = adapterChapterRecyclerView;
        viewholder.chapterRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        viewholder.chapterRecyclerView.setAdapter(adapterChapterRecyclerView);
        viewholder.floatingButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppState.app.onFunctionCalled(MyApplication.FUN_CODE_CREATE_NEW_CHAPTER, null);
            }
        });

        // Registered under the key chapterListView. Chapters are loaded by position from
        // AppState.app.project, not from the group argument, and the list then scrolls to its last
        // row: a group with 5 chapters scrolls to position 4.
        AdapterGroupRecyclerView.setOnSelectedGroupChangedListener("chapterListView", new AdapterGroupRecyclerView.OnGroupSelectedListener() {

            @Override
            public void onGroupSelected(int position, Group group) {
                adapterChapterRecyclerView.setList(AppState.app.project.getGroup(position).getChapters());
                viewholder.chapterRecyclerView.scrollToPosition(adapterChapterRecyclerView.getItemCount() - 1);
            }
        });

        // The callback is given the adapter, and the adapter's start-drag hook below passes a
        // row's holder to this helper's startDrag.
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(adapterChapterRecyclerView);
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(viewholder.chapterRecyclerView);

        adapterChapterRecyclerView.setOnStartDragListener(new TouchViewHolderListener() {
            @Override
            public void onViewHolderEvent(RecyclerView.ViewHolder vh) {
                itemTouchHelper.startDrag(vh);
            }
        });

        adapterChapterRecyclerView.setOnDataChangedListener(new MyRecycleViewAdapter.OnDataChangedListener() {
            @Override
            public void onChanged() {
                // Keeps the empty view in step with the item count each time the adapter reports a
                // change.
                if (adapterChapterRecyclerView.getItemCount() == 0) {
                    viewholder.emptyView.setVisibility(LinearLayout.VISIBLE);
                } else {
                    viewholder.emptyView.setVisibility(LinearLayout.GONE);
                }
            }
        });

        // The recent edit is looked up by the project's creation time. If its group index equals
        // AppState.currentChapter, the list scrolls to the saved chapter index: an edit at group
        // 2, chapter 7 with AppState.currentChapter 2 scrolls to 7. With no edit or a different
        // group, it scrolls to the last row.
        Data.RecentEdit edit = Data.getInstance(getContext()).getRecentEdit(AppState.app.project.getCreateTimeLong());
        if (edit != null && AppState.currentChapter == edit.getGroupIndex()) {
            viewholder.chapterRecyclerView.scrollToPosition(edit.getChapterIndex());
        } else {
            viewholder.chapterRecyclerView.scrollToPosition(adapterChapterRecyclerView.getItemCount() - 1);
        }
        initTheme();

        // The key is the class name, so every instance uses the same key. The weak reference keeps
        // the listener from holding this view strongly.
        ThemeUtil.addOnThemeChangeListener(getClass().toString(),
                themeListener(new WeakReference<ChapterListView>(this)));
    }

    /**
     * Static, so the anonymous listener captures only the weak reference and no ChapterListView.
     * It skips views that were collected or have no window token; onAttachedToWindow covers the
     * latter.
     */
    private static ThemeUtil.OnThemeChangedListener themeListener(final WeakReference<ChapterListView> ref) {
        return new ThemeUtil.OnThemeChangedListener() {
            @Override
            public void onThemeChanged(ActionBarSetting actionBar, ActivitySetting activity) {
                ChapterListView view = ref.get();
                if (view != null && view.getWindowToken() != null) {
                    view.initTheme();
                }
            }
        };
    }

    /**
     * Reapplies colours on attach, catching any theme change the listener skipped while the view
     * was detached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initTheme();
    }

    /**
     * The group list is the drawer's, published as AppState.groupAdapter. The chapter adapter is
     * published again, as an editor's drawer list replaces it.
     */
    public void refreshList() {
        AppState.chapterAdapter = adapterChapterRecyclerView;
        // Loads the chapters of the group at index AppState.currentChapter, then the full group
        // list. AppState.groupAdapter must already be set, as GroupListView.init does.
        adapterChapterRecyclerView.setList(AppState.app.project.getGroup(AppState.currentChapter).getChapters());
        AppState.groupAdapter.setList(AppState.app.project.groups);
    }

    /**
     * Replaces only the field. The RecyclerView, touch helper and listeners set in init keep the
     * original adapter, while the getter, initTheme and refreshList use the new one.
     */
    public void setAdapterChapterRecyclerView(AdapterChapterRecyclerView adapterChapterRecyclerView) {
        this.adapterChapterRecyclerView = adapterChapterRecyclerView;
    }

    public void setAdapterGroupRecyclerView(AdapterGroupRecyclerView adapterGroupRecyclerView) {
        this.adapterGroupRecyclerView = adapterGroupRecyclerView;
    }
}
