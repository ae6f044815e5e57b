/*
 * Finds regex matches in an EditText, marks each with a translucent background span, and wraps
 * each span in an entity that can read, select, replace or un-highlight it. Each entity holds the
 * span rather than fixed offsets. The start and end it reports are therefore the span's current
 * position in the editable text, and they follow later edits. The preview builds a separate copy
 * of the surrounding sentence with its own highlight.
 */
package com.sytetix.dealinlibs.utils.et;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EtFindAndReplaceUtil {
    /**
     * Static and mutable, so it is shared by every instance; it holds ASCII and full-width
     * punctuation plus newline.
     */
    public static String[] endSymbols = {".", "。", "！", "？", "”", "…", "\n"};
    private EditText et;

    public EtFindAndReplaceUtil(EditText et) {
        this.et = et;
    }

    public void setEditText(EditText et) {
        this.et = et;
    }

    public class FindTextEntity {
        private EditText et;
        private BackgroundColorSpan span;

        public FindTextEntity(EditText et, BackgroundColorSpan span) {
            this.et = et;
            this.span = span;
        }

        public int getEnd() {
            return et.getText().getSpanEnd(span);
        }

        // Returns the sentence around the match, bounded by endSymbols, with the match highlighted
        public SpannableString getPreView() {
            int start = getStart();
            int end = getEnd();

            String text = et.getText().toString();

            // Takes the greatest index of any delimiter before the match, then steps one past it
            // so the preview starts after that delimiter; with none found it stays at 0.
            String textBeforeStart = text.substring(0, start);
            int textViewStart = 0;
            for (int i = 0; i < endSymbols.length; i++) {
                int tempStart = textBeforeStart.lastIndexOf(endSymbols[i]);
                if (tempStart > textViewStart) {
                    textViewStart = tempStart;
                }
            }
            if (textViewStart != 0) {
                textViewStart++;
            }

            // Takes the nearest delimiter at or after the match end and includes it; e.g. in "Hi.
            // Cat run." a match of "Cat" (4..7) gives start 3 and end 12, so the preview is " Cat
            // run." with the highlight at 1..4.
            int textViewEnd = text.length();
            for (int i = 0; i < endSymbols.length; i++) {
                int tempEnd = text.indexOf(endSymbols[i], end);
                if (tempEnd != -1) {
                    if (tempEnd < textViewEnd) {
                        textViewEnd = tempEnd;
                    }
                }
            }
            if (textViewEnd != text.length()) {
                textViewEnd++;
            }

            SpannableString spannableString = new SpannableString(text.substring(textViewStart, textViewEnd));
            // Offsets are shifted by textViewStart because the preview is a substring; a new span
            // is used so the editor's own span is untouched.
            spannableString.setSpan(new BackgroundColorSpan(Color.argb(100, 255, 100, 50)), start - textViewStart, end - textViewStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            return spannableString;
        }

        public int getStart() {
            return et.getText().getSpanStart(span);
        }

        public void removeHighlight() {
            et.getText().removeSpan(span);
        }

        public void replace(String replace) {
            et.getText().replace(getStart(), getEnd(), replace);
        }

        public void setSelection() {
            et.setSelection(getStart(), getEnd());
        }
    }

    public List<FindTextEntity> find(String keyWord) {
        List<FindTextEntity> findTextEntities = new ArrayList<>();

        // keyWord is a regular expression, not literal text, so characters like '.' or '(' keep
        // their regex meaning.
        Pattern p = Pattern.compile(keyWord);
        Matcher m = p.matcher(et.getText().toString());
        while (m.find()) {
            BackgroundColorSpan span = new BackgroundColorSpan(Color.argb(100, 255, 100, 50));
            // Each highlight stays until removeHighlight is called on its entity; calling find
            // again adds new spans on top of any left from before.
            et.getEditableText().setSpan(span, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            findTextEntities.add(new FindTextEntity(et, span));
        }

        return findTextEntities;
    }
}
