/*
 * A BmobFile for project backups. The filename-and-url constructor and init() both set the group
 * to ProjectBackup, and the other two constructors rely on init() for that.
 */
package com.quaromex.writing.bean;

import cn.bmob.v3.datatype.BmobFile;

import java.io.File;

public class ProjectFile extends BmobFile {

    public ProjectFile(File file) {
        super(file);
    }

    public ProjectFile() {
        super();
    }

    public ProjectFile(String filename, String url) {
        super(filename, GROUP_NAME, url);
    }

    public static final String GROUP_NAME = "ProjectBackup";

    public void init(){
        setGroup(GROUP_NAME);
    }

}
