/*
 * Lets the user add, edit and delete quick-input entries, each pairing an input code with the
 * keyword it stands for. keywordMap holds code to keyword as loaded by AppState.loadQuickInputMap,
 * and the inner adapter lists the codes in a RecyclerView. Each change updates the map and the
 * rows, tells the open write activity's editor when there is one, saves the whole map with
 * GlobleFunctions.saveQuickInputMap and calls EditorSettingView.callBack. An empty view shows
 * whenever the adapter's list has no rows.
 */
package com.quaromex.writing.view.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytetix.dealinlibs.dialog.OnInputCompletedListener;
import com.quaromex.writing.AppState;
import com.quaromex.writing.GlobleFunctions;
import com.quaromex.writing.R;
import com.quaromex.writing.util.MsgUtils;
import com.quaromex.writing.util.ThemeUtil;
import com.quaromex.writing.view.EditorSettingView;
import com.selletor.adapter.MyRecycleViewAdapter;
import com.selletor.adapter.base.BaseViewHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class KeywordManager extends LinearLayout {
    private AdapterKeywordManager adapterKeywordManager;
    /**
     * Input code to keyword; the add, edit and delete handlers keep its keys and the adapter's
     * rows in step.
     */
    private HashMap<String, String> keywordMap;
    /**
     * List handed to the adapter; its items are input codes, not keywords.
     */
    private ArrayList<String> keyList = new ArrayList<>();
    private ViewHolder2 viewHolder;

    public KeywordManager(Context context) {
        super(context);

        init();
    }

    public KeywordManager(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public KeywordManager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    public void init() {
        inflate(getContext(), R.layout.keyword_manager, this);
        viewHolder = new ViewHolder2(this);
        // Tints the add button with the action bar's title text colour and background colour from
        // the app settings.
        ThemeUtil.setFabTheme(AppState.app.getActionBarSetting().getTitleTextColor(), AppState.app.getActionBarSetting().getActionBarBackgroundColor(), viewHolder.addButton);

        adapterKeywordManager = new AdapterKeywordManager(getContext());
        keywordMap = AppState.loadQuickInputMap();
        // A null load result is replaced by an empty map so the handlers below can always put and
        // remove.
        if (keywordMap == null) {
            keywordMap = new HashMap<>();
        }
        adapterKeywordManager.setList(keyList);
        if (keywordMap != null) {
            Set<String> keys = keywordMap.keySet();
            String[] keyArray = new String[keys.size()];
            // Rows are added in the map's key iteration order, which a HashMap does not fix.
            keys.toArray(keyArray);

            for (String key : keyArray) {
                adapterKeywordManager.addItem(key);
            }

        }
        viewHolder.keywordList.setLayoutManager(new LinearLayoutManager(getContext()));
        viewHolder.keywordList.setAdapter(adapterKeywordManager);
        // Runs after the rows are added, so a map with entries hides the empty view from the
        // start.
        setEmptyView();
        viewHolder.addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's two fields arrive as txt[0], the keyword, and txt[1], the input
                // code.
                AppState.dialog.showInput("添加关键字", "关键字",
                        "输入码", new OnInputCompletedListener() {
                            @Override
                            public void onInputCompleted(String[] txt, TextInputLayout[] tils) {
                                // Both fields must be non-empty; otherwise nothing changes and a
                                // message is shown.
                                if (!txt[0].equals("") && !txt[1].equals("")) {
                                    // put returns the previous keyword for the code: null means a
                                    // new code and so a new row, while a non-null value means an
                                    // existing code got a new keyword, so only its row, found by
                                    // indexOf, is redrawn. Adding code "zx" twice with different
                                    // keywords gives one row showing the second keyword.
                                    if (keywordMap.put(txt[1], txt[0]) == null) {
                                        adapterKeywordManager.addItem(txt[1]);
                                    } else {
                                        adapterKeywordManager.notifyItemChanged(adapterKeywordManager.getList().indexOf(txt[1]));
                                    }
                                    try {
                                        // Saving may throw; then the failure message is shown and
                                        // the rest of this block is skipped.
                                        GlobleFunctions.saveQuickInputMap(keywordMap);
                                        if (AppState.writeActivity != null) {
                                            AppState.writeActivity.editorView.viewHolder.contentEditText.addQuickInput(txt[1], txt[0]);
                                        }
                                        MsgUtils.showMsg(getContext(), "新建关键字成功！");
                                        EditorSettingView.callBack();
                                        setEmptyView();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        MsgUtils.showMsg(getContext(), "新建关键字失败！");
                                    }
                                } else {
                                    MsgUtils.showMsg(getContext(), "不能为空！");
                                }
                            }
                        });
            }
        });
    }

    /**
     * Called after each add and delete so the empty view follows the row count: visible at zero
     * rows, gone otherwise.
     */
    public void setEmptyView() {
        if (adapterKeywordManager.getList().size() == 0) {
            viewHolder.emptyView.setVisibility(VISIBLE);
        } else {
            viewHolder.emptyView.setVisibility(GONE);
        }
    }

    /**
     * Holds the views looked up from the inflated keyword_manager layout; rootView is the manager
     * itself.
     */
    public static class ViewHolder2 {
        public RecyclerView keywordList;
        public ImageView iconView;
        public TextView hintText;
        public FloatingActionButton addButton;
        public View rootView;
        public LinearLayout emptyView;

        public ViewHolder2(View root) {
            rootView = root;
            keywordList = root.findViewById(R.id.keywordManagerList);
            iconView = root.findViewById(R.id.imageView5);
            hintText = root.findViewById(R.id.textView6);
            emptyView = root.findViewById(R.id.emptyView);
            addButton = root.findViewById(R.id.keywordAddItemFab);
        }
    }

    class AdapterKeywordManager extends MyRecycleViewAdapter<String> {

        public AdapterKeywordManager(Context context) {
            super(context);
        }

        @Override
        public int getItemLayout(int viewType) {
            return R.layout.item_chapter_summary;
        }

        @Override
        public void onItemInflate(final int position, final String item, BaseViewHolder holder, View rootView) {
            // Each row shows the keyword as its name and, after an "input code:" label, the code
            // as its summary.
            holder.setTextView(R.id.itemChapterSummaryNameTv, keywordMap.get(item));
            holder.setTextView(R.id.itemChapterSummarySummaryTv, "输入码：" + item);
            final View lyt = holder.getView(R.id.itemChapterSummaryLyt);
            lyt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppState.dialog.showInput("修改关键字", "关键字",
                            "输入码", keywordMap.get(item), item, new OnInputCompletedListener() {
                                @Override
                                public void onInputCompleted(String[] txt, TextInputLayout[] tils) {
                                    // Keeping the same code is allowed, but taking a code that
                                    // another entry already uses is refused, so two rows never
                                    // share one key.
                                    if (!txt[1].equals(item) && keywordMap.containsKey(txt[1])) {
                                        MsgUtils.showMsg(getContext(), "输入码已存在！");
                                        return;
                                    }
                                    // The row is overwritten in place rather than removed and
                                    // added, so it keeps its position in the list.
                                    adapterKeywordManager.getList().set(position, txt[1]);
                                    adapterKeywordManager.notifyItemChanged(position);
                                    // Removing before putting matters: with an unchanged code, the
                                    // put after the remove restores the entry, while the reverse
                                    // order would delete it.
                                    keywordMap.remove(item);
                                    keywordMap.put(txt[1], txt[0]);
                                    if (AppState.writeActivity != null) {
                                        // Remove the old entry first so an unchanged input code is not lost
                                        AppState.writeActivity.editorView.viewHolder.contentEditText.removeQuickInput(item);
                                        AppState.writeActivity.editorView.viewHolder.contentEditText.addQuickInput(txt[1], txt[0]);
                                    }
                                    try {
                                        GlobleFunctions.saveQuickInputMap(keywordMap);
                                        EditorSettingView.callBack();
                                        MsgUtils.showMsg(getContext(), "关键字修改成功！");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        MsgUtils.showMsg(getContext(), "关键字修改失败！");
                                    }
                                }
                            });
                }
            });
            lyt.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Deletion happens only after the user confirms; no listener is given for the
                    // "否" choice.
                    AppState.dialog.showMessege("提示", "您真的要删除这个关键字吗？", "是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Both the row and the map entry go, keyed by the code this row was
                            // bound with.
                            adapterKeywordManager.removeItem(position);
                            keywordMap.remove(item);
                            try {
                                if (AppState.writeActivity != null) {
                                    AppState.writeActivity.editorView.viewHolder.contentEditText.removeQuickInput(item);
                                }
                                GlobleFunctions.saveQuickInputMap(keywordMap);
                                EditorSettingView.callBack();
                                MsgUtils.showMsg(getContext(), "删除成功！");
                                setEmptyView();
                            } catch (Exception e) {
                                e.printStackTrace();
                                MsgUtils.showMsg(getContext(), "删除失败！");
                            }
                        }
                    }, "否", null);
                    // Returning true consumes the long press, so the row's click handler does not
                    // also open the edit dialog.
                    return true;
                }
            });
        }
    }
}
