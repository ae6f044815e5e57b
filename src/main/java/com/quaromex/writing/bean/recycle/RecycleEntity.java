/*
 * Base recycle-bin record holding a JSON payload, a type code, a description and its creation
 * time, saved as JSON under a file named after that time.
 */
package com.quaromex.writing.bean.recycle;

import com.sytetix.dealinlibs.utils.FileUtil;
import com.google.gson.Gson;
import com.quaromex.writing.util.RecycleBin;

public class RecycleEntity {
    public static final int TYPE_PROJECT = 0,TYPE_GROUP = 1,TYPE_CHAPTER = 2,TYPE_STRING = 3;

    public int type = TYPE_PROJECT;
    public String object;
    public String description;
    public long recycleTime = System.currentTimeMillis();

    /**
     * The raw string also serves as the description; subclasses overwrite type and description
     * after this call.
     */
    public RecycleEntity(String json) {
        this.object=json;
        this.description=json;
        this.type=TYPE_STRING;
    }

    public void save() {
        Gson gson = new Gson();
        // recycleTime is set once when the object is built, so saving the same entry again
        // rewrites the same file.
        FileUtil.saveFile(gson.toJson(this), RecycleBin.savePath + recycleTime + ".bin");
    }

}
