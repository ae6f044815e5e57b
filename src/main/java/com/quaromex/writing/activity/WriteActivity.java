package com.quaromex.writing.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import com.sytetix.dealinlibs.dialog.DLDialog;
import com.sytetix.dealinlibs.utils.CopyFileUtil;
import com.sytetix.dlframe.activity.BaseActivity;
import com.quaromex.writing.AppState;
import com.quaromex.writing.Data;
import com.quaromex.writing.GlobleFunctions;
import com.quaromex.writing.R;
import com.quaromex.writing.bean.DLMenuItem;
import com.quaromex.writing.bean.EditorSetting;
import com.quaromex.writing.bean.FindEntity;
import com.quaromex.writing.bean.Group;
import com.quaromex.writing.bean.Project;
import com.quaromex.writing.bean.Setting;
import com.quaromex.writing.service.BlackHomeService;
import com.quaromex.writing.util.MsgUtils;
import com.quaromex.writing.util.PermissionUtils;
import com.quaromex.writing.util.RecentEditManager;
import com.quaromex.writing.util.ThemeUtil;
import com.quaromex.writing.view.EditorSettingView;
import com.quaromex.writing.view.EditorView;
import com.quaromex.writing.view.GridMenuView;
import com.quaromex.writing.view.drawer.EditorDrawer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

/**
 * The chapter editor. AppState.currentChapter is the group index, AppState.currentNovel the chapter index.
 */
public class WriteActivity extends BaseActivity {

    /**
     * Editor functions, dispatched by the editor menu and the symbol bar's function buttons.
     */
    public static int[] functionCodes = {301, 302, 303, 304, 305, 306, 307, 308, 309, 310, 311, 312, 313, 314, 121};
    private static final String[] TITLES = {"撤销", "恢复", "保存", "查找替换", "上一章", "下一章", "新建章节", "跳到开头",
            "跳到末尾", "一键排版", "字数统计", "大纲", "轨道修改", "小黑屋", "编辑器设置"};
    private static final int[] ICONS = {R.drawable.ic_undo_white_24dp, R.drawable.ic_redo_white_24dp,
            R.drawable.ic_done_white_24dp, R.drawable.ic_search_black_24dp, R.drawable.ic_keyboard_arrow_left_black_24dp,
            R.drawable.ic_keyboard_arrow_right_black_24dp, R.drawable.ic_add_white_24dp,
            R.drawable.ic_vertical_align_top_white_24dp, R.drawable.ic_vertical_align_bottom_white_24dp,
            R.drawable.ic_format_indent_increase_white_24dp, R.drawable.ic_visibility_white_24dp,
            R.drawable.ic_assignment_white_24dp, R.drawable.ic_mode_edit_white_24dp, R.drawable.ic_lock_white_24dp,
            R.drawable.ic_settings_white_24dp};
    public static HashMap<Integer, String> menuTitleHashMap = new LinkedHashMap<>();

    static {
        for (int i = 0; i < functionCodes.length; i++)
            menuTitleHashMap.put(functionCodes[i], TITLES[i]);
    }

    public static Drawable getFunDrawable(Context context, int funCode) {
        for (int i = 0; i < functionCodes.length; i++)
            if (functionCodes[i] == funCode)
                return context.getResources().getDrawable(ICONS[i]);
        return null;
    }

    public interface ChoosePictureCallback {
        void onChoosePicture();
    }

    public EditorView editorView;
    private EditorDrawer editorDrawer;
    private long startTime;
    /**
     * Group and chapter index of the text on screen, noted on every text change.
     */
    private int shownGroup, shownChapter;
    private boolean blackHomeOn;
    private BlackHomeService blackHome;
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            blackHome = ((BlackHomeService.MyBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            blackHome = null;
        }
    };

    /**
     * The picked picture is copied to where EditorSetting.getEditorBackgroundDrawable reads it.
     */
    private final ChoosePictureCallback choosePictureCallback = () -> AppState.dialog.showFileChooser("选择图片", ".*\\.(png|jpg|jpeg|bmp)", false, file ->
            CopyFileUtil.copyFile(file.getPath(), new File(getExternalFilesDir("editorBg"), "editorBg").getPath(), true, (success, msg) -> {
                if (success) {
                    EditorSetting setting = EditorSetting.getEditorSetting();
                    setting.setEditorBackgroundColor(false);
                    setting.save();
                    EditorSettingView.callBack();
                } else
                    MsgUtils.showMsg(this, "设置背景失败！");
            }));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Project project = AppState.app.project;
        if (project == null || project.getGroupCount() == 0) {
            startActivity(new Intent(this, NovelListActivity.class));
            finish();
            return;
        }
        if (project.getGroup(AppState.currentChapter) == null)
            AppState.currentChapter = 0;
        Group group = project.getGroup(AppState.currentChapter);
        if (group.getChapterCount() == 0)
            project.createNewChapter(AppState.currentChapter, GlobleFunctions.getNextChapterName(0));
        if (group.getChapter(AppState.currentNovel) == null)
            AppState.currentNovel = group.getChapterCount() - 1;
        // EditorView reads AppState.writeActivity while it is built.
        AppState.writeActivity = this;
        AppState.app.setWriteActivity(this);
        startTime = System.currentTimeMillis();
        setContentView(editorView = new EditorView(this));
        setRootDrawerLeftContentView(editorDrawer = new EditorDrawer(this));
        editorDrawer.viewHolder.tabView.addView("菜单", drawerMenu());
        setTitle(project.getName());
        setLeftButton(R.drawable.ic_menu_white_24dp, v -> onFunctionCalled(FUN_CODE_ACTION_OPEN_RL_DRAWER, null));
        for (DLMenuItem item : Setting.getSetting(this).getEditorMenu())
            if (!item.isHidden())
                addMenuItem(item.getTitle(), item.getFunCode());
        setRight3Button(R.mipmap.ic_menu_list_horizontal, item -> {
            onFunctionCalled(item.getItemId(), null);
            return true;
        });
        setOnSoftKeyboardStateChangeListener((shown, height) -> editorView.onSoftBoardChanged(shown, height));
        editorView.setOnEditorBackgroudChangeListener(drawable -> setBackground(drawable));
        editorView.setOnTextCountChangeListener(count -> {
            shownGroup = AppState.currentChapter;
            shownChapter = AppState.currentNovel;
            onTextCountChanged(count);
        });
        editorView.getOnTextCountChangeListener().onTextCountChanged(editorView.getCount());
        ThemeUtil.addOnThemeChangeListener(getClass().toString(), (ab, as) -> {
            initTheme();
            editorDrawer.initTheme();
            editorView.initSetting();
        });
        applyFind();
        // Recreated for another chapter (or after the process was killed) with the black room on.
        if (savedInstanceState != null && savedInstanceState.getBoolean("blackHomeOn"))
            startBlackHome();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("blackHomeOn", blackHomeOn);
    }

    /**
     * The theme paints the content root on every start and keyboard change; the editor's own
     * background is put back over it.
     */
    @Override
    public void initTheme() {
        super.initTheme();
        if (editorView != null && editorView.getOnEditorBackgroudChangeListener() != null)
            editorView.getOnEditorBackgroudChangeListener().onBackgroundChanged(editorView.getEditorSetting().getEditorBackgroundDrawable());
    }

    /**
     * The drawer's grid of editor functions, in the order and visibility of Setting's editor-drawer menu.
     */
    private GridMenuView drawerMenu() {
        Setting setting = Setting.getSetting(this);
        GridMenuView grid = new GridMenuView(this);
        grid.setGridCount(setting.getEditorDrawerMenuGridCount());
        grid.setTextSize(12);
        grid.setTextColor(Color.GRAY);
        grid.setColorFilter(Color.GRAY);
        List<Integer> codes = new ArrayList<>();
        for (DLMenuItem item : setting.getEditorDrawerMenu())
            if (!item.isHidden()) {
                codes.add(item.getFunCode());
                grid.addItem(item.getTitle(), getFunDrawable(this, item.getFunCode()));
            }
        grid.setOnItemClickListener((parent, view, position, id) -> {
            onFunctionCalled(FUN_CODE_ACTION_CLOSE_RL_DRAWER, null);
            onFunctionCalled(codes.get(position), null);
        });
        return grid;
    }

    private void onTextCountChanged(int count) {
        setSubTitle(count + "字");
        editorDrawer.setChapterProgress(AppState.app.outline.getPlanPerChapterCount(), count);
        // Posted so a chapter switch has set the new chapter's baseline before input is counted.
        editorView.post(() -> editorDrawer.setInputInfo("本次输入：" + editorView.getInputCount() + "字\n速度：" + getTypeSpeed() + "字/分钟"));
    }

    /**
     * Selects the global-search hit if it lies in the chapter on screen.
     */
    private void applyFind() {
        FindEntity find = AppState.findEntity;
        AppState.findEntity = null;
        if (find != null && find.getGroupId() == AppState.currentChapter && find.getChapterId() == AppState.currentNovel
                && find.getEndPosition() <= editorView.viewHolder.contentEditText.length())
            editorView.viewHolder.contentEditText.setSelection(find.getStartPosition(), find.getEndPosition());
    }

    /**
     * Characters per minute typed since the editor opened.
     */
    public int getTypeSpeed() {
        return (int) (editorView.getInputCount() * 60000L / Math.max(60000L, System.currentTimeMillis() - startTime));
    }

    /**
     * Reloads the chapter text after a track edit wrote it into the project.
     */
    public void syn() {
        boolean undoable = editorView.getEditorSetting().isUndoAble();
        editorView.setUndoable(false);
        editorView.viewHolder.contentEditText.setText(AppState.app.project.getChapterContent(AppState.currentChapter, AppState.currentNovel));
        editorView.setUndoable(undoable);
    }

    private boolean save() {
        try {
            editorView.save();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            MsgUtils.showMsg(this, "保存失败！");
            return false;
        }
    }

    private void exit() {
        if (AppState.chapterListActivity == null)
            startActivity(new Intent(this, ChapterListActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        if (isLeftRootDrawerOpen()) {
            onFunctionCalled(FUN_CODE_ACTION_CLOSE_RL_DRAWER, null);
        } else if (editorView.checkHasSaved()) {
            exit();
        } else if (editorView.getEditorSetting().getAutoSaveMode() == EditorSetting.MODE_AUTO_SAVE_OFF) {
            AppState.dialog.showMessege("提示", "您编辑的内容还未保存，真的要退出吗？", "保存后退出", (dialog, which) -> {
                if (save())
                    exit();
            }, "直接退出", (dialog, which) -> exit(), "取消", null);
        } else if (save())
            exit();
    }

    @Override
    public void onFunctionCalled(int functionCode, HashMap<String, Object> functionParams) {
        super.onFunctionCalled(functionCode, functionParams);
        switch (functionCode) {
            case 301:
                editorView.undo();
                break;
            case 302:
                editorView.redo();
                break;
            case 303:
                if (save())
                    MsgUtils.showMsg(this, "保存成功！");
                break;
            case 304:
                editorView.showFindDialog();
                break;
            case 305:
                editorView.showPreChapter();
                break;
            case 306:
                editorView.showNextChapter();
                break;
            case 307:
                editorView.createNewChapter();
                break;
            case 308:
                editorView.gotoTop();
                break;
            case 309:
                editorView.gotoBottom();
                break;
            case 310:
                editorView.typeSetting();
                break;
            case 311:
                if (editorView.viewHolder.floatingToolBar.getVisibility() == View.VISIBLE)
                    editorView.hideFloatingBar();
                else
                    editorView.showFloatingBar();
                break;
            case 312:
                if (editorView.viewHolder.outlineCardView.getScaleY() > 0) {
                    editorView.hideOutlineView();
                } else {
                    editorView.viewHolder.outlineTitleTv.setText("章节摘要");
                    editorView.viewHolder.outlineContentEt.setText(AppState.app.project.getChapterSummary(AppState.currentChapter, AppState.currentNovel));
                    editorView.showOutlineView();
                }
                break;
            case 313:
                if (save())
                    startActivity(new Intent(this, TrackModifyActivity.class));
                break;
            case 314:
                if (blackHomeOn) {
                    stopBlackHome();
                    MsgUtils.showMsg(this, "已离开小黑屋！");
                } else if (!PermissionUtils.hasSystemAlertWindowPermission(this)) {
                    MsgUtils.showMsg(this, "请先允许本应用显示悬浮窗！");
                    PermissionUtils.startPermissionActivity(this);
                } else {
                    startBlackHome();
                    MsgUtils.showMsg(this, "已进入小黑屋，离开编辑器后将被带回！");
                }
                break;
            case 121:
                GlobleFunctions.showEditorSettings(choosePictureCallback);
                break;
        }
    }

    private void startBlackHome() {
        Intent intent = new Intent(this, BlackHomeService.class);
        startService(intent);
        blackHomeOn = bindService(intent, connection, BIND_AUTO_CREATE);
    }

    private void stopBlackHome() {
        if (blackHome != null)
            blackHome.hide();
        unbindService(connection);
        stopService(new Intent(this, BlackHomeService.class));
        blackHome = null;
        blackHomeOn = false;
    }

    /**
     * Public and repeatable: the chapter list calls it after adding a chapter.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppState.dialog = new DLDialog(this);
        editorDrawer.onActivityResume();
        onTextCountChanged(editorView.getCount());
        if (blackHome != null)
            blackHome.hide();
        if (editorView.isAutoSavePause()) {
            editorView.setAutoSavePause(false);
            editorView.removeAutoSaveCallback();
            editorView.initAutoSave();
        }
    }

    /**
     * Public: MyApplication calls it to show the chapter at the AppState indexes.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (editorView == null)
            return;
        if (shownGroup != AppState.currentChapter || shownChapter != AppState.currentNovel) {
            // The text on screen is saved into its own chapter before the editor is rebuilt.
            int group = AppState.currentChapter, chapter = AppState.currentNovel;
            AppState.currentChapter = shownGroup;
            AppState.currentNovel = shownChapter;
            save();
            AppState.currentChapter = group;
            AppState.currentNovel = chapter;
            recreate();
        } else
            applyFind();
    }

    /**
     * The editor loads its chapter from the project: restored views would bring back the text onNewIntent left.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        editorView.setAutoSavePause(true);
        // After onNewIntent the indexes point at the next chapter while the old text is still on screen.
        if (editorView.getEditorSetting().getAutoSaveMode() == EditorSetting.MODE_AUTO_SAVE_ON_LEAVE && !editorView.checkHasSaved()
                && shownGroup == AppState.currentChapter && shownChapter == AppState.currentNovel)
            save();
        Data.getInstance(this).putRecentEdit(AppState.app.project, AppState.currentChapter, AppState.currentNovel);
        RecentEditManager.getRecentEditManager().add(AppState.app.project, AppState.currentChapter, AppState.currentNovel).save();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Another screen of the app in front has rebound AppState.dialog; only leaving the app brings the overlay.
        if (blackHome != null && !isFinishing() && AppState.dialog.getContext() == this)
            blackHome.show();
    }

    @Override
    public void finish() {
        if (AppState.writeActivity == this) {
            AppState.writeActivity = null;
            AppState.app.setWriteActivity(null);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (editorView == null)
            return;
        ThemeUtil.removeOnThemeChangeLister(getClass().toString());
        editorView.removeAutoSaveCallback();
        if (blackHomeOn)
            stopBlackHome();
        final int count = editorView.getInputCount();
        final Data data = Data.getInstance(this);
        data.addCount(Math.max(count, 0)).putBookInputCount(AppState.app.project);
        if (count > 0 && AppState.currentUser != null) {
            AppState.currentUser.addInputCount(count, new UpdateListener() {
                @Override
                public void done(BmobException e) {
                    if (e != null) {
                        data.setCountNeedUpdate(data.getCountNeedUpdate() + count);
                        data.save();
                    }
                }
            });
        } else if (count > 0)
            data.setCountNeedUpdate(data.getCountNeedUpdate() + count);
        data.save();
    }
}
