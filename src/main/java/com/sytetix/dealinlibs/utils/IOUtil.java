package com.sytetix.dealinlibs.utils;

import java.io.Closeable;
import java.io.IOException;

public class IOUtil {

    /**
     * Closes in argument order (a wrapping stream before the stream under it), skipping nulls.
     */
    public static void closeQuietly(Closeable... closeables) {
        for (Closeable c : closeables) {
            if (c != null) {
                try {
                    c.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
