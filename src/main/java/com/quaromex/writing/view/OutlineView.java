/*
 * Shows and edits the current outline held in AppState.app.outline: a novel-type spinner, three
 * numeric planning fields and a list of fixed and custom groups. init inflates the layout, binds
 * the holder, fills the fields through refreshData, then wires the spinner, the list clicks and
 * the theme listener. refreshData runs again after a group is added or deleted. Every edit writes
 * into the shared outline object and then calls save: on a new background thread for the spinner
 * and the number fields, and on the calling thread for group changes. Row clicks open other
 * screens and pass the chosen section through the static AppState.filePath.
 */
package com.quaromex.writing.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.sytetix.dealinlibs.dialog.OnInputCompletedListener;
import com.sytetix.dealinlibs.utils.DebugLog;
import com.sytetix.dlframe.theme.ActionBarSetting;
import com.sytetix.dlframe.theme.ActivitySetting;
import com.quaromex.writing.AppState;
import com.quaromex.writing.GlobleFunctions;
import com.quaromex.writing.R;
import com.quaromex.writing.activity.KeywordListActivity;
import com.quaromex.writing.activity.SummaryActivity;
import com.quaromex.writing.adapter.AdapterSimpleRecyclerView;
import com.quaromex.writing.bean.SimpleItem;
import com.quaromex.writing.util.MsgUtils;
import com.quaromex.writing.util.ThemeUtil;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 大纲控件
 */

public class OutlineView extends LinearLayout {
    /**
     * Backs the RecyclerView. refreshData rebuilds its list as four fixed rows, then one row per
     * custom group, then the add-group row; the click handlers depend on that order.
     */
    private AdapterSimpleRecyclerView adapterSimpleRecyclerView;
    /**
     * Starts true, so the first selection callback after the listener is set is swallowed. That
     * callback reports the position restored in init, and swallowing it keeps the value just
     * loaded from being written back and saved. Every later callback counts as a user choice.
     */
    private boolean isAutoCheck = true;
    /**
     * Holds the inflated child views. It is created in init right after inflation, because its
     * constructor looks the views up by id.
     */
    private OutlineHolder viewHolder;

    public OutlineView(Context context) {
        super(context);
        init();
    }

    public OutlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OutlineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Order matters here. The layout must be inflated before the holder looks up views.
     * refreshData must run before setSelection, because on its first call it gives the spinner its
     * adapter.
     */
    private void init() {
        inflate(getContext(), R.layout.outline_layout, this);
        viewHolder = new OutlineHolder(this);
        adapterSimpleRecyclerView = new AdapterSimpleRecyclerView(getContext());
        refreshData();
        // The stored novel type is used directly as the spinner position, and the listener below
        // stores the chosen position back as the type.
        viewHolder.typeSpinner.setSelection(AppState.app.outline.getNovelType());
        viewHolder.typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (isAutoCheck) {
                    isAutoCheck = false;
                } else {
                    // The in-memory type changes at once, whether or not the save that follows
                    // succeeds.
                    AppState.app.outline.setNovelType(position);
                    // Saving runs off the UI thread. A failure is only printed, and the success
                    // message below is logged before the save has finished.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                AppState.app.outline.save();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                    DebugLog.i("设置小说类型成功！");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        viewHolder.recycleView.setAdapter(adapterSimpleRecyclerView);
        viewHolder.recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapterSimpleRecyclerView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Only custom group rows can be deleted: positions 0 to 3 are fixed sections and
                // the last row adds a group. For example, with two custom groups the list has
                // seven rows, so only positions 4 and 5 open the confirmation dialog.
                if (position > 3 && position < adapterSimpleRecyclerView.getList().size() - 1) {
                    AppState.dialog.showMessege("提示", "您真的要删除这个分组吗？", "是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // The row text is the group's key in the custom item map, so
                                // removing by text drops that entry. The list is rebuilt only if
                                // save returns without throwing.
                                AppState.app.outline.getCustomItem().remove(adapterSimpleRecyclerView.getItem(position).text);
                                AppState.app.outline.save();
                                refreshData();
                                MsgUtils.showMsg(AppState.app, "删除成功！");
                            } catch (Exception e) {
                                MsgUtils.showMsg(AppState.app, "删除失败！请重试！");
                                e.printStackTrace();
                            }
                        }
                    }, "否", null);
                }
                // The long click is reported as handled on every row, including the ones that show
                // no dialog.
                return true;
            }
        });
        adapterSimpleRecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DebugLog.i(position + "");
                // Fixed rows: row 0 opens the summary screen and leaves AppState.filePath as it
                // was. Rows 1 to 3 set AppState.filePath to a string resource for their section
                // before opening the keyword list screen.
                if (position < 4) {
                    Intent intent;
                    switch (position) {
                        case 0:
                            intent = new Intent(getContext(), SummaryActivity.class);
                            getContext().startActivity(intent);
                            break;
                        case 1:
                            AppState.filePath = GlobleFunctions.getString(R.string.role);
                            intent = new Intent(getContext(), KeywordListActivity.class);
                            getContext().startActivity(intent);
                            break;
                        case 2:
                            AppState.filePath = GlobleFunctions.getString(R.string.item);
                            intent = new Intent(getContext(), KeywordListActivity.class);
                            getContext().startActivity(intent);
                            break;
                        case 3:
                            AppState.filePath = GlobleFunctions.getString(R.string.place);
                            intent = new Intent(getContext(), KeywordListActivity.class);
                            getContext().startActivity(intent);
                            break;
                    }
                } else {
                    // The last row is the add-group row. Any other row after the fixed four is a
                    // custom group.
                    if (position == adapterSimpleRecyclerView.getList().size() - 1) {
                        // Asks for one name; the listener reads only inputs[0].
                        AppState.dialog.showInput("请输入组名", "", new OnInputCompletedListener() {
                            @Override
                            public void onInputCompleted(String[] inputs, TextInputLayout[] views) {
                                // The exact empty string and an existing group name are refused.
                                // The entered name becomes both the group key and its row text.
                                if (inputs[0].equals("")) {
                                    MsgUtils.showMsg(getContext(), "不能为空！");
                                } else if (AppState.app.outline.getCustomItem().containsKey(inputs[0])) {
                                    MsgUtils.showMsg(getContext(), "分组已存在！");
                                } else {
                                    // A new group starts with an empty list. The list is rebuilt
                                    // only after save returns without throwing.
                                    AppState.app.outline.getCustomItem().put(inputs[0], new ArrayList<>());
                                    try {
                                        AppState.app.outline.save();
                                        MsgUtils.showMsg(getContext(), "新建成功！");
                                        refreshData();
                                    } catch (Exception e) {
                                        MsgUtils.showMsg(getContext(), "新建失败！\n" + e.getMessage());
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    } else {
                        // A custom group passes its own name as AppState.filePath, in the same way
                        // that the fixed rows pass their resource strings.
                        AppState.filePath = adapterSimpleRecyclerView.getItem(position).text;
                        Intent intent = new Intent(getContext(), KeywordListActivity.class);
                        getContext().startActivity(intent);
                    }
                }
            }
        });
        // Applies the current theme once, then again on each theme change. The listener is
        // registered under the class name string, so all instances of this class use the same key.
        initTheme();
        ThemeUtil.addOnThemeChangeListener(getClass().toString(), new ThemeUtil.OnThemeChangedListener() {
            @Override
            public void onThemeChanged(ActionBarSetting actionBarSetting, ActivitySetting activitySetting) {
                initTheme();
            }
        });
    }

    /**
     * In night mode, the mask layout is painted with the night child group colour before the night
     * background is applied. Day mode calls the four-argument overload with white and two blacks.
     * All rows are then marked changed so the adapter rebinds them.
     */
    private void initTheme() {
        if (AppState.app.getActivitySetting().isNightMode()) {
            viewHolder.maskLayout.setBackgroundColor(AppState.app.getActivitySetting().getNightChildViewGroupColor());
            AppState.app.setNightViewGroupBackground(viewHolder.maskLayout);
        } else {
            AppState.app.setNightViewGroupBackground(viewHolder.maskLayout, Color.WHITE, Color.BLACK, Color.BLACK);
        }
        adapterSimpleRecyclerView.notifyItemRangeChanged(0, adapterSimpleRecyclerView.getItemCount());
    }

    /**
     * Rebuilds the field values and the group list from AppState.app.outline, and sets the spinner
     * adapter on the first call.
     * It is called from init and after a group is added or deleted.
     */
    public void refreshData() {
        // On the first call, from init, the fields are filled before any watcher is attached, so
        // loading the values does not trigger a save.
        DebugLog.i("refreshData");
        viewHolder.chapterCountEdit.setText(String.valueOf(AppState.app.outline.getPlanPerChapterCount()));
        viewHolder.chapterNumPerDayEdit.setText(String.valueOf(AppState.app.outline.getPlanChaNumPerDay()));
        viewHolder.planCountEdit.setText(String.valueOf(AppState.app.outline.getPlanCount()));
        viewHolder.chapterCountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // Empty text is skipped, so clearing the field keeps the last stored value. The
                // pattern [0-9]* lets only digits through. A number beyond int range, such as
                // 3000000000, makes parseInt throw NumberFormatException, and that input is
                // ignored.
                if (!editable.toString().equals("")) {
                    String content = viewHolder.chapterCountEdit.getText().toString();
                    if (content.matches("[0-9]*")) {
                        try {
                            AppState.app.outline.setPlanPerChapterCount(Integer.parseInt(content));
                        } catch (NumberFormatException e) {
                            return;
                        }
                        // The value is set on the UI thread and only the save runs on the new
                        // thread. A failed save is only printed.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AppState.app.outline.save();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                }
            }
        });
        viewHolder.chapterNumPerDayEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // Same rules as the per-chapter field: empty text is skipped, text with non-digits
                // is ignored, and an out-of-range number returns before saving.
                if (!editable.toString().equals("")) {
                    String content = viewHolder.chapterNumPerDayEdit.getText().toString();
                    if (content.matches("[0-9]*")) {
                        try {
                            AppState.app.outline.setPlanChaNumPerDay(Integer.parseInt(content));
                        } catch (NumberFormatException e) {
                            return;
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AppState.app.outline.save();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                }
            }
        });
        viewHolder.planCountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // Unlike the two fields above, parsing happens inside the background thread. A
                // number out of int range, such as 3000000000, throws there and is only printed,
                // and both setPlanCount and save are skipped.
                if (!editable.toString().equals("") && editable.toString().matches("[0-9]*")) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                AppState.app.outline.setPlanCount(Integer.parseInt(editable.toString()));
                                AppState.app.outline.save();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }
        });
        // The spinner adapter is built from the novelType string array only once. The first call,
        // from init, sets it before init restores the selection.
        if (viewHolder.typeSpinner.getAdapter() == null) {
            viewHolder.typeSpinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.novelType)));
        }
        // The four fixed sections take positions 0 to 3. Custom groups follow in the order
        // getCustomGroupNames returns them, and the add-group row comes last, with no arrow icon.
        ArrayList<SimpleItem> items = new ArrayList<>();
        items.add(new SimpleItem("剧情设定", null, getResources().getDrawable(R.drawable.ic_keyboard_arrow_right_black_24dp)));
        items.add(new SimpleItem("人物设定", null, getResources().getDrawable(R.drawable.ic_keyboard_arrow_right_black_24dp)));
        items.add(new SimpleItem("物品设定", null, getResources().getDrawable(R.drawable.ic_keyboard_arrow_right_black_24dp)));
        items.add(new SimpleItem("地点设定", null, getResources().getDrawable(R.drawable.ic_keyboard_arrow_right_black_24dp)));
        for (String name : AppState.app.outline.getCustomGroupNames()) {
            items.add(new SimpleItem(name, null, getResources().getDrawable(R.drawable.ic_keyboard_arrow_right_black_24dp)));

        }
        items.add(new SimpleItem("新建分组", null, null));
        // setList replaces the adapter's rows on every call, so rows for deleted groups disappear
        // and new groups appear.
        adapterSimpleRecyclerView.setList(items);
    }

    /**
     * Forwards the listener to the plan-count field only; the view itself does not receive it.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        viewHolder.planCountEdit.setOnFocusChangeListener(l);
    }

    /**
     * Looks up the child views of outline_layout once, so that the view code reaches them through
     * fields.
     */
    public static class OutlineHolder {
        /**
         * 顶部布局
         */
        public LinearLayout headerRoot;
        /**
         * 顶部设定标题
         */
        public TextView titleTv;
        /**
         * 小说类型标题
         */
        public TextView typeTv;
        /**
         * 小说类型下拉框
         */
        public Spinner typeSpinner;
        /**
         * 计划字数标题
         */
        public TextView planCountLabel;
        /**
         * 计划字数输入框
         */
        public EditText planCountEdit;
        /**
         * 每章字数标题
         */
        public TextView perChapterCountLabel;
        /**
         * 每章字数输入框
         */
        public EditText chapterCountEdit;
        /**
         * 章数标题
         */
        public TextView chapterCountLabel;
        /**
         * 每天几章输入框
         */
        public EditText chapterNumPerDayEdit;
        /**
         * RecyclerView
         */
        public RecyclerView recycleView;
        /**
         * 用于设置背景
         */
        public LinearLayout maskLayout;

        /**
         * Must be given a view that already contains outline_layout. A field whose id is missing
         * from that view stays null, as findViewById returns null.
         */
        public OutlineHolder(View v){
            headerRoot = v.findViewById(R.id.outlineHeaderRoot);
            titleTv = v.findViewById(R.id.textView7);
            typeTv = v.findViewById(R.id.outlineTypeTv);
            typeSpinner = v.findViewById(R.id.outlineTypeSpinner);
            planCountLabel = v.findViewById(R.id.outlinePlanCountTv);
            planCountEdit = v.findViewById(R.id.outlinePlanCount);
            perChapterCountLabel = v.findViewById(R.id.outlinePerChapterCountTv);
            chapterCountEdit = v.findViewById(R.id.outlineChapterCount);
            chapterCountLabel = v.findViewById(R.id.outlineChapterCountTv);
            chapterNumPerDayEdit = v.findViewById(R.id.outlineChapterNumPerDay);
            recycleView = v.findViewById(R.id.outlineRecycleView);
            maskLayout = v.findViewById(R.id.outlineMask);
            this.rootView=v;
        }
        public View rootView;
    }
}
