/*
 * Recycle-bin entry holding a project's Gson JSON, type 0 (TYPE_PROJECT) and a description with
 * its name and word count.
 */
package com.quaromex.writing.bean.recycle;

import com.google.gson.Gson;
import com.quaromex.writing.bean.Project;

public class ProjectEntity extends RecycleEntity{
    public ProjectEntity(Project project){
        super(new Gson().toJson(project));
        this.type=0;
        this.description="项目名："+project.getName()+" 总字数："+project.getCount();
    }

}
