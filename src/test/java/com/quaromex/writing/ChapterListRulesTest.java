package com.quaromex.writing;

import static com.quaromex.writing.ChapterListJobsTest.chapters;
import static com.quaromex.writing.ChapterListJobsTest.column;
import static com.quaromex.writing.ChapterListJobsTest.groups;
import static com.quaromex.writing.ChapterListJobsTest.menu;
import static com.quaromex.writing.ChapterListJobsTest.outline;
import static com.quaromex.writing.ChapterListJobsTest.edit;
import static com.quaromex.writing.ChapterListJobsTest.names;
import static com.quaromex.writing.ChapterListJobsTest.open;
import static com.quaromex.writing.ChapterListJobsTest.outlineRows;
import static com.quaromex.writing.ChapterListJobsTest.outlineTab;
import static com.quaromex.writing.ChapterListJobsTest.press;
import static com.quaromex.writing.ChapterListJobsTest.resume;
import static com.quaromex.writing.ChapterListJobsTest.row;
import static com.quaromex.writing.ChapterListJobsTest.rows;
import static com.quaromex.writing.ChapterListJobsTest.saved;
import static com.quaromex.writing.ChapterListJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.quaromex.writing.activity.ChapterListActivity;
import com.quaromex.writing.activity.KeywordEditActivity;
import com.quaromex.writing.activity.KeywordListActivity;
import com.quaromex.writing.activity.SummaryActivity;
import com.quaromex.writing.activity.SummaryEditorActivity;
import com.quaromex.writing.bean.Project;
import com.quaromex.writing.bean.outline.Outline;
import com.quaromex.writing.view.OutlineView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The rules the chapter-list jobs rest on. */
public class ChapterListRulesTest extends AppTest {

    /** The name the create dialog opened by {@code button} suggests. */
    static String suggestion(View button) {
        button.performClick();
        idle();
        List<EditText> fields = new ArrayList<>();
        collect(dialog().getWindow().getDecorView(), EditText.class, fields);
        dialog().dismiss();
        return fields.get(0).getText().toString();
    }

    @Test
    public void projectAndOutlineFilesKeepWhatTheJobsWrite() throws Exception {
        startApp();
        Project p = new Project().createNewNovel("同名", "甲");
        Project q = new Project().createNewNovel("同名", "乙");
        assertNotEquals(p.getNovelPath(), q.getNovelPath());
        Project read = new Project(new File(p.getNovelPath()));
        assertEquals("甲", read.getAuthor());
        assertEquals("第一卷", read.getGroup(0).getName());
        assertEquals("第一章", read.getChapterName(0, 0));

        p.createNewGroup("第二卷");
        assertEquals(1, p.getGroup(1).getId());
        assertEquals("第一章", p.getChapterName(1, 0));
        p.setChapterContent(1, 0, "剑气纵横三万里");
        p.deleteGroup(5);
        assertEquals(2, p.getGroupCount());
        p.deleteGroup(0);
        assertEquals("第二卷", p.getGroup(0).getName());
        assertEquals(7, p.getCount());
        assertFalse(p.getGroup(0).deleteChapter(1));
        assertNull(p.getChapterName(0, 1));
        assertNull(p.getChapterName(-1, 0));
        p.save();
        read = new Project(new File(p.getNovelPath()));
        assertEquals("剑气纵横三万里", read.getChapterContent(0, 0));
        assertEquals(7, read.getCount());
        File oln = new File(Outline.savePath, p.getCreateTimeLong() + ".oln");
        assertFalse(oln.exists());
        assertEquals(200000, Outline.getOutline(p.getCreateTimeLong()).getPlanCount());
        assertTrue(oln.exists());
    }

    @Test
    public void suggestedNamesFollowTheLastNumberedOne() throws Exception {
        ChapterListActivity a = open("命名");
        View newChapter = a.chapterAndOutlineView.getChapterListFragment().getChapterListView().viewholder.floatingButton;
        View newGroup = a.chapterListDrawer.viewHolder.groupListView.viewHolder.floatingButton;
        String[][] cases = {{"第九章", "第十章"}, {"第十章", "第十一章"}, {"第二十九章", "第三十章"}, {"第九十九章", "第一百章"}, {"第一百一十一章", "第一百一十二章"}, {"第12章", "第13章"}, {"序章", "第一章"}};
        for (String[] c : cases) {
            AppState.app.project.setChapterName(0, 0, c[0]);
            assertEquals(c[0], c[1], suggestion(newChapter));
        }
        assertEquals("第1章", GlobleFunctions.getNextChapterName(1));
        String[][] volumes = {{"第一卷", "第二卷"}, {"卷3", "卷4"}, {"第2集", "第3集"}, {"楔子", "第1卷"}};
        for (String[] c : volumes) {
            AppState.app.project.getGroup(0).setName(c[0]);
            assertEquals(c[0], c[1], suggestion(newGroup));
        }
    }

    @Test
    public void moveInputsAndSelectionArithmetic() throws Exception {
        ChapterListActivity a = open("挪移");
        for (int i = 2; i <= 4; i++) AppState.app.project.createNewChapter(0, "第" + i + "章");
        AppState.app.project.createNewGroup("第二卷");
        AppState.app.project.createNewGroup("第三卷");
        AppState.app.project.save();
        a.chapterAndOutlineView.refreshData();
        String order = "[第一章, 第2章, 第3章, 第4章]";
        String[][] inputs = {{"4", "[数字有误，不在支持的范围中]"}, {"", "[输入不能为空！]"}, {"x", "[输入不能为空！]"}, {"99999999999", "[数字有误，不在支持的范围中]"}};
        for (String[] in : inputs) {
            menu(row(chapters(a), 0), 4, 3);
            type(in[0]);
            ok();
            assertEquals(in[1], toast());
            assertEquals(order, names(saved(), 0).toString());
        }
        menu(row(chapters(a), 0), 4, 3);
        type("3");
        ok();
        assertEquals("[第2章, 第3章, 第4章, 第一章]", names(saved(), 0).toString());
        menu(row(chapters(a), 0), 5, 2);
        assertEquals("[第一章, 第2章]", names(saved(), 2).toString());
        assertEquals(2, AppState.currentChapter);

        menu(row(groups(a), 1).findViewById(R.id.itemGroupRecyclerViewRoot), 3);
        ok();
        assertEquals(1, AppState.groupAdapter.getSelectedItemPosition());
        assertEquals(1, AppState.currentChapter);
        assertEquals("[第一章, 第2章]", column(chapters(a), R.id.chapterNameTv).toString());
        ChapterListJobsTest.drag(groups(a), 0, 1, R.id.itemGroupReorderIv);
        assertEquals(0, AppState.groupAdapter.getSelectedItemPosition());
        assertEquals("[第三卷, 第一卷]", "[" + saved().getGroup(0).getName() + ", " + saved().getGroup(1).getName() + "]");
    }

    @Test
    public void searchTakesARegexAndShowsContext() throws Exception {
        ChapterListActivity a = open("搜寻");
        AppState.app.project.setChapterContent(0, 0, "abc abc");
        AppState.app.project.createNewGroup("第二卷");
        AppState.app.project.setChapterContent(1, 0, "很长的前文xabcx\n后面还有很多字");
        press(a, R.id.actionBarRight1Root);
        EditText field = a.findAndReplaceView.viewHolder.findInputEt;
        field.setText("a.c");
        a.findAndReplaceView.viewHolder.findTv.performClick();
        RecyclerView hits = a.findAndReplaceView.viewHolder.replaceRecyclerView;
        assertEquals("[第一卷-第一章：abc abc, 第一卷-第一章：abc abc, 第二卷-第一章：长的前文xabcx 后面还]",
                column(hits, R.id.itemCheckableTextTv).toString());
        field.setText("不存在");
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        rows(hits);
        assertEquals("[什么都没有找到！]", toast());
        assertEquals(0, hits.getAdapter().getItemCount());
        field.setText("");
        a.findAndReplaceView.viewHolder.findTv.performClick();
        assertEquals("[您想查找什么呢？]", toast());
        field.setText("(");
        a.findAndReplaceView.viewHolder.findTv.performClick();
        assertEquals("[查找内容格式有误！]", toast());
    }

    @Test
    public void keywordsAndSummariesGuardTheirEdits() throws Exception {
        ChapterListActivity a = open("设定");
        AppState.app.project.setChapterContent(0, 0, "　　顾长风拔刀。");
        AppState.app.project.save();
        OutlineView v = outlineTab(a);
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        row(outlineRows(v), 1).performLongClick();
        assertSame(before, ShadowDialog.getLatestDialog());
        row(outlineRows(v), 1).performClick();
        KeywordListActivity list = next(KeywordListActivity.class);
        press(list, R.id.keywordAddItemFab);
        KeywordEditActivity e = next(KeywordEditActivity.class);
        press(e, R.id.actionBarRight1Root);
        assertEquals("[保存失败！]", toast());
        assertFalse(e.isFinishing());
        RecyclerView fields = e.findViewById(R.id.keywordEditRecyclerView);
        edit(fields, 0, "顾长风");
        press(e, R.id.actionBarRight1Root);
        assertEquals(5, outline().getRoles().get(0).getCustomAttributes().size());

        resume(list);
        RecyclerView keywords = list.findViewById(R.id.keywordsRecyclerView);
        row(keywords, 0).performClick();
        e = next(KeywordEditActivity.class);
        fields = e.findViewById(R.id.keywordEditRecyclerView);
        edit(fields, 2, "刀客");
        e.onBackPressed();
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("", outline().getRoles().get(0).getDescription());
        row(keywords, 0).performClick();
        e = next(KeywordEditActivity.class);
        fields = e.findViewById(R.id.keywordEditRecyclerView);
        row(fields, 3).findViewById(R.id.itemInputRightIv).performClick();
        ok();
        edit(fields, 0, "顾长歌");
        e.onBackPressed();
        ok();
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("顾长歌", outline().getRoles().get(0).getName());
        assertEquals(4, outline().getRoles().get(0).getCustomAttributes().size());
        assertEquals("　　顾长风拔刀。", saved().getChapterContent(0, 0));
        row(keywords, 0).performLongClick();
        ok();
        assertTrue(outline().getRoles().isEmpty());

        row(outlineRows(v), 0).performClick();
        SummaryActivity s = next(SummaryActivity.class);
        press(s, R.id.summaryGroupSummaryTV);
        SummaryEditorActivity se = next(SummaryEditorActivity.class);
        assertEquals("", ((EditText) se.findViewById(R.id.editorMultiSelectEt)).getText().toString());
        before = ShadowDialog.getLatestDialog();
        se.onBackPressed();
        assertTrue(se.isFinishing());
        assertSame(before, ShadowDialog.getLatestDialog());
    }
}
