package com.quaromex.writing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.sytetix.dealinlibs.dialog.DLDialog;
import com.sytetix.dlframe.activity.BaseActivity;
import com.quaromex.writing.AppState;
import com.quaromex.writing.GlobleFunctions;
import com.quaromex.writing.R;
import com.quaromex.writing.adapter.AdapterMenuSetting;
import com.quaromex.writing.adapter.AdapterSimpleRecyclerView;
import com.quaromex.writing.bean.SimpleItem;
import com.quaromex.writing.util.MsgUtils;
import com.quaromex.writing.util.RecycleBin;
import com.quaromex.writing.util.ThemeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingActivity extends BaseActivity {

    private final List<String> items = new ArrayList<>(Arrays.asList("夜间模式", "编辑器设置", "编辑器菜单", "编辑器抽屉菜单",
            "快捷符号", "快捷输入", "字体管理", "回收站", "个人中心", "关于"));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppState.currentUser == null)
            items.remove("个人中心");
        AdapterSimpleRecyclerView adapter = new AdapterSimpleRecyclerView(this);
        for (String item : items)
            adapter.addItem(new SimpleItem(item, null, getResources().getDrawable(R.drawable.ic_keyboard_arrow_right_black_24dp)));
        adapter.setOnItemClickListener((parent, view, position, id) -> onItemClick(items.get(position)));
        setContentView(list(adapter));
        setTitle("设置");
        setLeftButton(R.drawable.ic_arrow_back_white_24dp, v -> onBackPressed());
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppState.dialog = new DLDialog(this);
    }

    private RecyclerView list(RecyclerView.Adapter adapter) {
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        return list;
    }

    private void onItemClick(String item) {
        switch (item) {
            case "夜间模式":
                AppState.app.getActivitySetting().setNightMode(!AppState.app.getActivitySetting().isNightMode());
                try {
                    AppState.app.saveActivitySetting();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ThemeUtil.callback();
                initTheme();
                MsgUtils.showMsg(this, "夜间模式" + (AppState.app.getActivitySetting().isNightMode() ? "已开启" : "已关闭"));
                break;
            case "编辑器设置":
                GlobleFunctions.showEditorSettings(null);
                break;
            case "编辑器菜单":
            case "编辑器抽屉菜单":
                // Tap a row to show or hide it, drag its handle to reorder; the adapter saves both.
                AdapterMenuSetting adapter = new AdapterMenuSetting(this, item.equals("编辑器菜单")
                        ? AdapterMenuSetting.Companion.getSETTING_AIM_EDITOR_MENU()
                        : AdapterMenuSetting.Companion.getSETTING_AIM_EDITOR_DRAWER_MENU(), null);
                RecyclerView list = list(adapter);
                adapter.initDrag(R.id.itemMenuSettingDragIv, list);
                new AlertDialog.Builder(this).setTitle(item).setView(list).setPositiveButton("关闭", null).show();
                break;
            case "快捷符号":
                startActivity(new Intent(this, SymbolSettingActivity.class));
                break;
            case "快捷输入":
                startActivity(new Intent(this, QuickInputManagerActivity.class));
                break;
            case "字体管理":
                startActivity(new Intent(this, TextTypefaceActivity.class));
                break;
            case "回收站":
                RecycleBin.show(this);
                break;
            case "个人中心":
                startActivity(new Intent(this, UserDetailActivity.class));
                break;
            case "关于":
                startActivity(new Intent(this, AboutActivity.class));
                break;
        }
    }
}
