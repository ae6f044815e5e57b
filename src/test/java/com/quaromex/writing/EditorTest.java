package com.quaromex.writing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.quaromex.writing.activity.ChapterListActivity;
import com.quaromex.writing.activity.NovelListActivity;
import com.quaromex.writing.activity.WriteActivity;
import com.quaromex.writing.bean.Project;
import com.quaromex.writing.bean.recycle.RecycleEntity;
import com.quaromex.writing.util.RecycleBin;
import com.quaromex.writing.view.widget.MyEditText;
import com.sytetix.dealinlibs.utils.SDcard;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The editor reached from the launcher, and what the user does in it. */
public abstract class EditorTest extends AppTest {

    static ActivityController<WriteActivity> editor;

    /** Launcher → a new project → its first chapter → the editor. */
    static WriteActivity openEditor() {
        if (AppState.writeActivity != null) AppState.writeActivity.finish();
        NovelListActivity list = startApp();
        createProject(list, "长夜");
        list = startApp();
        tap(row(list.findViewById(R.id.novelListRecyclerView), "长夜").findViewById(R.id.itemNovelListRootLyt));
        return openFirstChapter(next(ChapterListActivity.class));
    }

    /** Taps 第一章 in the chapter list and builds the editor it starts. */
    static WriteActivity openFirstChapter(ChapterListActivity chapters) {
        tap(row(chapters.findViewById(R.id.chapterRecyclerView), "第一章").findViewById(R.id.itemChapterRootLyt));
        editor = started(WriteActivity.class);
        return editor.get();
    }

    static <T extends Activity> ActivityController<T> started(Class<T> cls) {
        Intent intent;
        do intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (!intent.getComponent().getClassName().equals(cls.getName()));
        ActivityController<T> ctl = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return ctl;
    }

    /** The editor goes to the background while a screen it started is in front. */
    static <T extends Activity> ActivityController<T> child(Class<T> cls) {
        editor.pause();
        return started(cls);
    }

    static void back(ActivityController<?> child) {
        child.pause().stop().destroy();
        editor.resume();
        idle();
    }

    /** The user leaves the editor for another app and comes back. */
    static void leaveAndReturn() {
        editor.pause().stop();
        idle();
        editor.restart().start().resume();
        idle();
    }

    /** The first RecyclerView in {@code v}, laid out. */
    static RecyclerView list(View v) {
        List<RecyclerView> l = new ArrayList<>();
        collect(v, RecyclerView.class, l);
        RecyclerView rv = l.get(0);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 5000);
        return rv;
    }

    /** The row of a list that shows {@code text}. */
    static View row(View list, String text) {
        RecyclerView rv = list(list);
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

    /** Picks an entry of the action-bar menu. */
    static void menu(Activity a, String title) {
        tap(a.findViewById(R.id.actionBarRight3Root));
        tap(row(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), title));
    }

    /** Opens the editor settings sheet (code 121) from the menu and taps one of its rows. */
    static void setting(WriteActivity w, int row) {
        menu(w, "编辑器设置");
        tap(ShadowDialog.getLatestDialog().findViewById(row));
    }

    static MyEditText et(WriteActivity w) {
        return w.editorView.viewHolder.contentEditText;
    }

    static String text(WriteActivity w) {
        return et(w).getText().toString();
    }

    static String label(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(WriteActivity w, String s) {
        MyEditText et = et(w);
        et.getText().replace(et.getSelectionStart(), et.getSelectionEnd(), s);
        idle();
    }

    static void enter(WriteActivity w) {
        et(w).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        et(w).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    /** The first chapter as the project file on disk holds it. */
    static String saved() throws Exception {
        return new Project(new File(AppState.app.project.getNovelPath())).getChapterContent(0, 0);
    }

    static boolean inRecycleBin(String text) throws Exception {
        for (RecycleEntity e : RecycleBin.getRecycleList()) if (text.equals(e.object)) return true;
        return false;
    }

    /** Puts a file on the device's storage, does what opens the app's file chooser, and picks the file. */
    static File choose(String name, Runnable open) throws Exception {
        File f = new File(SDcard.getSDCard(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        open.run();
        Dialog chooser = dialog();
        tap(row(chooser.findViewById(R.id.fileChooserRecyclerView), name).findViewById(R.id.itemFileRoot));
        tap(chooser.findViewById(R.id.fileChooserOkTv));
        return f;
    }
}
