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
}
