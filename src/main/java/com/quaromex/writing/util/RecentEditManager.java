package com.quaromex.writing.util;

import com.sytetix.dealinlibs.utils.FileUtil;
import com.google.gson.Gson;
import com.quaromex.writing.AppState;
import com.quaromex.writing.bean.Project;

import java.io.File;
import java.util.ArrayList;

/**
 * Keeps recently edited chapters, newest first, as one JSON file through Gson. The static fields
 * are not part of the JSON.
 */
public class RecentEditManager{
    public static class RecentEdit{
        private String novelPath; //小说地址
        private String novelName;
        private String groupName;
        private String chapterName;
        private int groupId, chapterId;
        private long time;
        /**
         * Together with groupId and chapterId, this identifies an entry in add.
         */
        private long novelCreateTime; //小说创建时间(作为唯一标识)
        /**
         * Stored as the decimal string of a long millisecond value.
         */
        private String groupCreateTime; //卷创建时间
        private String chapterCreateTime; //章节创建时间

        public RecentEdit(String novelPath, long novelCreateTime, int groupId, int chapterId){
            this.novelPath = novelPath;
            this.novelCreateTime = novelCreateTime;
            this.groupId = groupId;
            this.chapterId = chapterId;
            // A new entry gets the current time. Moving an existing entry to the front keeps its
            // old time.
            this.time = System.currentTimeMillis();
        }
        public RecentEdit(String novelPath, String novelName, String groupName, String chapterName, long novelCreateTime, int groupId, int chapterId, long time){
            this.novelPath = novelPath;
            this.novelName = novelName;
            this.groupName = groupName;
            this.chapterName = chapterName;
            this.novelCreateTime = novelCreateTime;
            this.groupId = groupId;
            this.chapterId = chapterId;
            this.time = time;
        }
        public String getChapterCreateTime() {
            return chapterCreateTime;
        }

        public int getChapterId() {
            return chapterId;
        }

        public String getChapterName() {
            return chapterName;
        }

        public String getGroupCreateTime() {
            return groupCreateTime;
        }

        public int getGroupId() {
            return groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public long getNovelCreateTime() {
            return novelCreateTime;
        }

        public String getNovelName() {
            return novelName;
        }

        public String getNovelPath() {
            return novelPath;
        }

        public long getTime() {
            return time;
        }

        public void setChapterCreateTime(String chapterCreateTime) {
            this.chapterCreateTime = chapterCreateTime;
        }

        public void setChapterId(int chapterId) {
            this.chapterId = chapterId;
        }

        public void setChapterName(String chapterName) {
            this.chapterName = chapterName;
        }

        public void setGroupCreateTime(String groupCreateTime) {
            this.groupCreateTime = groupCreateTime;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setNovelCreateTime(long novelCreateTime) {
            this.novelCreateTime = novelCreateTime;
        }

        public void setNovelName(String novelName) {
            this.novelName = novelName;
        }

        public void setNovelPath(String novelPath) {
            this.novelPath = novelPath;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }

    private static File file = new File(AppState.app.getFilesDir(), "recentEdit");
    private static RecentEditManager recentEditManager;
    private ArrayList<RecentEdit> list = new ArrayList<>();
    /**
     * Reads the file again on every call and replaces the cached instance. A missing or unreadable
     * file gives an empty manager.
     */
    public static RecentEditManager getRecentEditManager() {
        if (file.exists()){
            try{
                recentEditManager = new Gson().fromJson(FileUtil.readFile(file), RecentEditManager.class);
            }catch (Exception e){
                e.printStackTrace();
                recentEditManager = new RecentEditManager();
            }
        }else{
            recentEditManager = new RecentEditManager();
        }
        return recentEditManager;
    }
    public ArrayList<RecentEdit> getList() {
        return list;
    }
    /**
     * A null project changes nothing. Changes stay in memory until save is called.
     */
    public RecentEditManager add(Project project, int groupId, int chapterId){
        if (project != null){
            if (list.size() > 0) {
                RecentEdit edit = list.get(0);
                // Already at the front, so nothing changes.
                if (edit != null && project.getCreateTimeLong() == edit.getNovelCreateTime() && groupId == edit.groupId && chapterId == edit.chapterId){
                    return this;
                }
                for (int a = 1; a < list.size(); a ++){
                    edit = list.get(a);
                    if (edit != null && project.getCreateTimeLong() == edit.getNovelCreateTime() && groupId == edit.groupId && chapterId == edit.chapterId){
                        // Moves an existing entry to the front instead of adding a duplicate.
                        list.remove(a);
                        list.add(0, edit);
                        return this;
                    }
                }
            }
            RecentEdit edit = new RecentEdit(
                    project.getNovelPath(),
                    project.getCreateTimeLong(),
                    groupId, chapterId
            );
            edit.setNovelName(project.getName());
            edit.setGroupName(project.getGroup(groupId).getName());
            edit.setChapterName(project.getChapterName(groupId, chapterId));
            edit.setChapterCreateTime(String.valueOf(project.getGroup(groupId).getChapter(chapterId).getCreateTimeLong()));
            edit.setGroupCreateTime(String.valueOf(project.getGroup(groupId).getCreateTimeLong()));
            list.add(0, edit);
            // At most 30 entries are kept, and the oldest one is dropped.
            if (list.size() > 30){
                remove(list.size() - 1);
            }
        }
        return this;
    }
    public RecentEditManager removeAll(){
        list.clear();
        return this;
    }
    /**
     * Removes by list index, not by id.
     */
    public RecentEditManager remove(int id){
        list.remove(id);
        return this;
    }
    public RecentEdit getLastEdit(){
        if (list.size() > 0){
            return list.get(0);
        }else{
            // Returns null when the list is empty.
            return null;
        }
    }
    public void setList(ArrayList<RecentEdit> list) {
        // Keeps the given list itself, so later changes to it are shared.
        this.list = list;
    }
    public void save(){
        // Writes the whole manager, replacing the file.
        FileUtil.saveFile(new Gson().toJson(this), file);
    }
}
