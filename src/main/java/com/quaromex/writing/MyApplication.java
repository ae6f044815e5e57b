/*
 * Application object that sets up shared global state at start-up and acts as the central
 * dispatcher for numbered UI commands. onCreate registers itself in AppState and starts the Bmob
 * client. It then syncs the signed-in user's typed-character count with the server, opens the
 * database and loads the local Data statistics. onFunctionCalled maps each function code to a
 * GlobleFunctions helper or to starting an activity, and reads the shared project field for
 * project-level actions. Importing runs from showImportNewNovel either to importNovx for .novx
 * files, after an overwrite prompt or an author check, or to importTxt for text files.
 */
package com.quaromex.writing;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.support.design.widget.TextInputLayout;
import android.util.Log;
import android.view.ViewGroup;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;

import com.sytetix.dealinlibs.dialog.OnInputCompletedListener;
import com.sytetix.dealinlibs.utils.CopyFileUtil;
import com.sytetix.dealinlibs.utils.LoadingUtils;
import com.sytetix.dealinlibs.view.FileChooserView;
import com.sytetix.dlframe.DLApplication;
import com.sytetix.dlframe.theme.ActivitySetting;
import com.google.gson.Gson;
import com.quaromex.writing.activity.ChapterListActivity;
import com.quaromex.writing.activity.KeywordEditActivity;
import com.quaromex.writing.activity.SettingActivity;
import com.quaromex.writing.activity.WriteActivity;
import com.quaromex.writing.bean.Project;
import com.quaromex.writing.bean.WeiMeiUser;
import com.quaromex.writing.bean.outline.Outline;
import com.quaromex.writing.bean.outline.Role;
import com.quaromex.writing.database.DatabaseHelper;
import com.quaromex.writing.util.MsgUtils;
import com.quaromex.writing.util.NetworkUtils;
import com.quaromex.writing.util.NovelReader;
import com.pgyersdk.crash.PgyCrashManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class MyApplication extends DLApplication {
    public static boolean isSummaryGroup = true;
    /**
     * Set to the last group index when a project is opened; with zero groups it becomes -1.
     */
    public int groupId = 0;
    /**
     * Each code is a case label in onFunctionCalled, so a new code must not reuse any existing
     * value, including 0 and 1.
     */
    public static final int FUNCODE_SHOW_CREATE_PROJECT = 1,//显示创建新项目的dialog
            FUN_CODE_PROJECT_RENAME = 60,//菜单中项目重命名选项
            FUN_CODE_PROJECT_SHOW_MENU = 59,//显示项目菜单
            FUN_CODE_PROJECT_OUTPUT = 61,//输出项目
            FUN_CODE_PROJECT_BACKUP = 62,//备份项目
            FUN_CODE_PROJECT_UPDATE = 63,//更新项目
            FUN_CODE_PROJECT_DETAIL = 64;//项目详情
    public static final int FUN_CODE_PROJECT_REMOVE = 65,//删除项目
            FUN_CODE_PROJECT_OPEN = 67,//打开项目
            FUN_CODE_PROJECT_RENAME_AUTHOR = 666,//项目重命名作者按钮
            FUN_CODE_PROJECT_SEND_FILE = 667;//发送项目文件，即.novx文件
    public static final int FUN_CODE_GROUP_SHOW_MENU = 69,//显示菜单
            FUN_CODE_GROUP_RENAME = 70,//重命名分卷
            FUN_CODE_GROUP_OUTPUT = 71,//输出分卷
            FUN_CODE_GROUP_DETAIL = 72,//分卷详情
            FUN_CODE_GROUP_DELETE = 73,//删除分卷
            FUN_CODE_CREATE_NEW_GROUP = 78;//创建新分卷

    public static final int FUN_CODE_CHAPTER_SHOW_MENU = 79,//显示菜单
            FUN_CODE_CHAPTER_RENAME = 80,//重命名章节
            FUN_CODE_CHAPTER_OUTPUT = 81,//输出章节
            FUN_CODE_CHAPTER_DETAIL = 82,//章节详情
            FUN_CODE_CHAPTER_DELETE = 83,//删除章节
            FUN_CODE_CHAPTER_MOVE_TO = 84,//移动章节到此
            FUN_CODE_CHAPTER_MOVE_TO_OTHER_GROUP = 85;//移动章节到其它分卷
    /**
     * FUN_CODE_CREATE_NEW_PROJECT carries name, author and type in the data map, while
     * FUNCODE_SHOW_CREATE_PROJECT only opens the dialog.
     */
    public static final int FUN_CODE_CREATE_NEW_CHAPTER = 88, FUN_CODE_OPEN_EDITOR = 90,
    FUN_CODE_OPRN_RECYCLE_BIN=101,FUN_CODE_CLEAR_RECYCLE_BIN=102,
    FUN_CODE_CREATE_NEW_PROJECT =0;//创建新项目
    /**
     * Codes 112 and 121 have no case in onFunctionCalled here, so they receive only the superclass
     * handling.
     */
    public static final int FUN_CODE_CREATE_NEW_KEYWORD = 112,
            FUN_CODE_OPEN_EDITOR_SETTING = 121,//打开编辑器设置界面
            FUN_CODE_OPEN_APP_SETTING = 122;//打开应用设置界面
    public static final int FUN_CODE_IMPORT_NOVEL = 131;//导入小说
    public static final int FUN_CODE_KEYWORD_ACTIVITY_OPEN = 111;//打开搜索关键字编辑界面

    public static final int FUN_CODE_LOGIN = 10, FUN_CODE_LOGOUT = 11;//登录、注销
    public static final String settingDir = "setting";//设置存放目录名
    private Gson gson;
    /**
     * Current project shared with the screens. The open and send-file cases read it without a null
     * check, so it must be set before those codes are sent.
     */
    public Project project;
    public Outline outline;
    public Role role;
    /**
     * Set through setWriteActivity; the editor case calls it when an editor is already running.
     */
    public WriteActivity writeActivity;
    public static String findFriendListObjectId = "956df9e06a";
    /**
     * Loaded once in onCreate. The server-sync callback loads its own separate copy instead of
     * using this one.
     */
    public Data data;

    public WriteActivity getWriteActivity() {
        return writeActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first because Data.save and other helpers reach the application through
        // AppState.app.
        AppState.app = this;
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }
        StrictMode.setVmPolicy(builder.build());
        setTheme(R.style.AppTheme);
        PgyCrashManager.register(this);

        Bmob.initialize(this, "YOUR_BMOB_APP_ID");
        // Null when no one is signed in, which skips both the server sync and the user set-up
        // below.
        AppState.currentUser = BmobUser.getCurrentUser(WeiMeiUser.class);
        if (NetworkUtils.isNetworkActive(this) && AppState.currentUser != null) {
            // Fetches only the totalInputCount column of the signed-in user's own row.
            BmobQuery<WeiMeiUser> query = new BmobQuery<>();
            query.addQueryKeys("totalInputCount");
            query.addWhereEqualTo("objectId", AppState.currentUser.getObjectId());
            query.findObjects(new FindListener<WeiMeiUser>() {
                @Override
                public void done(List<WeiMeiUser> list, BmobException e) {
                    // A failed query skips only the local overwrite; the pending upload below
                    // still runs.
                    if (e == null) {
                        if (list != null && list.size() > 0) {
                            // The server total replaces the cached user's value before any pending
                            // increment is added.
                            AppState.currentUser.setTotalInputCount(list.get(0).getTotalInputCount(), null);
                        }
                    }
                    // Reads its own copy from disk rather than the data field, which is assigned
                    // later in onCreate.
                    final Data data = Data.getInstance(MyApplication.this);
                    if (data.getCountNeedUpdate() > 0) {
                        // Pushes the locally stored count that has not reached the server yet. The
                        // pending count is zeroed and saved only on success, so after a failure it
                        // stays on disk and is retried on the next start.
                        AppState.currentUser.addInputCount(data.getCountNeedUpdate(), new UpdateListener() {
                            @Override
                            public void done(BmobException e) {
                                if (e != null) {
                                    // Error code 206 is the only case that shows the expired-login
                                    // message; other errors are silent and leave the count
                                    // pending.
                                    if (e.getErrorCode() == 206) {
                                        MsgUtils.showMsg(AppState.app, "您的登录已过期！请重新登录，否则总码字数将不会增加！");
                                    }
                                } else {
                                    data.setCountNeedUpdate(0);
                                    data.save();
                                }
                            }
                        });
                    }
                }
            });
        }
        // The database is opened for writing once here and shared through AppState.
        AppState.databaseHelper = new DatabaseHelper(this);
        AppState.database = AppState.databaseHelper.getWritableDatabase();
        // Forces the saved screen orientation to vertical and writes the setting only when it
        // differed.
        if (getActivitySetting().getScreenOrientation() != ActivitySetting.SCREEN_ORIENTATION_VERTICAL) {
            getActivitySetting().setScreenOrientation(ActivitySetting.SCREEN_ORIENTATION_VERTICAL);
            saveActivitySetting();
        }
        gson = new Gson();
        data = Data.getInstance(this);
        // Any weekly reset happens in memory only, because nothing here saves data; it reaches
        // disk at the next save.
        boolean isNewWeek = data.checkIsNewWeek();
        if (AppState.currentUser != null) {
            if (isNewWeek) {
                // When a new week began, the user object's per-day counts are cleared as well.
                AppState.currentUser.clearPerDayCount();
            }
            Log.d("MyApplication", "onCreate：准备添加消息监听");
            UserHelper.prepareUser(this, AppState.currentUser);
        }
        getActionBarSetting().setShowDiviver(true);
        // As with orientation, the action-bar height is forced to WRAP_CONTENT and saved only when
        // it changed.
        if (getActionBarSetting().getActionBarHeight() != ViewGroup.LayoutParams.WRAP_CONTENT) {
            getActionBarSetting().setActionBarHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            saveActionBarSetting();
        }
    }

    @Override
    public void onFunctionCalled(int functionCode, final HashMap<String, Object> data) {
        super.onFunctionCalled(functionCode, data);
        switch (functionCode) {
            case FUNCODE_SHOW_CREATE_PROJECT:
                GlobleFunctions.createNewProjectDialog();
                break;
            case FUN_CODE_CREATE_NEW_PROJECT:
                if (data != null) {
                    String name = (String) data.get("name"),
                            author = (String) data.get("author");
                    // Going through String.valueOf lets type arrive either as an Integer or as a
                    // numeric String; for example, 2 and "2" both give 2.
                    int type = Integer.valueOf(String.valueOf(data.get("type")));
                    // Creation errors are caught and shown as the failure message instead of
                    // propagating.
                    try {
                        GlobleFunctions.createProject(name, author, type);
                        MsgUtils.showMsg(this, getResources().getString(R.string.createProjectSuccessed));
                    } catch (Exception e) {
                        e.printStackTrace();
                        MsgUtils.showMsg(this, getResources().getString(R.string.createProjectFailed));
                    }
                }
                break;
            case FUN_CODE_PROJECT_RENAME:
                GlobleFunctions.renameProject();
                break;
            case FUN_CODE_PROJECT_SHOW_MENU:
                GlobleFunctions.showProjectMenu();
                break;
            case FUN_CODE_PROJECT_OUTPUT:
                GlobleFunctions.exportProject();
                break;
            case FUN_CODE_PROJECT_BACKUP:
                GlobleFunctions.onBackupClicked();
                break;
            case FUN_CODE_PROJECT_UPDATE:
                GlobleFunctions.onRestoreClicked();
                break;
            case FUN_CODE_PROJECT_DETAIL:
                GlobleFunctions.showProjectDetail();
                break;
            case FUN_CODE_PROJECT_REMOVE:
                GlobleFunctions.deleteProject();
                break;
            case FUN_CODE_OPRN_RECYCLE_BIN:
                GlobleFunctions.showRecycleBin();
                break;
            case FUN_CODE_CLEAR_RECYCLE_BIN:
                GlobleFunctions.clearRecycleBin();
                break;
            case FUN_CODE_PROJECT_OPEN:
                // Opens the chapter list at the last group; for example, 3 groups give groupId 2.
                groupId = project.getGroupCount() - 1;
                Intent intent = new Intent(this, ChapterListActivity.class);
                // NEW_TASK is required because the activity is started from the application
                // context rather than from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // Closes the novel list screen, so AppState.novelListActivity must be non-null
                // when this code is sent.
                AppState.novelListActivity.finish();
                break;
            case FUN_CODE_PROJECT_RENAME_AUTHOR:
                GlobleFunctions.renameAuthor();
                break;
            case FUN_CODE_PROJECT_SEND_FILE:
                intent = new Intent(Intent.ACTION_SEND);

                intent.setType("*/*");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(project.getNovelPath())));
                startActivity(Intent.createChooser(intent, "发送到").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case FUN_CODE_GROUP_SHOW_MENU:
                GlobleFunctions.showGroupMenu();
                break;
            case FUN_CODE_GROUP_RENAME:
                GlobleFunctions.renameGroup();
                break;
            case FUN_CODE_GROUP_OUTPUT:
                GlobleFunctions.exportGroup();
                break;
            case FUN_CODE_GROUP_DETAIL:
                GlobleFunctions.showGroupInfo();
                break;
            case FUN_CODE_GROUP_DELETE:
                GlobleFunctions.deleteGroup();
                break;
            case FUN_CODE_CHAPTER_SHOW_MENU:
                GlobleFunctions.showChapterMenu();
                break;
            case FUN_CODE_CHAPTER_RENAME:
                GlobleFunctions.renameChapter();
                break;
            case FUN_CODE_CHAPTER_OUTPUT:
                GlobleFunctions.exportChapter();
                break;
            case FUN_CODE_CHAPTER_DETAIL:
                GlobleFunctions.showChapterInfo();
                break;
            case FUN_CODE_CHAPTER_DELETE:
                GlobleFunctions.deleteChapter();
                break;
            case FUN_CODE_CHAPTER_MOVE_TO_OTHER_GROUP:
                GlobleFunctions.moveChapterToGroup();
                break;
            case FUN_CODE_CHAPTER_MOVE_TO:
                GlobleFunctions.showMoveChapterMenu();
                break;
            case FUN_CODE_CREATE_NEW_CHAPTER:
                GlobleFunctions.createChapter();
                break;
            case FUN_CODE_CREATE_NEW_GROUP:
                GlobleFunctions.createGroup();
                break;
            case FUN_CODE_OPEN_EDITOR:
                // The null check reads AppState.writeActivity, but the else branch calls this
                // class's writeActivity field, so both must refer to the live editor together. A
                // running editor receives an empty intent.
                if (AppState.writeActivity == null) {
                    intent = new Intent(this, WriteActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    // The chapter list is closed only when one is recorded in AppState.
                    if (AppState.chapterListActivity != null) {
                        AppState.chapterListActivity.finish();
                    }
                } else {
                    writeActivity.onNewIntent(new Intent());
                }
                break;
            case FUN_CODE_KEYWORD_ACTIVITY_OPEN:
                intent = new Intent(this, KeywordEditActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case FUN_CODE_OPEN_APP_SETTING:
                intent = new Intent(getApplicationContext(), SettingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case FUN_CODE_LOGIN:
                GlobleFunctions.login();
                break;
            case FUN_CODE_LOGOUT:
                GlobleFunctions.logout();
                break;
            case FUN_CODE_IMPORT_NOVEL:
                showImportNewNovel();
                break;
        }
    }

    public void setWriteActivity(WriteActivity writeActivity) {
        this.writeActivity = writeActivity;
    }

    /**
     * The filter pattern accepts names ending in novx or txt. The choice is then split by suffix,
     * so any file whose path does not end in novx goes to the text importer.
     */
    public void showImportNewNovel() {
        AppState.dialog.showFileChooser("选择novx文件或txt文件导入", ".*.(novx|txt)", false, new FileChooserView.OnSelectFileFinishListener() {
            @Override
            public void onFinish(final File file) {
                if (file.getAbsolutePath().endsWith("novx")) {
                    try {
                        // Parsing the file can throw; the catch below then shows the exception
                        // message in a dialog.
                        final Project project = new Project(file);
                        // A stored project with the same creation time is treated as the same
                        // novel. The user must confirm before it is overwritten, and this path
                        // makes no author check.
                        if (AppState.databaseHelper.getProject(project.getCreateTimeLong()) != null) {
                            AppState.dialog.showMessege("提示", "检测到您本地已经有此小说了！继续导入将覆盖原文件！继续吗？", "继续", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    importNovx(file, project);
                                }
                            }, "取消", null);
                        } else {
                            // For a new novel the user is asked for the author's account name,
                            // which arrives as result[0].
                            AppState.dialog.showInputWithMessage("提示", "请输入此小说文件作者nooy账号用户名，以验证身份！", "", new OnInputCompletedListener() {
                                @Override
                                public void onInputCompleted(final String[] result, TextInputLayout[] editTexts) {
                                    LoadingUtils.showInService(MyApplication.this, null, "正在验证身份，请稍后……");
                                    BmobQuery<WeiMeiUser> query = new BmobQuery<>();
                                    // The lookup matches the project author against the user name
                                    // field, then compares the typed text with the found user's
                                    // username.
                                    query.addWhereEqualTo("name", project.getAuthor());
                                    query.findObjects(new FindListener<WeiMeiUser>() {
                                        @Override
                                        public void done(List<WeiMeiUser> list, BmobException e) {
                                            LoadingUtils.dismiss();
                                            // When no matching user exists, the import goes ahead
                                            // only if the typed text is empty; any other text is
                                            // rejected.
                                            if (list == null || list.isEmpty()) {
                                                if (result[0].equals("")) {
                                                    importNovx(file, project);
                                                } else {
                                                    MsgUtils.showMsg(MyApplication.this, "用户名不正确！");
                                                }
                                            } else {
                                                // Only the first matching user is compared, and the
                                                // typed text must equal its username exactly, case
                                                // included.
                                                if (list.get(0).getUsername().equals(result[0])) {
                                                    importNovx(file, project);
                                                } else {
                                                    MsgUtils.showMsg(MyApplication.this, "用户名不正确！");
                                                }
                                            }
                                        }
                                    });
                                }
                            });
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        AppState.dialog.showMessege("抱歉", "读取文件失败，这可能不是有效的文件格式！\n错误信息：" + e.getMessage(), "确定", null);
                    }
                } else {
                    importTxt(file);
                }
            }
        });
    }

    /**
     * Copies the chosen file into the project root as name.novx, or over the existing project's
     * file when a project with the same creation time is stored, then records the project.
     */
    private void importNovx(File sourceFile, final Project project) {
        Project project1 = null;
        try {
            // A failed lookup is treated as no existing project, so the file goes to the default
            // path.
            project1 = AppState.databaseHelper.getProject(project.getCreateTimeLong());
        } catch (Exception e) {
            e.printStackTrace();
        }
        File targetFile = new File(Project.getProjectRootPath(), project.getName() + ".novx");
        if (project1 != null) {
            //本地已有该小说时覆盖原文件
            targetFile = new File(project1.getNovelPath());
        }
        final File copyTarget = targetFile;
        // The project is updated and stored only inside the listener, after the copy reports
        // success.
        CopyFileUtil.copyFile(sourceFile.getAbsolutePath(), copyTarget.getAbsolutePath(), true, new CopyFileUtil.OnFileCopyFinishListener() {
            @Override
            public void onCopyFinish(boolean success, String msg) {
                if (success) {
                    project.setNovelPath(copyTarget.getAbsolutePath());
                    // Marking every imported character as copied keeps them out of the typing
                    // statistics, because putBookInputCount records count minus copied count; for
                    // example, count 5000 records 0.
                    project.setCopiedCount(project.getCount());
                    try {
                        project.save();
                        // The project is inserted into the database only after its own save
                        // succeeds; a failure in either step shows the error message.
                        AppState.databaseHelper.insertProject(project, AppState.database);
                        MsgUtils.showMsg(MyApplication.this, "导入成功！");
                    } catch (Exception e) {
                        e.printStackTrace();
                        MsgUtils.showMsg(MyApplication.this, "导入文件失败！请重试！\n" + e.getMessage());
                    }
                } else {
                    MsgUtils.showMsg(MyApplication.this, "导入文件失败！请重试！\n" + msg);

                }
            }
        });
    }

    /**
     * Parses the text file on the calling thread while a loading indicator shows. Every exception
     * is caught before the dismiss call, so the indicator is closed on both success and failure.
     */
    private void importTxt(File file) {
        LoadingUtils.showInService(this, null, "正在解析TXT文件，请稍后……");
        try {
            Project project = NovelReader.getNovelByTxt(file.getAbsolutePath());
            // A null result from the parser means the text could not be read as a novel, so
            // nothing is stored.
            if (project != null) {
                AppState.databaseHelper.insertProject(project, AppState.database);
            } else {
                MsgUtils.showMsg(this, "无法导入该文件！");
            }
        } catch (Exception e) {
            e.printStackTrace();
            MsgUtils.showMsg(this, "无法导入该文件！");
        }
        LoadingUtils.dismiss();
    }
}
