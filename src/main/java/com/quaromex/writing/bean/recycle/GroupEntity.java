/*
 * Recycle-bin entry for a group: its Gson JSON, its position, its project's createTime, type 1
 * (TYPE_GROUP) and a description naming the group and its project.
 */
package com.quaromex.writing.bean.recycle;

import com.google.gson.Gson;
import com.quaromex.writing.bean.Group;
import com.quaromex.writing.bean.Project;

public class GroupEntity extends RecycleEntity{
    public int position;
    public long projectCreateTime;
    public GroupEntity(int position, Project project, Group group){
        super(new Gson().toJson(group));
        this.projectCreateTime=project.getCreateTimeLong();
        this.position=position;
        this.type=1;
        this.description="分卷名："+group.getName()+"  所属项目:"+project.getName();
    }
}
