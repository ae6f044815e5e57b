package com.quaromex.writing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaromex.writing.activity.ChapterListActivity;
import com.quaromex.writing.activity.NovelListActivity;
import com.quaromex.writing.activity.WriteActivity;
import com.quaromex.writing.bean.Project;
import com.quaromex.writing.bean.outline.Outline;
import com.quaromex.writing.util.RecentEditManager;
import com.sytetix.dealinlibs.utils.FileUtil;
import com.sytetix.dealinlibs.utils.SDcard;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;


/** The novel list's jobs, each run from the launcher through the screens the user presses. */
public class NovelListJobsTest extends AppTest {

    static String toast() {
        List<TextView> t = new ArrayList<>();
        collect(ShadowToast.getLatestToast().getView(), TextView.class, t);
        return t.get(t.size() - 1).getText().toString();
    }

    static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    static RecyclerView projects(NovelListActivity a) {
        return laidOut(a.findViewById(R.id.novelListRecyclerView));
    }

    static List<String> texts(View v) {
        List<TextView> tv = new ArrayList<>();
        collect(v, TextView.class, tv);
        List<String> out = new ArrayList<>();
        for (TextView t : tv) out.add(t.getText().toString());
        return out;
    }

    /** Long-presses the first project and picks row {@code item} of R.array.projectMenu. */
    static void menu(NovelListActivity a, int item) {
        projects(a).getChildAt(0).findViewById(R.id.itemNovelListRootLyt).performLongClick();
        idle();
        pick(item);
    }

    static Project stored(String name) throws Exception {
        Cursor c = AppState.database.rawQuery("select filePath from projectList where name=?", new String[]{name});
        return c.moveToFirst() ? new Project(new File(c.getString(0))) : null;
    }

    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The action bar's overflow entry (code 131), then the file picked in the chooser. */
    static void importFile(NovelListActivity a, String fileName) {
        a.findViewById(R.id.actionBarRight3Root).performClick();
        idle();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        laidOut(menu.findViewById(R.id.menuList)).getChildAt(0).performClick();
        idle();
        RecyclerView files = laidOut(dialog().findViewById(R.id.fileChooserRecyclerView));
        for (int i = 0; i < files.getChildCount(); i++) {
            if (texts(files.getChildAt(i)).contains(fileName)) files.getChildAt(i).findViewById(R.id.itemFileRoot).performClick();
        }
        dialog().findViewById(R.id.fileChooserOkTv).performClick();
        idle();
    }

    static int barColor(com.sytetix.dlframe.activity.BaseActivity a) {
        return ((ColorDrawable) a.getDLActionBar().findViewById(R.id.actionBarRoot).getBackground()).getColor();
    }

    @Test
    public void fabCreatesAProjectThatTheListShowsAndAnEmptyNameIsRefused() throws Exception {
        NovelListActivity a = startApp();
        a.findViewById(R.id.createNewNovelFab).performClick();
        idle();
        type("", "我");
        ok();
        assertEquals("请将信息填写完整！", toast());
        assertEquals(0, projects(a).getAdapter().getItemCount());

        a.findViewById(R.id.createNewNovelFab).performClick();
        idle();
        type("星河", "我");
        ok();
        assertEquals("创建项目成功！", toast());
        assertTrue(texts(projects(a)).contains("星河"));
        Project p = stored("星河");
        assertEquals("我", p.getAuthor());
        assertEquals("第一卷", p.getGroup(0).getName());
        assertEquals("星河", Outline.getOutline(p.getCreateTimeLong()).getName());
    }

    @Test
    public void aRowOpensTheChapterListAtTheRecentOrElseTheLastVolume() throws Exception {
        createProject(startApp(), "长夜");
        Project p = stored("长夜");
        p.createNewGroup("第二卷");
        p.save();
        NovelListActivity a = startApp();
        projects(a).getChildAt(0).findViewById(R.id.itemNovelListRootLyt).performClick();
        idle();
        ChapterListActivity c = next(ChapterListActivity.class);
        assertEquals("长夜", AppState.app.project.getName());
        assertEquals(1, AppState.currentChapter);

        Data d = Data.getInstance(a);
        d.putRecentEdit(p, 0, 0);
        d.save();
        c.finish();
        projects(a).getChildAt(0).findViewById(R.id.itemNovelListRootLyt).performClick();
        idle();
        next(ChapterListActivity.class);
        assertEquals(0, AppState.currentChapter);

        new File(p.getNovelPath()).delete();
        projects(a).getChildAt(0).findViewById(R.id.itemNovelListRootLyt).performClick();
        idle();
        ok();
        assertEquals(0, projects(a).getAdapter().getItemCount());

        createProject(a, "甲");
        createProject(a, "乙");
        FileUtil.saveFile("", stored("甲").getNovelPath());
        a = startApp();
        projects(a).getChildAt(1).findViewById(R.id.itemNovelListRootLyt).performClick();
        idle();
        next(ChapterListActivity.class);
        assertEquals("乙", AppState.app.project.getName());
    }

    @Test
    public void projectMenuRenamesChangesAuthorShowsDetailsExportsAndSends() throws Exception {
        createProject(startApp(), "星河");
        Project p = stored("星河");
        p.createNewGroup("第二卷");
        p.getGroup(1).getChapter(0).setContent("卷二正文");
        p.save();
        NovelListActivity a = startApp();

        menu(a, 0);
        type("银河");
        ok();
        assertTrue(texts(projects(a)).contains("银河"));
        assertFalse(new File(p.getNovelPath()).exists());
        menu(a, 6);
        type("新作者");
        ok();
        assertEquals("新作者", stored("银河").getAuthor());
        menu(a, 4);
        assertTrue(texts(dialog().getWindow().getDecorView()).toString().contains("小说名称：银河"));

        menu(a, 1);
        File txt = new File(Project.PROJECT_OUTPUT_PATH + "银河.txt");
        String out = FileUtil.readFile(txt);
        assertTrue(out, out.contains("第一卷\n\n第一章") && out.contains("第二卷\n\n第一章\n卷二正文"));
        started();
        ok();
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(txt), share.getParcelableExtra(Intent.EXTRA_STREAM));
        menu(a, 1);
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        Intent open = started();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(txt), open.getData());

        menu(a, 7);
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(new File(stored("银河").getNovelPath())), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deletedProjectGoesToTheBinWhereItIsRestoredDeletedForGoodOrEmptied() throws Exception {
        NovelListActivity a = startApp();
        createProject(a, "旧书");
        String path = stored("旧书").getNovelPath();
        menu(a, 5);
        ok();
        assertEquals(0, projects(a).getAdapter().getItemCount());
        assertFalse(new File(path).exists());

        ((ViewGroup) a.findViewById(R.id.drawerContentLyt)).getChildAt(1).performClick();
        idle();
        RecyclerView bin = laidOut(dialog().findViewById(R.id.recycleBinList));
        assertTrue(texts(bin).toString(), texts(bin).toString().contains("项目名：旧书"));
        bin.getChildAt(0).performClick();
        idle();
        ok();
        waitFor(() -> projects(a).getAdapter().getItemCount() == 1);
        assertTrue(new File(path).exists());
        assertEquals(0, laidOut(bin).getAdapter().getItemCount());

        menu(a, 5);
        ok();
        createProject(a, "新书");
        menu(a, 5);
        ok();
        assertEquals(2, laidOut(bin).getAdapter().getItemCount());
        bin.getChildAt(0).performLongClick();
        idle();
        ok();
        assertEquals(1, laidOut(bin).getAdapter().getItemCount());
        bin.getRootView().findViewById(R.id.recycleBinFloatingActionButton).performClick();
        idle();
        ok();
        assertEquals(0, laidOut(bin).getAdapter().getItemCount());
    }

    @Test
    public void importsATxtSplitIntoVolumesAndChapters() throws Exception {
        NovelListActivity a = startApp();
        File root = new File(SDcard.getSDCard());
        root.mkdirs();
        Files.write(new File(root, "远方.txt").toPath(), ("简介\n第一卷 出发\n第1章 清晨\n天亮了。\n他起身。\n出门。\n"
                + "第2章 黄昏\n天黑了。\n他回家。\n睡觉。\n").getBytes("UTF-8"));
        importFile(a, "远方.txt");
        assertTrue(texts(projects(a)).contains("远方"));
        Project p = stored("远方");
        assertEquals(1, p.getGroupCount());
        assertEquals("第1章 清晨", p.getChapterName(0, 0));
        assertEquals("\n天黑了。\n他回家。\n睡觉。\n", p.getChapterContent(0, 1));
    }

    @Test
    public void importsANovxOverAnExistingProjectOrAfterTheAuthorCheck() throws Exception {
        NovelListActivity a = startApp();
        createProject(a, "甲");
        Project p = stored("甲");
        p.getGroup(0).getChapter(0).setContent("外来正文");
        p.save();
        File novx = new File(SDcard.getSDCard(), "外来.novx");
        Files.copy(new File(p.getNovelPath()).toPath(), novx.toPath());
        p.getGroup(0).getChapter(0).setContent("");
        p.save();

        importFile(a, "外来.novx");
        ok();
        assertEquals("外来正文", stored("甲").getChapterContent(0, 0));
        assertEquals(1, projects(a).getAdapter().getItemCount());

        signUpUser("jia", "作者");
        AppState.databaseHelper.deleteProject(p.getCreateTimeLong());
        new File(p.getNovelPath()).delete();
        importFile(a, "外来.novx");
        type("yi");
        ok();
        assertEquals("用户名不正确！", toast());
        assertNull(stored("甲"));
        importFile(a, "外来.novx");
        type("jia");
        ok();
        assertEquals("外来正文", stored("甲").getChapterContent(0, 0));
    }

    @Test
    public void recentEditsOpenTheChapterOrItsVolumeAndAreDeletedOneOrAll() throws Exception {
        NovelListActivity first = startApp();
        createProject(first, "长夜");
        createProject(first, "山海");
        RecentEditManager.getRecentEditManager().add(stored("长夜"), 0, 0).add(stored("山海"), 0, 0).save();
        NovelListActivity a = startApp();
        RecyclerView recent = laidOut(a.findViewById(R.id.recentEditRecyclerView));
        assertEquals(2, recent.getAdapter().getItemCount());
        recent.getChildAt(1).findViewById(R.id.itemRecentEnterCurChapterTv).performClick();
        next(WriteActivity.class);
        assertEquals("长夜", AppState.app.project.getName());
        recent.getChildAt(0).findViewById(R.id.itemRecentEnterCurGroupTv).performClick();
        next(ChapterListActivity.class);
        assertEquals("山海", AppState.app.project.getName());

        recent.getChildAt(0).findViewById(R.id.itemRecentEnterCurChapterTv).performLongClick();
        idle();
        ok();
        assertEquals(1, RecentEditManager.getRecentEditManager().getList().size());
        assertEquals("长夜", RecentEditManager.getRecentEditManager().getList().get(0).getNovelName());
        a.findViewById(R.id.recentEditListCleanIv).performClick();
        idle();
        ok();
        assertEquals(0, laidOut(recent).getAdapter().getItemCount());
        assertEquals(0, RecentEditManager.getRecentEditManager().getList().size());
    }

    @Test
    public void themeSwatchAndNightModeAreSavedAndRepaintOpenScreens() throws Exception {
        NovelListActivity a = startApp();
        createProject(a, "长夜");
        projects(a).getChildAt(0).findViewById(R.id.itemNovelListRootLyt).performClick();
        idle();
        ChapterListActivity c = next(ChapterListActivity.class);
        RecyclerView grid = laidOut(a.findViewById(R.id.gridMenuView));
        grid.getChildAt(2).performClick();
        idle();
        int color = a.getResources().getColor(R.color.colorTheme3);
        assertEquals(color, barColor(a));
        assertEquals(color, barColor(c));
        assertTrue(FileUtil.readFile(new File(a.getFilesDir(), "actionBarSetting")).contains("\"actionBarBackgroundColor\":" + color));

        a.findViewById(R.id.change2NightModeIv).performClick();
        idle();
        assertTrue(FileUtil.readFile(new File(a.getFilesDir(), "activitySetting")).contains("\"isNightMode\":true"));
        int night = AppState.app.getActivitySetting().getNightRootColor();
        assertEquals(night, ((ColorDrawable) a.getActivityBaseRootView().getBackground()).getColor());
        assertEquals(night, ((ColorDrawable) c.getActivityBaseRootView().getBackground()).getColor());
    }

    @Test
    public void exitInTheDrawerFinishesTheOnlyNovelList() {
        NovelListActivity a = startApp();
        createProject(a, "长夜");
        projects(a).getChildAt(0).findViewById(R.id.itemNovelListRootLyt).performClick();
        idle();
        next(ChapterListActivity.class).onBackPressed();
        NovelListActivity b = next(NovelListActivity.class);
        b.findViewById(R.id.exitLyt).performClick();
        assertTrue(a.isFinishing() && b.isFinishing());
    }
}
