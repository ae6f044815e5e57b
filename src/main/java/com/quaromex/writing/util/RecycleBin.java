/*
 * Passes text, chapters, groups and projects to entity objects that save themselves, and reads
 * entries back from JSON files named by a long time value plus ".bin" in one folder. It also
 * lists, sizes, deletes and clears those files, and shows them in a dialog. Each put, delete and
 * clear ends with callBack, so every registered OnRecycleListener can refresh after the folder
 * changes.
 */
package com.quaromex.writing.util;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.sytetix.dealinlibs.dialog.DLDialog;
import com.sytetix.dealinlibs.utils.FileUtil;
import com.sytetix.dealinlibs.utils.SDcard;
import com.google.gson.Gson;
import com.quaromex.writing.AppState;
import com.quaromex.writing.bean.Chapter;
import com.quaromex.writing.bean.Group;
import com.quaromex.writing.bean.Project;
import com.quaromex.writing.bean.recycle.ChapterEntity;
import com.quaromex.writing.bean.recycle.GroupEntity;
import com.quaromex.writing.bean.recycle.ProjectEntity;
import com.quaromex.writing.bean.recycle.RecycleEntity;
import com.quaromex.writing.view.RecycleBinView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class RecycleBin {

    /*
    回收站的保存位置，
    存在SD卡的Android/data/包名/recycleBin目录下
     */
    public static final String savePath = SDcard.getSDCard()+"/Android/data/"+ AppState.app.getPackageName()+"/recycleBin/";

    //默认50MB
    public static long totalSize = 50 * 1024 * 1024;

    /**
     * Listeners are keyed by caller-chosen strings, and registering under an existing key replaces
     * the earlier listener.
     */
    public static HashMap<String, OnRecycleListener> listenerHashMap = new HashMap<>();

    /**
     * Copies the keys into an array first and calls each listener from that snapshot, so the live
     * key set is not walked while listeners run.
     */
    public static void callBack(){
        Set<String> key = listenerHashMap.keySet();
        String[] keys = new String[key.size()];
        key.toArray(keys);
        for (String s : keys) {
            OnRecycleListener listener = listenerHashMap.get(s);
            listener.OnRecycle();
        }
    }

    /**
     * Text goes in a plain RecycleEntity rather than a subclass, so getString reads it back
     * through getEntity with no second parse.
     */
    public static void putString(String text){
        RecycleEntity recycleEntity = new RecycleEntity(text);
        recycleEntity.type = 3;
        recycleEntity.save();
        callBack();
    }

    public static void putChapter(int position, Project project, Group group, Chapter chapter){
        // Only the creation times of the project and group are passed, along with the chapter and
        // its position, so the entry points to its parents by time value.
        ChapterEntity recycleChapterEntity = new ChapterEntity(position,project.getCreateTimeLong(),group.getCreateTimeLong(),chapter);
        recycleChapterEntity.save();
        callBack();
    }

    public static void putGroup(int position, Project project, Group group){
        GroupEntity groupEntity = new GroupEntity(position,project,group);
        groupEntity.save();
        callBack();
    }

    public static void putProject(Project project){
        ProjectEntity projectEntity = new ProjectEntity(project);
        projectEntity.save();
        callBack();
    }

    /**
     * savePath is built once, when the class loads, from AppState.app, so that object must exist
     * before RecycleBin is first touched. It ends in a slash, so a time of 1700 maps to savePath +
     * "1700.bin".
     */
    public static File getRecycleFile(long time){
        return new File(savePath + time + ".bin");
    }

    public static String getString(long time)throws IOException {
        RecycleEntity recycleEntity = getEntity(time);
        return recycleEntity.object;
    }

    /**
     * This is a two-step read: the file parses into a ChapterEntity whose object field holds the
     * chapter as JSON, and that string parses again into a Chapter. getProject and getGroup work
     * the same way.
     */
    public static Chapter getChapter(long time)throws IOException {
        ChapterEntity entity = getChapterEntity(time);
        Gson gson = new Gson();
        return gson.fromJson(entity.object,Chapter.class);
    }

    public static Project getProject(long time)throws IOException {
        ProjectEntity entity = getProjectEntity(time);
        Gson gson = new Gson();
        return gson.fromJson(entity.object,Project.class);
    }

    public static Group getGroup(long time)throws IOException {
        GroupEntity entity = getGroupEntity(time);
        Gson gson = new Gson();
        return gson.fromJson(entity.object,Group.class);
    }

    /**
     * This method and the three typed variants below read the same <time>.bin file and differ only
     * in the class Gson fills, so the caller must pick the one that matches the entry's kind. Read
     * errors propagate as IOException.
     */
    public static RecycleEntity getEntity(long time)throws IOException{
        String fileName = time + ".bin";
        Gson gson = new Gson();
        return gson.fromJson(FileUtil.readFile(savePath+fileName),RecycleEntity.class);
    }

    public static ChapterEntity getChapterEntity(long time)throws IOException{
        String fileName = time + ".bin";
        Gson gson = new Gson();
        return gson.fromJson(FileUtil.readFile(savePath+fileName),ChapterEntity.class);
    }

    public static ProjectEntity getProjectEntity(long time)throws IOException{
        String fileName = time + ".bin";
        Gson gson = new Gson();
        return gson.fromJson(FileUtil.readFile(savePath+fileName),ProjectEntity.class);
    }

    public static GroupEntity getGroupEntity(long time)throws IOException{
        String fileName = time + ".bin";
        Gson gson = new Gson();
        return gson.fromJson(FileUtil.readFile(savePath+fileName),GroupEntity.class);
    }

    /**
     * Returns every parseable entry as a base RecycleEntity, newest first. A missing folder yields
     * an empty list.
     */
    public static ArrayList<RecycleEntity> getRecycleList()throws IOException {
        File dir = new File(savePath);
        Gson gson = new Gson();
        ArrayList<RecycleEntity> list;
        if(dir.exists()){
            list = new ArrayList<>();
            File[] files = dir.listFiles();
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // Name lengths are compared before the text so numeric names sort by value.
                    // "99.bin" (6 chars) comes before "100.bin" (7 chars), whereas plain string
                    // order would put "100.bin" first because '1' < '9'.
                    int d = a.getName().length() - b.getName().length();
                    return d != 0 ? d : a.getName().compareTo(b.getName());
                }
            });
            for (File f : files) {
                try{
                    // This parse only checks that the content is a JSON object. Anything else
                    // throws JSONException and is skipped before Gson sees it.
                    JSONObject object = new JSONObject(FileUtil.readFile(f));
                    list.add(gson.fromJson(FileUtil.readFile(f), RecycleEntity.class));
                }catch (JSONException e){
                    //不是JSON格式的文件直接跳过
                }
            }
            // Files were sorted by time-based name, oldest first; reversing puts the newest first.
            Collections.reverse(list);
        }else {
            list = new ArrayList<>();
        }
        return list;
    }

    public static long getCurrentSize(){
        long currentSize = 0;
        File dir = new File(savePath);
        if(dir.exists()){
            File[] files = dir.listFiles();
            for (File file : files) {
                // Only names made of digits, then any one character, then "bin" count toward the
                // size.
                if(file.getName().matches("[0-9]*.bin")){
                    currentSize += file.length();
                }
            }
        }
        return currentSize;
    }

    public static int getPercent(){
        // Multiplying by 1.0 first makes the division floating point. For example, 13,107,200
        // bytes used out of the default 52,428,800 gives 0.25, then 25. The cast truncates, and
        // the result passes 100 once the folder outgrows totalSize.
        return (int) ((1.0 * getCurrentSize() /totalSize) * 100);
    }

    /**
     * Each outcome (deleted, failed, missing) gets its own message, but callBack runs in all three
     * cases.
     */
    public static void delete(long time){
        File file = getRecycleFile(time);
        if(file.exists()){
            if(file.delete()){
                MsgUtils.showMsg(AppState.app,"删除数据成功！");
            }else {
                MsgUtils.showMsg(AppState.app,"删除数据失败！");
            }
        }else {
            MsgUtils.showMsg(AppState.app,"这条数据找不到了……");
        }
        callBack();
    }

    /**
     * Deletes every file in the folder, not only .bin entries, and keeps the folder itself.
     */
    public static void clear(){
        File dir = new File(savePath);
        if(dir.exists()){
            File[] files = dir.listFiles();
            for (File file : files) {
                file.delete();
            }
        }
        MsgUtils.showMsg(AppState.app,"清扫回收站成功！");
        callBack();
    }

    /**
     * The dialog is final so the anonymous close listener can capture it and dismiss the same
     * dialog that showView returned.
     */
    public static void show(Context context){
        RecycleBinView recycleBinView = new RecycleBinView(context);
        final AlertDialog alertDialog = DLDialog.showView(recycleBinView);
        recycleBinView.setCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    public static void setOnRecycleListener(String key,OnRecycleListener onRecycleListener){
        listenerHashMap.put(key,onRecycleListener);
    }

    /**
     * Carries no data about the change, so a listener must re-read the folder, for example through
     * getRecycleList, to see the new state.
     */
    public interface OnRecycleListener{
        void OnRecycle();
    }

    public interface OnRecoveryCompletedListener{
        void onSuccess();
        void onFailed(Exception failMsg);
    }
}
