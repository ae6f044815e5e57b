package com.sytetix.dealinlibs.tool;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Reversible obfuscation of the app's own files (not a cipher).
 */
public class EncryptTool {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Changes only the low 10 bits of each char, so surrogate pairs stay valid and the text keeps
     * a clean UTF-8 round trip. The same call reverses it.
     */
    public static String encryptByChar(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= (i * 31 + 0x15B) & 0x3FF;
        }
        return new String(chars);
    }

    public static String decryptByChar(String s) {
        return encryptByChar(s);
    }

    /**
     * UTF-8 bytes xor-ed with a rolling key, as Base64 text.
     */
    public static String encryptByByte(String s) {
        return Base64.encodeToString(xor(s.getBytes(UTF8)), Base64.NO_WRAP);
    }

    public static String decryptByByte(String s) {
        return new String(xor(Base64.decode(s, Base64.NO_WRAP)), UTF8);
    }

    private static byte[] xor(byte[] bytes) {
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= i * 17 + 0x5C;
        }
        return bytes;
    }
}
