/*
 * Holds a novel's planning data (world description, type, target word counts, summary, and lists
 * of roles, items, places, occupations and named custom groups) and stores it as one Gson JSON
 * file. The file sits in savePath and is named after createTime plus ".oln", so createTime is the
 * outline's identity on disk. getOutline loads that file, or makes and saves a blank outline when
 * it is absent, and save rewrites the file from the whole current object. Getters return the live
 * lists and maps, so edits through them reach disk only on the next save.
 */
package com.quaromex.writing.bean.outline;

import com.sytetix.dealinlibs.utils.FileUtil;
import com.sytetix.dealinlibs.utils.SDcard;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class Outline {
    /**
     * Values for novelType; getOutline uses TYPE_FANTASY for a newly made outline.
     */
    public static final int TYPE_FANTASY=0;
    public static final int TYPE_ROMANCE=1;
    public static final int TYPE_HISTORY=2;
    public static final int TYPE_URBAN=3;
    public static final int TYPE_CAMPUS=4;
    public static final int TYPE_GAME=5;
    /**
     * Built once when the class loads, from the SD card root; Gson skips static fields, so it is
     * not written into the saved JSON.
     */
    public static final String savePath= SDcard.getSDCard()+"/Android/data/com.quaromex.writing/outline";
    public String name;

    private String worldDescription;//世界观描述

    private int novelType;//所属类别
    private int planCount=200000;//计划小说字数
    private String novelSummary;//小说简介
    private int planPerChapterCount=3000;//每章节计划字数
    private int planChaNumPerDay=2;//每日更新章节数

    private ArrayList<Role> roles=new ArrayList<>();//角色
    private ArrayList<BaseItem> items=new ArrayList<>() ;//物品
    private ArrayList<BaseItem> places=new ArrayList<>();//场所
    private ArrayList<BaseItem> occupation=new ArrayList<>();//职业

    private long createTime =0;//创建时间

    /**
     * Group name to the items in that group; getCustomGroupNames lists the keys.
     */
    private HashMap<String,ArrayList<BaseItem>> customItem=new HashMap<>();//视图

    /**
     * Stamps createTime with the current clock time, which also fixes the file name save will use.
     */
    public Outline(String name,int novelType) {
        this.name=name;
        this.novelType=novelType;
        this.createTime =System.currentTimeMillis();
    }

    /**
     * For when the createTime, and so the file name, is already known.
     */
    public Outline(String name,int novelType,long createTime){
        this.name=name;
        this.novelType=novelType;
        this.createTime =createTime;
    }

    /**
     * Parses savePath/<createTime>.oln with Gson; if that file does not exist, a blank fantasy
     * outline with the same createTime is written at once, so a later call with this createTime
     * finds and reads that file.
     */
    public static Outline getOutline(long createTime) throws IOException {
        Gson gson=new Gson();
        Outline outline;
        File file=new File(savePath+"/"+createTime+".oln");
        if (file.exists()){
            outline=gson.fromJson(FileUtil.readFile(file),Outline.class);
        }else {
            outline=new Outline("",Outline.TYPE_FANTASY,createTime);
            outline.save();
        }
        return outline;
    }
    public static String getSavePath() {
        return savePath;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Returns a new array of the group names in HashMap order, empty when there are no groups.
     */
    public String[] getCustomGroupNames(){
        Set<String> keys=customItem.keySet();
        String[] result=new String[keys.size()];
        keys.toArray(result);
        return result;
    }

    public HashMap<String, ArrayList<BaseItem>> getCustomItem() {
        return customItem;
    }

    public ArrayList<BaseItem> getItems() {
        return items;
    }

    public String getName() {
        return name;
    }

    public String getNovelSummary() {
        return novelSummary;
    }

    public int getNovelType() {
        return novelType;
    }

    public ArrayList<BaseItem> getOccupation() {
        return occupation;
    }

    public ArrayList<BaseItem> getPlaces() {
        return places;
    }

    public int getPlanChaNumPerDay() {
        return planChaNumPerDay;
    }

    public int getPlanCount() {
        return planCount;
    }

    public int getPlanPerChapterCount() {
        return planPerChapterCount;
    }

    public ArrayList<Role> getRoles() {
        return roles;
    }

    public String getWorldDescription() {
        return worldDescription;
    }

    /**
     * Overwrites the file for this createTime with the full object, so two outlines with the same
     * createTime share one file. Because roles is declared as a list of Role, Gson writes and
     * reads its entries as Role objects, while the other lists come back as BaseItem.
     */
    public void save(){
        Gson gson=new Gson();
        FileUtil.saveFile(gson.toJson(this),savePath+"/"+createTime+".oln");
    }
    public void setCustomItem(HashMap<String, ArrayList<BaseItem>> customItem) {
        this.customItem = customItem;
    }

    public void setItems(ArrayList<BaseItem> items) {
        this.items = items;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNovelSummary(String novelSummary) {
        this.novelSummary = novelSummary;
    }

    public void setNovelType(int novelType) {
        this.novelType = novelType;
    }

    public void setOccupation(ArrayList<BaseItem> occupation) {
        this.occupation = occupation;
    }

    public void setPlaces(ArrayList<BaseItem> places) {
        this.places = places;
    }

    public void setPlanChaNumPerDay(int planChaNumPerDay) {
        this.planChaNumPerDay = planChaNumPerDay;
    }

    public void setPlanCount(int planCount) {
        this.planCount = planCount;
    }

    public void setPlanPerChapterCount(int planPerChapterCount) {
        this.planPerChapterCount = planPerChapterCount;
    }

    public void setRoles(ArrayList<Role> roles) {
        this.roles = roles;
    }

    public void setWorldDescription(String worldDescription) {
        this.worldDescription = worldDescription;
    }
}
