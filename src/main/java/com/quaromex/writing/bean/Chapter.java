/*
 * Holds one chapter of text with its name, summary, password, character count and timestamps. The
 * timestamps are kept both as locale date strings and as epoch milliseconds. A chapter is rebuilt
 * from JSON by init, and toJSONObject writes it back with Gson under the same field names, so the
 * two round-trip. setContent is the path that keeps count and the refresh time in step with the
 * text; the plain setters change one field only.
 */
package com.quaromex.writing.bean;

import com.sytetix.dealinlibs.utils.TimeFormater;
import com.google.gson.Gson;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Chapter {
    private String name = "第一章";
    private String content = "";
    private String createDate = new Date().toLocaleString();
    private String refreshDate = new Date().toLocaleString();
    private int count = 0;
    /**
     * Stays -1 until init or setId assigns one.
     */
    private int id=-1;
    private String password = "无";
    private String summary="暂无摘要";
    private long createTimeLong;
    private long refreshTimeLong;

    public Chapter(JSONObject jsonObject) throws JSONException {
        init(jsonObject);
    }

    public Chapter() {
    }

    /**
     * Builds a four-line summary for display; the dates come from the millisecond fields, not from
     * the stored date strings.
     */
    public String getChapterInfo() {
        return "章节名　：" + getName()
                + "\n总字数　：" + getCount() +
                "\n创建日期：" + TimeFormater.formateTime("yyyy-MM-dd HH:mm:ss", getCreateTimeLong())
                +
                "\n更新日期：" + TimeFormater.formateTime("yyyy-MM-dd HH:mm:ss", getRefreshTimeLong());
    }

    public String getContent() {
        return content;
    }

    public int getCount() {
        return count;
    }

    public String getCreateDate() {
        return createDate;
    }

    public long getCreateTimeLong() {
        return createTimeLong;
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
     * Every key from name to id is required: a missing one makes getString or getInt throw
     * JSONException, with the fields before it already overwritten. The two millisecond times are
     * optional; if createTimeLong is present but refreshTimeLong is not, only the first is
     * updated.
     */
    public void init(JSONObject jsonObject) throws JSONException {

            name = jsonObject.getString("name");
            //包含内容
            content = (jsonObject.getString("content"));
            createDate = jsonObject.getString("createDate");
            refreshDate = jsonObject.getString("refreshDate");
            password = jsonObject.getString("password");
            summary = jsonObject.getString("summary");
            count = jsonObject.getInt("count");
            id = jsonObject.getInt("id");
        try {
            createTimeLong=jsonObject.getLong("createTimeLong");
            refreshTimeLong=jsonObject.getLong("refreshTimeLong");
        }catch (Exception e){
        }

    }

    public void setContent(String content) {
        this.content = content;
        // Counts characters with all whitespace removed, so "ab c\n" counts as 3; the refresh
        // string and millisecond time are both set to now.
        this.count = content.replaceAll("\n|\t|\\s", "").length();
        this.refreshDate =new Date().toLocaleString();
        this.refreshTimeLong = System.currentTimeMillis();

    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreateTimeLong(long createTimeLong) {
        this.createTimeLong = createTimeLong;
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
     * Returns a JSON string, not a JSONObject; it includes content and password, and its keys
     * match the ones init reads.
     */
    public String toJSONObject() {
        return new Gson().toJson(this);

    }
}
