package com.sytetix.dealinlibs.tool;

import com.sytetix.dealinlibs.utils.FileUtil;

import java.io.File;
import java.io.IOException;

/**
 * Same work as FileUtil, under the name the skin code uses.
 */
public class FileTool {

    public static String readFile(File file) throws IOException {
        return FileUtil.readFile(file);
    }

    public static String readFile(String path) throws IOException {
        return FileUtil.readFile(path);
    }

    public static void saveFile(String content, File file) {
        FileUtil.saveFile(content, file);
    }

    public static void saveFile(String content, String path) {
        FileUtil.saveFile(content, path);
    }
}
