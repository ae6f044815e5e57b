package com.quaromex.writing.activity;

import android.os.Bundle;

import com.sytetix.dealinlibs.dialog.DLDialog;
import com.sytetix.dlframe.activity.BaseActivity;
import com.quaromex.writing.AppState;
import com.quaromex.writing.R;
import com.quaromex.writing.view.widget.KeywordManager;

public class QuickInputManagerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new KeywordManager(this));
        setTitle("快捷输入");
        setLeftButton(R.drawable.ic_arrow_back_white_24dp, v -> onBackPressed());
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppState.dialog = new DLDialog(this);
    }
}
