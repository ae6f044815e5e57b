/*
 * Recycle-bin entry for a chapter: the chapter as Gson JSON, its position, and the createTimes of
 * its project and group, with the chapter's info text as the description; type 2 is TYPE_CHAPTER.
 */
package com.quaromex.writing.bean.recycle;

import com.google.gson.Gson;
import com.quaromex.writing.bean.Chapter;

public class ChapterEntity extends RecycleEntity {
    public int position;
    public long projectCreateTime,groupCreateTime;
    public ChapterEntity(int position,long projectCreateTime,long groupCreateTime,Chapter chapter){
        super(new Gson().toJson(chapter));
        this.position=position;
        this.projectCreateTime=projectCreateTime;
        this.groupCreateTime=groupCreateTime;
        this.type=2;
        this.description=chapter.getChapterInfo();
    }

}
