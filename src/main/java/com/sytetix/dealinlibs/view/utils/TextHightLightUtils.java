/*
 * Finds every regex match of each map key in a Spannable's text and attaches a fresh span per
 * match, copying the color, mask filter or click handler from the map's template span. Each apply
 * method returns the spans it created, which clearSpan takes to detach them again. Keys are
 * handled in the HashMap's iteration order.
 */
package com.sytetix.dealinlibs.view.utils;

import android.graphics.MaskFilter;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.MaskFilterSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextHightLightUtils {

    /**
     * Static loop counter shared by applyClickableSpan, applyMaskFilterSpan and clearSpan; each
     * call resets it, so it carries nothing between calls.
     */
    static int index;

    /**
     * 给TextView某些字符串加背景色
     *
     * @param spannableString
     *            TextView中的SpannableString
     * @param map
     *            key:需要加背景色的字符串 value:BackgroundColorSpan
     * @return 返回BackgroundColorSpan对象集合
     */
    public static ArrayList<Object> applyBackgroundSpan(
            Spannable spannableString, HashMap<String, BackgroundColorSpan> map) {
        /** 背景色 **/
        ArrayList<Object> backgrounds = new ArrayList<Object>();
        Set<String> keySet = map.keySet();
        String[] keys = new String[keySet.size()];
        keySet.toArray(keys);
        BackgroundColorSpan bcs = null;
        for (int i = 0; i < keys.length; i++) {
            // Keys are compiled as regular expressions, so a key such as "a.b" also matches "axb";
            // literal text with metacharacters needs Pattern.quote.
            Pattern p = Pattern.compile(keys[i]);
            // Matching runs on a plain String copy, so spans already on the text do not affect the
            // search.
            Matcher m = p.matcher(spannableString.toString());
            while (m.find()) {
                // A new span per match is needed because setting the same span object again only
                // moves it to the latest range.
                bcs = new BackgroundColorSpan(map.get(keys[i])
                        .getBackgroundColor());
                backgrounds.add(bcs);
                spannableString.setSpan(bcs, m.start(), m.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return backgrounds;
    }

    /**
     * 给TextView某些字符串设置点击事件
     *
     * @param textView
     *            TextView对象
     * @param map
     *            ClickableSpan对象集合
     * @param textPaint
     *            画笔
     * @return 返回ClickableSpan对象集合
     */
    public static ArrayList<Object> applyClickableSpan(final TextView textView,
            HashMap<String, ClickableSpan> map, final TextPaint textPaint) {
        // getEditableText returns null unless the TextView holds Editable text, so the view needs
        // an editable buffer before this call.
        Spannable spannableString = textView.getEditableText();
        // Without LinkMovementMethod, taps would not reach the ClickableSpans' onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        /** 字体链接 **/
        ArrayList<Object> links = new ArrayList<Object>();

        Set<String> keySet = map.keySet();
        String[] keys = new String[keySet.size()];
        keySet.toArray(keys);

        for (index = 0; index < keys.length; index++) {
            Pattern p = Pattern.compile(keys[index]);
            Matcher m = p.matcher(spannableString.toString());
            // Held in a final local so every wrapper span created for this key delegates to the
            // same handler.
            final ClickableSpan outerSpan = map.get(keys[index]);
            while (m.find()) {
                ClickableSpan span = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        /** 执行点击操作 **/
                        outerSpan.onClick(widget);
                    }
                };
                /** 处理绘制样式 **/
                if (textPaint != null) {
                    // Applies the span's link styling to the caller's textPaint; ClickableSpan's
                    // default sets the link color and underline.
                    span.updateDrawState(textPaint);
                }
                links.add(span);
                spannableString.setSpan(span, m.start(), m.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return links;
    }

    /**
     * 给TextView某些字符串加前景色
     *
     * @param spannableString
     *            TextView中的SpannableString
     * @param map
     *            key:需要加前景色的字符串 value:ForegroundColorSpan
     * @return 返回ForegroundColorSpan对象集合
     */
    public static ArrayList<Object> applyForegroundSpan(
            Spannable spannableString, HashMap<String, ForegroundColorSpan> map) {
        /** 前景色 **/
        ArrayList<Object> foregrounds = new ArrayList<Object>();
        Set<String> keySet = map.keySet();
        String[] keys = new String[keySet.size()];
        keySet.toArray(keys);
        ForegroundColorSpan fcs = null;
        for (int i = 0; i < keys.length; i++) {
            Pattern p = Pattern.compile(keys[i]);
            Matcher m = p.matcher(spannableString.toString());
            while (m.find()) {
                fcs = new ForegroundColorSpan(map.get(keys[i])
                        .getForegroundColor());
                foregrounds.add(fcs);
                spannableString.setSpan(fcs, m.start(), m.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return foregrounds;
    }

    /**
     * 给TextView某些字符串设置MaskFilter效果
     *
     * @param spannableString
     *            TextView中的SpannableString
     * @param map
     *            key:需要设置效果的字符串 value:MaskFilterSpan
     * @return 返回MaskFilterSpan对象集合
     */
    public static ArrayList<Object> applyMaskFilterSpan(
            Spannable spannableString, HashMap<String, MaskFilterSpan> map) {
        /** 艺术效果 **/
        ArrayList<Object> masks = new ArrayList<Object>();
        Set<String> keySet = map.keySet();
        String[] keys = new String[keySet.size()];
        keySet.toArray(keys);
        for (index = 0; index < keys.length; index++) {
            Pattern p = Pattern.compile(keys[index]);
            Matcher m = p.matcher(spannableString.toString());
            MaskFilterSpan sp = null;
            while (m.find()) {
                // Each match gets its own MaskFilterSpan built from the template's filter.
                MaskFilter mf = map.get(keys[index]).getMaskFilter();
                sp = new MaskFilterSpan(mf);
                masks.add(sp);
                spannableString.setSpan(sp, m.start(), m.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return masks;
    }

    /**
     * 清除指定效果
     *
     * @param spannableString
     *            Spannable对象, 即TextView中的文本
     * @param list
     *            需要清除的Span集合
     */
    public static void clearSpan(Spannable spannableString, List<Object> list) {
        // A null list is ignored, and Spannable.removeSpan ignores spans not attached to this
        // text.
        if (list != null) {
            /** 去除指定效果 **/
            for (index = 0; index < list.size(); index++) {
                spannableString.removeSpan(list.get(index));
            }
        }
    }
}
