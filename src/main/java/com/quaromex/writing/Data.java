/*
 * Keeps the app's local writing statistics and last-edit positions in one object that Gson turns
 * into JSON, encrypted with EncryptTool and stored in a file named data in the app files
 * directory. getInstance reads that file back, or starts with an empty object. The mutators change
 * only memory until save writes the whole object again. Counts come in through addCount (per
 * weekday and total) and putBookInputCount (per project, keyed by project creation time), and
 * checkIsNewWeek clears the weekday slots. save reaches the files directory through AppState.app,
 * so the application object must be set before any save.
 */
package com.quaromex.writing;

import android.content.Context;

import com.sytetix.dealinlibs.tool.EncryptTool;
import com.sytetix.dealinlibs.utils.FileUtil;
import com.google.gson.Gson;
import com.quaromex.writing.bean.Project;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

public class Data {
    /**
     * Gson can call this private no-argument constructor, so the field initializers below act as
     * defaults for any key missing from the stored JSON.
     */
    private Data() {

    }

    private int lastEnterDayOfWeek = 6;//周一为一周的开始（0），最后一天是周日（6），所以默认为周日
    /**
     * Seven slots indexed Monday 0 to Sunday 6. addCount fills them and checkIsNewWeek replaces
     * them with zeros.
     */
    private int[] perDayCountOfWeek = new int[]{0, 0, 0, 0, 0, 0, 0};
    private String password = "";
    private String info = "";
    /**
     * Keyed by project creation time. putRecentEdit writes entries and saves the file at once.
     */
    private HashMap<Long, RecentEdit> recentEditChapterHashMap = new HashMap<>();

    private int totalInputCount = 0;
    /**
     * Per-project counts keyed by creation time, each holding count minus copied count as set by
     * putBookInputCount.
     */
    private HashMap<Long, Integer> bookCountMap = new HashMap<>();

    private boolean isUserDataNeedUpdate = false;
    private int countNeedUpdate = 0;//尚未上传到服务器上的增量，上传成功后改为0


    /**
     * Each call builds a new object from disk rather than sharing one. Two callers holding
     * separate results do not see each other's changes, and whichever saves last decides the
     * file's contents.
     */
    public static Data getInstance(Context context) {
        Data data = null;
        File file = new File(context.getFilesDir(), "data");
        if (file.exists()) {
            try {

                data = new Gson().fromJson(EncryptTool.decryptByByte(FileUtil.readFile(file)), Data.class);
            } catch (IOException e) {
                e.printStackTrace();
                data = new Data();
            }
        } else {
            data = new Data();
        }
        return data;
    }

    /**
     * Returns true and zeroes the weekday slots when today's index is below the stored last-entry
     * day, meaning the week has wrapped past Sunday; lastEnterDayOfWeek itself is not changed
     * here. Example: on Wednesday DAY_OF_WEEK is 4 and (4 + 5) % 7 = 2, which is below the default
     * 6, so this counts as a new week.
     */
    public boolean checkIsNewWeek() {
        boolean isNewWeek = false;
        Calendar calendar = Calendar.getInstance();
        // The weekday is computed in the UTC+8 zone, so the day changes at midnight there and not
        // at midnight in the device's own zone.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        // Calendar numbers Sunday 1 to Saturday 7: Sunday gives (1 + 5) % 7 = 6, Monday gives (2 +
        // 5) % 7 = 0, Saturday gives (7 + 5) % 7 = 5.
        int thisWeekDay = (week + 5) % 7;//相当于减2后取模，星期一为0，星期天为6
        if (thisWeekDay < lastEnterDayOfWeek) {
            perDayCountOfWeek = new int[]{0, 0, 0, 0, 0, 0, 0};
            isNewWeek = true;
        }
        return isNewWeek;
    }

    public HashMap<Long, Integer> getBookCountMap() {
        return bookCountMap;
    }

    public int getCountNeedUpdate() {
        return countNeedUpdate;
    }

    public String getInfo() {
        return info;
    }

    public int getLastEnterDayOfWeek() {
        return lastEnterDayOfWeek;
    }

    public String getPassword() {
        return password;
    }

    public int[] getPerDayCountOfWeek() {
        return perDayCountOfWeek;
    }

    public RecentEdit getRecentEdit(long createTime) {
        return getRecentEditChapterHashMap().get(createTime);
    }

    public HashMap<Long, RecentEdit> getRecentEditChapterHashMap() {
        return recentEditChapterHashMap;
    }

    public int getTotalInputCount() {
        return totalInputCount;
    }

    public boolean isUserDataNeedUpdate() {
        return isUserDataNeedUpdate;
    }

    /**
     * Adds to the total only the first time a project key appears; later calls just replace that
     * project's stored value. Example: count 1200 with copied 200 adds 1000 to the total, and a
     * later call with count 1500 stores 1300 but leaves the total unchanged.
     */
    public Data putBookInputCount(Project project) {
        if (bookCountMap.get(project.getCreateTimeLong()) == null) {
            this.totalInputCount += project.getCount() - project.getCopiedCount();
        }
        bookCountMap.put(project.getCreateTimeLong(), project.getCount() - project.getCopiedCount());
        return this;
    }

    /**
     * Credits the increment both to today's weekday slot, using the same UTC+8 index rule as
     * checkIsNewWeek, and to the running total. Nothing is saved here, and a negative value lowers
     * both.
     */
    public Data addCount(int addCount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        int thisWeekDay = (week + 5) % 7;
        perDayCountOfWeek[thisWeekDay] += addCount;
        totalInputCount += addCount;
        return this;
    }

    /**
     * Does nothing for a null project or for any index outside the project's groups or that
     * group's chapters. A valid call stores both indices together with the group and chapter
     * creation times, then writes the file.
     */
    public void putRecentEdit(Project project, int groupIndex, int chapterIndex) {
        if (project != null && groupIndex > -1 && groupIndex < project.groups.size() && chapterIndex > -1 && chapterIndex < project.getGroup(groupIndex).getChapters().size()) {
            recentEditChapterHashMap.put(project.getCreateTimeLong(), new RecentEdit(groupIndex, chapterIndex, project.getGroup(groupIndex).getCreateTimeLong(), project.getGroup(groupIndex).getChapter(chapterIndex).getCreateTimeLong()));
            save();
        }
    }

    /**
     * Serializes every field and replaces the whole file with the encrypted result.
     */
    public void save() {

        File file = new File(AppState.app.getFilesDir(), "data");
        FileUtil.saveFile(EncryptTool.encryptByByte(new Gson().toJson(this)), file);
    }

    public void setBookCountMap(HashMap<Long, Integer> bookCountMap) {
        this.bookCountMap = bookCountMap;
    }

    public void setCountNeedUpdate(int countNeedUpdate) {
        this.countNeedUpdate = countNeedUpdate;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setLastEnterDayOfWeek(int lastEnterDayOfWeek) {
        this.lastEnterDayOfWeek = lastEnterDayOfWeek;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPerDayCountOfWeek(int[] perDayCountOfWeek) {
        this.perDayCountOfWeek = perDayCountOfWeek;
    }

    public void setRecentEditChapterHashMap(HashMap<Long, RecentEdit> recentEditChapterHashMap) {
        this.recentEditChapterHashMap = recentEditChapterHashMap;
    }

    public void setTotalInputCount(int totalInputCount) {
        this.totalInputCount = totalInputCount;
    }

    public void setUserDataNeedUpdate(boolean userDataNeedUpdate) {
        isUserDataNeedUpdate = userDataNeedUpdate;
    }

    /**
     * Records a position both by group and chapter indices, which the getters expose, and by group
     * and chapter creation times, which are serialized with it but have no getter here.
     */
    public static class RecentEdit {
        int groupIndex, chapterIndex;
        long groupCreateTime, chapterCreateTime;

        public RecentEdit(int groupIndex, int chapterIndex, long groupCreateTime, long chapterCreateTime) {
            this.groupIndex = groupIndex;
            this.chapterIndex = chapterIndex;
            this.groupCreateTime = groupCreateTime;
            this.chapterCreateTime = chapterCreateTime;
        }

        public int getGroupIndex() {
            return groupIndex;
        }

        public int getChapterIndex() {
            return chapterIndex;
        }
    }
}
