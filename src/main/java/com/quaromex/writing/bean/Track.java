/*
 * Keeps an ordered list of text versions called tracks, plus a cursor cur that marks the current
 * one, a lock flag, a modified flag and a note. Moving past either end adds a new empty track
 * instead of failing. Deleting keeps at least one track and pulls cur back inside the list.
 */
package com.quaromex.writing.bean;

import java.util.ArrayList;

/**
 * description：轨道，即内容
 */

public class Track {
    private ArrayList<String> contents;
    private boolean isLocked = false;
    private boolean isModified = false;
    private String note = "";
    /**
     * Index into contents; nothing checks that it is in range.
     */
    private int cur;

    /**
     * Leaves contents null, so setContents must be called before any content or track method.
     */
    public Track(){}

    public Track(ArrayList<String> contents,boolean isLocked,int cur){
        this.contents = contents;
        this.isLocked = isLocked;
        this.cur = cur;
    }

    public void setCur(int cur) {
        this.cur = cur;
    }

    public String getCurContent() {
        return contents.get(cur);
    }

    public void setCurContent(String content){
        setContent(cur,content);
    }

    public String getNote() {
        return note;
    }

    public int getTotalTrackNum(){ return contents.size(); }

    public boolean isLocked(){
        return isLocked;
    }

    public boolean isModified() {
        return isModified;
    }

    //新建一个轨道
    public void createNewTrack(int at){
        contents.add(at,"");
    }

    public void createTrackAfter(){
        createNewTrack(cur + 1);
    }

    /**
     * Inserts at cur, so the old current text moves to cur + 1 and cur now points at the new empty
     * track.
     */
    public void createTrackBefore(){
        createNewTrack(cur);
    }

    //删除一个轨道
    public void delete(int index){
        // Does nothing when only one track is left; cur is not shifted when an index before it is
        // removed.
        if(contents.size() > 1){
            contents.remove(index);
            // Example: with 3 tracks and cur 2, deleting index 2 leaves 2 tracks, so cur is
            // clamped to 1.
            if( cur >= contents.size()){
                cur = contents.size() - 1;
            }
        }
    }

    public void deleteCur(){
        delete(cur);
    }

    //切换到前一个轨道
    public String switch2PreTrack(){
        // At index 0 an empty track is inserted at 0 and the old text moves to 1; cur++ then cur--
        // lands on 0, so the new empty track is returned.
        if(cur == 0){
            createTrackBefore();
            cur++;
        }
        cur -- ;
        return contents.get(cur);
    }

    //切换到后一个轨道
    public String switch2NextTrack(){
        // At the last index an empty track is appended first, so cur + 1 is always a valid index.
        if( cur == contents.size() - 1){
            createTrackAfter();
        }
        cur ++;
        return contents.get(cur);
    }

    //获得轨道的内容
    public String getContent(int index){
        return contents.get(index);
    }

    public void setContent(int index,String content){
        contents.set(index,content);
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public void setModified(boolean modified) {
        isModified = modified;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public ArrayList<String> getContents() {
        return contents;
    }

    public void setContents(ArrayList<String> contents) {
        this.contents = contents;
    }

    public int getCur() {

        return cur;
    }
}
