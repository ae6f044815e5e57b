package com.quaromex.writing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quaromex.writing.bean.Project;
import com.quaromex.writing.bean.recycle.RecycleEntity;
import com.quaromex.writing.database.DatabaseHelper;
import com.quaromex.writing.util.NovelReader;
import com.quaromex.writing.util.RecycleBin;
import com.sytetix.dealinlibs.utils.FileUtil;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The rules the novel list's jobs rest on: the .novx format, txt splitting, the recycle bin, the project table. */
public class NovelListRulesTest extends AppTest {

    static File write(String name, String text, String charset) throws Exception {
        File f = new File(Files.createTempDirectory("txt").toFile(), name);
        Files.write(f.toPath(), text.getBytes(charset));
        return f;
    }

    @Test
    public void novxFileRoundTripsEncodedAndRenamesWithoutClobbering() throws Exception {
        startApp();
        Project p = new Project().createNewNovel("书" + System.nanoTime(), "作者");
        p.createNewGroup("第二卷");
        p.setChapterContent(1, 0, "正文𠀀内容");
        p.save();
        String raw = FileUtil.readFile(p.getNovelPath());
        assertFalse(raw.contains("正文") || raw.contains(p.getName()));

        Project q = new Project(new File(p.getNovelPath()));
        assertEquals(p.getName(), q.getName());
        assertEquals("作者", q.getAuthor());
        assertEquals(p.getCreateTimeLong(), q.getCreateTimeLong());
        assertEquals("正文𠀀内容", q.getChapterContent(1, 0));
        assertEquals(p.getCount(), q.getCount());

        Project twin = new Project().createNewNovel(p.getName(), "他");
        assertNotEquals(p.getNovelPath(), twin.getNovelPath());
        assertEquals("作者", new Project(new File(p.getNovelPath())).getAuthor());

        String old = twin.getNovelPath();
        twin.setName(p.getName() + "改");
        assertFalse(new File(old).exists());
        assertEquals(p.getName() + "改", new Project(new File(twin.getNovelPath())).getName());
        twin.setName(p.getName());
        assertEquals("作者", new Project(new File(p.getNovelPath())).getAuthor());
    }

    @Test
    public void novelReaderSplitsVolumesAndChaptersAndKeepsOtherProjects() throws Exception {
        startApp();
        Project p = NovelReader.getNovelByTxt(write("长河.txt", "前言不入书\n第1章 楔子\n一\n二\n三\n第一卷 上\n"
                + "第2章 甲\n一\n二\n三\n第二卷 下\n第3章 乙\n一\n二\n三\n", "GB18030").getPath());
        assertEquals("长河", p.getName());
        List<String> shape = new ArrayList<>();
        for (int g = 0; g < p.getGroupCount(); g++) {
            shape.add(p.getGroup(g).getName().trim());
            for (int c = 0; c < p.getGroup(g).getChapterCount(); c++) shape.add(p.getChapterName(g, c));
        }
        assertEquals("[第一卷, 第1章 楔子, 第一卷 上, 第2章 甲, 第二卷 下, 第3章 乙]", shape.toString());
        assertEquals("\n一\n二\n三\n", p.getChapterContent(2, 0));
        assertEquals(p.getName(), new Project(new File(p.getNovelPath())).getName());

        Project plain = NovelReader.getNovelByTxt(write("长河.txt", "没有章节标题的一段文字。", "UTF-8").getPath());
        assertEquals("长河", plain.getName());
        assertTrue(plain.getNovelPath().endsWith(".novx"));
        assertEquals("没有章节标题的一段文字。", new Project(new File(plain.getNovelPath())).getChapterContent(0, 0));
        assertEquals("第2章 甲", new Project(new File(p.getNovelPath())).getChapterName(1, 0));
    }

    @Test
    public void recycleBinRestoresChaptersAndVolumesIntoTheirProjectAndEmpties() throws Exception {
        startApp();
        createProject(AppState.novelListActivity, "书");
        Project p = NovelListJobsTest.stored("书");
        p.createNewGroup("第二卷");
        p.setChapterContent(1, 0, "被删的章");
        p.save();
        RecycleBin.clear();
        RecycleBin.putGroup(0, p, p.getGroup(0));
        Thread.sleep(2);
        RecycleBin.putChapter(0, p, p.getGroup(1), p.getGroup(1).getChapter(0));
        Thread.sleep(2);
        RecycleBin.putString("一段删掉的文字");
        p.deleteGroup(0);
        p.getGroup(0).deleteChapter(0);
        p.save();
        List<Integer> types = new ArrayList<>();
        for (RecycleEntity e : RecycleBin.getRecycleList()) types.add(e.type);
        assertTrue(types.toString(), types.containsAll(java.util.Arrays.asList(1, 2, 3)) && types.size() == 3);

        final List<String> results = new ArrayList<>();
        RecycleBin.OnRecoveryCompletedListener l = new RecycleBin.OnRecoveryCompletedListener() {
            public void onSuccess() { results.add("ok"); }
            public void onFailed(Exception e) { results.add(e.getMessage()); }
        };
        for (RecycleEntity e : RecycleBin.getRecycleList()) {
            if (e.type == 2) {
                GlobleFunctions.recoverItem(e, l);
                idle();
                ok();
                NovelListJobsTest.waitFor(() -> results.size() == 1);
            }
        }
        for (RecycleEntity e : RecycleBin.getRecycleList()) {
            if (e.type == 1) {
                GlobleFunctions.recoverItem(e, l);
                idle();
                ok();
                NovelListJobsTest.waitFor(() -> results.size() == 2);
            }
        }
        assertEquals("[ok, ok]", results.toString());
        Project back = NovelListJobsTest.stored("书");
        assertEquals("被删的章", back.getChapterContent(0, 0));
        assertEquals("第一卷", back.getGroup(1).getName());

        back.deleteGroup(0);
        back.save();
        for (RecycleEntity e : RecycleBin.getRecycleList()) {
            if (e.type == 2) {
                GlobleFunctions.recoverItem(e, l);
                idle();
                ok();
                NovelListJobsTest.waitFor(() -> results.size() == 3);
            }
        }
        assertTrue(results.get(2), results.get(2).contains("组不见了"));

        RecycleBin.putString("再一段");
        assertTrue(RecycleBin.getCurrentSize() > 0);
        RecycleBin.clear();
        assertEquals(0, RecycleBin.getRecycleList().size());
        assertEquals(0, RecycleBin.getCurrentSize());
    }

    @Test
    public void projectTableKeepsOneRowPerCreateTimeAndTellsListeners() throws Exception {
        startApp();
        AppState.database.execSQL("drop table projectList");
        AppState.database.execSQL("create table projectList(createTime text primary key, name text not null,"
                + " filePath text not null, type integer, refreshTime text)");
        final int[] changes = {0};
        DatabaseHelper.setOnDatabaseChangeListener("test", () -> changes[0]++);
        DatabaseHelper db = AppState.databaseHelper;
        Project p = new Project().createNewNovel("表" + System.nanoTime(), "作者");
        db.insertProject(p, AppState.database);
        db.insertProject(p, AppState.database);
        assertEquals(1, changes[0]);
        assertEquals(p.getName(), db.getProject(p.getCreateTimeLong()).getName());

        db.setProjectCount(p.getCreateTimeLong(), 42);
        android.database.Cursor c = AppState.database.rawQuery("select count from projectList where createTime=?",
                new String[]{String.valueOf(p.getCreateTimeLong())});
        assertTrue(c.moveToFirst());
        assertEquals(42, c.getInt(0));

        AppState.app.project = p;
        p.setName(p.getName() + "新");
        db.renameProject(p.getName());
        assertEquals(p.getName(), db.getProject(p.getCreateTimeLong()).getName());
        db.deleteProject(p.getCreateTimeLong());
        assertNull(db.getProject(p.getCreateTimeLong()));
        assertEquals(4, changes[0]);
    }
}
