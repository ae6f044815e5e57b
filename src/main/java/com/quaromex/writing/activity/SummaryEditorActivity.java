package com.quaromex.writing.activity;

import android.os.Bundle;

import com.sytetix.dealinlibs.dialog.DLDialog;
import com.sytetix.dlframe.activity.BaseActivity;
import com.quaromex.writing.AppState;
import com.quaromex.writing.R;
import com.quaromex.writing.bean.Group;
import com.quaromex.writing.util.MsgUtils;
import com.quaromex.writing.view.SummaryEditor;

import java.io.IOException;

/**
 * Edits the group summary when AppState.isFirstRun is set, otherwise the chapter summary.
 */
public class SummaryEditorActivity extends BaseActivity {

    private SummaryEditor summaryEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(summaryEditor = new SummaryEditor(this));
        Group group = AppState.app.project.getGroup(AppState.currentChapter);
        setTitle(AppState.isFirstRun ? "分卷摘要" : "章节摘要");
        setSubTitle(AppState.isFirstRun ? group.getName() : group.getName() + "-" + group.getChapter(AppState.currentNovel).getName());
        setLeftButton(R.drawable.ic_arrow_back_white_24dp, v -> onBackPressed());
        setRight1Button(R.drawable.ic_done_white_24dp, v -> save());
        setOnSoftKeyboardStateChangeListener((shown, height) -> summaryEditor.setPadding(0, 0, 0, shown ? height : 0));
    }

    @Override
    public void onBackPressed() {
        if (!summaryEditor.checkIsSaved()) {
            AppState.dialog.showMessege("提示", "您编辑的内容还未保存，真的要退出吗？", "保存后退出", (dialog, which) -> save(),
                    "直接退出", (dialog, which) -> finish(), "取消", null);
        } else
            finish();
    }

    private void save() {
        try {
            summaryEditor.save();
            MsgUtils.showMsg(this, "保存成功！");
            finish();
        } catch (IOException e) {
            e.printStackTrace();
            MsgUtils.showMsg(this, "保存失败！");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppState.dialog = new DLDialog(this);
    }
}
