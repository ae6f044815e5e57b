package com.quaromex.writing.activity;

import android.os.Bundle;

import com.sytetix.dealinlibs.dialog.DLDialog;
import com.sytetix.dlframe.activity.BaseActivity;
import com.quaromex.writing.AppState;
import com.quaromex.writing.R;
import com.quaromex.writing.view.SummaryListView;

public class SummaryActivity extends BaseActivity {

    private SummaryListView summaryListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(summaryListView = new SummaryListView(this));
        setTitle("剧情设定");
        setSubTitle(AppState.app.project.getName());
        setLeftButton(R.drawable.ic_arrow_back_white_24dp, v -> onBackPressed());
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppState.dialog = new DLDialog(this);
        // Shows summaries edited in SummaryEditorActivity.
        summaryListView.refreshList();
    }
}
