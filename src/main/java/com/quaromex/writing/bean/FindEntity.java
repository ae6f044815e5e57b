/*
 * Records one text-search match: the group and chapter ids where it was found, the match's start
 * and end character positions, and a preview snippet for display. The constructor sets every
 * value, and setters can change each one.
 */
package com.quaromex.writing.bean;

public class FindEntity  {


    private int groupId,chapterId,startPosition,endPosition;
    private CharSequence preview;


    public FindEntity(int groupId,
                      int chapterId,
                      int startPosition,
                      int endPosition,
                      CharSequence preview) {

        this.groupId = groupId;
        this.chapterId = chapterId;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.preview = preview;
    }

    public int getChapterId() {
        return chapterId;
    }

    public int getEndPosition() {
        return endPosition;
    }

    public int getGroupId() {
        return groupId;
    }

    public CharSequence getPreview() {
        return preview;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public void setEndPosition(int endPosition) {
        this.endPosition = endPosition;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    /**
     * Takes only a String, although the field and constructor accept any CharSequence, so other
     * CharSequence previews can be set only through the constructor.
     */
    public void setPreview(String preview) {
        this.preview = preview;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }
}
