package com.quaromex.writing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaromex.writing.activity.ChapterListActivity;
import com.quaromex.writing.activity.KeywordEditActivity;
import com.quaromex.writing.activity.QuickInputManagerActivity;
import com.quaromex.writing.activity.SummaryEditorActivity;
import com.quaromex.writing.activity.SymbolSettingActivity;
import com.quaromex.writing.activity.TextTypefaceActivity;
import com.quaromex.writing.activity.TrackModifyActivity;
import com.quaromex.writing.activity.WriteActivity;
import com.quaromex.writing.adapter.AdapterSymbolEditList;
import com.quaromex.writing.bean.EditorSetting;
import com.quaromex.writing.bean.QuickInputSymbol;
import com.quaromex.writing.service.BlackHomeService;
import com.quaromex.writing.util.RecentEditManager;
import com.quaromex.writing.view.EditorSettingView;
import com.quaromex.writing.view.FindAndReplaceView;
import com.quaromex.writing.view.SymbolView;
import com.quaromex.writing.view.drawer.EditorDrawer;
import com.sytetix.dealinlibs.utils.FileUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The editor's jobs, each run from the launcher. */
public class EditorJobsTest extends EditorTest {

    @Test
    public void typingCountsWordsAddsParagraphHeadsAndThreeEntersStartTheNextChapter() {
        WriteActivity w = openEditor();
        assertEquals("第一章", w.editorView.viewHolder.titleEditText.getText().toString());
        type(w, "天色已晚");
        assertEquals("4字", label(w, R.id.actionSubTitle));
        enter(w);
        assertEquals("　　天色已晚\n　　", text(w));
        type(w, "风起");
        assertEquals("6字", label(w, R.id.actionSubTitle));
        assertTrue(label(w, R.id.drawerEditorInputInfo).startsWith("本次输入：6字"));
        assertEquals(6, ((ProgressBar) w.findViewById(R.id.drawerEditorCurProgressBar)).getProgress());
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        type(w, "戊");
        menu(w, "编辑器设置");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editorAutoSaveTimeEt)).setText("10");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editorAutoSaveTimeEt)).setText("99999999999");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals("　　甲乙丙", saved());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("　　甲乙丙戊", saved());
        type(w, "己");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals("　　甲乙丙戊", saved());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("　　甲乙丙戊己", saved());
        setting(w, R.id.editorSettingAutoSaveLyt);
        pick(EditorSetting.MODE_AUTO_SAVE_OFF);
        type(w, "丁");
        w.onBackPressed();
        idle();
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(w.isFinishing());
        assertEquals("　　甲乙丙戊己", saved());
        next(ChapterListActivity.class);
    }

    @Test
    public void undoAndRedo() {
        WriteActivity w = openEditor();
        type(w, "甲");
        type(w, "乙");
        menu(w, "撤销");
        assertEquals("　　甲", text(w));
        menu(w, "恢复");
        assertEquals("　　甲乙", text(w));
    }

    @Test
    public void findAndReplaceInTheChapter() {
        WriteActivity w = openEditor();
        type(w, "他说他来了");
        menu(w, "查找替换");
        FindAndReplaceView find = (FindAndReplaceView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        find.viewHolder.findInputEt.setText("(");
        tap(find.viewHolder.findTv);
        assertEquals("[查找内容格式有误！]", ChapterListJobsTest.toast());
        find.viewHolder.findInputEt.setText("他");
        tap(find.viewHolder.findTv);
        assertEquals(2, find.adapterFindList.getItemCount());
        tap(find.viewHolder.checkAllCb);
        find.viewHolder.replaceInputEt.setText("她");
        tap(find.viewHolder.replaceTv);
        assertEquals("　　她说她来了", text(w));
        assertEquals(0, find.adapterFindList.getItemCount());
    }

    @Test
    public void previousNextNewChapterDrawerJumpTopAndBottom() {
        WriteActivity w = openEditor();
        type(w, "一");
        menu(w, "新建章节");
        assertEquals(1, AppState.currentNovel);
        assertEquals("第二章", w.editorView.viewHolder.titleEditText.getText().toString());
        type(w, "二");
        menu(w, "上一章");
        assertEquals("　　一", text(w));
        menu(w, "下一章");
        assertEquals("　　二", text(w));
        tap(row(w.findViewById(R.id.chapterRecyclerView), "第一章").findViewById(R.id.itemChapterRootLyt));
        assertEquals(0, AppState.currentNovel);
        assertEquals("　　一", text(w));
        assertEquals("　　二", AppState.app.project.getChapterContent(0, 1));
        menu(w, "跳到开头");
        assertEquals(0, et(w).getSelectionStart());
        menu(w, "跳到末尾");
        assertEquals(3, et(w).getSelectionStart());
    }

    @Test
    public void typesettingFloatingBarOutlineFullScreenAndReadMode() {
        WriteActivity w = openEditor();
        type(w, "甲\n\n  乙");
        menu(w, "一键排版");
        assertEquals("　　甲\n　　乙", text(w));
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
        assertFalse(et(w).isEditMode());
        tap(w.editorView.viewHolder.changeModeFab);
        assertTrue(et(w).isEditMode());
    }

    @Test
    public void quickSymbolBarAndItsSettings() {
        WriteActivity w = openEditor();
        SymbolView bar = w.editorView.viewHolder.symbolView;
        type(w, "好");
        tap(row(bar, "！").findViewById(R.id.itemSymbolRoot));
        assertEquals("　　好！", text(w));
        tap(bar.getViewHolder().settingIcon);
        ActivityController<SymbolSettingActivity> settings = child(SymbolSettingActivity.class);
        View list = settings.get().getActivityBaseContentLyt();
        tap(settings.get().findViewById(R.id.actionBarRight1Root));
        Dialog add = dialog();
        tap(add.findViewById(R.id.createQuickSymbolQuickButtonRn));
        add.findViewById(R.id.createQuickSymbolInputEt).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
        pick(SymbolView.functionNames.indexOf("撤销"));
        click(add, DialogInterface.BUTTON_POSITIVE);
        tap(row(list, "，"));
        ((EditText) dialog().findViewById(R.id.createQuickSymbolInputEt)).setText("；");
        ok();
        row(list, "。").performLongClick();
        idle();
        ok();
        ((AdapterSymbolEditList) ((RecyclerView) row(list, "；").getParent()).getAdapter()).onItemMove(0, 1);
        List<String> symbols = new ArrayList<>();
        for (QuickInputSymbol q : EditorSetting.getEditorSetting().getQuickSymbols()) symbols.add(q.getText());
        assertEquals(Arrays.asList("：", "；", "？", "！", "……", "：", "“", "”", "（", "）", "、", "撤销"), symbols);
        back(settings);
        RecyclerView shown = bar.getViewHolder().symbolList;
        row(shown, "：");
        assertEquals(12, shown.getAdapter().getItemCount());
        tap(shown.findViewHolderForAdapterPosition(11).itemView.findViewById(R.id.itemSymbolRoot));
        assertEquals("　　好", text(w));
    }

    @Test
    public void quickInputCodesManagedAndExpanded() throws Exception {
        WriteActivity w = openEditor();
        setting(w, R.id.editorSettingKeywordLyt);
        ActivityController<QuickInputManagerActivity> manager = child(QuickInputManagerActivity.class);
        QuickInputManagerActivity m = manager.get();
        tap(m.findViewById(R.id.keywordAddItemFab));
        type("张三", "zs");
        ok();
        tap(m.findViewById(R.id.keywordAddItemFab));
        type("李四", "ls");
        ok();
        tap(row(m.findViewById(R.id.keywordManagerList), "张三").findViewById(R.id.itemChapterSummaryLyt));
        type("张三丰", "zsf");
        ok();
        tap(row(m.findViewById(R.id.keywordManagerList), "李四").findViewById(R.id.itemChapterSummaryLyt));
        type("李四", "zsf");
        ok();
        row(m.findViewById(R.id.keywordManagerList), "李四").findViewById(R.id.itemChapterSummaryLyt).performLongClick();
        idle();
        ok();
        assertEquals("{\"zsf\":\"张三丰\"}", FileUtil.readFile(new File(m.getFilesDir(), "quickInputMap")));
        back(manager);
        type(w, "zsf说ls");
        assertEquals("　　张三丰说ls", text(w));
    }

    @Test
    public void editorSettingsSwitchesParagraphHeadAndBackground() throws Exception {
        WriteActivity w = openEditor();
        assertEquals(EditorSetting.getEditorSetting().getEditorBackgroundColor(), ((ColorDrawable) w.getActivityBaseRootView().getBackground()).getColor());
        type(w, "甲");
        setting(w, R.id.editorSettingUndoableLyt);
        menu(w, "撤销");
        assertEquals("　　甲", text(w));
        assertEquals("撤销恢复功能已关闭！请开启后再试！", ShadowToast.getTextOfLatestToast());
        setting(w, R.id.editorSettingquickInputLyt);
        assertFalse(et(w).isQuickInputEnabled());
        setting(w, R.id.editorSettingQuickNewChapterLyt);
        setting(w, R.id.editorSettingParagraphHeadLyt);
        type("＊");
        ok();
        enter(w);
        enter(w);
        enter(w);
        assertEquals("　　甲\n＊\n＊\n＊", text(w));
        assertEquals(0, AppState.currentNovel);
        setting(w, R.id.editorSettingEditorOutlookLyt);
        click(dialog(), DialogInterface.BUTTON_NEUTRAL);
        pick(2);
        pick(0);
        w.onBackPressed();
        w = openFirstChapter(next(ChapterListActivity.class));
        assertEquals((int) EditorSettingView.EDITOR_BG.get(0), ((ColorDrawable) w.getActivityBaseRootView().getBackground()).getColor());
        setting(w, R.id.editorSettingEditorOutlookLyt);
        click(dialog(), DialogInterface.BUTTON_NEUTRAL);
        pick(0);
        choose("bg.png", () -> click(dialog(), DialogInterface.BUTTON_POSITIVE));
        assertTrue(new File(w.getExternalFilesDir("editorBg"), "editorBg").exists());
        leaveAndReturn();
        assertTrue(w.getActivityBaseRootView().getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void textSettingsAndFonts() throws Exception {
        WriteActivity w = openEditor();
        setting(w, R.id.editorSettingTextSettingLyt);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((TextView) sheet.findViewById(R.id.editorTextSizeEt)).setText("30");
        ((TextView) sheet.findViewById(R.id.editorTextSizeEt)).setText("99999999999");
        ((TextView) sheet.findViewById(R.id.shadowDxEdt)).setText("-.");
        assertEquals(30f, et(w).getTextSize(), 0);
        tap(sheet.findViewById(R.id.editorTextTypefaceNameTv));
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        ActivityController<TextTypefaceActivity> fonts = child(TextTypefaceActivity.class);
        choose("a.ttf", () -> tap(fonts.get().findViewById(R.id.textTypefaceAddFab)));
        File font = new File(w.getExternalFilesDir("font"), "a.ttf");
        assertTrue(font.exists());
        row(fonts.get().findViewById(R.id.textTypefaceManagerList), "a.ttf").performLongClick();
        idle();
        ok();
        assertFalse(font.exists());
        choose("a.ttf", () -> tap(fonts.get().findViewById(R.id.textTypefaceAddFab)));
        back(fonts);
        tap(sheet.findViewById(R.id.editorTextTypefaceNameTv));
        pick(1);
        assertEquals("a.ttf", EditorSetting.getEditorSetting().getTextTypeFaceName());
        ShadowLegacyTypeface typeface = Shadow.extract(et(w).getTypeface());
        assertTrue(typeface.getFontDescription().getFamilyName().endsWith("a.ttf"));
    }

    @Test
    public void editorDrawerSummariesKeywordsAndStatistics() {
        WriteActivity w = openEditor();
        List<EditorDrawer> drawers = new ArrayList<>();
        collect(w.getWindow().getDecorView(), EditorDrawer.class, drawers);
        EditorDrawer d = drawers.get(0);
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
        List<EditText> fields = new ArrayList<>();
        collect(list(keyword.get().findViewById(R.id.keywordEditRecyclerView)), EditText.class, fields);
        fields.get(0).setText("张三");
        fields.get(1).setText("zs");
        tap(keyword.get().findViewById(R.id.actionBarRight1Root));
        back(keyword);
        row(d.keywordPreview, "张三");
        type(w, "zs");
        type(w, "来了");
        assertEquals("　　张三来了", text(w));
        assertTrue(label(w, R.id.drawerEditorInputInfo).startsWith("本次输入：4字"));
    }

    @Test
    public void trackEditsRewriteTheChapter() throws Exception {
        WriteActivity w = openEditor();
        type(w, "甲\n乙");
        menu(w, "轨道修改");
        assertEquals("　　甲\n乙", saved());
        ActivityController<TrackModifyActivity> track = child(TrackModifyActivity.class);
        TextView first = row(track.get().findViewById(R.id.trackRecyclerView), "　　甲").findViewById(R.id.itemTrackEdittext);
        first.requestFocus();
        first.setText("　　丙");
        tap(track.get().findViewById(R.id.actionBarRight2Root));
        assertTrue(track.get().isFinishing());
        back(track);
        assertEquals("　　丙\n乙\n", text(w));
        assertEquals("　　丙\n乙\n", saved());
        assertTrue(inRecycleBin("　　甲\n乙"));
    }

    @Test
    public void blackRoomBringsTheWriterBack() throws Exception {
        WriteActivity w = openEditor();
        Application app = RuntimeEnvironment.getApplication();
        BlackHomeService service = Robolectric.buildService(BlackHomeService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BlackHomeService.class), service.onBind(null));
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

        editor.restart().start().resume();
        menu(w, "小黑屋");
        AppState.app.project.createNewChapter(0, "第二章");
        AppState.currentNovel = 1; // the chapter list asks the open editor for another chapter
        w.onNewIntent(new Intent());
        idle();
        menu(editor.get(), "小黑屋");
        assertEquals("[已离开小黑屋！]", ChapterListJobsTest.toast());
    }

    @Test
    public void leavingRecordsTheRecentEditAndInputCountsAndKeepsLongDeletions() throws Exception {
        WriteActivity w = openEditor();
        menu(w, "新建章节");
        type(w, "一二三四五六七八九十一二三四五六七八九十一二三四五");
        et(w).getText().delete(2, 23);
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
