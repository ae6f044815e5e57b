/*
 * Models one volume of a book: a name, dates, summary, password and an ordered list of Chapter
 * objects whose position in the list serves as the chapter id. A Group is either built with
 * defaults (a default name, the current date as text, zero timestamps) or filled from a JSON
 * object through init, which also builds each Chapter from its own JSON. createNewChapter and
 * deleteChapter change the list by index, getCount and getGroupInfo summarize it, and toJSONObject
 * serializes the whole object with Gson into a string.
 */
package com.quaromex.writing.bean;

import com.sytetix.dealinlibs.utils.TimeFormater;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Group {

    private String name = "第一卷";
    /**
     * Text dates come from the current time when the object is created; init overwrites them.
     */
    private String createDate = new Date().toLocaleString();
    private String refreshDate = new Date().toLocaleString();
    private String summary = "暂无摘要";
    private String password = "";
    /**
     * Updated by createNewChapter and deleteChapter and read from JSON by init, while
     * getChapterCount returns the list size instead.
     */
    private int chapterCount = 0;
    /**
     * Stays -1 until setId or init assigns a value.
     */
    private int id = -1;
    /**
     * Millisecond timestamps; 0 remains when they are never set, including when the JSON lacks the
     * time keys.
     */
    private long createTimeLong = 0;
    private long refreshTimeLong = 0;
    public boolean isExpanded = false;
    private ArrayList<Chapter> chapters = new ArrayList<Chapter>();

    /**
     * Not filled by init; only setGroupJSONObject assigns it.
     */
    private JSONObject groupJSONObject;

    public Group() {

        super();
    }

    public Group(JSONObject groupJSONObject) throws JSONException {
        super();
        init(groupJSONObject);
    }

    public void createNewChapter(String name) {
        Chapter chapter = new Chapter();
        chapter.setName(name);
        // New chapters start with content of two full-width spaces.
        chapter.setContent("　　");
        chapter.setCreateDate(new Date().toLocaleString());
        chapter.setRefreshDate(chapter.getCreateDate());
        chapter.setSummary("暂无摘要");
        chapter.setPassword("无");
        // The id is the list size before adding, so it equals the new chapter's index: with 3
        // chapters the new one gets id 3.
        chapter.setId(chapters.size());
        // One timestamp serves as both creation and refresh time.
        long time = System.currentTimeMillis();
        chapter.setCreateTimeLong(time);
        chapter.setRefreshTimeLong(time);
        chapterCount++;
        chapters.add(chapter);
    }

    public boolean deleteChapter(int id) {
        boolean flag = false;

        // The id is a list index; an out-of-range id returns false and leaves the list alone,
        // otherwise later chapters move down by one and chapterCount is reset from the list size.
        if (id >= 0 && id < chapters.size()) {
            chapters.remove(id);
            chapterCount = chapters.size();
            flag = true;
        }
        return flag;
    }

    public Chapter getChapter(int id) {
        Chapter chapter = null;
        // Returns null for an index outside the list.
        if (id >= 0 && id < chapters.size())
            chapter = chapters.get(id);
        return chapter;
    }

    public int getChapterCount() {
        return chapters.size();
    }

    public ArrayList<Chapter> getChapters() {
        return chapters;
    }

    /**
     * Sums each chapter's getCount(); getGroupInfo shows this as the total word count.
     */
    public int getCount() {
        int count = 0;
        for (int i = 0; i < chapters.size(); i++)
            count += chapters.get(i).getCount();
        return count;
    }

    public String getCreateDate() {
        return createDate;
    }

    public long getCreateTimeLong() {
        return createTimeLong;
    }

    /**
     * Builds a multi-line summary with both timestamps formatted as yyyy-MM-dd HH:mm:ss.
     */
    public String getGroupInfo() {
        String ans = ("分卷名　：" + getName()
                + "\n总字数　：" + getCount()
                + "\n章节数　：" + getChapterCount()
                + "\n创建日期：" + TimeFormater.formateTime("yyyy-MM-dd HH:mm:ss", getCreateTimeLong())
                + "\n更新日期：" + TimeFormater.formateTime("yyyy-MM-dd HH:mm:ss", getRefreshTimeLong()));
        return ans;
    }

    public JSONObject getGroupJSONObject() {
        return groupJSONObject;
    }


    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getRefreshDate() {
        return refreshDate;
    }

    public long getRefreshTimeLong() {
        return refreshTimeLong;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * Every key read here is required, and a missing one throws JSONException; chapters are
     * appended to the current list, which is empty when called from the constructor.
     */
    public void init(JSONObject groupJSONObject) throws JSONException {
        name = groupJSONObject.getString("name");
        createDate = groupJSONObject.getString("createDate");
        refreshDate = groupJSONObject.getString("refreshDate");
        password = groupJSONObject.getString("password");
        summary = groupJSONObject.getString("summary");
        chapterCount = groupJSONObject.getInt("chapterCount");
        id = groupJSONObject.getInt("id");
        isExpanded = groupJSONObject.getBoolean("isExpanded");

        JSONArray chaptersJSONArry = groupJSONObject
                .getJSONArray("chapters");
        for (int i = 0; i < chaptersJSONArry.length(); i++)
            chapters.add(new Chapter(chaptersJSONArry.getJSONObject(i)));
        // The timestamps are optional and a missing key is swallowed: without createTimeLong both
        // keep their previous values, and without refreshTimeLong only the new createTimeLong is
        // kept.
        try {
            createTimeLong = groupJSONObject.getLong("createTimeLong");
            refreshTimeLong = groupJSONObject.getLong("refreshTimeLong");
        } catch (Exception e) {
        }
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setChapters(ArrayList<Chapter> chapters) {
        this.chapters = chapters;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreateTimeLong(long createTimeLong) {
        this.createTimeLong = createTimeLong;
    }

    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    public void setGroupJSONObject(JSONObject groupJSONObject) {
        this.groupJSONObject = groupJSONObject;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRefreshDate(String refreshDate) {
        this.refreshDate = refreshDate;
    }

    public void setRefreshTimeLong(long refreshTimeLong) {
        this.refreshTimeLong = refreshTimeLong;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Returns a JSON string rather than a JSONObject, holding every non-transient field, chapters
     * included.
     */
    public String toJSONObject() {

        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
