/*
 * Builds the summary overview: a spinner of groups, the selected group's summary, and a
 * RecyclerView of that group's chapters. Selection lives in AppState, with currentChapter holding
 * the group index and currentNovel the chapter index, and each handler writes those fields before
 * acting. Tapping the group summary or a chapter row sets AppState.isFirstRun to choose which
 * summary SummaryEditorActivity edits, then starts it. Adding a group or chapter goes through an
 * input dialog, updates AppState, and calls init again to rebuild the whole view from the project.
 */
package com.quaromex.writing.view;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.sytetix.dealinlibs.dialog.OnInputCompletedListener;
import com.quaromex.writing.AppState;
import com.quaromex.writing.GlobleFunctions;
import com.quaromex.writing.R;
import com.quaromex.writing.activity.SummaryEditorActivity;
import com.quaromex.writing.adapter.AdapterChapterSummary;
import com.quaromex.writing.util.MsgUtils;

public class SummaryListView extends LinearLayout {
    public SummaryListViewHolder viewHolder;
    private AdapterChapterSummary adapterChapterSummary;

    public SummaryListView(Context context) {
        super(context);
        init();
    }

    public SummaryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SummaryListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor and again after each group or chapter is added, so it clears
     * children first; without that a second inflate would stack a duplicate layout under the
     * first.
     */
    private void init() {
        removeAllViews();
        inflate(getContext(), R.layout.summary_layout, this);
        viewHolder = new SummaryListViewHolder(this);

        // Names are collected in index order, so a spinner position equals the group index passed
        // to getGroup and stored in AppState.currentChapter.
        String[] groupNames = new String[AppState.app.project.getGroupCount()];
        for (int i = 0; i < groupNames.length; i++) {
            groupNames[i] = AppState.app.project.getGroup(i).getName();
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item, groupNames);
        viewHolder.groupSpinner.setAdapter(adapter);
        viewHolder.groupSpinner.setSelection(AppState.currentChapter);
        viewHolder.groupSummaryTv.setText(AppState.app.project.getGroup(AppState.currentChapter).getSummary());

        adapterChapterSummary = new AdapterChapterSummary(getContext());
        adapterChapterSummary.setList(AppState.app.project.getGroup(0).getChapters());
        viewHolder.chapterList.setAdapter(adapterChapterSummary);
        viewHolder.chapterList.setLayoutManager(new LinearLayoutManager(getContext()));

        viewHolder.groupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                viewHolder.groupSummaryTv.setText(AppState.app.project.getGroup(position).getSummary());
                // Keeps AppState.currentChapter in step with the spinner, so the editor, chapter
                // creation and refreshList all act on the group now shown.
                AppState.currentChapter = position;
                adapterChapterSummary.setList(AppState.app.project.getGroup(position).getChapters());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        adapterChapterSummary.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is taken as the chapter index within the current group;
                // clearing isFirstRun makes the editor target that chapter instead of the group.
                AppState.currentNovel = position;
                AppState.isFirstRun = false;
                Intent intent = new Intent(getContext(), SummaryEditorActivity.class);
                getContext().startActivity(intent);
            }
        });

        viewHolder.groupSummaryTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the flag makes the editor open the summary of the group at
                // AppState.currentChapter.
                AppState.isFirstRun = true;
                Intent intent = new Intent(getContext(), SummaryEditorActivity.class);
                getContext().startActivity(intent);
            }
        });

        // Scrolls to the last row; with an empty list the position is -1, and any exception from
        // the scroll is ignored so construction carries on.
        try {
            viewHolder.chapterList.scrollToPosition(adapterChapterSummary.getItemCount() - 1);
        } catch (Exception e) {
        }
        viewHolder.createGroupTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The suggested name comes from the current group count; after adding,
                // AppState.currentChapter becomes size() - 1, the last group. Example: with 3
                // groups the new one is index 3 and the rebuilt spinner selects it.
                AppState.dialog.showInput(GlobleFunctions.getString(R.string.createNewGroup), "输入分卷名", GlobleFunctions.getNextGroupName(AppState.app.project.getGroupCount()), new OnInputCompletedListener() {
                    @Override
                    public void onInputCompleted(String[] inputStrs, TextInputLayout[] til) {
                        // An empty name adds nothing and only shows a message; only the dialog's
                        // first field is read.
                        if (inputStrs[0].length() > 0) {
                            GlobleFunctions.addGroup(inputStrs[0]);
                            AppState.currentChapter = AppState.app.project.groups.size() - 1;
                            init();
                        } else {
                            MsgUtils.showMsg(AppState.app, "不能为空哦！");
                        }
                    }
                }, 0);

            }
        });

        viewHolder.createChapterTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The suggested name is based on the chapter count of the current group; after
                // adding, currentNovel points at that group's last chapter and init rebuilds the
                // screen.
                AppState.dialog.showInput(GlobleFunctions.getString(R.string.createNewChapter), "输入章节名", GlobleFunctions.getNextChapterName(AppState.app.project.getGroup(AppState.currentChapter).getChapters().size()), new OnInputCompletedListener() {
                    @Override
                    public void onInputCompleted(String[] inputStrs, TextInputLayout[] til) {
                        if (inputStrs[0].length() > 0) {
                            GlobleFunctions.addChapter(inputStrs[0]);
                            AppState.currentNovel = AppState.app.project.getGroup(AppState.currentChapter).getChapters().size() - 1;
                            init();
                        } else {
                            MsgUtils.showMsg(AppState.app, "不能为空哦！");
                        }
                    }
                }, 0);

            }
        });
    }

    /**
     * Re-reads the current group's summary and asks the adapter to redraw its existing rows; it
     * does not hand the adapter a new list.
     */
    public void refreshList() {
        viewHolder.groupSummaryTv.setText(AppState.app.project.getGroup(AppState.currentChapter).getSummary());
        adapterChapterSummary.notifyDataSetChanged();
    }

    public static class SummaryListViewHolder {
        public View root;
        public TextView currentGroupTv;
        public Spinner groupSpinner;
        public TextView createGroupTv;
        public TextView groupSummaryTv;
        public TextView chapterSummaryTv;
        public TextView createChapterTv;
        public RecyclerView chapterList;

        /**
         * Looks up each child once by id in the inflated layout; an id not found there leaves that
         * field null.
         */
        public SummaryListViewHolder(View root) {
            this.root = root;
            currentGroupTv = root.findViewById(R.id.summaryCurrentGroupTv);
            groupSpinner = root.findViewById(R.id.summaryCurrentGroupSpinner);
            createGroupTv = root.findViewById(R.id.summaryCreateNewGroup);
            groupSummaryTv = root.findViewById(R.id.summaryGroupSummaryTV);
            chapterSummaryTv = root.findViewById(R.id.summaryChapterSummaryTv);
            createChapterTv = root.findViewById(R.id.summaryCreatNewChapter);
            chapterList = root.findViewById(R.id.summaryChapterList);
        }
    }
}
