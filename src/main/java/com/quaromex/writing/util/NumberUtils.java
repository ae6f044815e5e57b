/*
 * Converts between Arabic and Chinese numerals. checkOutInt takes the first run of ASCII digits
 * and otherwise falls back to chineseNumber2Int, which returns NUMBER_NOT_FOUND when nothing is
 * recognized; int2Chinese builds Chinese text recursively from GetCH, which maps single digits.
 */
package com.quaromex.writing.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberUtils {
    public static int NUMBER_NOT_FOUND = -940482458;

    /**
     * Only 1 to 9 map to a character; 0 and any other value give an empty string, which is how
     * int2Chinese leaves out a zero ones digit, e.g. 20 gives 二十.
     */
    private static String GetCH(int wNum) {
        String sCh = "";
        switch (wNum) {
            case 1:
                sCh += "一";
                break;
            case 2:
                sCh += "二";
                break;
            case 3:
                sCh += "三";
                break;
            case 4:
                sCh += "四";
                break;
            case 5:
                sCh += "五";
                break;
            case 6:
                sCh += "六";
                break;
            case 7:
                sCh += "七";
                break;
            case 8:
                sCh += "八";
                break;
            case 9:
                sCh += "九";
                break;
        }
        return sCh;
    }

    /**
     * 获取字符串中数字，如果不存在则尝试从中文数字转阿拉伯数字
     *
     * @param charSequence 含有数字或中文数字的字符串
     * @return 返回阿拉伯数字，未找到返回NumberUtils#NUMBER_NOT_FOUND
     */
    public static int checkOutInt(String charSequence) {
        // Only the first digit run is used, e.g. "第12章3" gives 12; a run beyond int range makes
        // parseInt throw NumberFormatException.
        Pattern pattern = Pattern.compile("[0-9]+");
        Matcher matcher = pattern.matcher(charSequence);
        if (matcher.find()) {
            String group = charSequence.substring(matcher.start(), matcher.end());
            return Integer.parseInt(group);
        } else
            return chineseNumber2Int(charSequence);
    }

    /**
     * 中文转阿拉伯数字
     *
     * @param str 中文数字
     * @return 阿拉伯数字，查询失败返回NumberUtils#NUMBER_NOT_FOUND
     */
    public static int chineseNumber2Int(String str) {
        if (TextUtils.isEmpty(str))
            return NUMBER_NOT_FOUND;
        // temp holds the pending digit, or digit times unit once a unit has scaled it; continuous
        // marks that state, so the next digit first adds temp to result. Trace 二十三: temp 2, then
        // 20, then 三 adds 20 to result and sets temp to 3, and the last char adds 3 for 23.
        int result = 0;
        int temp = NUMBER_NOT_FOUND;
        boolean continuous = false;
        char[] NumberNames = {'一', '二', '三', '四', '五', '六', '七', '八', '九',};
        char[] SectionNames = {'十', '百', '千', '万', '亿'};
        for (int i = 0; i < str.length(); i++) {
            boolean b = true;
            char c = str.charAt(i);
            for (int j = 0; j < NumberNames.length; j++) {
                if (c == NumberNames[j]) {
                    if (continuous) {
                        result += temp;
                        continuous = false;
                    }
                    temp = j + 1;
                    b = false;
                    break;
                }
            }
            if (b) {// 属于单位"十百千"
                // Characters that are neither digit nor unit, such as 第 or 零, are skipped, so 第三章
                // gives 3 and 一百零五 gives 105.
                for (int j = 0; j < SectionNames.length; j++) {
                    if (c == SectionNames[j]) {
                        if (temp == NUMBER_NOT_FOUND) temp = 1;// "十一" starts with its unit
                        // A unit multiplies only the pending part, so 一百二十 gives 120 and 二十万 gives
                        // 200000.
                        switch (j) {
                            case 0:
                                temp *= 10;
                                break;
                            case 1:
                                temp *= 100;
                                break;
                            case 2:
                                temp *= 1000;
                                break;
                            case 3:
                                temp *= 10000;
                                break;
                            case 4:
                                temp *= 100000000;
                                break;
                        }
                        continuous = true;
                    }
                }
            }
            // The pending temp is added only at the last char; with no numeral anywhere temp is
            // still NUMBER_NOT_FOUND, so that value is returned.
            if (i == str.length() - 1) {
                result += temp;
            }
        }
        return result;
    }

    /**
     * Handles one to five chars of String.valueOf(num). Longer values give an empty string. A
     * leading 1 in two digits is dropped only when they stand alone: 12 gives 十二, 112 gives
     * 一百一十二, and 1005 gives 一千零五.
     */
    public static String int2Chinese(int num) {
        String s = String.valueOf(num);
        String s2 = "";
        if (s.length() == 1) {// 个位数
            s2 += GetCH(num);
        } else if (s.length() == 2) {// 两位数
            if (s.substring(0, 1).equals("1"))
                s2 += "";
            else
                s2 += GetCH(num / 10);
            s2 += "十";
            s2 += int2Chinese(num % 10);// 是否有余数
        } else if (s.length() == 3) {// 三位数
            s2 += GetCH(num / 100);
            s2 += "百";
            // 零 is inserted when the remainder has fewer digits than the place below, e.g. 105
            // gives 一百零五 while 110 gives 一百一十.
            if (num % 100 != 0 && String.valueOf(num % 100).length() < 2) {
                s2 += "零";
            }
            s2 += withLeadingOne(int2Chinese(num % 100));
        } else if (s.length() == 4) {// 四位数
            s2 += GetCH(num / 1000);
            s2 += "千";
            if (num % 1000 != 0 && String.valueOf(num % 1000).length() < 3) {
                s2 += "零";
            }
            s2 += withLeadingOne(int2Chinese(num % 1000));
        } else if (s.length() == 5) {// 五位数
            s2 += GetCH(num / 10000);
            s2 += "万";
            if (num % 10000 != 0 && String.valueOf(num % 10000).length() < 4) {
                s2 += "零";
            }
            s2 += withLeadingOne(int2Chinese(num % 10000));
        }
        // 多个"零"只保留最后一个
        while (s2.length() - s2.replaceAll("零", "").length() > 1) {
            s2 = s2.replaceFirst("零", "");
        }
        return s2;
    }

    /**
     * The two-digit branch drops the 一 of 一十, so an inner remainder starting with 十 gets it back,
     * e.g. 110 gives 一百一十 rather than 一百十.
     */
    private static String withLeadingOne(String rest) {
        return rest.startsWith("十") ? "一" + rest : rest;
    }

    /**
     * True when the string contains no ASCII digit, so an empty string or any text without digits
     * also gives true.
     */
    public static boolean isChineseNumber(String str) {
        Pattern pattern = Pattern.compile("[0-9]+");
        Matcher matcher = pattern.matcher(str);
        return !matcher.find();
    }

}
