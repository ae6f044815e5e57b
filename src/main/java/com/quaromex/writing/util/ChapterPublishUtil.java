package com.quaromex.writing.util;

/**
 * 多平台的章节发布
 */
public class ChapterPublishUtil {

    /**
     * Platform codes, 0 to 3, passed as webType to uploadChapter.
     */
    public static final int WEB_QIDIAN = 0;
    public static final int WEB_17K = 1;
    public static final int WEB_ZONGHENG = 2;
    public static final int WEB_CHUANGSHI = 3;

    /**
     * @param webType   平台
     * @param novelId   小说编号
     * @param chapterId 章节编号
     * @param content   正文
     */
    public static void uploadChapter(int webType, String novelId, String chapterId, String title, String content, String token) {
    }
}
