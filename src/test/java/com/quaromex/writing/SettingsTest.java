package com.quaromex.writing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quaromex.writing.activity.AboutActivity;
import com.quaromex.writing.activity.NovelListActivity;
import com.quaromex.writing.activity.QuickInputManagerActivity;
import com.quaromex.writing.activity.SettingActivity;
import com.quaromex.writing.activity.SymbolSettingActivity;
import com.quaromex.writing.activity.TextTypefaceActivity;
import com.quaromex.writing.activity.UserDetailActivity;
import com.quaromex.writing.bean.EditorSetting;
import com.quaromex.writing.util.RecycleBin;
import com.quaromex.writing.view.EditorSettingView;
import com.quaromex.writing.view.RecycleBinView;
import com.quaromex.writing.view.widget.KeywordManager;
import com.sytetix.dealinlibs.utils.FileUtil;
import com.sytetix.dlframe.theme.ActivitySetting;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;


public class SettingsTest extends AppTest {

    /** Lays the screen out and clicks the first clickable view holding {@code text}. */
    static void tap(View root, String text) {
        for (TextView t : texts(root)) {
            if (!text.contentEquals(t.getText())) continue;
            View v = t;
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            v.performClick();
            idle();
            return;
        }
        throw new AssertionError("no " + text + " in " + shown(root));
    }

    static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    /** The text views of the screen, laid out as on a 1080×1920 display. */
    static List<TextView> texts(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<TextView> texts = new ArrayList<>();
        collect(root, TextView.class, texts);
        return texts;
    }

    static List<String> shown(View root) {
        List<String> shown = new ArrayList<>();
        for (TextView t : texts(root)) shown.add(t.getText().toString());
        return shown;
    }

    static String lastMsg() {
        return texts(ShadowToast.getLatestToast().getView()).get(0).getText().toString();
    }

    static SettingActivity settings() {
        NovelListActivity home = startApp();
        home.findViewById(R.id.settingLyt).performClick();
        idle();
        return next(SettingActivity.class);
    }

    static <V extends View> V find(View root, Class<V> cls) {
        List<V> found = new ArrayList<>();
        collect(root, cls, found);
        return found.get(0);
    }

    @Test
    public void nightModeIsSavedAndToggledBack() throws Exception {
        SettingActivity activity = settings();
        File file = new File(activity.getFilesDir(), "activitySetting");
        tap(activity, "夜间模式");
        assertTrue(AppState.app.getActivitySetting().isNightMode());
        assertTrue(new Gson().fromJson(FileUtil.readFile(file), ActivitySetting.class).isNightMode());
        assertEquals("夜间模式已开启", lastMsg());
        tap(activity, "夜间模式");
        assertFalse(new Gson().fromJson(FileUtil.readFile(file), ActivitySetting.class).isNightMode());
    }

    @Test
    public void editorSettingsSheetSavesASwitch() {
        boolean undo = EditorSetting.getEditorSetting().isUndoAble();
        tap(settings(), "编辑器设置");
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        find(sheet.getWindow().getDecorView(), EditorSettingView.class).findViewById(R.id.editorSettingUndoableLyt).performClick();
        assertEquals(!undo, EditorSetting.getEditorSetting().isUndoAble());
    }

    @Test
    public void toolRowsOpenTheirScreens() {
        SettingActivity activity = settings();
        tap(activity, "快捷符号");
        SymbolSettingActivity symbols = next(SymbolSettingActivity.class);
        assertEquals(EditorSetting.getEditorSetting().getQuickSymbols().size(),
                find(symbols.getWindow().getDecorView(), RecyclerView.class).getAdapter().getItemCount());
        tap(activity, "快捷输入");
        QuickInputManagerActivity input = next(QuickInputManagerActivity.class);
        assertNotNull(find(input.getWindow().getDecorView(), KeywordManager.class));
        assertSame(input, AppState.dialog.getContext());
        tap(activity, "字体管理");
        TextTypefaceActivity fonts = next(TextTypefaceActivity.class);
        assertSame(fonts, AppState.dialog.getContext());
        assertNotNull(AppState.typeFaceManager);
    }

    @Test
    public void recycleBinRowShowsTheBin() {
        SettingActivity activity = settings();
        RecycleBin.putString("删掉的一段");
        tap(activity, "回收站");
        RecycleBinView bin = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecycleBinView.class);
        assertEquals(1, find(bin, RecyclerView.class).getAdapter().getItemCount());
    }

    @Test
    public void profileRowOnlyWhenLoggedIn() {
        List<String> rows = shown(settings().getWindow().getDecorView());
        assertTrue(rows.contains("关于"));
        assertFalse(rows.contains("个人中心"));
        signUpUser("lin", "林");
        NovelListActivity home = startApp();
        home.findViewById(R.id.userNameTv).performClick();
        idle();
        type("lin", "pw");
        ok();
        assertNotNull(AppState.currentUser);
        home.findViewById(R.id.settingLyt).performClick();
        idle();
        tap(next(SettingActivity.class), "个人中心");
        UserDetailActivity detail = next(UserDetailActivity.class);
        assertEquals("林", ((TextView) detail.findViewById(R.id.userDetailNameTv)).getText().toString());
    }

    @Test
    public void aboutShowsTheAppAndChecksForUpdates() throws Exception {
        tap(settings(), "关于");
        AboutActivity about = next(AboutActivity.class);
        assertEquals(about.getString(R.string.app_name), ((TextView) about.findViewById(R.id.appName)).getText().toString());
        assertEquals("1.0", ((TextView) about.findViewById(R.id.versionName)).getText().toString());
        about.findViewById(R.id.checkUpdate).performClick();
        idle();
        assertEquals("已是最新版本！", lastMsg());

        FileUtil.saveFile("{\"versionCode\":2,\"versionName\":\"1.1\",\"releaseNote\":\"新增夜间模式\",\"downloadURL\":\"https://example.com/app.apk\"}",
                new File(about.getFilesDir(), "pgy_update.json"));
        about.findViewById(R.id.checkUpdate).performClick();
        idle();
        android.app.AlertDialog d = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("新版名称：1.1\n更新日志：新增夜间模式", shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        Intent view = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/app.apk", view.getDataString());
    }
}
