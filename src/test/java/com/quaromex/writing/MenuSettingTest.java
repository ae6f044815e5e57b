package com.quaromex.writing;

import static com.quaromex.writing.SettingsTest.find;
import static com.quaromex.writing.SettingsTest.lastMsg;
import static com.quaromex.writing.SettingsTest.settings;
import static com.quaromex.writing.SettingsTest.tap;
import static com.quaromex.writing.SettingsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import com.quaromex.writing.activity.ChapterListActivity;
import com.quaromex.writing.activity.SettingActivity;
import com.quaromex.writing.activity.WriteActivity;
import com.quaromex.writing.adapter.AdapterMenuSetting;
import com.quaromex.writing.bean.DLMenuItem;
import com.quaromex.writing.bean.Setting;
import com.quaromex.writing.view.GridMenuView;
import com.sytetix.dealinlibs.utils.FileUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The editor menu and the editor-drawer menu: set in the settings screen, kept in Setting, used by the editor. */
public class MenuSettingTest extends AppTest {

    static List<String> titles(List<DLMenuItem> menu) {
        List<String> titles = new ArrayList<>();
        for (DLMenuItem item : menu) titles.add(item.getTitle() + (item.isHidden() ? "-" : ""));
        return titles;
    }

    @Test
    public void menuOrderAndVisibilityReachTheEditor() {
        createProject(startApp(), "长夜");
        SettingActivity activity = settings();
        tap(activity, "编辑器菜单");
        tap(dialog().getWindow().getDecorView(), "撤销");
        ok();
        tap(activity, "编辑器抽屉菜单");
        RecyclerView list = find(dialog().getWindow().getDecorView(), RecyclerView.class);
        AdapterMenuSetting adapter = (AdapterMenuSetting) list.getAdapter();
        // The user drags 保存 (third) to the top, a row at a time, then lets go.
        for (int i = 2; i > 0; i--)
            adapter.getTouchHelperCallback().onMove(list, list.findViewHolderForAdapterPosition(i), list.findViewHolderForAdapterPosition(i - 1));
        adapter.getTouchHelperCallback().clearView(list, list.findViewHolderForAdapterPosition(0));
        ok();

        tap(startApp().findViewById(R.id.novelListRecyclerView), "长夜");
        tap(next(ChapterListActivity.class), "第一章");
        WriteActivity editor = next(WriteActivity.class);
        editor.findViewById(R.id.actionBarRight3Root).performClick();
        List<String> menu = shown(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        assertEquals("恢复", menu.get(0));
        assertFalse(menu.contains("撤销"));
        tap(editor, "菜单");
        GridMenuView grid = find(editor.getWindow().getDecorView(), GridMenuView.class);
        List<String> drawer = shown(grid);
        assertEquals(WriteActivity.functionCodes.length, drawer.size());
        assertEquals("保存", drawer.get(0));
        assertEquals("撤销", drawer.get(1));
        editor.editorView.viewHolder.contentEditText.setText("夜色");
        tap(grid, "保存");
        assertTrue(editor.editorView.checkHasSaved());
        assertEquals("保存成功！", lastMsg());
    }

    @Test
    public void settingFallsBackToDefaultsAndKeepsEachMenuApart() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Setting setting = Setting.getSetting(context);
        assertFalse(Setting.getFile().exists());
        List<String> defaults = new ArrayList<>(WriteActivity.menuTitleHashMap.values());
        assertEquals(defaults, titles(setting.getEditorMenu()));
        assertEquals(defaults, titles(setting.getEditorDrawerMenu()));
        for (int i = 0; i < WriteActivity.functionCodes.length; i++)
            assertEquals(WriteActivity.functionCodes[i], setting.getEditorDrawerMenu().get(i).getFunCode());

        AdapterMenuSetting editorMenu = new AdapterMenuSetting(context, AdapterMenuSetting.Companion.getSETTING_AIM_EDITOR_MENU(), null);
        editorMenu.getItem(0).setHidden(true);
        editorMenu.onItemMove(0, 1);
        editorMenu.onItemMove(-1, 0);
        editorMenu.clearView(null, null);
        setting = Setting.getSetting(context);
        assertEquals("撤销-", titles(setting.getEditorMenu()).get(1));
        assertEquals(defaults, titles(setting.getEditorDrawerMenu()));

        FileUtil.saveFile("{\"editorMenu\":", Setting.getFile());
        assertEquals(defaults, titles(Setting.getSetting(context).getEditorMenu()));
    }
}
