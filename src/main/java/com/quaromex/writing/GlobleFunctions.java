/*
 * Implements the app-wide actions behind the writing app's menus and dialogs: creating, renaming,
 * moving, exporting and deleting projects, groups and chapters, restoring items from the recycle
 * bin, and backing up or restoring a project through a per-user FileRoom. Every method is static
 * and works on shared state in AppState: the open project in AppState.app.project,
 * AppState.currentChapter (used as the group index) and AppState.currentNovel (used as the chapter
 * index inside that group), the DLDialog used for prompts, and the list adapters it refreshes.
 * Most edits change the in-memory project, call save(), and then update an adapter only when one
 * is set. Menu handlers pass the clicked item to MyApplication.onFunctionCalled, adding a fixed
 * offset for each menu. Backup and restore first get the FileRoom through fetchFileRoom, which
 * caches it in AppState.fileRoom, then upload or download the novel file and finish in
 * asynchronous callbacks.
 */
package com.quaromex.writing;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.DownloadFileListener;
import cn.bmob.v3.listener.QueryListener;
import cn.bmob.v3.listener.UpdateListener;
import cn.bmob.v3.listener.UploadFileListener;

import com.sytetix.dealinlibs.dialog.DLDialog;
import com.sytetix.dealinlibs.dialog.OnInputCompletedListener;
import com.sytetix.dealinlibs.tool.InputMethodTool;
import com.sytetix.dealinlibs.utils.ClipboardUtils;
import com.sytetix.dealinlibs.utils.DebugLog;
import com.sytetix.dealinlibs.utils.FileUtil;
import com.sytetix.dealinlibs.utils.LoadingUtils;
import com.google.gson.Gson;
import com.quaromex.writing.activity.WriteActivity;
import com.quaromex.writing.bean.Chapter;
import com.quaromex.writing.bean.FileRoom;
import com.quaromex.writing.bean.Group;
import com.quaromex.writing.bean.Project;
import com.quaromex.writing.bean.ProjectFile;
import com.quaromex.writing.bean.WeiMeiUser;
import com.quaromex.writing.bean.outline.Outline;
import com.quaromex.writing.bean.recycle.ChapterEntity;
import com.quaromex.writing.bean.recycle.GroupEntity;
import com.quaromex.writing.bean.recycle.RecycleEntity;
import com.quaromex.writing.util.MsgUtils;
import com.quaromex.writing.util.NumberUtils;
import com.quaromex.writing.util.RecycleBin;
import com.quaromex.writing.util.UserTool;
import com.quaromex.writing.view.EditorSettingView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class GlobleFunctions {
    /**
     * Shared handler whose only job is to hide AppState.dialog's progress dialog. The message
     * contents are ignored, so any Message works. It is created with the no-argument constructor,
     * so it is bound to the looper of the thread that first initialises this class. recoverItem
     * posts to it, and dismissProgress and fetchFileRoom call handleMessage on it directly.
     */
    public static Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(AppState.dialog!=null){
                AppState.dialog.hideProgressDialog();
            }
        }
    };
    /**
     * Restores one recycle-bin entry after the user confirms, and reports the result through l.
     * entity.type selects the handling: 3 only shows the stored text with a copy button, 0
     * restores a whole project, 1 a group, and 2 a chapter. Any other type does nothing except
     * close the progress dialog. For types 0 to 2 the work runs on a new thread, so onSuccess and
     * onFailed may be called off the main thread.
     */
    public static void recoverItem(RecycleEntity entity,RecycleBin.OnRecoveryCompletedListener l){
        // Type 3 entries hold plain text in entity.object. Nothing is written back to a project;
        // the button copies the text to the clipboard and counts that as success. This branch
        // calls l without a null check, so a caller must pass a listener here.
        if(entity.type==3){
            AppState.dialog.showMessege("查看内容", entity.object, "复制",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ClipboardUtils.getManager(AppState.app).setText(entity.object);
                            MsgUtils.showMsg(AppState.app,"内容已成功复制到剪切板！");
                            l.onSuccess();
                        }
                    },
                    "关闭窗口",null);
        }else{
            // The confirmation shows entity.description so the user can see what will come back.
            // The progress dialog opens only after the user presses the confirm button.
            AppState.dialog.showMessege("恢复数据", "您是否确定恢复这个数据\n描述：\n" + entity.description, "是的",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showProgress("请稍后","正在恢复数据……");
                            // The restore reads recycle-bin data and saves project files, so it
                            // runs on a background thread instead of the click handler's thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    switch (entity.type){
                                        case 0:
                                            try {
                                                // entity.recycleTime is the key under which
                                                // RecycleBin stored the item. The project is saved
                                                // to disk here on the background thread. The
                                                // database insert and the success callback are
                                                // posted to the handler afterwards.
                                                final Project p=RecycleBin.getProject(entity.recycleTime);
                                                p.save();
                                                // Posting moves insertProject and onSuccess onto the
                                                // handler's thread. A failure inside this Runnable
                                                // is not caught by the surrounding try block,
                                                // because the Runnable runs later.
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        AppState.databaseHelper.insertProject(p,AppState.database);
                                                        if(l!=null){
                                                            l.onSuccess();
                                                        }
                                                    }
                                                });
                                            } catch (Exception e) {
                                                if(l!=null){
                                                    l.onFailed(e);
                                                }
                                            }
                                            break;
                                        case 1:
                                            try {
                                                // A deleted group is stored with the create time of
                                                // the project it came from. If no project in the
                                                // database has that time, the restore fails with the
                                                // projectNotFound message.
                                                final GroupEntity entity1=RecycleBin.getGroupEntity(entity.recycleTime);
                                                final Group group=RecycleBin.getGroup(entity.recycleTime);
                                                final Project p=AppState.databaseHelper.getProject(entity1.projectCreateTime);
                                                if(p==null){
                                                    throw new Exception(getString(R.string.projectNotFound));
                                                }
                                                // The group is appended after the existing groups,
                                                // so it does not return to its old index.
                                                p.groups.add(group);
                                                p.save();
                                                // Unlike the project case, success for a group is
                                                // reported directly on the background thread.
                                                if(l!=null){
                                                    l.onSuccess();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                if (l != null) {
                                                    l.onFailed(e);
                                                }
                                            }
                                            break;
                                        case 2:
                                            try {
                                                // A chapter carries the create times of both its
                                                // project and its group. The project is looked up
                                                // first, then the group is matched by
                                                // getCreateTimeLong against entity1.groupCreateTime.
                                                final ChapterEntity entity1=RecycleBin.getChapterEntity(entity.recycleTime);
                                                final Chapter chapter=RecycleBin.getChapter(entity.recycleTime);
                                                final Project p=AppState.databaseHelper.getProject(entity1.projectCreateTime);
                                                if(p==null){
                                                    throw new Exception(getString(R.string.projectNotFound));
                                                }
                                                // The loop adds the chapter to the first group whose
                                                // create time matches, saves, reports success and
                                                // then breaks out of the loop. If the project has no
                                                // groups, the loop does not run and neither callback
                                                // fires.
                                                for(int i=0;i<p.groups.size();i++){
                                                    Group g= p.getGroup(i);
                                                    //找到这个章节所属的组
                                                    if(g.getCreateTimeLong()==entity1.groupCreateTime){
                                                        g.getChapters().add(chapter);
                                                        p.save();
                                                        if(l!=null){
                                                            l.onSuccess();
                                                            break;
                                                        }
                                                    }
                                                    // This test runs at the end of each pass, so a
                                                    // failure is reported only when the last group is
                                                    // reached without an earlier break. For example,
                                                    // with three groups and a match at index 2, the
                                                    // break comes before this test and no failure is
                                                    // sent.
                                                    if(i==p.groups.size()-1){
                                                        if(l!=null){
                                                            l.onFailed(new Exception("这个章节所属的组不见了……您是不是将它删除了呢？"));
                                                        }
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                if (l != null) {
                                                    l.onFailed(e);
                                                }
                                            }
                                            break;
                                        default:
                                            break;
                                        }
                                    // Runs after every type, whether it succeeded or failed.
                                    // dismissProgress calls the handler's handleMessage directly,
                                    // so the hide runs on this background thread rather than being
                                    // posted.
                                    GlobleFunctions.dismissProgress();
                                }
                            }).start();
                        }
                    },
                    "点错了",null
            );
        }
    }
    /**
     * Asks for confirmation before calling RecycleBin.clear. Choosing the cancel button does
     * nothing.
     */
    public static void clearRecycleBin(){
        AppState.dialog.showMessege("提示", "您真的要清空回收站吗？", "是的",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RecycleBin.clear();
                    }
                },
                "点错了",null
        );
    }
    /**
     * Uses the prompt dialog's context so the recycle bin opens over the current screen.
     */
    public static void showRecycleBin(){
        RecycleBin.show(AppState.dialog.getContext());
    }
    /**
     * Deletes the chapter selected by AppState.currentChapter (group) and AppState.currentNovel
     * (chapter) after the user confirms. A copy is placed in the recycle bin first. If there is no
     * open project, nothing is shown.
     */
    public static void deleteChapter(){
        final Project p=AppState.app.project;
        final DLDialog dialog=AppState.dialog;
        if(p!=null){
            dialog.showMessege("删除章节", "您真的要删除章节“" +
                            p.getChapterName(AppState.currentChapter, AppState.currentNovel)
                            + "”吗？",
                    "残忍删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // The recycle-bin copy is made before deleting. If that copy fails,
                            // the error is only printed and the deletion still goes ahead, so the
                            // chapter cannot be recovered later.
                            try {
                                RecycleBin.putChapter(AppState.currentNovel,p,p.getGroup(AppState.currentChapter),
                                        p.getGroup(AppState.currentChapter).getChapter(AppState.currentNovel));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Removes the chapter from the in-memory group before saving. If save
                            // throws, the in-memory list has already lost the chapter and only the
                            // failure message is shown.
                            p.getGroup(AppState.currentChapter).deleteChapter(AppState.currentNovel);
                            try {
                                p.save();
                                // The adapter is updated only after a successful save, so the
                                // visible list matches what is stored on disk.
                                if (AppState.chapterAdapter != null) {
                                    AppState.chapterAdapter.removeItem(AppState.currentNovel);
                                }
                                MsgUtils.showMsg(dialog.getContext(), "删除章节成功！");
                            } catch (Exception e) {
                                e.printStackTrace();
                                MsgUtils.showMsg(dialog.getContext(), "删除章节失败！");
                            }
                        }
                    },
                    "不，点错了", null);
        }
    }
    /**
     * Writes the current chapter out to a file through Project.outputChapter. The success message
     * adds Project.PROJECT_OUTPUT_PATH between the two resource strings so the user can see where
     * the file went. An exception is caught and shown as outputFailed.
     */
    public static void exportChapter(){
        Project p=AppState.app.project;
        if(p!=null){
            try {
                p.outputChapter(AppState.currentChapter,AppState.currentNovel);
                MsgUtils.showMsg(AppState.app, getString(R.string.outputSuccessed)
                        + Project.PROJECT_OUTPUT_PATH+getString(R.string.outputCheck));
            } catch (Exception e) {
                MsgUtils.showMsg(AppState.app, getString(R.string.outputFailed));
                e.printStackTrace();
            }
        }
    }
    /**
     * Opens an input dialog prefilled with the current chapter's name and renames the chapter
     * after it is confirmed. This assumes a project is open, because AppState.app.project is
     * dereferenced before the dialog is built.
     */
    public static void renameChapter(){
        AppState.dialog.showInput("重命名章节",
                "输入新名字",
                AppState.app.project.getGroup(AppState.currentChapter).getChapter(AppState.currentNovel).getName(),
                new OnInputCompletedListener() {
                    @Override
                    public void onInputCompleted(String[] inputs, TextInputLayout[] textInputLayouts) {
                        // Empty input is ignored without any message, and the old name stays.
                        if(inputs[0].length()>0){
                            AppState.app.project.getGroup(AppState.currentChapter).getChapter(AppState.currentNovel).setName(inputs[0]);
                            try {
                                AppState.app.project.save();
                                if (AppState.chapterAdapter != null) {
                                    // The adapter's list entry is renamed separately and only that
                                    // row is redrawn with notifyItemChanged. This runs after the
                                    // project has been saved.
                                    AppState.chapterAdapter.getList().get(AppState.currentNovel).setName(inputs[0]);
                                    AppState.chapterAdapter.notifyItemChanged(AppState.currentNovel);
                                }
                                MsgUtils.showMsg(AppState.app,"重命名章节成功！");
                            } catch (Exception e) {
                                MsgUtils.showMsg(AppState.app,"重命名章节失败！");
                                e.printStackTrace();
                            }
                        }
                    }
                },0);
    }
    public static void showChapterInfo(){
        Project p=AppState.app.project;
        DLDialog dialog=AppState.dialog;
        if(p!=null){
            dialog.showMessege("章节信息",
                    p.getGroup(AppState.currentChapter).getChapter(AppState.currentNovel).getChapterInfo()
                    ,"确定",null);
        }
    }
    /**
     * The items of R.array.chapterMenu are passed to onFunctionCalled as 80 plus their index. For
     * example, item 0 gives 80 and item 3 gives 83.
     */
    public static void showChapterMenu(){
        final MyApplication app=AppState.app;
        AppState.dialog.showList("章节操作", app.getResources().getStringArray(R.array.chapterMenu),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        app.onFunctionCalled(which + 80, null);
                    }
                });
    }
    /**
     * Suggests a name for a new chapter in the current group, one higher than the last chapter
     * whose name contains a number, then adds the chapter through addChapter. For example, if
     * checkOutInt yields 12 for that name, the suggestion is "第13章". If isChineseNumber is true,
     * the number is written with int2Chinese(13) instead.
     */
    public static void createChapter(){
        int startNumber=0;
        boolean isChineseNumber=false;
        // Scans from the last chapter backwards and stops at the first name with a number. That
        // makes the latest numbered chapter the base, even when newer chapters have no number.
        for (int i=AppState.app.project.getGroup(AppState.currentChapter).getChapters().size()-1;i>-1;i--){
            String chapterName=AppState.app.project.getChapterName(AppState.currentChapter,i);
            startNumber=NumberUtils.checkOutInt(chapterName);
            if(startNumber!=NumberUtils.NUMBER_NOT_FOUND){
                isChineseNumber=NumberUtils.isChineseNumber(chapterName);
                break;
            }
        }
        // This default is kept when no chapter name yields a number, because startNumber then
        // holds NUMBER_NOT_FOUND.
        String nextName="第一章";
        if(isChineseNumber){
            nextName=TextUtils.concat("第",NumberUtils.int2Chinese(startNumber+1),"章").toString();
        }else if (startNumber!=NumberUtils.NUMBER_NOT_FOUND){
            nextName=TextUtils.concat("第",String.valueOf(startNumber+1),"章").toString();
        }
        // Empty input is rejected with a message. Any other text becomes the new chapter's name,
        // whether or not it follows the suggested pattern.
        AppState.dialog.showInput(getString(R.string.createNewChapter),
                "输入章节名", nextName, new OnInputCompletedListener() {
                    @Override
                    public void onInputCompleted(String[] inputs, TextInputLayout[] textInputLayouts) {
                        if(inputs[0].length()>0){
                            addChapter(inputs[0]);
                        }else{
                            MsgUtils.showMsg(AppState.app,"不能为空哦！");
                        }
                    }
                },0);
    }
    /**
     * Deletes the group at AppState.currentChapter after the user confirms. A copy goes to the
     * recycle bin first, and the selection in the group list is then adjusted.
     */
    public static void deleteGroup(){
        final Project p=AppState.app.project;
        final DLDialog dialog=AppState.dialog;
        if(p!=null){
            // A project must always keep at least one group, so deleting the only group is refused
            // before any dialog is shown.
            if(p.getGroupCount()==1){
                MsgUtils.showMsg(AppState.app,"必须保留一卷哦！");
                return;
            }
            dialog.showMessege("删除分卷", "您真的要删除分卷“" +
                            p.getGroup(AppState.currentChapter).getName() + "”吗？",
                    "残忍删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // As with chapters, a failed recycle-bin copy is only printed and the
                            // group is still deleted.
                            try {
                                RecycleBin.putGroup(AppState.currentChapter,p,p.getGroup(AppState.currentChapter));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            p.deleteGroup(AppState.currentChapter);
                            try {
                                p.save();
                                MsgUtils.showMsg(dialog.getContext(), "删除分卷成功！");
                                if (AppState.groupAdapter != null) {
                                    AppState.groupAdapter.removeItem(AppState.currentChapter);
                                    // Moves the selection to account for the removed row. Example
                                    // with four groups: deleting index 2 while index 3 is selected
                                    // moves the selection to 2. Deleting the selected index 0
                                    // first gives -1, which is raised to 0. Deleting the selected
                                    // index 2 gives 1, the group before it.
                                    int selected = AppState.groupAdapter.getSelectedItemPosition();
                                    if(selected==AppState.currentChapter){
                                        selected--;
                                        if(selected<=-1){
                                            selected=0;
                                        }
                                    }else if(selected>AppState.currentChapter){
                                        selected--;
                                    }
                                    AppState.groupAdapter.setSelectedItemPosition(selected,false);
                                    // AppState.currentChapter follows the new selection, so later
                                    // group and chapter actions work on the group that is now
                                    // shown.
                                    AppState.currentChapter=selected;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                MsgUtils.showMsg(dialog.getContext(), "删除分卷失败！");
                            }
                        }
                    },
                    "不，点错了", null);
        }
    }
    public static void showGroupInfo(){
        Project p=AppState.app.project;
        DLDialog dialog=AppState.dialog;
        if(p!=null){
            dialog.showMessege("分卷信息",
                    p.getGroup(AppState.currentChapter).getGroupInfo(),
                    "确定",null);
        }
    }
    /**
     * Exports the whole current group through Project.outputGroup. Success and failure are
     * reported in the same way as exportChapter.
     */
    public static void exportGroup(){
        Project p=AppState.app.project;
        if(p!=null){
            try {
                p.outputGroup(AppState.currentChapter);
                MsgUtils.showMsg(AppState.app, getString(R.string.outputSuccessed)
                        + Project.PROJECT_OUTPUT_PATH+getString(R.string.outputCheck));
            } catch (Exception e) {
                MsgUtils.showMsg(AppState.app, getString(R.string.outputFailed));
                e.printStackTrace();
            }
        }
    }
    /**
     * Renames the current group from an input dialog prefilled with its name. Empty input is
     * ignored. The adapter item is renamed only after a successful save.
     */
    public static void renameGroup(){
        AppState.dialog.showInput("重命名分卷",
                "输入新名字",
                AppState.app.project.getGroup(AppState.currentChapter).getName(),
                new OnInputCompletedListener() {
                    @Override
                    public void onInputCompleted(String[] inputs, TextInputLayout[] textInputLayouts) {
                        if(inputs[0].length()>0){
                            AppState.app.project.getGroup(AppState.currentChapter).setName(inputs[0]);
                            try {
                                AppState.app.project.save();
                                if (AppState.groupAdapter != null) {
                                    AppState.groupAdapter.getItem(AppState.currentChapter).setName(inputs[0]);
                                    AppState.groupAdapter.notifyDataSetChanged();
                                }
                                MsgUtils.showMsg(AppState.app,"重命名分卷成功！");
                            } catch (Exception e) {
                                MsgUtils.showMsg(AppState.app,"重命名分卷失败！");
                                e.printStackTrace();
                            }
                        }
                    }
                },0);
    }
    /**
     * The items of R.array.groupMenu are passed to onFunctionCalled as 70 plus their index.
     */
    public static void showGroupMenu(){
        final MyApplication app=AppState.app;
        AppState.dialog.showList("分卷操作",
                app.getResources().getStringArray(R.array.groupMenu),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        app.onFunctionCalled(which+70,null);
                    }
                });
    }
    /**
     * Lists every group by name and moves the current chapter to the end of the group the user
     * picks. The list order matches project.groups, so the clicked index is used directly as a
     * group index.
     */
    public static void moveChapterToGroup(){
        final String[] groups=new String[AppState.app.project.groups.size()];
        for (int i=0;i<AppState.app.project.groups.size();i++){
            groups[i]=AppState.app.project.groups.get(i).getName();
        }
        AppState.dialog.showList("选择移动到的分卷", groups, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Chapter tmp=AppState.app.project.getGroup(AppState.currentChapter).getChapter(AppState.currentNovel);
                // The chapter is removed by index before it is appended elsewhere. Picking the
                // chapter's own group therefore moves it to the end of that group.
                AppState.app.project.getGroup(AppState.currentChapter).getChapters().remove(AppState.currentNovel);
                AppState.app.project.getGroup(which).getChapters().add(tmp);
                // The selected group switches to the target group. AppState.currentNovel is not
                // changed here.
                AppState.currentChapter=which;
                try {
                    AppState.app.project.save();
                    if(AppState.groupAdapter!=null){
                        // The group adapter gets the whole groups list again, and the target row
                        // is selected with true as the second argument.
                        AppState.groupAdapter.setList(AppState.app.project.groups);
                        AppState.groupAdapter.setSelectedItemPosition(which,true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        },"取消移动",null);
    }
    /**
     * Offers four ways to choose a new position for the current chapter inside its group. The
     * choice is then applied through moveChapter.
     */
    public static void showMoveChapterMenu(){
        AppState.dialog.showList("移动章节",
                new CharSequence[]{"移动到首部","移动到中部","移动到尾部","移动到指定位置"},
                new DialogInterface.OnClickListener() {
                    // A field of this listener, not a local variable, so the nested input callback
                    // can assign it. It starts at -1, which means "no position chosen".
                    int aimPosition=-1;
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case 0:
                                aimPosition=0;
                                break;
                            case 1:
                                // Middle position using integer division. For example, 7 chapters
                                // give 3, and 1 chapter gives 0.
                                aimPosition= AppState.app.project.getGroup(AppState.currentChapter).getChapters().size()/2;
                                break;
                            case 2:
                                // The last index. moveChapter removes the chapter before inserting
                                // it, so this index puts the chapter at the end.
                                aimPosition= AppState.app.project.getGroup(AppState.currentChapter).getChapters().size()-1;
                                break;
                            case 3:
                                // The input dialog answers later, after this switch has finished.
                                // On the first click aimPosition is still -1 when the check after
                                // the switch runs, so the move for this option happens inside the
                                // input callback instead.
                                AppState.dialog.showInput("请输入要移动到的位置", "输入数字范围0-" + (AppState.app.project.getGroup(AppState.currentChapter).getChapters().size() - 1),
                                        new OnInputCompletedListener() {
                                            @Override
                                            public void onInputCompleted(String[] inputs, TextInputLayout[] textInputLayouts) {
                                                if(TextUtils.isEmpty(inputs[0])){
                                                    MsgUtils.showMsg(AppState.app,"输入不能为空！");
                                                    return;
                                                }
                                                // Only all-digit text reaches parseInt. Text with
                                                // other characters, such as "-1" or "a", is ignored
                                                // without a message. A digit string too large for an
                                                // int throws NumberFormatException and is reported
                                                // as out of range.
                                                if(inputs[0].matches("[0-9]*")){
                                                    try {
                                                        aimPosition=Integer.parseInt(inputs[0]);
                                                    } catch (NumberFormatException e) {
                                                        MsgUtils.showMsg(AppState.app,"数字有误，不在支持的范围中");
                                                        return;
                                                    }
                                                    // Valid positions are 0 to size-1, the same range
                                                    // shown in the prompt. For example, with 5 chapters,
                                                    // 4 is accepted and 5 is rejected, and aimPosition
                                                    // is reset to -1.
                                                    if(aimPosition>-1&&aimPosition<AppState.app.project.getGroup(AppState.currentChapter).getChapters().size()){
                                                        moveChapter(aimPosition);
                                                    }else{
                                                        MsgUtils.showMsg(AppState.app,"数字有误，不在支持的范围中");
                                                        aimPosition=-1;
                                                    }
                                                }
                                            }
                                        });
                                break;
                        }
                        // This check applies to the first three options, which set aimPosition
                        // synchronously.
                        if(aimPosition!=-1){
                            moveChapter(aimPosition);
                        }
                    }
                });
    }
    /**
     * Prefills the new group's name with getNextGroupName, passing the group count so the scan
     * starts at the last group. Empty input is refused with a message.
     */
    public static void createGroup(){
        AppState.dialog.showInput(getString(R.string.createNewGroup),"输入分卷名",getNextGroupName(AppState.app.project.getGroupCount()), new OnInputCompletedListener() {
            @Override
            public void onInputCompleted(String[] inputs, TextInputLayout[] textInputLayouts) {
                if(inputs[0].length()>0){
                    addGroup(inputs[0]);
                }else{
                    MsgUtils.showMsg(AppState.app,"不能为空哦！");
                }
            }
        },0);
    }
    /**
     * Deletes the open project after the user confirms. It first puts the project in the recycle
     * bin, then deletes its files and its database row.
     */
    public static void deleteProject(){
        final DLDialog dialog=AppState.dialog;
        dialog.showMessege(getString(R.string.deleteProject),
                "是否删除小说：" + AppState.app.project.getName() + "？",
                "残忍删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // A failure to copy the project to the recycle bin is only logged, and the
                        // deletion still continues.
                        try {
                            RecycleBin.putProject(AppState.app.project);
                        } catch (Exception e) {
                            DebugLog.i(e.getMessage());
                        }

                        try {
                            // Files are deleted before the database row. If delete throws, the row
                            // stays and the exception message is shown in the dialog.
                            AppState.app.project.delete();
                            AppState.databaseHelper.deleteProject(AppState.app.project.getCreateTimeLong());
                            MsgUtils.showMsg(AppState.app,"删除项目成功！");
                        } catch (Exception e) {
                            dialog.showMessege(e.getMessage());
                        }
                    }
                },
                "点错了",null);
    }
    public static void showProjectDetail(){
        AppState.dialog.showMessege(getString(R.string.projectDetail),AppState.app.project.getProjectDetail());
    }
    /**
     * Restores the open project's backup. When nobody is logged in, it starts a login and
     * continues only if the login succeeds. The backup is looked up by the project's create time.
     */
    public static void onRestoreClicked(){
        if(AppState.currentUser==null){
            GlobleFunctions.login();
            // The listener is registered under the key "GlobleFunctions" and removed again on
            // success. Login failure and logout do nothing, so the listener stays registered in
            // those cases.
            UserTool.setOnUserActionCallBackListener("GlobleFunctions", new UserTool.OnUserActionCallBackListener() {
                @Override
                public void onLoginSuccess() {
                    UserTool.removeListener("GlobleFunctions");
                    // restoreProject reads AppState.fileRoom, which logging out cleared.
                    fetchFileRoom(new BackupListCallback() {
                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            MsgUtils.showMsg(AppState.app, "恢复项目失败！\n" + errorMsg);
                        }

                        @Override
                        public void onSuccess(FileRoom fileRoom) {
                            restoreProject(AppState.app.project.getCreateTimeLong());
                        }
                    });
                }

                @Override
                public void onLoginFailed() {

                }

                @Override
                public void onLogout() {

                }
            });
        }else{
            restoreProject(AppState.app.project.getCreateTimeLong());
        }

    }
    /**
     * Backs up the open project, logging in first if needed, in the same way as onRestoreClicked.
     * backupProject needs AppState.currentUser to be set, which is why it runs only after a
     * successful login.
     */
    public static void onBackupClicked(){
        final Context context=AppState.dialog.getContext();
        if(AppState.currentUser==null){
            GlobleFunctions.login();
            UserTool.setOnUserActionCallBackListener("GlobleFunctions", new UserTool.OnUserActionCallBackListener() {
                @Override
                public void onLoginSuccess() {
                    UserTool.removeListener("GlobleFunctions");
                    backupProject();
                }

                @Override
                public void onLoginFailed() {

                }

                @Override
                public void onLogout() {

                }
            });
        }else{
            backupProject();
            // Also removes any "GlobleFunctions" listener left over from an earlier login that did
            // not complete.
            UserTool.removeListener("GlobleFunctions");
        }

    }
    /**
     * Writes the whole novel to a file and offers to share it, open it, or close the dialog. If
     * outputNovel throws, no dialog is shown and the failure message includes the exception text.
     */
    public static void exportProject(){
        try {
            final File file = AppState.app.project.outputNovel();
            AppState.dialog.showMessege("导出项目",
                    getString(R.string.outputSuccessed)+ Project.PROJECT_OUTPUT_PATH+getString(R.string.outputCheck),
                    "分享",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            Uri uri = Uri.fromFile(file);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            shareIntent.setType("*/*");
                            // FLAG_ACTIVITY_NEW_TASK is needed because the intent is started from
                            // the application context, not from an Activity.
                            AppState.app.startActivity(Intent.createChooser(shareIntent, "分享" + file.getName())
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    },
                    "打开",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Asks for an app that can view the file as text/plain. The same
                            // new-task flag applies because AppState.app is not an Activity.
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.addCategory("android.intent.category.DEFAULT");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Uri uri = Uri.fromFile(file);
                            intent.setDataAndType(uri, "text/plain");
                            AppState.app.startActivity(intent);
                        }
                    },
                    "关闭窗口",
                    null);
        } catch (Exception e) {
            MsgUtils.showMsg(AppState.app, getString(R.string.outputFailed) + "\n" + e.getMessage());
            e.printStackTrace();
        }
    }
    /**
     * Sets the open project's author from an input dialog. Empty input is rejected. An exception
     * from setAuthor is reported with the projectRenameFailed string.
     */
    public static void renameAuthor(){
        final DLDialog dialog=AppState.dialog;
        String author=AppState.app.project.getAuthor();
        // When a user is logged in, the prefilled text is that user's name rather than the
        // project's current author.
        dialog.showInput("重命名作者",
                "这里输入新作者名",
                AppState.currentUser!=null?AppState.currentUser.getName():author,
                new OnInputCompletedListener() {
                    @Override
                    public void onInputCompleted(String[] inputs, TextInputLayout[] textInputLayouts) {
                        try {
                            if(TextUtils.isEmpty(inputs[0])){
                                MsgUtils.showMsg(AppState.app, "不能为空！请重新输入！");
                            }else{
                                AppState.app.project.setAuthor(inputs[0]);
                                MsgUtils.showMsg(dialog.getContext(), "重命名作者成功！");
                            }
                        } catch (Exception e) {
                            MsgUtils.showMsg(dialog.getContext(), dialog.getContext().getResources().getString(R.string.projectRenameFailed));
                            e.printStackTrace();
                        }

                    }
                },
                0);
    }
    /**
     * Renames the open project and its database entry. The input dialog has no prefilled text, and
     * empty input is rejected.
     */
    public static void renameProject(){
        final DLDialog dialog=AppState.dialog;
        dialog.showInput("重命名项目",
                "这里输入新项目名",
                new OnInputCompletedListener() {
                    @Override
                    public void onInputCompleted(String[] inputs, TextInputLayout[] textInputLayouts) {
                        if (TextUtils.isEmpty(inputs[0])) {
                            MsgUtils.showMsg(AppState.app, "不能为空！请重新输入！");
                        } else {
                            try {
                                AppState.app.project.setName(inputs[0]);
                                // The project is renamed in memory first, then in the database. If
                                // the database call throws, the in-memory name has already
                                // changed.
                                AppState.databaseHelper.renameProject(inputs[0]);
                                MsgUtils.showMsg(dialog.getContext(), dialog.getContext().getResources().getString(R.string.projectRenameSuccessed));
                            } catch (Exception e) {
                                MsgUtils.showMsg(dialog.getContext(), dialog.getContext().getResources().getString(R.string.projectRenameFailed));
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
    /**
     * Set by restoreProject and read later in its download callback. true means the restored
     * project already existed in the database or on disk, so only its name and count are updated.
     * false means it is inserted as a new database row. It holds the value from the most recent
     * restoreProject call.
     */
    static boolean isLocalProject=true;
    /**
     * Restores the backup whose FileRoom key is the project's create time. The book must appear in
     * AppState.fileRoom, otherwise nothing is downloaded; with no room looked up yet, or a failed
     * lookup, the restore fails with a message.
     */
    public static void restoreProject(final long id){
        // Uses the cached FileRoom and does not query it here. Callers that may have no cached
        // room call fetchFileRoom first.
        FileRoom flg = AppState.fileRoom;
        if (flg == null) {
            MsgUtils.showMsg(AppState.app, "恢复项目失败！");
            return;
        }
        int end;
        // The backup key is the project's create time as a decimal string, the same key
        // backupProject uses when it stores the file.
        int position = flg.findPosition(String.valueOf(id));
        if (position == -1) {
            MsgUtils.showMsg(AppState.app, "您并没有备份这本小说哦~");
            return;
        }
        String filename = flg.getFileNameList().get(position);
        // end marks where the file name's base ends: at the first dot, or at the end of the name
        // if there is none. For example, "Novel.txt" gives end 5, and the base "Novel" later
        // renames the database entry.
        if (filename.contains(".")) {
            end = filename.indexOf(".");
        } else {
            end = filename.length();
        }

        try {
            // Both branches below build the project from the same path under the project root,
            // using the backup's file name. They differ only in whether isLocalProject says the
            // book already existed locally.
            AppState.app.project = AppState.databaseHelper.getProject(id);
            File file = new File(Project.getProjectRootPath() + filename);
            // The project counts as new only when the database has no entry and the file is
            // missing. If either one exists, the restore overwrites it as an existing project.
            if (AppState.app.project == null && !file.exists()) {
                AppState.app.project = new Project(new File(Project.getProjectRootPath() + filename));
                isLocalProject = false;
            } else {
                AppState.app.project = new Project(file);
                isLocalProject = true;
            }
        } catch (Exception e1) {
            // If the database lookup or the Project constructor throws, the project is built from
            // the path again and treated as new. If that also throws, the project may be null,
            // which the check below catches.
            try {
                AppState.app.project = new Project(new File(Project.getProjectRootPath() + filename));
                isLocalProject = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
            e1.printStackTrace();
        }
        final int endIndex = end;
        // With no project there is no novel path to download to, so the restore stops before any
        // loading dialog is shown.
        if (AppState.app.project == null) {
            DebugLog.e("project==null");
            return;
        }
        final Context context=AppState.app;
        // The download uses LoadingUtils rather than showProgress. Each path below therefore
        // closes it with LoadingUtils.dismiss.
        LoadingUtils.show(AppState.dialog.getContext(),"正在下载项目","请稍后……");
        fetchFileRoom(new BackupListCallback() {
            @Override
            public void onSuccess(FileRoom fileRoom) {
                // The room returned here may be newer than the one checked above. The key is
                // checked again before downloading.
                if (fileRoom.isFileExist(String.valueOf(id))) {
                    ProjectFile file = fileRoom.getFile(String.valueOf(id));
                    if (file != null) {
                        DebugLog.i(AppState.app.project.getNovelPath());
                        // The backup file is downloaded over the project's own novel path,
                        // replacing the local file in place.
                        file.download(new File(AppState.app.project.getNovelPath()), new DownloadFileListener() {
                            @Override
                            public void done(String s, BmobException e) {
                                LoadingUtils.dismiss();
                                if (e == null) {
                                    try {
                                        // The project is reloaded from the downloaded file so that
                                        // its content, count and outline come from the backup.
                                        AppState.app.project = new Project(new File(AppState.app.project.getNovelPath()));
                                        if(AppState.app.project.getOutline()!=null){
                                            // The outline in the backup is not saved until the
                                            // user chooses. The first button keeps the local
                                            // outline. The second writes the backup's outline over
                                            // it.
                                            AppState.dialog.showMessege("提示","您的备份文件中含有一个大纲，您是否要将备份文件中的大纲覆盖本地的大纲（若您的大纲没有丢失，不建议覆盖！！！）","不覆盖",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            try {
                                                                // Keeping the local outline means only detaching the
                                                                // backup's outline from the loaded project. The
                                                                // stored local outline is not touched.
                                                                AppState.app.project.setOutline(null);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    },
                                                    "覆盖",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            // Saves the backup's outline. Outline.save writes it
                                                            // as the stored outline, replacing the local one.
                                                            Outline outline=AppState.app.project.getOutline();
                                                            try {
                                                                outline.save();
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            MsgUtils.showMsg(AppState.app,"已覆盖！");
                                                        }
                                                    });
                                        }
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                    // This runs right after the outline dialog is shown, without
                                    // waiting for the user's choice. Existing projects get the
                                    // backup's base name and word count. New ones are inserted
                                    // into the database before the count is set.
                                    if (isLocalProject) {
                                        AppState.databaseHelper.renameProject(filename.substring(0, endIndex));
                                        AppState.databaseHelper.setProjectCount(id, AppState.app.project.getCount());
                                    } else {
                                        AppState.databaseHelper.insertProject(AppState.app.project,AppState.database);
                                        AppState.databaseHelper.setProjectCount(id, AppState.app.project.getCount());
                                    }
                                    MsgUtils.showMsg(AppState.app,AppState.app.getResources().getString(R.string.projectDownloadSuccessed));
                                } else {
                                    MsgUtils.showMsg(context,context.getResources().getString(R.string.projectDownloadFailed));
                                }
                            }

                            @Override
                            public void onProgress(Integer integer, long l) {

                            }
                        });
                    } else {
                        LoadingUtils.dismiss();
                    }
                } else {
                    LoadingUtils.dismiss();
                    MsgUtils.showMsg(AppState.app,context.getResources().getString(R.string.projectNoBackup));
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                LoadingUtils.dismiss();
                MsgUtils.showMsg(AppState.app,"恢复项目失败！\n"+errorMsg);
            }
        });
    }
    /**
     * Looks up a string resource through the application context, so it works without an Activity.
     */
    public static String getString(int resId){
        return AppState.app.getResources().getString(resId);
    }
    /**
     * Does nothing when no DLDialog has been set in AppState.
     */
    public static void showProgress(String title,String message){
        if(AppState.dialog!=null){
            AppState.dialog.showProgressDialog(title,message);
        }
    }
    /**
     * Calls handleMessage directly instead of sending the message, so the progress dialog is
     * hidden at once on the calling thread.
     */
    public static void dismissProgress(){
        handler.handleMessage(new Message());
    }
    /**
     * Uploads the open project's novel file and records it in the user's FileRoom under the
     * project's create time. An existing entry is replaced, and a new entry must fit within the
     * user's quota. AppState.currentUser must not be null, because its FileRoom ID is read before
     * anything else.
     */
    private static void backupProject(){
        final Context context=AppState.dialog.getContext();
        WeiMeiUser currentUser=AppState.currentUser;
        showProgress("正在备份项目","请稍后……");
        // The same key restoreProject looks up, so a later restore finds this backup.
        final String projectKey=String.valueOf(AppState.app.project.getCreateTimeLong());
        final String fileRoomId=currentUser.getFileRoomID();
        fetchFileRoom(new BackupListCallback() {
            @Override
            public void onSuccess(final FileRoom fileRoom) {
                if(fileRoom==null){
                    MsgUtils.showMsg(AppState.app,"备份失败！");
                }
                try {
                    // Attaches the stored outline to the project so the uploaded novel file
                    // includes it. The done callback detaches it again, whatever the upload
                    // result.
                    AppState.app.project.setOutline(Outline.getOutline(AppState.app.project.getCreateTimeLong()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final ProjectFile file=new ProjectFile(new File(AppState.app.project.getNovelPath()));
                // The upload finishes before the FileRoom is changed. If the upload fails, the
                // room keeps pointing at the previous backup.
                file.upload(new UploadFileListener() {
                    @Override
                    public void done(BmobException e) {
                        try {
                            // Detaching the outline happens first, so the local project does not
                            // keep the outline after a backup, whether it succeeded or failed.
                            AppState.app.project.setOutline(null);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        if (e == null) {
                            // Replacing an existing backup starts deleting the old remote file and
                            // updating the room entry at the same time. The delete result is only
                            // logged, so the backup succeeds even if the old file remains.
                            if(fileRoom.isFileExist(projectKey)){
                                ProjectFile originFile=fileRoom.getFile(projectKey);
                                originFile.delete(new UpdateListener() {
                                    @Override
                                    public void done(BmobException e) {
                                        if(e==null){
                                            DebugLog.i("原文件删除成功！");
                                        }else{
                                            Log.d("GlobleFunctions","done："+"原文件删除失败！原因："+e.getMessage());
                                        }
                                    }
                                });
                                // The entry for this key now points at the new file's URL and file
                                // name.
                                fileRoom.setFile(projectKey, file.getUrl(), file.getFilename(), new UpdateListener() {
                                    @Override
                                    public void done(BmobException e) {
                                        if (e == null) {
                                            MsgUtils.showMsg(AppState.app,"项目备份成功！");
                                        } else {
                                            MsgUtils.showMsg(AppState.app,"备份失败！\n"+e.getMessage());
                                        }
                                    }
                                });
                            }else{
                                // The quota counts books, not bytes. For example, with a room size
                                // of 3 and 3 books already stored, a fourth book is refused. The
                                // new upload stays on the server and is not added to the room.
                                if(fileRoom.getUsedSize()>=AppState.currentUser.getFileRoomSize()){
                                    MsgUtils.showMsg(AppState.app,"您的备份数目已经达到最大限制"+AppState.currentUser.getFileRoomSize()+"本小说！");
                                    GlobleFunctions.dismissProgress();
                                    return;
                                }
                                DebugLog.i("未备份过这本小说");
                                fileRoom.addFile(projectKey, file.getUrl(), file.getFilename(), new UpdateListener() {
                                    @Override
                                    public void done(BmobException e) {
                                        if (e == null) {
                                            MsgUtils.showMsg(AppState.app,"项目备份成功！");
                                        } else {
                                            MsgUtils.showMsg(AppState.app,"备份失败！\n"+e.getMessage());
                                        }
                                    }
                                });
                            }
                            // The progress dialog closes right after the room update starts. The
                            // result of setFile or addFile arrives later as its own message.
                            GlobleFunctions.dismissProgress();
                        } else {
                            //备份失败
                            GlobleFunctions.dismissProgress();
                            DebugLog.i("code:"+e.getErrorCode()+"\nmsg:"+e.getMessage());
                            MsgUtils.showMsg(context,context.getResources().getString(R.string.projectBackupFailed)+"\n"+e.getMessage());
                        }
                    }
                });
            }

            // Only logs the error. The progress dialog is closed by fetchFileRoom's own failure
            // path, which calls the handler before calling onError.
            @Override
            public void onError(int errorCode, String errorMsg) {
                DebugLog.i("获取FileRoom失败："+errorCode+"\n"+errorMsg);
            }
        });
    }
    /**
     * Login goes through UserTool using the shared DLDialog. The result arrives through the
     * listeners registered with UserTool.
     */
    public static void login(){
        UserTool.login(AppState.dialog);
    }
    public static void logout(){
        UserTool.logout();
    }
    /**
     * Replaces the in-memory quick-input map and writes it as JSON to the file "quickInputMap" in
     * the app's files directory. The map is used as it is, not copied.
     */
    public static void saveQuickInputMap(HashMap<String, String> map){
        AppState.quickInputMap =map;
        FileUtil.saveFile(new Gson().toJson(map), AppState.app.getFilesDir() + "/quickInputMap");
    }
    /**
     * A one-element array so the spinner's anonymous listener can write to it. It is static, so
     * the last chosen type is used again if the spinner reports no selection in a later dialog.
     */
    static int[] selectedTypeIndex = {0};
    /**
     * Builds the new-project form from dialog_create_new_project. The author field is prefilled
     * when a user is logged in. The project is created only when both name and author are filled
     * in.
     */
    public static void createNewProjectDialog(){
        final Context context=AppState.dialog.getContext();
        View v= View.inflate(context, R.layout.dialog_create_new_project,null);
        final EditText pnet= v.findViewById(R.id.dialogCreateNewProNameEt);
        final EditText pnat= v.findViewById(R.id.dialogCreateNewProAuthorEt);
        // Only prefills the field. createProject still uses the logged-in user's name even if the
        // author text is changed.
        if(AppState.currentUser!=null){
            pnat.setText(AppState.currentUser.getName());
        }
        Spinner tspin= v.findViewById(R.id.dialogCreateNewProTypeSpinner);
        tspin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedTypeIndex[0] =position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The negative button has an empty handler, so the dialog just closes. The positive button
        // checks the fields and reports success or failure with a message.
        new AlertDialog.Builder(context)
                .setView(v).setTitle("新建项目")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            String projectName=pnet.getText().toString();
                            String projectAuthor=pnat.getText().toString();
                            // Both fields must be non-empty. Otherwise no project is created and a
                            // message asks the user to complete the form.
                            if(TextUtils.isEmpty(projectName)||TextUtils.isEmpty(projectAuthor)){
                                MsgUtils.showMsg(AppState.app,"请将信息填写完整！");
                            }else{
                                createProject(pnet.getText().toString(),pnat.getText().toString(), selectedTypeIndex[0]);
                                MsgUtils.showMsg(context, context.getResources().getString(R.string.createProjectSuccessed));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            MsgUtils.showMsg(context, context.getResources().getString(R.string.createProjectFailed));
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
        // Posting delays showing the keyboard until the name field is attached to the shown
        // dialog. Asking earlier could have no effect.
        pnet.post(new Runnable() {
            @Override
            public void run() {
                InputMethodTool.showInputMethod(pnet);
            }
        });
    }
    /**
     * Creates a new novel, creates its outline with the chosen type, and registers the novel in
     * the database. IOException from createNewNovel reaches the caller. A failed outline save is
     * only logged.
     */
    public static void createProject(String name,String nickName,int type) throws IOException {
        String mNickName;
        WeiMeiUser currentUser=AppState.currentUser;
        // A logged-in user's name always takes priority over the nickName argument.
        if(currentUser!=null){
            mNickName=currentUser.getName();
        }else{
            mNickName=nickName;
        }
        Project project=new Project();
        project.createNewNovel(name, mNickName);
        // The outline is keyed by the project's create time, the same key getOutline and
        // backupProject use later.
        Outline outline=new Outline(project.getName(),type,project.getCreateTimeLong());
        try {
            outline.save();
        } catch (Exception e) {
            DebugLog.i("大纲创建失败！");
        }
        // The database row is inserted last, after the novel files exist.
        AppState.databaseHelper.insertProject(project,AppState.database);
    }
    /**
     * Appends a new group and saves. The adapter gets the last group, which is the one just added.
     */
    public static void addGroup(String name){
        AppState.app.project.createNewGroup(name);
        try {
            AppState.app.project.save();
            if(AppState.groupAdapter!=null){
                // The group adapter is only updated after a successful save. If save throws, the
                // group stays in memory but is not shown.
                AppState.groupAdapter.addItem(AppState.app.project.getGroup(AppState.app.project.getGroupCount()-1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Appends a new chapter to the group at AppState.currentChapter, saves, and then shows it in
     * the chapter list.
     */
    public static void addChapter(String name){
        AppState.app.project.createNewChapter(AppState.currentChapter, name);
        try {
            AppState.app.project.save();
            if(AppState.chapterAdapter!=null){
                if(AppState.groupAdapter!=null){
                    // The group adapter gets the groups list again so the group rows show the
                    // changed group. This happens only when a chapter adapter is also set.
                    AppState.groupAdapter.setList(AppState.app.project.groups);
                }
                AppState.chapterAdapter.addItem(AppState.app.project.getGroup(AppState.currentChapter).getChapter(AppState.app.project.getGroup(AppState.currentChapter).getChapterCount()-1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Moves the current chapter to aimPosition within the same group. aimPosition counts positions
     * after the chapter is removed, so it must be between 0 and size-1. For example, with A B C D,
     * moving B (index 1) to 3 gives A C D B.
     */
    public static void moveChapter(int aimPosition){
        Chapter tmp=AppState.app.project.getGroup(AppState.currentChapter).getChapter(AppState.currentNovel);
        // Removing by index shifts every later chapter down by one before the insert. That is why
        // size-1 puts the chapter last.
        AppState.app.project.getGroup(AppState.currentChapter).getChapters().remove(AppState.currentNovel);
        //移动到目标位置
        AppState.app.project.getGroup(AppState.currentChapter).getChapters().add(aimPosition,tmp);
        try {
            AppState.app.project.save();
            if(AppState.chapterAdapter!=null){
                // The adapter is changed with the same remove and insert as the project list, so
                // both keep the same order.
                AppState.chapterAdapter.removeItem(AppState.currentNovel);
                AppState.chapterAdapter.addItem(tmp,aimPosition);
                if(AppState.chapterListActivity!=null){
                    AppState.chapterListActivity.chapterAndOutlineView.getChapterListFragment().getChapterListView().viewholder.chapterRecyclerView.scrollToPosition(aimPosition);
                }
                // Rebinds every row, because all positions between the old and new index change
                // their place in the list.
                AppState.chapterAdapter.notifyItemRangeChanged(0,AppState.app.project.getGroup(AppState.currentChapter).getChapters().size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Scans groups startGroup - 1 down to 0 for the first name that yields a number. createGroup
     * passes the group count, so the scan starts at the last group.
     */
    public static String getNextGroupName(int startGroup){
        int startNumber=0;
        String sourceName="";
        boolean isChineseNumber=false;
        for (int i=startGroup-1;i>-1;i--){
            String name=AppState.app.project.getGroup(i).getName();
            startNumber=NumberUtils.checkOutInt(name);
            if(startNumber!=NumberUtils.NUMBER_NOT_FOUND){
                isChineseNumber=NumberUtils.isChineseNumber(name);
                sourceName=AppState.app.project.getGroup(i).getName();
                break;
            }
        }
        // startNumber can only be NUMBER_NOT_FOUND when at least one name was checked and none
        // matched. In that case it becomes 0, so the suggestion is numbered 1.
        if(startNumber==NumberUtils.NUMBER_NOT_FOUND) startNumber=0;
        // The suffix comes from the matched name: "集" only when that name has "集" but no "卷".
        // Otherwise, including when nothing matched, "卷" is used.
        String guan="卷";
        if(!sourceName.contains("卷")){
            if(sourceName.contains("集")){
                guan="集";
            }
        }
        if(isChineseNumber){
            // A source name that starts with the suffix keeps that style, for example "卷3" becomes
            // "卷4". Otherwise the "第N卷" form is used. If nothing matched, the number is 1.
            if(sourceName.startsWith(guan)){
                return guan+NumberUtils.int2Chinese(startNumber+1);
            }else{
                return TextUtils.concat("第",NumberUtils.int2Chinese(startNumber+1),guan).toString();
            }
        }else{
            // Arabic numbers follow the same rule. For example, a source of "第3集" gives "第4集", and
            // an empty source name gives "第1卷".
            if(sourceName.startsWith(guan)){
                return guan+String.valueOf(startNumber+1);
            }else{
                return TextUtils.concat("第",String.valueOf(startNumber+1),guan).toString();
            }
        }
    }
    /**
     * Same scan as createChapter, but without the "第一章" fallback. With no numbered chapter before
     * startChapter, the number is 1, written in Arabic digits.
     */
    public static String getNextChapterName(int startChapter){
        int startNumber=0;
        boolean isChineseNumber=false;
        for (int i=startChapter-1;i>-1;i--){
            // Always reads chapters from the group at AppState.currentChapter, not from a group
            // passed in.
            String sourceName=AppState.app.project.getChapterName(AppState.currentChapter,i);
            startNumber=NumberUtils.checkOutInt(sourceName);
            if(startNumber!=NumberUtils.NUMBER_NOT_FOUND){
                isChineseNumber=NumberUtils.isChineseNumber(sourceName);
                break;
            }
        }
        if(startNumber==NumberUtils.NUMBER_NOT_FOUND) startNumber=0;
        // For example, if the latest numbered chapter yields 9, the result is "第10章" in Arabic
        // digits, or "第" + int2Chinese(10) + "章" when that name uses a Chinese numeral.
        if(isChineseNumber){
            return TextUtils.concat("第",NumberUtils.int2Chinese(startNumber+1),"章").toString();
        }else{
            return TextUtils.concat("第",String.valueOf(startNumber+1),"章").toString();
        }
    }
    /**
     * Shows the editor settings in a bottom sheet. listener is passed on to handle picture
     * selection from the settings view.
     */
    public static void showEditorSettings(WriteActivity.ChoosePictureCallback listener){
        if(AppState.editorView!=null){
            InputMethodTool.hideInputMethod(AppState.editorView.viewHolder.contentEditText);
            InputMethodTool.hideInputMethod(AppState.editorView.viewHolder.titleEditText);
        }
        final BottomSheetDialog dialog=new BottomSheetDialog(AppState.dialog.getContext());
        // Hides the keyboard first and lets a touch outside the sheet close it. The close icon
        // dismisses it explicitly.
        dialog.setCanceledOnTouchOutside(true);
        EditorSettingView esView=new EditorSettingView(AppState.dialog.getContext());
        esView.setOnSelectedPictureCalledListener(listener);
        ((ImageView)esView.findViewById(R.id.editorSettingCloseIv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(esView);
        dialog.show();
    }
    /**
     * Updates the stored count in the database before saving the project. If save throws, the
     * database already has the new count.
     */
    public static void saveProject(Project project) throws IOException {
        AppState.databaseHelper.setProjectCount(project.getCreateTimeLong(),project.getCount());
        project.save();
    }
    /**
     * Shows the project menu titled with the project's name and maps the clicked item to a
     * function code for onFunctionCalled.
     */
    public static void showProjectMenu(){
        final MyApplication app=AppState.app;
        String[] array=app.getResources().getStringArray(R.array.projectMenu);
        AppState.dialog.showList(AppState.app.project.getName(), array, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Items 0 to 5 become 60 to 65. Later items start again at 666, so item 6 gives
                // 666 and item 7 gives 667.
                if(which<=5){
                    AppState.app.onFunctionCalled(which+60,null);
                }else{
                    AppState.app.onFunctionCalled(which-6+666,null);
                }
            }
        });
    }
    /**
     * Passes the current user's FileRoom to callback, querying it only when nothing is cached or
     * the cached room's ID differs from the user's. AppState.currentUser must not be null. A
     * cached room is returned at once on the caller's thread. A queried room is returned in the
     * query callback.
     */
    public static void fetchFileRoom(final BackupListCallback callback) {
        final WeiMeiUser user = AppState.currentUser;
        final MyApplication app = AppState.app;
        // The cached room is reused only if its object ID equals the ID stored on the user. After
        // a change of user, the room is queried again.
        if (AppState.fileRoom == null || !AppState.fileRoom.getObjectId().equals(user.getFileRoomID())) {
            // The query is started from a new thread. The result arrives in the QueryListener.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FileRoom.getFileRoom(user.getFileRoomID(), new QueryListener<FileRoom>() {
                        @Override
                        public void done(final FileRoom fileRoom1, BmobException e1) {
                            if (e1 == null) {
                                // Lookups that overlap (e.g. at login) all hand on the room loaded first.
                                if (AppState.fileRoom == null || !AppState.fileRoom.getObjectId().equals(fileRoom1.getObjectId())) AppState.fileRoom = fileRoom1;
                                // When the returned room has a different ID from the one stored on
                                // the user, the user is updated first. The callback fires only
                                // after that update, with onError if the update fails.
                                if (!user.getFileRoomID().equals(fileRoom1.getObjectId())) {
                                    DebugLog.i("fileRoomId:" + fileRoom1.getObjectId());
                                    user.setFileRoomID(fileRoom1.getObjectId());
                                    user.update(new UpdateListener() {
                                        @Override
                                        public void done(BmobException e) {
                                            if (e == null) {
                                                callback.onSuccess(AppState.fileRoom);
                                            } else {
                                                callback.onError(e.getErrorCode(), e.getMessage());
                                            }
                                        }
                                    });
                                } else {
                                    callback.onSuccess(AppState.fileRoom);
                                }
                            } else {
                                // Hides any progress dialog before reporting the failure, so
                                // callers such as backupProject do not need to close it
                                // themselves.
                                GlobleFunctions.handler.handleMessage(new Message());
                                DebugLog.i("错误码：" + e1.getErrorCode() + "\n错误信息：" + e1.getMessage());
                                // For error code 101 the lookup is repeated with a null ID,
                                // reusing this same listener. onError is still called right away,
                                // so callback can receive that error and later a second result
                                // from the repeated lookup.
                                if (e1.getErrorCode() == 101) {
                                    FileRoom.getFileRoom(null, this);
                                }
                                callback.onError(e1.getErrorCode(), e1.getMessage());
                            }

                        }
                    });
                }
            }).start();
        }else{
            // Cached path: the callback runs synchronously on the caller's thread, before
            // fetchFileRoom returns.
            callback.onSuccess(AppState.fileRoom);
        }
    }
    /**
     * Result of fetchFileRoom. Exactly one method is called for each completed lookup, except that
     * a failed lookup with code 101 may also be followed by a second result.
     */
    public interface BackupListCallback {
        void onError(int errorCode, String errorMsg);

        void onSuccess(FileRoom fileRoom);
    }
}
