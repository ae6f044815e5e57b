package com.quaromex.writing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.quaromex.writing.activity.ChapterListActivity;
import com.quaromex.writing.activity.NovelListActivity;
import com.quaromex.writing.activity.WriteActivity;
import com.quaromex.writing.bean.EditorSetting;
import com.quaromex.writing.activity.QuickInputManagerActivity;
import com.quaromex.writing.activity.KeywordEditActivity;
import com.quaromex.writing.activity.SummaryEditorActivity;
import com.quaromex.writing.activity.SymbolSettingActivity;
import com.quaromex.writing.activity.TrackModifyActivity;
import com.quaromex.writing.bean.recycle.RecycleEntity;
import com.quaromex.writing.service.BlackHomeService;
import com.quaromex.writing.util.RecentEditManager;
import com.quaromex.writing.util.RecycleBin;
import com.quaromex.writing.view.drawer.EditorDrawer;
import com.quaromex.writing.activity.TextTypefaceActivity;
import com.quaromex.writing.view.EditorSettingView;
import com.sytetix.dealinlibs.utils.SDcard;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import java.io.File;
import java.io.FileOutputStream;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowToast;
import com.quaromex.writing.view.FindAndReplaceView;
import com.quaromex.writing.view.SymbolView;
import com.quaromex.writing.view.widget.MyEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import android.content.DialogInterface;
import android.os.Looper;
import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

public class EditorJobsTest extends AppTest {

    static View row(View list, String text) {
        RecyclerView rv = list instanceof RecyclerView ? (RecyclerView) list : null;
        if (rv == null) {
            List<RecyclerView> l = new ArrayList<>();
            collect(list, RecyclerView.class, l);
            rv = l.get(0);
        }
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 5000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            List<TextView> tv = new ArrayList<>();
            collect(rv.getChildAt(i), TextView.class, tv);
            for (TextView t : tv) if (t.getText().toString().equals(text)) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    static void tap(View v) {
        v.performClick();
        idle();
    }

    /** Picks an entry of the editor's action-bar menu. */
    static void menu(Activity a, String title) {
        tap(a.findViewById(R.id.actionBarRight3Root));
        tap(row(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), title));
    }

    static WriteActivity openEditor() {
        if (AppState.writeActivity != null) AppState.writeActivity.finish();
        NovelListActivity list = startApp();
        createProject(list, "长夜");
        list = startApp();
        tap(row(list.findViewById(R.id.novelListRecyclerView), "长夜").findViewById(R.id.itemNovelListRootLyt));
        ChapterListActivity chapters = next(ChapterListActivity.class);
        tap(row(chapters.findViewById(R.id.chapterRecyclerView), "第一章").findViewById(R.id.itemChapterRootLyt));
        android.content.Intent intent;
        do intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (!intent.getComponent().getClassName().equals(WriteActivity.class.getName()));
        editor = Robolectric.buildActivity(WriteActivity.class, intent).setup();
        idle();
        return editor.get();
    }

    static ActivityController<WriteActivity> editor;

    /** The user leaves the editor for another app and comes back. */
    static void leaveAndReturn() {
        editor.pause().stop();
        idle();
        editor.restart().start().resume();
        idle();
    }

    static MyEditText content(WriteActivity w) {
        return w.editorView.viewHolder.contentEditText;
    }

    static void type(WriteActivity w, String s) {
        MyEditText et = content(w);
        et.getText().replace(et.getSelectionStart(), et.getSelectionEnd(), s);
        idle();
    }

    static void enter(WriteActivity w) {
        content(w).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        content(w).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }


    static String saved() throws Exception {
        return new com.quaromex.writing.bean.Project(new java.io.File(AppState.app.project.getNovelPath())).getChapterContent(0, 0);
    }

    /** Opens the editor settings sheet (code 121) from the menu and taps one of its rows. */
    static void setting(WriteActivity w, int row) {
        menu(w, "编辑器设置");
        tap(ShadowDialog.getLatestDialog().findViewById(row));
    }

    @Test
    public void typingCountsWordsAddsParagraphHeadsAndThreeEntersStartTheNextChapter() {
        WriteActivity w = openEditor();
        assertEquals("第一章", w.editorView.viewHolder.titleEditText.getText().toString());
        type(w, "天色已晚");
        assertEquals("4字", text(w, R.id.actionSubTitle));
        enter(w);
        assertEquals("　　天色已晚\n　　", content(w).getText().toString());
        type(w, "风起");
        assertEquals("6字", text(w, R.id.actionSubTitle));
        assertTrue(text(w, R.id.drawerEditorInputInfo), text(w, R.id.drawerEditorInputInfo).contains("6字"));
        enter(w);
        enter(w);
        enter(w);
        assertEquals(1, AppState.currentNovel);
        assertEquals("第二章", w.editorView.viewHolder.titleEditText.getText().toString());
        assertEquals("　　天色已晚\n　　风起", AppState.app.project.getChapterContent(0, 0));
    }

    @Test
    public void savingByHandOnLeavingOffAndTimed() throws Exception {
        WriteActivity w = openEditor();
        type(w, "甲");
        menu(w, "保存");
        assertEquals("　　甲", saved());
        type(w, "乙");
        leaveAndReturn();
        assertEquals("　　甲乙", saved());
        setting(w, R.id.editorSettingAutoSaveLyt);
        pick(EditorSetting.MODE_AUTO_SAVE_OFF);
        type(w, "丙");
        leaveAndReturn();
        assertEquals("　　甲乙", saved());
        setting(w, R.id.editorSettingAutoSaveLyt);
        pick(EditorSetting.MODE_AUTO_SAVE_ON_TIME);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("　　甲乙丙", saved());
        setting(w, R.id.editorSettingAutoSaveLyt);
        pick(EditorSetting.MODE_AUTO_SAVE_OFF);
        type(w, "丁");
        w.onBackPressed();
        idle();
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(w.isFinishing());
        assertEquals("　　甲乙丙", saved());
        next(ChapterListActivity.class);
    }

    static String content(Activity w) {
        return ((WriteActivity) w).editorView.viewHolder.contentEditText.getText().toString();
    }

    @Test
    public void undoAndRedo() {
        WriteActivity w = openEditor();
        type(w, "甲");
        type(w, "乙");
        menu(w, "撤销");
        assertEquals("　　甲", content((Activity) w));
        menu(w, "恢复");
        assertEquals("　　甲乙", content((Activity) w));
    }

    @Test
    public void findAndReplaceInTheChapter() {
        WriteActivity w = openEditor();
        type(w, "他说他来了");
        menu(w, "查找替换");
        FindAndReplaceView find = (FindAndReplaceView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        find.viewHolder.findInputEt.setText("他");
        tap(find.viewHolder.findTv);
        assertEquals(2, find.adapterFindList.getItemCount());
        tap(find.viewHolder.checkAllCb);
        find.viewHolder.replaceInputEt.setText("她");
        tap(find.viewHolder.replaceTv);
        assertEquals("　　她说她来了", content((Activity) w));
        assertEquals(0, find.adapterFindList.getItemCount());
    }

    @Test
    public void chapterNavigation() {
        WriteActivity w = openEditor();
        type(w, "一");
        menu(w, "新建章节");
        assertEquals(1, AppState.currentNovel);
        assertEquals("第二章", w.editorView.viewHolder.titleEditText.getText().toString());
        type(w, "二");
        menu(w, "上一章");
        assertEquals("　　一", content((Activity) w));
        menu(w, "下一章");
        assertEquals("　　二", content((Activity) w));
        tap(row(w.findViewById(R.id.chapterRecyclerView), "第一章").findViewById(R.id.itemChapterRootLyt));
        assertEquals(0, AppState.currentNovel);
        assertEquals("　　一", content((Activity) w));
        assertEquals("　　二", AppState.app.project.getChapterContent(0, 1));
        menu(w, "跳到开头");
        assertEquals(0, content(w).getSelectionStart());
        menu(w, "跳到末尾");
        assertEquals(3, content(w).getSelectionStart());
    }

    @Test
    public void typesettingFloatingBarOutlineFullScreenAndReadMode() {
        WriteActivity w = openEditor();
        type(w, "甲\n\n  乙");
        menu(w, "一键排版");
        assertEquals("　　甲\n　　乙", content((Activity) w));
        menu(w, "字数统计");
        assertEquals(View.VISIBLE, w.editorView.viewHolder.floatingToolBar.getVisibility());
        assertEquals("2字", w.editorView.viewHolder.countView.getText().toString());
        assertEquals("2字/分钟", w.editorView.viewHolder.speedView.getText().toString());
        menu(w, "字数统计");
        assertEquals(View.GONE, w.editorView.viewHolder.floatingToolBar.getVisibility());
        menu(w, "大纲");
        assertEquals("暂无摘要", w.editorView.viewHolder.outlineContentEt.getText().toString());
        assertEquals(1f, w.editorView.viewHolder.outlineCardView.getScaleY(), 0);
        setting(w, R.id.editorSettingAutoFullscreenLyt);
        assertTrue(w.isAutoFullScreen());
        tap(w.editorView.viewHolder.changeModeFab);
        assertFalse(content(w).isEditMode());
        tap(w.editorView.viewHolder.changeModeFab);
        assertTrue(content(w).isEditMode());
    }

    static List<String> symbols() {
        List<String> l = new ArrayList<>();
        for (com.quaromex.writing.bean.QuickInputSymbol q : EditorSetting.getEditorSetting().getQuickSymbols()) l.add(q.getText());
        return l;
    }

    @Test
    public void quickSymbolBarAndItsSettings() {
        WriteActivity w = openEditor();
        SymbolView bar = w.editorView.viewHolder.symbolView;
        type(w, "好");
        tap(row(bar, "！").findViewById(R.id.itemSymbolRoot));
        assertEquals("　　好！", content((Activity) w));
        tap(bar.getViewHolder().settingIcon);
        ActivityController<SymbolSettingActivity> ctl = Robolectric.buildActivity(SymbolSettingActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        SymbolSettingActivity set = ctl.get();
        idle();
        View list = set.getActivityBaseContentLyt();
        tap(set.findViewById(R.id.actionBarRight1Root));
        android.app.Dialog add = dialog();
        tap(add.findViewById(R.id.createQuickSymbolQuickButtonRn));
        add.findViewById(R.id.createQuickSymbolInputEt).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
        pick(SymbolView.functionNames.indexOf("撤销"));
        click(add, DialogInterface.BUTTON_POSITIVE);
        tap(row(list, "，"));
        ((android.widget.EditText) dialog().findViewById(R.id.createQuickSymbolInputEt)).setText("；");
        ok();
        row(list, "。").performLongClick();
        idle();
        ok();
        ((com.quaromex.writing.adapter.AdapterSymbolEditList) ((RecyclerView) row(list, "；").getParent()).getAdapter()).onItemMove(0, 1);
        List<String> expected = java.util.Arrays.asList("：", "；", "？", "！", "……", "：", "“", "”", "（", "）", "、", "撤销");
        assertEquals(expected, symbols());
        ctl.pause().stop().destroy();
        RecyclerView shown = bar.getViewHolder().symbolList;
        row(shown, "：");
        assertEquals(12, shown.getAdapter().getItemCount());
        tap(shown.findViewHolderForAdapterPosition(11).itemView.findViewById(R.id.itemSymbolRoot));
        assertEquals("　　好", content((Activity) w));
    }

    @Test
    public void quickInputCodesManagedAndExpanded() throws Exception {
        WriteActivity w = openEditor();
        setting(w, R.id.editorSettingKeywordLyt);
        ActivityController<QuickInputManagerActivity> ctl = Robolectric.buildActivity(QuickInputManagerActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        QuickInputManagerActivity m = ctl.get();
        idle();
        tap(m.findViewById(R.id.keywordAddItemFab));
        type("张三", "zs");
        ok();
        tap(m.findViewById(R.id.keywordAddItemFab));
        type("李四", "ls");
        ok();
        tap(row(m.findViewById(R.id.keywordManagerList), "张三").findViewById(R.id.itemChapterSummaryLyt));
        type("张三丰", "zsf");
        ok();
        row(m.findViewById(R.id.keywordManagerList), "李四").findViewById(R.id.itemChapterSummaryLyt).performLongClick();
        idle();
        ok();
        String file = com.sytetix.dealinlibs.utils.FileUtil.readFile(new java.io.File(m.getFilesDir(), "quickInputMap"));
        assertEquals("{\"zsf\":\"张三丰\"}", file);
        ctl.pause().stop().destroy();
        editor.resume();
        type(w, "zsf说ls");
        assertEquals("　　张三丰说ls", content((Activity) w));
    }

    /** Puts a file on the device's storage, does what opens the app's file chooser, and picks the file. */
    static File choose(String name, Runnable open) throws Exception {
        File f = new File(SDcard.getSDCard(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        open.run();
        android.app.Dialog chooser = dialog();
        tap(row(chooser.findViewById(R.id.fileChooserRecyclerView), name).findViewById(R.id.itemFileRoot));
        tap(chooser.findViewById(R.id.fileChooserOkTv));
        return f;
    }

    @Test
    public void editorSettingsSwitchesParagraphHeadAndBackground() throws Exception {
        WriteActivity w = openEditor();
        type(w, "甲");
        setting(w, R.id.editorSettingUndoableLyt);
        menu(w, "撤销");
        assertEquals("　　甲", content((Activity) w));
        assertEquals("撤销恢复功能已关闭！请开启后再试！", ShadowToast.getTextOfLatestToast());
        setting(w, R.id.editorSettingquickInputLyt);
        assertFalse(content(w).isQuickInputEnabled());
        setting(w, R.id.editorSettingQuickNewChapterLyt);
        setting(w, R.id.editorSettingParagraphHeadLyt);
        type("＊");
        ok();
        enter(w);
        enter(w);
        enter(w);
        assertEquals("　　甲\n＊\n＊\n＊", content((Activity) w));
        assertEquals(0, AppState.currentNovel);
        setting(w, R.id.editorSettingEditorOutlookLyt);
        click(dialog(), DialogInterface.BUTTON_NEUTRAL);
        pick(2);
        pick(0);
        assertEquals((int) EditorSettingView.EDITOR_BG.get(0), ((ColorDrawable) w.getActivityBaseRootView().getBackground()).getColor());
        setting(w, R.id.editorSettingEditorOutlookLyt);
        click(dialog(), DialogInterface.BUTTON_NEUTRAL);
        pick(0);
        choose("bg.png", () -> click(dialog(), DialogInterface.BUTTON_POSITIVE));
        assertTrue(new File(w.getExternalFilesDir("editorBg"), "editorBg").exists());
        assertTrue(w.getActivityBaseRootView().getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void textSettingsAndFonts() throws Exception {
        WriteActivity w = openEditor();
        setting(w, R.id.editorSettingTextSettingLyt);
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        ((TextView) sheet.findViewById(R.id.editorTextSizeEt)).setText("30");
        assertEquals(30f, content(w).getTextSize(), 0);
        tap(sheet.findViewById(R.id.editorTextTypefaceNameTv));
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        ActivityController<TextTypefaceActivity> ctl = Robolectric.buildActivity(TextTypefaceActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        TextTypefaceActivity fonts = ctl.get();
        idle();
        choose("a.ttf", () -> tap(fonts.findViewById(R.id.textTypefaceAddFab)));
        File font = new File(fonts.getExternalFilesDir("font"), "a.ttf");
        assertTrue(font.exists());
        row(fonts.findViewById(R.id.textTypefaceManagerList), "a.ttf").performLongClick();
        idle();
        ok();
        assertFalse(font.exists());
        choose("a.ttf", () -> tap(fonts.findViewById(R.id.textTypefaceAddFab)));
        ctl.pause().stop().destroy();
        editor.resume();
        tap(sheet.findViewById(R.id.editorTextTypefaceNameTv));
        pick(1);
        assertEquals("a.ttf", EditorSetting.getEditorSetting().getTextTypeFaceName());
        ShadowLegacyTypeface tf = Shadow.extract(content(w).getTypeface());
        assertTrue(tf.getFontDescription().getFamilyName().endsWith("a.ttf"));
    }

    /** The editor goes to the background while the screen it started is in front. */
    static <T extends Activity> ActivityController<T> child(Class<T> cls) {
        editor.pause();
        android.content.Intent intent;
        do intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (!intent.getComponent().getClassName().equals(cls.getName()));
        ActivityController<T> ctl = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return ctl;
    }

    static void back(ActivityController<?> child) {
        child.pause().stop().destroy();
        editor.resume();
        idle();
    }

    static EditorDrawer drawer(Activity w) {
        List<EditorDrawer> l = new ArrayList<>();
        collect(w.getWindow().getDecorView(), EditorDrawer.class, l);
        return l.get(0);
    }

    @Test
    public void editorDrawerSummariesKeywordsAndStatistics() {
        WriteActivity w = openEditor();
        EditorDrawer d = drawer(w);
        tap(d.chapterSummaryTv);
        ActivityController<SummaryEditorActivity> summary = child(SummaryEditorActivity.class);
        ((TextView) summary.get().findViewById(R.id.editorMultiSelectEt)).setText("主角登场");
        tap(summary.get().findViewById(R.id.actionBarRight1Root));
        back(summary);
        assertEquals("主角登场", d.chapterSummaryTv.getText().toString());
        tap(d.groupSummaryTv);
        summary = child(SummaryEditorActivity.class);
        ((TextView) summary.get().findViewById(R.id.editorMultiSelectEt)).setText("开篇");
        tap(summary.get().findViewById(R.id.actionBarRight1Root));
        back(summary);
        assertEquals("开篇", d.groupSummaryTv.getText().toString());
        tap(d.keywordPreview.findViewById(R.id.keywordPreviewCreateNewKeyword));
        ActivityController<KeywordEditActivity> keyword = child(KeywordEditActivity.class);
        RecyclerView fields = keyword.get().findViewById(R.id.keywordEditRecyclerView);
        fields.measure(0, 0);
        fields.layout(0, 0, 1080, 5000);
        List<android.widget.EditText> inputs = new ArrayList<>();
        collect(fields, android.widget.EditText.class, inputs);
        inputs.get(0).setText("张三");
        inputs.get(1).setText("zs");
        tap(keyword.get().findViewById(R.id.actionBarRight1Root));
        back(keyword);
        row(d.keywordPreview.findViewById(R.id.keywordPreviewRecyclerView), "张三");
        type(w, "zs");
        type(w, "来了");
        assertEquals("　　张三来了", content((Activity) w));
        assertTrue(text(w, R.id.drawerEditorInputInfo).startsWith("本次输入：4字"));
    }

    static boolean inRecycleBin(String text) throws Exception {
        for (RecycleEntity e : RecycleBin.getRecycleList()) if (text.equals(e.object)) return true;
        return false;
    }

    @Test
    public void trackEditsRewriteTheChapter() throws Exception {
        WriteActivity w = openEditor();
        type(w, "甲\n乙");
        menu(w, "轨道修改");
        assertEquals("　　甲\n乙", saved());
        ActivityController<TrackModifyActivity> track = child(TrackModifyActivity.class);
        RecyclerView tracks = track.get().findViewById(R.id.trackRecyclerView);
        tracks.measure(0, 0);
        tracks.layout(0, 0, 1080, 5000);
        TextView first = tracks.getChildAt(0).findViewById(R.id.itemTrackEdittext);
        first.requestFocus();
        first.setText("　　丙");
        tap(track.get().findViewById(R.id.actionBarRight2Root));
        assertTrue(track.get().isFinishing());
        back(track);
        assertEquals("　　丙\n乙\n", content((Activity) w));
        assertEquals("　　丙\n乙\n", saved());
        assertTrue(inRecycleBin("　　甲\n乙"));
    }

    @Test
    public void blackRoomBringsTheWriterBack() throws Exception {
        WriteActivity w = openEditor();
        android.app.Application app = RuntimeEnvironment.getApplication();
        BlackHomeService service = Robolectric.buildService(BlackHomeService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, BlackHomeService.class), service.onBind(null));
        menu(w, "小黑屋");
        assertEquals(BlackHomeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        editor.pause().stop();
        idle();
        assertTrue(service.view.isAttachedToWindow());
        Thread.sleep(5000); // the overlay counts five seconds of wall-clock time
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(WriteActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        editor.restart().start().resume();
        idle();
        assertFalse(service.view.isAttachedToWindow());
        menu(w, "小黑屋");
        assertEquals(BlackHomeService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        editor.pause().stop();
        idle();
        assertFalse(service.view.isAttachedToWindow());
    }

    @Test
    public void leavingRecordsTheRecentEditAndInputCountsAndKeepsLongDeletions() throws Exception {
        WriteActivity w = openEditor();
        menu(w, "新建章节");
        type(w, "一二三四五六七八九十一二三四五六七八九十一二三四五");
        content(w).getText().delete(2, 23);
        w.onBackPressed();
        editor.pause().stop().destroy();
        next(ChapterListActivity.class);
        assertTrue(inRecycleBin("一二三四五六七八九十一二三四五六七八九十一"));
        assertEquals("　　二三四五", AppState.app.project.getChapterContent(0, 1));
        Data data = Data.getInstance(w);
        long project = AppState.app.project.getCreateTimeLong();
        assertEquals(1, data.getRecentEdit(project).getChapterIndex());
        assertEquals(4, data.getCountNeedUpdate());
        assertNotNull(data.getBookCountMap().get(project));
        RecentEditManager.RecentEdit recent = RecentEditManager.getRecentEditManager().getList().get(0);
        assertEquals(project, recent.getNovelCreateTime());
        assertEquals(1, recent.getChapterId());
    }
}
