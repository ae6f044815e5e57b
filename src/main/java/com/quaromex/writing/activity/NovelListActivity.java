package com.quaromex.writing.activity;

import android.os.Bundle;

import com.sytetix.dealinlibs.dialog.DLDialog;
import com.sytetix.dlframe.activity.BaseActivity;
import com.sytetix.dlframe.theme.ActionBarSetting;
import com.sytetix.dlframe.theme.ActivitySetting;
import com.quaromex.writing.AppState;
import com.quaromex.writing.MyApplication;
import com.quaromex.writing.R;
import com.quaromex.writing.util.ThemeUtil;
import com.quaromex.writing.view.NovelListView;
import com.quaromex.writing.view.drawer.ProjectListDrawer;

public class NovelListActivity extends BaseActivity implements ThemeUtil.OnThemeChangedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppState.novelListActivity != null)
            AppState.novelListActivity.finish();
        AppState.novelListActivity = this;
        setContentView(new NovelListView(this));
        setTitle(R.string.app_name);
        setRootDrawerLeftContentView(new ProjectListDrawer(this));
        setLeftButton(R.drawable.ic_menu_white_24dp, v -> onFunctionCalled(FUN_CODE_ACTION_OPEN_RL_DRAWER, null));
        addMenuItem("导入小说", MyApplication.FUN_CODE_IMPORT_NOVEL);
        setRight3Button(R.mipmap.ic_menu_list_horizontal, item -> {
            onFunctionCalled(item.getItemId(), null);
            return true;
        });
        ThemeUtil.addOnThemeChangeListener(getClass().toString(), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppState.dialog = new DLDialog(this);
    }

    @Override
    public void onThemeChanged(ActionBarSetting actionBarSetting, ActivitySetting activitySetting) {
        initTheme();
    }

    @Override
    public void finish() {
        if (AppState.novelListActivity == this)
            AppState.novelListActivity = null;
        super.finish();
    }
}
