package com.sytetix.dealinlibs.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CopyFileUtil {

    public interface OnFileCopyFinishListener {
        void onCopyFinish(boolean success, String msg);
    }

    /**
     * Copies on the calling thread, then reports to the listener (which may be null).
     */
    public static void copyFile(String srcPath, String dstPath, boolean overwrite, OnFileCopyFinishListener listener) {
        boolean success = false;
        String msg;
        File src = new File(srcPath);
        File dst = new File(dstPath);
        if (!src.isFile()) {
            msg = "源文件不存在：" + srcPath;
        } else if (dst.exists() && !overwrite) {
            msg = "目标文件已存在：" + dstPath;
        } else {
            InputStream in = null;
            OutputStream out = null;
            try {
                File parent = dst.getAbsoluteFile().getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                in = new FileInputStream(src);
                out = new FileOutputStream(dst);
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
                success = true;
                msg = dstPath;
            } catch (IOException e) {
                msg = e.toString();
            } finally {
                IOUtil.closeQuietly(in, out);
            }
        }
        if (listener != null) {
            listener.onCopyFinish(success, msg);
        }
    }
}
