package com.quaromex.writing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quaromex.writing.activity.ChapterListActivity;
import com.quaromex.writing.activity.KeywordEditActivity;
import com.quaromex.writing.activity.KeywordListActivity;
import com.quaromex.writing.activity.NovelListActivity;
import com.quaromex.writing.activity.SummaryActivity;
import com.quaromex.writing.activity.SummaryEditorActivity;
import com.quaromex.writing.activity.WriteActivity;
import com.quaromex.writing.bean.Project;
import com.quaromex.writing.bean.outline.Outline;
import com.quaromex.writing.util.RecycleBin;
import com.quaromex.writing.view.OutlineView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class ChapterListJobsTest extends AppTest {

    /** Launcher → create a project through the app's create code → tap its row → the chapter list. */
    static ChapterListActivity open(String name) {
        if (AppState.writeActivity != null) AppState.writeActivity.finish();
        NovelListActivity home = startApp();
        createProject(home, name);
        for (View row : rows(home.findViewById(R.id.novelListRecyclerView))) {
            if (name.equals(((TextView) row.findViewById(R.id.itemNovelListNameTextView)).getText().toString())) {
                row.findViewById(R.id.itemNovelListRootLyt).performClick();
                idle();
                return next(ChapterListActivity.class);
            }
        }
        throw new AssertionError("no row " + name);
    }

    static List<View> rows(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.add(rv.getChildAt(i));
        return out;
    }

    static View row(RecyclerView rv, int i) {
        return rows(rv).get(i);
    }

    static RecyclerView chapters(ChapterListActivity a) {
        return a.chapterAndOutlineView.getChapterListFragment().getChapterListView().viewholder.chapterRecyclerView;
    }

    static RecyclerView groups(ChapterListActivity a) {
        return a.chapterListDrawer.viewHolder.groupListView.viewHolder.groupRecyclerView;
    }

    /** Taps the chapter list's (or with {@code group}, the drawer's) create button and accepts the suggested name. */
    static void create(ChapterListActivity a, boolean group) {
        (group ? a.chapterListDrawer.viewHolder.groupListView.viewHolder.floatingButton
                : a.chapterAndOutlineView.getChapterListFragment().getChapterListView().viewholder.floatingButton).performClick();
        ok();
    }

    /** Long-presses a row and picks menu rows {@code items} in turn. */
    static void menu(View row, int... items) {
        row.performLongClick();
        for (int i : items) pick(i);
    }

    static Outline outline() throws Exception {
        return Outline.getOutline(AppState.app.project.getCreateTimeLong());
    }

    static List<String> texts(View root) {
        List<TextView> views = new ArrayList<>();
        collect(root, TextView.class, views);
        List<String> out = new ArrayList<>();
        for (TextView t : views) out.add(t.getText().toString());
        return out;
    }

    /** The text of view {@code id} in every row. */
    static List<String> column(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        for (View r : rows(rv)) out.add(((TextView) r.findViewById(id)).getText().toString());
        return out;
    }

    static String toast() {
        return texts(ShadowToast.getLatestToast().getView()).toString();
    }

    static Project saved() throws Exception {
        return new Project(new File(AppState.app.project.getNovelPath()));
    }

    static List<String> names(Project p, int group) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < p.getGroup(group).getChapterCount(); i++) out.add(p.getChapterName(group, i));
        return out;
    }

    /** Presses the row's drag handle and moves it down by {@code by} rows, as a finger would. */
    static void drag(RecyclerView rv, int from, int by, int handle) {
        View h = row(rv, from).findViewById(handle);
        int x = 0, y = 0;
        for (View v = h; v != rv; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        x += h.getWidth() / 2;
        y += h.getHeight() / 2;
        int step = row(rv, from).getHeight() / 4;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4 * by + 2; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
            rows(rv);
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y + (4 * by + 2) * step, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        rows(rv);
    }

    @Test
    public void volumesSwitchCreateMenuAndReorder() throws Exception {
        ChapterListActivity a = open("长夜");
        create(a, true);
        assertEquals("第二卷", saved().getGroup(1).getName());
        row(groups(a), 1).findViewById(R.id.itemGroupRecyclerViewRoot).performClick();
        assertEquals(1, AppState.currentChapter);
        assertTrue(texts(a.getDLActionBar()).contains("第二卷"));
        View second = row(groups(a), 1).findViewById(R.id.itemGroupRecyclerViewRoot);
        menu(second, 0);
        type("新卷");
        ok();
        assertEquals("新卷", saved().getGroup(1).getName());
        menu(second, 1);
        assertTrue(new File(Project.PROJECT_OUTPUT_PATH + "长夜/新卷.txt").exists());
        menu(second, 2);
        assertTrue(texts(dialog().getWindow().getDecorView()).toString().contains("分卷名　：新卷"));
        dialog().dismiss();

        drag(groups(a), 0, 1, R.id.itemGroupReorderIv);
        assertEquals("新卷", saved().getGroup(0).getName());
        int binned = RecycleBin.getRecycleList().size();
        menu(row(groups(a), 0).findViewById(R.id.itemGroupRecyclerViewRoot), 3);
        ok();
        assertEquals(1, saved().getGroupCount());
        assertEquals("第一卷", saved().getGroup(0).getName());
        assertEquals(binned + 1, RecycleBin.getRecycleList().size());
        menu(row(groups(a), 0).findViewById(R.id.itemGroupRecyclerViewRoot), 3);
        assertEquals("[必须保留一卷哦！]", toast());
        assertEquals(1, saved().getGroupCount());
    }

    @Test
    public void chaptersCreateMenuMoveAndReorder() throws Exception {
        ChapterListActivity a = open("山海");
        create(a, false);
        create(a, false);
        assertEquals("[第一章, 第二章, 第三章]", column(chapters(a), R.id.chapterNameTv).toString());
        menu(row(chapters(a), 0), 0);
        type("序章");
        ok();
        assertEquals("序章", saved().getChapterName(0, 0));
        menu(row(chapters(a), 0), 1);
        assertTrue(new File(Project.PROJECT_OUTPUT_PATH + "山海/第一卷/序章.txt").exists());
        menu(row(chapters(a), 0), 2);
        assertTrue(texts(dialog().getWindow().getDecorView()).toString().contains("章节名　：序章"));
        dialog().dismiss();

        String[] after = {"[第二章, 第三章, 序章]", "[第二章, 序章, 第三章]", "[序章, 第二章, 第三章]", "[第三章, 序章, 第二章]"};
        int[][] moves = {{0, 2}, {2, 1}, {1, 3}, {2, 0}};
        for (int i = 0; i < 4; i++) {
            menu(row(chapters(a), moves[i][0]), 4, moves[i][1]);
            if (moves[i][1] == 3) {
                type("0");
                ok();
            }
            assertEquals(after[i], names(saved(), 0).toString());
        }
        drag(chapters(a), 0, 1, R.id.startDragImageView);
        assertEquals("[序章, 第三章, 第二章]", names(saved(), 0).toString());
        int binned = RecycleBin.getRecycleList().size();
        menu(row(chapters(a), 2), 3);
        ok();
        assertEquals("[序章, 第三章]", names(saved(), 0).toString());
        assertEquals(binned + 1, RecycleBin.getRecycleList().size());
        create(a, true);
        menu(row(chapters(a), 1), 5, 1);
        assertEquals("[序章]", names(saved(), 0).toString());
        assertEquals("[第一章, 第三章]", names(saved(), 1).toString());
        assertEquals("[第一章, 第三章]", column(chapters(a), R.id.chapterNameTv).toString());
    }

    static void resume(android.app.Activity a) {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        idle();
    }

    static void press(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static WriteActivity tapChapter(ChapterListActivity a, int i) {
        row(chapters(a), i).performClick();
        return next(WriteActivity.class);
    }

    @Test
    public void openChapterInTheEditor() throws Exception {
        ChapterListActivity a = open("夜航");
        create(a, false);
        AppState.app.project.setChapterContent(0, 1, "　　第二章的正文");
        AppState.app.project.save();
        WriteActivity w = tapChapter(a, 1);
        assertEquals("　　第二章的正文", w.editorView.viewHolder.contentEditText.getText().toString());
        assertTrue(a.isFinishing());
        assertNull(AppState.chapterListActivity);
        AppState.currentNovel = 0;
        AppState.app.onFunctionCalled(MyApplication.FUN_CODE_OPEN_EDITOR, null);
        idle();
        assertEquals("　　", AppState.writeActivity.editorView.viewHolder.contentEditText.getText().toString());
        assertEquals("　　第二章的正文", saved().getChapterContent(0, 1));
        assertEquals("第一章", saved().getChapterName(0, 0));
    }

    @Test
    public void searchTheNovelAndOpenAHit() throws Exception {
        ChapterListActivity a = open("剑来");
        create(a, false);
        AppState.app.project.setChapterContent(0, 1, "　　少年拔剑，剑光如雪。");
        AppState.app.project.save();
        press(a, R.id.actionBarRight1Root);
        a.findAndReplaceView.viewHolder.findInputEt.setText("剑光");
        a.findAndReplaceView.viewHolder.findTv.performClick();
        RecyclerView hits = a.findAndReplaceView.viewHolder.replaceRecyclerView;
        assertEquals("[第一卷-第二章：少年拔剑，剑光如雪。]", column(hits, R.id.itemCheckableTextTv).toString());
        row(hits, 0).performClick();
        WriteActivity w = next(WriteActivity.class);
        assertEquals(7, w.editorView.viewHolder.contentEditText.getSelectionStart());
        assertEquals(9, w.editorView.viewHolder.contentEditText.getSelectionEnd());
        assertNull(AppState.findEntity);
        w.onBackPressed();
        resume(a);
        create(a, false);
        assertEquals(3, rows(chapters(a)).size());
    }

    @Test
    public void locateAChapterAndJumpTopOrBottom() throws Exception {
        ChapterListActivity a = open("长河");
        for (int i = 2; i <= 40; i++) AppState.app.project.createNewChapter(0, "第" + i + "章");
        AppState.app.project.save();
        a.chapterAndOutlineView.refreshData();
        RecyclerView list = chapters(a);
        LinearLayoutManager lm = (LinearLayoutManager) list.getLayoutManager();
        press(a, R.id.actionBarRight2Root);
        type("20");
        ok();
        rows(list);
        assertTrue(lm.findFirstVisibleItemPosition() <= 20 && lm.findLastVisibleItemPosition() >= 20);
        press(a, R.id.actionBarRight2Root);
        type("99999999999");
        ok();
        assertEquals("[章节号超出范围！]", toast());
        for (int item = 0; item < 2; item++) {
            press(a, R.id.actionBarRight3Root);
            row(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menuList), item).performClick();
            rows(list);
            assertEquals(item == 0 ? 0 : 39, item == 0 ? lm.findFirstVisibleItemPosition() : lm.findLastVisibleItemPosition());
        }
    }

    static OutlineView outlineTab(ChapterListActivity a) {
        List<android.support.design.widget.TabLayout> tabs = new ArrayList<>();
        collect(a.chapterAndOutlineView, android.support.design.widget.TabLayout.class, tabs);
        tabs.get(0).getTabAt(1).select();
        idle();
        OutlineView v = a.chapterAndOutlineView.getOutlineFragment().getOutlineView();
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        idle();
        return v;
    }

    static Outline savedOutline(java.util.function.Predicate<Outline> until) throws Exception {
        for (int i = 0; i < 100; i++) {
            Outline o = outline();
            if (o != null && until.test(o)) return o;
            Thread.sleep(50);
        }
        throw new AssertionError("outline not saved");
    }

    @Test
    public void outlineTypeAndPlansAreKept() throws Exception {
        ChapterListActivity a = open("大纲");
        OutlineView v = outlineTab(a);
        ((android.widget.Spinner) v.findViewById(R.id.outlineTypeSpinner)).setSelection(2);
        v.layout(0, 0, 1080, 1920);
        idle();
        assertEquals(2, savedOutline(x -> x.getNovelType() == 2).getNovelType());
        row(outlineRows(v), rows(outlineRows(v)).size() - 1).performClick();
        type("门派");
        ok();
        v.layout(0, 0, 1080, 1920);
        idle();
        ((EditText) v.findViewById(R.id.outlinePlanCount)).setText("500000");
        savedOutline(x -> x.getPlanCount() == 500000);
        ((EditText) v.findViewById(R.id.outlineChapterCount)).setText("4000");
        savedOutline(x -> x.getPlanPerChapterCount() == 4000);
        ((EditText) v.findViewById(R.id.outlineChapterCount)).setText("3000000000");
        ((EditText) v.findViewById(R.id.outlineChapterNumPerDay)).setText("3");
        Outline o = savedOutline(x -> x.getPlanChaNumPerDay() == 3);
        assertEquals(2, o.getNovelType());
        assertEquals(500000, o.getPlanCount());
        assertEquals(4000, o.getPlanPerChapterCount());
    }

    static RecyclerView outlineRows(OutlineView v) {
        return (RecyclerView) v.findViewById(R.id.outlineRecycleView);
    }

    /** Touches row {@code i}'s value in the keyword editor and types {@code text} in the dialog it opens. */
    static void edit(RecyclerView rv, int i, String text) {
        View value = row(rv, i).findViewById(R.id.itemInputLabelValue);
        value.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        type(text);
        ok();
        rows(rv);
    }

    @Test
    public void keywordsCreateEditRenameEverywhereAndCustomGroups() throws Exception {
        ChapterListActivity a = open("人物志");
        AppState.app.project.setChapterContent(0, 0, "　　林晚推门而入。");
        AppState.app.project.save();
        OutlineView v = outlineTab(a);
        row(outlineRows(v), 1).performClick();
        KeywordListActivity list = next(KeywordListActivity.class);
        press(list, R.id.keywordAddItemFab);
        KeywordEditActivity e = next(KeywordEditActivity.class);
        RecyclerView fields = e.findViewById(R.id.keywordEditRecyclerView);
        edit(fields, 0, "林晚");
        edit(fields, 1, "lw");
        edit(fields, 2, "女主角");
        press(e, R.id.keywordEditAddAttributefab);
        type("武器");
        ok();
        edit(fields, rows(fields).size() - 1, "长剑");
        press(e, R.id.actionBarRight1Root);
        assertTrue(e.isFinishing());
        Outline o = outline();
        assertEquals("林晚", o.getRoles().get(0).getName());
        assertEquals("lw", o.getRoles().get(0).getQuikInput());
        assertEquals("长剑", o.getRoles().get(0).getCustomAttributes().get("武器"));

        resume(list);
        RecyclerView keywords = list.findViewById(R.id.keywordsRecyclerView);
        assertTrue(texts(row(keywords, 0)).contains("林晚"));
        row(keywords, 0).performClick();
        e = next(KeywordEditActivity.class);
        fields = e.findViewById(R.id.keywordEditRecyclerView);
        edit(fields, 0, "林晓");
        press(e, R.id.actionBarRight1Root);
        ok();
        assertEquals("林晓", outline().getRoles().get(0).getName());
        assertEquals("　　林晓推门而入。", saved().getChapterContent(0, 0));
        for (String name : new String[]{"林晓(小晓)", "林晓"}) {
            resume(list);
            row(keywords, 0).performClick();
            e = next(KeywordEditActivity.class);
            edit(e.findViewById(R.id.keywordEditRecyclerView), 0, name);
            press(e, R.id.actionBarRight1Root);
            ok();
        }
        assertEquals("　　林晓推门而入。", saved().getChapterContent(0, 0));

        RecyclerView groups = outlineRows(v);
        row(groups, rows(groups).size() - 1).performClick();
        type("门派");
        ok();
        savedOutline(x -> x.getCustomItem().containsKey("门派"));
        assertTrue(texts(row(groups, 4)).contains("门派"));
        row(groups, 4).performClick();
        list = next(KeywordListActivity.class);
        press(list, R.id.keywordAddItemFab);
        e = next(KeywordEditActivity.class);
        edit(e.findViewById(R.id.keywordEditRecyclerView), 0, "青云门");
        press(e, R.id.actionBarRight1Root);
        savedOutline(x -> x.getCustomItem().get("门派").get(0).getName().equals("青云门"));
        row(groups, rows(groups).size() - 1).performClick();
        type("门派");
        ok();
        assertEquals("[分组已存在！]", toast());
        assertEquals("青云门", outline().getCustomItem().get("门派").get(0).getName());
        row(groups, 4).performLongClick();
        ok();
        savedOutline(x -> x.getCustomItem().isEmpty());
        assertEquals(5, rows(groups).size());
    }

    @Test
    public void aNewKeywordsCodeReachesTheOpenEditor() throws Exception {
        ChapterListActivity a = open("速记");
        WriteActivity w = tapChapter(a, 0);
        List<com.quaromex.writing.view.drawer.EditorDrawer> drawers = new ArrayList<>();
        collect(w.getWindow().getDecorView(), com.quaromex.writing.view.drawer.EditorDrawer.class, drawers);
        drawers.get(0).keywordPreview.findViewById(R.id.keywordPreviewCreateNewKeyword).performClick();
        idle();
        KeywordEditActivity e = next(KeywordEditActivity.class);
        RecyclerView fields = e.findViewById(R.id.keywordEditRecyclerView);
        edit(fields, 0, "沈青");
        edit(fields, 1, "sq");
        press(e, R.id.actionBarRight1Root);
        EditText text = w.editorView.viewHolder.contentEditText;
        text.getText().append("sq");
        assertTrue(text.getText().toString(), text.getText().toString().endsWith("沈青"));
    }

    @Test
    public void summariesEditSaveGuardAndCreate() throws Exception {
        ChapterListActivity a = open("梗概");
        OutlineView v = outlineTab(a);
        row(outlineRows(v), 0).performClick();
        SummaryActivity s = next(SummaryActivity.class);
        press(s, R.id.summaryGroupSummaryTV);
        SummaryEditorActivity e = next(SummaryEditorActivity.class);
        EditText field = e.findViewById(R.id.editorMultiSelectEt);
        field.setText("主角入世");
        e.onBackPressed();
        ok();
        assertTrue(e.isFinishing());
        assertEquals("主角入世", saved().getGroup(0).getSummary());

        RecyclerView chapters = s.findViewById(R.id.summaryChapterList);
        row(chapters, 0).performClick();
        e = next(SummaryEditorActivity.class);
        field = e.findViewById(R.id.editorMultiSelectEt);
        field.setText("初遇");
        e.onBackPressed();
        click(dialog(), android.content.DialogInterface.BUTTON_NEGATIVE);
        assertTrue(e.isFinishing());
        assertEquals("暂无摘要", saved().getChapterSummary(0, 0));
        row(chapters, 0).performClick();
        e = next(SummaryEditorActivity.class);
        ((EditText) e.findViewById(R.id.editorMultiSelectEt)).setText("初遇");
        press(e, R.id.actionBarRight1Root);
        assertEquals("初遇", saved().getChapterSummary(0, 0));
        s.onBackPressed();
        resume(a);
        row(groups(a), 0).findViewById(R.id.itemGroupRecyclerViewRoot).performClick();
        assertTrue(texts(row(chapters(a), 0)).toString().contains("本章要写：初遇"));

        row(outlineRows(v), 0).performClick();
        s = next(SummaryActivity.class);
        press(s, R.id.summaryCreateNewGroup);
        ok();
        assertEquals("第二卷", saved().getGroup(1).getName());
        press(s, R.id.summaryCreatNewChapter);
        ok();
        assertEquals("[第一章, 第二章]", names(saved(), 1).toString());
        List<android.widget.Spinner> spinners = new ArrayList<>();
        collect(s.findViewById(android.R.id.content), android.widget.Spinner.class, spinners);
        assertEquals(1, spinners.size());
        spinners.get(0).setSelection(0);
        idle();
        press(s, R.id.summaryCreateNewGroup);
        ok();
        assertEquals("第三卷", saved().getGroup(2).getName());
    }
}
