package com.quaromex.writing.activity;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.sytetix.dealinlibs.dialog.DLDialog;
import com.sytetix.dlframe.activity.BaseActivity;
import com.quaromex.writing.AppState;
import com.quaromex.writing.R;
import com.quaromex.writing.adapter.AdapterSymbolEditList;
import com.quaromex.writing.bean.EditorSetting;
import com.quaromex.writing.bean.QuickInputSymbol;
import com.quaromex.writing.util.MsgUtils;
import com.quaromex.writing.view.QuickSymbolCreator;

/**
 * Adds, edits, deletes (long press) and reorders (drag) the symbols of the editor's symbol bar.
 */
public class SymbolSettingActivity extends BaseActivity {

    private AdapterSymbolEditList adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AdapterSymbolEditList(this, null);
        adapter.setOnItemClickListener((parent, view, position, id) -> edit(position));
        adapter.setOnItemLongClickListener((parent, view, position, id) -> {
            AppState.dialog.showMessege("提示", "确定删除“" + adapter.getItem(position).getText() + "”吗？", "删除", (dialog, which) -> {
                EditorSetting setting = EditorSetting.getEditorSetting();
                setting.getQuickSymbols().remove(position);
                setting.save();
                adapter.removeItem(position);
            }, "取消", null);
            return true;
        });
        adapter.setList(EditorSetting.getEditorSetting().getQuickSymbols());
        recyclerView.setAdapter(adapter);
        adapter.initDrag(R.id.itemDragIcon, recyclerView);
        setContentView(recyclerView);
        setTitle("快捷符号");
        setLeftButton(R.drawable.ic_arrow_back_white_24dp, v -> onBackPressed());
        setRight1Button(R.drawable.ic_add_white_24dp, v -> edit(-1));
    }

    /**
     * Creates a symbol (position -1) or edits the one at position.
     */
    private void edit(int position) {
        QuickSymbolCreator creator = new QuickSymbolCreator(this, position < 0 ? null : adapter.getItem(position));
        new AlertDialog.Builder(this).setTitle(position < 0 ? "添加快捷符号" : "编辑快捷符号").setView(creator)
                .setPositiveButton("确定", (dialog, which) -> {
                    QuickInputSymbol symbol = creator.getQuickSymbolEntity();
                    if (symbol.getText().isEmpty()) {
                        MsgUtils.showMsg(this, "不能为空！");
                        return;
                    }
                    EditorSetting setting = EditorSetting.getEditorSetting();
                    if (position < 0)
                        setting.getQuickSymbols().add(symbol);
                    else
                        setting.getQuickSymbols().set(position, symbol);
                    setting.save();
                }).setNegativeButton("取消", null)
                // The creator also changes the edited row's item, so the list is read again either way.
                .setOnDismissListener(dialog -> adapter.setList(EditorSetting.getEditorSetting().getQuickSymbols())).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppState.dialog = new DLDialog(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The editor's symbol bar reads the settings only in init().
        if (AppState.editorView != null)
            AppState.editorView.viewHolder.symbolView.init();
    }
}
