/*
 * Imports a plain-text novel as a Project. getNovelByTxt reads the whole file, decodes it with the
 * charset that getCharset detects through juniversalchardet, and cuts the text at every line
 * matching CHAPTER_NAME_REGEX, collecting the ranges as Chapter objects in a Novel. A second pass
 * turns short heading-like ranges into Project groups and the other ranges into chapters of the
 * latest group, then saves the project. Chapter positions are char offsets into the decoded text
 * after CRLF has been changed to LF.
 */
package com.quaromex.writing.util;

import android.util.Log;

import com.quaromex.writing.bean.Project;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.mozilla.universalchardet.UniversalDetector;

/**
 * 提供了从小说中获得段落的类
 */
public class NovelReader {
    /**
     * Matches 第, one to seven Arabic digits or Chinese numerals up to 十, an optional whitespace
     * char, one of 章节卷集, at most ten more chars on the same line and that line's newline, e.g.
     * "第12章 开始\n". 第一百章 does not match because 百 is not in the set, and a title longer than ten
     * chars after the marker does not match either, so such a line stays inside the previous
     * range.
     */
    public static final String CHAPTER_NAME_REGEX = "第[0-9一二三四五六七八九十]{1,7}[\\s]{0,1}[章节卷集].{0,10}\n";

    /**
     * 获取文件的编码格式
     *
     * @param fileName 文件路径
     * @return 返回编码格式，如utf-8，gb2313等
     */
    public static String getCharset(String fileName) {

        String charset = null;
        File f = new File(fileName);
        if (!f.exists()) {
            System.err.println("getFileIncode: file not exists!");
            return charset;
        }

        // The file is fed to the detector in 4096-byte blocks until it ends or the detector has
        // decided; dataEnd() then yields its guess, or null when none was found.
        byte[] buffer = new byte[4096];
        try {
            FileInputStream in = new FileInputStream(f);
            UniversalDetector detector = new UniversalDetector(null);
            int len = 0;
            while ((len = in.read(buffer)) > 0 && !detector.isDone()) {
                detector.handleData(buffer, 0, len);
            }
            detector.dataEnd();
            String encoding = detector.getDetectedCharset();
            if (encoding != null) {
                System.out.println("Detected encoding = " + encoding);
            } else {
                System.out.println("No encoding detected.");
            }
            detector.reset();
            in.close();
            return encoding;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return charset;
    }

    /**
     * 获取小说
     *
     * @return 小说内容
     * @throws IOException 打开文件错误
     */
    public static Project getNovelByTxt(String novelPath) throws IOException {
        File file = new File(novelPath);
        long currentTime = System.currentTimeMillis();
        // The whole file is mapped and copied into one byte array, so its size must fit in an int.
        RandomAccessFile faf = new RandomAccessFile(file, "r");
        byte[] txts;
        try {
            FileChannel fc = faf.getChannel();
            MappedByteBuffer mbuf = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
            txts = new byte[(int) fc.size()];
            mbuf.get(txts);
        } finally {
            faf.close();
        }
        // If no charset is detected this is null, and the default charset is used.
        String charset = getCharset(file.getAbsolutePath()) ;
        // CRLF becomes LF before matching, so the regex's trailing newline also matches Windows
        // files and every offset below refers to this normalized string.
        String s = new String(txts, charset == null ? Charset.defaultCharset() : Charset.forName(charset)).replaceAll("\r\n", "\n");
        Log.d("NovelReader", "NovelReader：读取文件耗时：" + (System.currentTimeMillis() - currentTime));
        currentTime = System.currentTimeMillis();
        Log.d("NovelReader", "run：开始加载");
        Novel novel = new Novel();
        Pattern pattern = Pattern.compile(CHAPTER_NAME_REGEX);
        Matcher matcher = pattern.matcher(s);
        // Text before the first heading becomes the description; when no heading matches at all,
        // the description is never set.
        boolean isBegin = true;
        Chapter chapter = null;
        // 分卷名所用的字（卷、集或章），在第一次遇到分卷名时确定

        String cateStr = null;

        // Each match closes the previous range at its own start, so every range runs from one
        // heading to the next.
        while (matcher.find()) {
            Chapter c = new Chapter();
            if (isBegin) {
                // 开始的文字简介
                novel.setDescription(s.substring(0, matcher.start()));
                isBegin = false;
            }
            c.setStartPosition(matcher.start());
            if (chapter != null) {
                chapter.setEndPosition(c.getStartPosition());

                int chapterLength = (int) (chapter.getEndPosition() - chapter.getStartPosition());
                chapter.setLength(chapterLength);
                String s2 = s.substring((int) (chapter.getStartPosition()), (int) (chapter.getEndPosition()));
                // 过滤分卷名
                if (cateStr != null && chapter.getChapterName().contains(cateStr) || s2.length() - s2.replaceAll("\n", "").length() <= 2 && (!chapter.getChapterName().matches(".*[。，【】）、]"))) {
                    Log.d("NovelReader", "getNovelByTxt：分卷名" );

                    if (cateStr == null) {
                        if (s2.contains("卷"))
                            cateStr = "卷";
                        else if (s2.contains("集"))
                            cateStr = "集";
                        else
                            cateStr = "章";
                    }

                } else {
                    chapter.setChapterName(chapter.getChapterName());
                }

                // Both branches keep the range; the test above only fixes cateStr, and grouping
                // itself is decided in the second pass below.
                novel.addChapter(chapter);
            }
            // The name is the matched heading without its newline, e.g. "第12章 开始".
            c.setChapterName(s.substring(matcher.start(), matcher.end() - 1));
            chapter = c;
        }
        Project project = null;
        // chapter is non-null only when at least one heading matched; the last range is then
        // closed at the end of the text.
        if (chapter != null) {
            chapter.setEndPosition(s.length());

            chapter.setLength((int) (s.length() - chapter.getStartPosition()));
            novel.addChapter(chapter);
            project = new Project();
            // The name is the file name up to its first dot, so "a.b.txt" gives "a". A name
            // without a dot is used whole.
            String name = file.getName().indexOf(".") < 0 ? file.getName() : file.getName().substring(0, file.getName().indexOf("."));
            File project_file = new File(Project.PROJECT_ROOT_PATH + name + ".novx");
            project.setNovelPath(project_file.getAbsolutePath());

            project.setNameWithoutModifyPath(name);
            if (project_file.exists()) {
                // A taken name gets suffixes such as "book7.0.novx".
                project.setNovelPath(Project.getFreeNovelPath(name));
            }
            Log.d("NovelReader", "run：断章完毕，耗时：" + (System.currentTimeMillis() - currentTime));
            // A range becomes a new group, named by its full text including the newline, when it
            // is under 20 chars with at most three newlines and either no cateStr was fixed or it
            // contains cateStr; e.g. "第一卷 风起\n" (7 chars) qualifies.
            for (Chapter c : novel.getChapters()) {
                String ss = s.substring((int) c.getStartPosition(), (int) c.getEndPosition());
                if (cateStr == null || ss.contains(cateStr)) {
                    if (ss.length() < 20 && (ss.length() - ss.replaceAll("\n", "").length() <= 3)) {
                        // 分类
                        project.createNewGroup(ss);
                        project.getGroup(project.groups.size() -1).deleteChapter(0);
                        continue;
                    }
                }

                // Chapters met before any group go into a group named 第一卷, created on demand.
                if (project.groups.size() == 0) {
                    project.createNewGroup("第一卷");
                    project.getGroup(project.groups.size() -1).deleteChapter(0);
                }
                // Each other range is appended as a chapter to the last group; its content is the
                // range minus the heading name, so it starts with the heading's newline: "第一章
                // 起\n正文\n" gives "\n正文\n".
                project.createNewChapter(project.groups.size() - 1, c.getChapterName());
                project.setChapterContent(project.groups.size() - 1, project.getGroup(project.groups.size() - 1).getChapterCount() - 1, ss.substring(c.getChapterName().length()));
            }
            project.setCopiedCount(project.getCount());
            project.save();
        } else {
            // No heading matched: the whole text goes into chapter 0 of a single 第一卷 group, with
            // the same naming and free-path rule as above.
            project = new Project();
            String name = file.getName().indexOf(".") < 0 ? file.getName() : file.getName().substring(0, file.getName().indexOf("."));
            project.createNewGroup("第一卷");
            project.setChapterContent(0,0, s);
            File project_file = new File(Project.PROJECT_ROOT_PATH + name + ".novx");
            project.setNovelPath(project_file.getAbsolutePath());
            project.setNameWithoutModifyPath(name);
            project.setCopiedCount(project.getCount());
            if (project_file.exists()) {
                project.setNovelPath(Project.getFreeNovelPath(name));
            }
            project.save();
        }
        return project;
    }

    /**
     * 小说的章节结构
     */
    static class Novel {
        private String novelName;
        /**
         * Ranges in file order; getChapter relies on this order for its directional scans.
         */
        private ArrayList<Chapter> chapters = new ArrayList();// 小说的章节大纲，从标题开始

        private String description;
        private long chapterStartPosition = 0;

        /**
         * 章节索引，相当于分组
         */
        private int curChapterPosition = 0;

        /**
         * Last position passed to getChapter, starting at 0, so a first call with 0 counts as no
         * move.
         */
        private long curReadPosition = 0;

        public void addChapter(Chapter chapter) {
            this.chapters.add(chapter);
        }

        /**
         * 通过当前浏览的字数获得章节
         * 移动方向从上一次读取的数开始,效率更高
         *
         * @param readPosition 当前读取的索引
         * @return 获取当前章节
         */
        public Chapter getChapter(long readPosition) {
            // curChapterPosition is set to the chapter found. Forward moves scan for a range holding
            // the position, ends inclusive, so a boundary matches the earlier chapter. Backward moves
            // scan back from curChapterPosition the same way.
            long lastReadPosition = curReadPosition;
            this.curReadPosition = readPosition;
            if (readPosition > lastReadPosition) {
                // 向右移动
                for (int i = curChapterPosition; i < chapters.size(); i++) {
                    if (chapters.get(i).getStartPosition() <= readPosition && chapters.get(i).getEndPosition() >= readPosition) {
                        curChapterPosition = i;
                        return chapters.get(i);
                    }
                }
            } else if (readPosition < lastReadPosition) {
                // 向左移动
                for (int i = curChapterPosition; i >= 0; i--) {
                    if (chapters.get(i).getStartPosition() <= readPosition && chapters.get(i).getEndPosition() >= readPosition) {
                        curChapterPosition = i;
                        return chapters.get(i);
                    }
                }
            } else {
                // 起始位置和当前位置相等，表示没动，返回null加快渲染
                return null;
            }
            // A position covered by no range, such as one inside the description before the first
            // heading, also gives null and leaves curChapterPosition as it was, though
            // curReadPosition is still updated.
            return null;
        }

        public long getChapterStartPosition() {
            return chapterStartPosition;
        }

        public ArrayList<Chapter> getChapters() {
            return chapters;
        }

        public int getCurChapterPosition() {
            return curChapterPosition;
        }

        public long getCurReadPosition() {
            return curReadPosition;
        }

        public String getDescription() {
            return description;
        }

        public String getNovelName() {
            return novelName;
        }

        public void setChapterStartPosition(long chapterStartPosition) {
            this.chapterStartPosition = chapterStartPosition;
        }

        public void setChapters(ArrayList<Chapter> chapters) {
            this.chapters = chapters;
        }

        public void setCurChapterPosition(int curChapterPosition) {
            this.curChapterPosition = curChapterPosition;
        }

        public void setCurReadPosition(long curReadPosition) {
            this.curReadPosition = curReadPosition;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setNovelName(String novelName) {
            this.novelName = novelName;
        }
    }
    /**
     * One range of the decoded text, from a heading's start up to but not including the next
     * heading's start, as used with substring; length is end minus start and counts the title too.
     */
    static class Chapter{
        private String chapterName;
        private long startPosition;

        private long endPosition;
        // 章节字数
        private int length;

        public String getChapterName() {
            return chapterName;
        }

        public long getEndPosition() {
            return endPosition;
        }

        public int getLength() {
            return length;
        }

        public long getStartPosition() {
            return startPosition;
        }

        public void setChapterName(String chapterName) {
            this.chapterName = chapterName;
        }

        public void setEndPosition(long endPosition) {
            this.endPosition = endPosition;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public void setStartPosition(long startPosition) {
            this.startPosition = startPosition;
        }
    }
}
