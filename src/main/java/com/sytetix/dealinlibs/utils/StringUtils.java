/*
 * Guesses a text file's encoding from its first two bytes and falls back to GBK when no known
 * byte-order mark matches.
 */
package com.sytetix.dealinlibs.utils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class StringUtils {
    // 根据文件开头两个字节（字节顺序标记）判断编码方式
    public static String getCharset(String fileName) throws IOException {
        String charset;
        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(
                fileName));
        try {
            // The first byte becomes the high byte of a 16-bit value: bytes EF BB give 0xEFBB and
            // select UTF-8. An empty file reads -1 twice, which gives -257 and so GBK.
            int high = bis.read() << 8;
            switch (bis.read() + high) {
                case 0xEFBB:
                    charset = "UTF-8";
                    break;
                case 0xFEFF:
                    charset = "UTF-16BE";
                    break;
                case 0xFFFE:
                    charset = "Unicode";// UTF-16LE
                    break;
                default:
                    charset = "GBK";
                    break;
            }
        } finally {
            bis.close();
        }
        return charset;
    }
}
