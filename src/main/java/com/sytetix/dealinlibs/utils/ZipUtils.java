/*
 * Extracts a zip archive into a directory and builds archives from a file, a directory tree or an
 * array of files, using java.util.zip streams with 10 KB copy buffers. Both zip methods delegate
 * to addEntry, which recurses into directories and writes one entry per regular file, with a path
 * rooted at the source's own name. I/O failures in unzip and zip(String, String) are rethrown as
 * RuntimeException, and streams are closed through IOUtil.closeQuietly.
 */
package com.sytetix.dealinlibs.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * 使用方式：解压：ZipUtils.unzip("/sdcard/demo/out.zip", "/sdcard/demo");压缩：ZipUtils.zip("/sdcard/demo", "/sdcard/out.zip");
 */
public class ZipUtils {

    /**
     * Does nothing when the archive file is absent; existing files at entry paths are overwritten.
     */
    public static void unzip(String zipFilePath, String descDir) {
        BufferedOutputStream bos = null;
        File zipFile = new File(zipFilePath);
        if(zipFile.exists()){
            ZipInputStream zis = null;
            try {
                zis = new ZipInputStream(new FileInputStream(zipFile));
                ZipEntry entry = null;
                // The canonical target path ends with a separator so the prefix test below cannot
                // accept a sibling such as /sdcard/demo2 for /sdcard/demo.
                String basePath = new File(descDir, "").getCanonicalPath();
                if (!basePath.endsWith(File.separator)) {
                    basePath += File.separator;
                }
                // Directory entries are skipped; entries after them are still read.
                while ((entry = zis.getNextEntry()) != null) {
                    if (entry.isDirectory()) {
                        continue;
                    }
                    File file = new File(descDir, entry.getName());
                    // An entry whose resolved path leaves the target, such as ../x.txt, aborts the
                    // whole extraction; files already written stay.
                    if (!file.getCanonicalPath().startsWith(basePath)) {
                        throw new IOException("Zip entry is outside of the target dir: " + entry.getName());
                    }
                    // Parent folders are created here because directory entries are skipped and
                    // file entries may name nested paths.
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    // Each entry gets its own stream, closed after copying; bos is also passed to
                    // the finally block so a stream left open by a failed copy is closed.
                    bos = new BufferedOutputStream(new FileOutputStream(file));
                    int readLen = 0;
                    byte[] buf = new byte[1024 * 10];
                    while ((readLen = zis.read(buf, 0, buf.length)) != -1) {
                        bos.write(buf, 0, readLen);
                    }
                    bos.flush();
                    bos.close();
                }
                zis.closeEntry();
            } catch (IOException e) {
                throw new RuntimeException(e);
            } finally {
                IOUtil.closeQuietly(zis, bos);
            }
        }

    }

    /**
     * 压缩文件，源文件不存在时返回null
     */
    public static File zip(String srcPath, String dstPath){
        File srcFile = new File(srcPath);
        if (!srcFile.exists()) {
            return null;
        }
        File dstFile = new File(dstPath);
        // An existing archive is removed first; a failed delete is ignored, and the
        // FileOutputStream below truncates the file anyway.
        if (dstFile.exists()) {
            dstFile.delete();
        }
        FileOutputStream out = null;
        ZipOutputStream zipOut = null;
        try {
            out = new FileOutputStream(dstFile);
            zipOut = new ZipOutputStream(new BufferedOutputStream(out));
            // Entry names start with "/" plus the source name; for example, zipping /sdcard/demo
            // that holds a.txt yields the entry /demo/a.txt.
            addEntry("/", srcFile, zipOut);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            IOUtil.closeQuietly(zipOut, out);
        }
        return dstFile;
    }

    /**
     * 添加一给ZipEntry，目录会被递归添加
     */
    private static void addEntry(String basePath, File srcFile, ZipOutputStream zipOut) throws IOException {
        String tempPath = basePath + srcFile.getName();
        if (srcFile.isDirectory()) {
            // Only regular files become entries, so an empty folder adds nothing to the archive.
            for (File file : srcFile.listFiles()) {
                addEntry(tempPath + "/", file, zipOut);
            }
        } else {
            FileInputStream in = null;
            BufferedInputStream bin = null;
            try {
                byte[] buf = new byte[1024 * 10];
                in = new FileInputStream(srcFile);
                bin = new BufferedInputStream(in, buf.length);
                // The file is opened before putNextEntry, so an unreadable file fails before an
                // entry is started.
                zipOut.putNextEntry(new ZipEntry(tempPath));
                int len = 0;
                while ((len = bin.read(buf, 0, buf.length)) != -1) {
                    zipOut.write(buf, 0, len);
                }
                zipOut.closeEntry();
            } finally {
                IOUtil.closeQuietly(bin, in);
            }
        }
    }


    /**
     * Each array element becomes a top-level item named /name; the destination is truncated if
     * present, and IOExceptions reach the caller.
     */
    public static File zip(File[] files, String dstPath) throws IOException {
        FileOutputStream out = new FileOutputStream(dstPath);
        ZipOutputStream zipOut = new ZipOutputStream(new BufferedOutputStream(out));

        try {
            for(File file : files){
                addEntry("/", file, zipOut);
            }
        } finally {
            IOUtil.closeQuietly(zipOut, out);
        }
        return new File(dstPath);
    }
}
