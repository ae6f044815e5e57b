/*
 * Models a writing project made of groups of chapters. Each project is stored as one encrypted
 * JSON file with a .novx suffix under PROJECT_ROOT_PATH and exported as plain text under
 * PROJECT_OUTPUT_PATH. Loading goes through init: readFile decrypts the file, Gson builds a
 * temporary Project, and its fields are copied into this one. Saving runs the other way, through
 * toJSONObject and saveFile to novelPath. Some setters persist at once through save(), while
 * chapter edits and the time setters change memory only and need a later save().
 */
package com.quaromex.writing.bean;

import com.sytetix.dealinlibs.tool.EncryptTool;
import com.sytetix.dealinlibs.utils.SDcard;
import com.google.gson.Gson;
import com.quaromex.writing.bean.outline.Outline;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;

public class Project {
    private String name;
    private String author;
    private String createDate;
    private String refreshDate;
    private String password;
    private String summary;
    /**
     * Used as the id of the next group and as the loop bound in getCount and outputNovel, so it
     * has to match groups.size(). createNewGroup and deleteGroup keep the two in step.
     */
    private int groupCount;
    /**
     * Where save, delete and setName act. toJSONObject also writes it into the JSON, but init
     * replaces the stored value with the path it actually read.
     */
    private String novelPath;
    public ArrayList<Group> groups;
    private long createTimeLong;
    private long refreshTimeLong;
    private int projectType;
    private Outline outline;
    private int copiedCount;

    /**
     * Starts from the no-arg defaults, then loads the file if it exists. For a missing file only
     * novelPath is set.
     */
    public Project(File file) throws IOException {
        this();
        init(file.getAbsolutePath());
    }

    /**
     * The defaults are replaced by init(), which reads PROJECT_ROOT_PATH + name + ".novx". That
     * file must exist, or RandomAccessFile throws FileNotFoundException.
     */
    public Project(String name) throws IOException {
        this.name = name;
        author = "";
        createDate = new Date().toLocaleString();
        refreshDate = new Date().toLocaleString();
        summary = "暂无摘要";
        password = "";
        groupCount = 0;
        groups = new ArrayList<>();
        projectType = TYPE_NOVEL;//默认是小说
        createTimeLong = System.currentTimeMillis();
        refreshTimeLong = System.currentTimeMillis();
        init();
    }

    /**
     * Gson calls this public no-arg constructor when deserializing, so fields absent from a saved
     * file keep these values after init copies them.
     */
    public Project() {
        name = "未命名";
        author = "";
        createDate = new Date().toLocaleString();
        refreshDate = new Date().toLocaleString();
        summary = "暂无摘要";
        password = "";
        groupCount = 0;
        createTimeLong = System.currentTimeMillis();
        refreshTimeLong = System.currentTimeMillis();
        groups = new ArrayList<>();
        projectType = TYPE_NOVEL;//默认是小说
        copiedCount = 0;
    }

    public static final int TYPE_NOVEL = 0;
    public static final int TYPE_DIARY = 1;
    public static final int TYPE_POEM = 2;
    public static final int TYPE_PPROSE = 3;
    public static final int TYPE_MEMOIRY = 4;

    /**
     * These statics can be changed by setProjectRootPath and setProjectOutputPath, which moves
     * every path built afterwards. A novelPath that is already set does not change.
     */
    public static String PROJECT_ROOT_PATH
            = SDcard.getSDCard() + "/Android/data/com.quaromex.writing/novel/";
    public static String PROJECT_OUTPUT_PATH =
            SDcard.getSDCard() + "/诺伊写作/";

    public void createNewChapter(int group, String name) {
        groups.get(group).createNewChapter(name);
    }

    /**
     * The new group's id is groupCount before the increment, and getGroupCount() - 1 is the index
     * of the group just added. Example: on an empty project the group gets id 0, groupCount
     * becomes 1, and its first chapter goes into groups.get(0).
     */
    public void createNewGroup(String name) {
        Group group = new Group();
        group.setName(name);
        group.setCreateDate(new Date().toLocaleString());
        group.setRefreshDate(group.getCreateDate());
        group.setSummary("暂无摘要");
        group.setPassword("");
        group.setId(groupCount);
        long now = System.currentTimeMillis();
        group.setCreateTimeLong(now);
        group.setRefreshTimeLong(now);
        groupCount++;
        groups.add(group);
        createNewChapter(getGroupCount() - 1, "第一章");
    }

    /**
     * Deletes only the file at novelPath and returns false if it was missing; the object in memory
     * is unchanged.
     */
    public boolean delete() {
        File file = new File(novelPath);
        return file.delete();
    }

    /**
     * The .novx path under PROJECT_ROOT_PATH for name, with suffixes appended while the path is
     * taken. Math.ceil returns a double, so a suffix reads like "draft7.0.novx" (0.0 to 10.0).
     */
    public static String getFreeNovelPath(String name) {
        String base = PROJECT_ROOT_PATH + name;
        while (new File(base + ".novx").exists()) {
            base += Math.ceil(Math.random() * 10);
        }
        return base + ".novx";
    }

    /**
     * The path is fixed first: the plain name when it is free, otherwise a suffixed one from
     * getFreeNovelPath, so an existing file is not overwritten. save() then writes the first
     * group, name and author to that path.
     */
    public Project createNewNovel(String name, String authorName) throws IOException {
        File file = new File(PROJECT_ROOT_PATH + name + ".novx");
        if (file.exists()) {
            novelPath = getFreeNovelPath(name);
        } else {
            novelPath = PROJECT_ROOT_PATH + name + ".novx";
        }
        long now = System.currentTimeMillis();
        setCreateTimeLong(now);
        setRefreshTimeLong(now);
        createNewGroup("第一卷");
        this.name = name;
        author = authorName;
        save();
        return this;
    }

    public boolean deleteChapter(int groupIndex, int chapterIndex) {
        return getGroup(groupIndex).deleteChapter(chapterIndex);
    }

    /**
     * Out-of-range indexes are ignored, and groupCount is re-read from groups.size() either way.
     * The remaining groups keep their old ids.
     */
    public void deleteGroup(int group) {
        if (group >= 0 && group < groups.size()) {
            groups.remove(group);
        }
        groupCount = groups.size();
    }

    public String getAuthor() {
        return author;
    }

    /**
     * Has no bounds check, unlike getChapterName: a bad group index makes getGroup return null,
     * and the call throws NullPointerException.
     */
    public String getChapterContent(int group, int chapter) {
        return getGroup(group).getChapter(chapter).getContent();
    }

    /**
     * Returns null instead of throwing when the group index is out of range or the group's
     * getChapter yields null.
     */
    public String getChapterName(int group, int chapter) {
        if (group < 0 || group >= groups.size()) return null;
        if (getGroup(group) == null || getGroup(group).getChapter(chapter) == null) return null;
        return getGroup(group).getChapter(chapter).getName();
    }

    public String getChapterSummary(int group, int chapter) {
        return getGroup(group).getChapter(chapter).getSummary();
    }

    public int getCopiedCount() {
        return copiedCount;
    }

    /**
     * Sums Group.getCount over the first groupCount groups, giving 0 for none. getProjectDetail,
     * outputGroup and outputNovel all show this total.
     */
    public int getCount() {
        int count = 0;
        for (int i = 0; i < groupCount; i++) {
            count += groups.get(i).getCount();
        }
        return count;
    }

    public String getCreateDate() {
        return createDate;
    }

    public long getCreateTimeLong() {
        return createTimeLong;
    }

    public Group getGroup(int index) {
        if (index >= 0 && index < groups.size()) {
            return groups.get(index);
        } else {
            return null;
        }
    }

    public int getGroupCount() {
        return groups.size();
    }

    public String getName() {
        return name;
    }

    public static String getProjectOutputPath() {
        return PROJECT_OUTPUT_PATH;
    }

    public static String getProjectRootPath() {
        return PROJECT_ROOT_PATH;
    }

    public String getNovelPath() {
        return novelPath;
    }

    public Outline getOutline() {
        return outline;
    }

    public String getPassword() {
        return password;
    }

    public String getProjectDetail() {
        String detail = "";
        detail += "小说名称：" + getName();
        detail += "\n小说作者：" + getAuthor();
        detail += "\n总字数　：" + getCount();
        detail += "\n创建日期：" + getCreateDate();
        detail += "\n更新日期：" + getRefreshDate();
        detail += "\n分卷数目：" + getGroupCount();
        detail += "\n小说地址：" + getNovelPath();
        return detail;
    }

    public int getProjectType() {
        return projectType;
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
     * Uses the current name and root path, so the file must already exist. Every persisted field
     * is copied from the parsed Project, and novelPath becomes the path read rather than the
     * stored value.
     */
    public void init() throws IOException {
        String path = PROJECT_ROOT_PATH + name + ".novx";
        novelPath = PROJECT_ROOT_PATH + name + ".novx";
        Gson gson = new Gson();
        Project project = gson.fromJson(readFile(path), Project.class);
        name = project.name;
        author = project.author;
        createDate = project.createDate;
        refreshDate = project.refreshDate;
        password = project.password;
        summary = project.summary;
        groups = project.groups;
        groupCount = project.groupCount;
        projectType = project.projectType;
        createTimeLong = project.createTimeLong;
        refreshTimeLong = project.refreshTimeLong;
        outline = project.outline;
        this.copiedCount = project.copiedCount;
        novelPath = path;
    }

    /**
     * Maps the whole file read-only, copies it into a byte array, decodes it as UTF-8, and undoes
     * saveFile's encryptByChar with decryptByChar. The finally block closes the RandomAccessFile,
     * which also closes its channel.
     */
    public static String readFile(String path) throws IOException {
        File file = new File(path);
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            FileChannel fc = raf.getChannel();
            MappedByteBuffer buffer = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
            byte[] bytes = new byte[(int) fc.size()];
            buffer.get(bytes);
            return EncryptTool.decryptByChar(new String(bytes, Charset.forName("UTF-8")));
        } finally {
            raf.close();
        }
    }

    /**
     * Creates missing parent folders, then truncates and rewrites the file. getBytes() uses the
     * platform default charset, which is UTF-8 on Android and so matches readFile.
     */
    public static void saveFile(String json, String path) throws IOException {
        File file = new File(path);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream fos = new FileOutputStream(file);
        fos.write(EncryptTool.encryptByChar(json).getBytes());
        fos.close();
    }

    /**
     * Loads like init() but from a given path. A missing file is tolerated: only novelPath is set,
     * so a later save() creates the file there.
     */
    public void init(String path) throws IOException {
        File file = new File(path);
        if (file.exists()) {
            Gson gson = new Gson();
            Project project = gson.fromJson(readFile(path), Project.class);
            name = project.name;
            author = project.author;
            createDate = project.createDate;
            refreshDate = project.refreshDate;
            password = project.password;
            summary = project.summary;
            groups = project.groups;
            groupCount = project.groupCount;
            projectType = project.projectType;
            createTimeLong = project.createTimeLong;
            refreshTimeLong = project.refreshTimeLong;
            outline = project.outline;
            this.copiedCount = project.copiedCount;
            novelPath = path;
        } else {
            novelPath = path;
        }
    }

    /**
     * Writes to PROJECT_OUTPUT_PATH/<name>/<group name>/<chapter name>.txt, creating folders and
     * replacing any earlier export. The text is the marked title, the author, the group and
     * chapter names, then the content.
     */
    public File outputChapter(int group, int chapter) throws IOException {
        StringBuffer novel = new StringBuffer();
        novel.append("《" + getName() + "》");
        novel.append("\n作者：" + getAuthor());
        novel.append("\n" + getGroup(group).getName() + "  " + getGroup(group).getChapter(chapter).getName());
        novel.append("\n" + getGroup(group).getChapter(chapter).getContent());
        File file = new File(PROJECT_OUTPUT_PATH + getName() + "/" + getGroup(group).getName() + "/" + getGroup(group).getChapter(chapter).getName() + ".txt");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream fos = new FileOutputStream(file);
        fos.write(novel.toString().getBytes());
        fos.close();
        return file;
    }

    /**
     * The header count comes from getCount, so it is the whole project's total, not this group's.
     * Each chapter heading repeats the group name.
     */
    public File outputGroup(int group) throws IOException {
        StringBuffer novel = new StringBuffer();
        novel.append("《" + getName() + "》");
        novel.append("\n作者：" + getAuthor());
        novel.append("\n字数：" + getCount());
        novel.append("\n本小说由【Nooy写作】创建");
        novel.append("\n");
        novel.append("\n\n" + getGroup(group).getName());
        for (int j = 0; j < getGroup(group).getChapterCount(); j++) {
            novel.append("\n\n" + getGroup(group).getName() + "  " + getGroup(group).getChapter(j).getName());
            novel.append("\n" + getGroup(group).getChapter(j).getContent());
        }
        File file = new File(PROJECT_OUTPUT_PATH + getName() + "/" + getGroup(group).getName() + ".txt");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream fos = new FileOutputStream(file);
        fos.write(novel.toString().getBytes());
        fos.close();
        return file;
    }

    /**
     * Loops to groupCount and writes <name>.txt directly under PROJECT_OUTPUT_PATH. Chapter
     * headings here carry only the chapter name.
     */
    public File outputNovel() throws IOException {
        StringBuffer novel = new StringBuffer();
        novel.append("《" + getName() + "》");
        novel.append("\n作者：" + getAuthor());
        novel.append("\n字数：" + getCount());
        novel.append("\n创建日期：" + getCreateDate());
        novel.append("\n更新日期：" + getRefreshDate());
        novel.append("\n本小说由【诺伊写作】创建");
        novel.append("\n");
        for (int i = 0; i < groupCount; i++) {
            novel.append("\n\n" + getGroup(i).getName());
            for (int j = 0; j < getGroup(i).getChapterCount(); j++) {
                novel.append("\n\n" + getGroup(i).getChapter(j).getName());
                novel.append("\n" + getGroup(i).getChapter(j).getContent());
            }
        }
        File file = new File(PROJECT_OUTPUT_PATH + getName() + ".txt");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream fos = new FileOutputStream(file);
        fos.write(novel.toString().getBytes());
        fos.close();
        return file;
    }

    /**
     * novelPath must already be set, by init or createNewNovel.
     */
    public void save() throws IOException {
        saveFile(toJSONObject(), novelPath);
    }

    /**
     * Writes the given text in place of the serialized object, so it must be JSON that init can
     * parse back.
     */
    public void save(String text) throws IOException {
        saveFile(text, novelPath);
    }

    public void setAuthor(String author) throws IOException {
        this.author = author;
        save();
    }

    /**
     * Stamps refresh date and time on both the group and the project but does not save.
     */
    public void setChapterContent(int group, int chapter, String content) {
        getGroup(group).getChapter(chapter).setContent(content);
        getGroup(group).setRefreshDate(new Date().toLocaleString());
        getGroup(group).setRefreshTimeLong(System.currentTimeMillis());
        setRefreshDate(new Date().toLocaleString());
        setRefreshTimeLong(System.currentTimeMillis());
    }

    public void setChapterName(int group, int chapter, String name) {
        getGroup(group).getChapter(chapter).setName(name);
    }

    public void setChapterSummary(int group, int chapter, String summary) {
        getGroup(group).getChapter(chapter).setSummary(summary);
    }

    public void setCopiedCount(int copiedCount) {
        this.copiedCount = copiedCount;
    }

    public void setCreateDate(String createDate) throws IOException {
        this.createDate = createDate;
        save();
    }

    public void setCreateTimeLong(long createTimeLong) {
        this.createTimeLong = createTimeLong;
    }

    public static void setProjectOutputPath(String projectOutputPath) {
        PROJECT_OUTPUT_PATH = projectOutputPath;
    }

    public static void setProjectRootPath(String projectRootPath) {
        PROJECT_ROOT_PATH = projectRootPath;
    }

    /**
     * Renames within the current folder. If <name>.novx is taken, a raw Math.random() * 100 double
     * is appended, so "draft" might become "draft57.28….novx". Name and path change in memory even
     * if the old file is missing; the rename and save happen only when the file exists.
     */
    public void setName(String name) throws IOException {
        File file = new File(getNovelPath());
        File newFile = new File(file.getParent(), name + ".novx");
        if (newFile.exists()) {
            newFile = new File(file.getParent(), name + Math.random() * 100 + ".novx");
        }
        novelPath = newFile.getAbsolutePath();
        this.name = name;
        if (file.exists()) {
            file.renameTo(newFile);
            save();
        }
    }

    /**
     * Leaves novelPath and the file on disk as they are.
     */
    public void setNameWithoutModifyPath(String name) {
        this.name = name;
    }

    public void setNovelPath(String novelPath) {
        this.novelPath = novelPath;
    }

    public void setOutline(Outline outline) throws IOException {
        this.outline = outline;
        save();
    }

    public void setPassword(String password) throws IOException {
        this.password = password;
        save();
    }

    public void setProjectType(int projectType) {
        this.projectType = projectType;
    }

    public void setRefreshDate(String refreshDate) {
        this.refreshDate = refreshDate;
    }

    public void setRefreshTimeLong(long refreshTimeLong) {
        this.refreshTimeLong = refreshTimeLong;
    }

    public void setSummary(String summary) throws IOException {
        this.summary = summary;
        save();
    }

    /**
     * Returns a JSON string holding every non-static field, including groups, password and
     * novelPath, but not the static path settings.
     */
    public String toJSONObject() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
