/*
 * Tracks several highlighted ranges over one Spannable, each a DLSelection whose background span's
 * start and end define the range and whose foreground span is set alongside it. The setSelection
 * methods attach or reposition spans, and pick a higher color level when a new range overlaps an
 * existing one; extendSelection moves only the background span. Caret-style moves (up, down, left,
 * right, edges, iterator steps) read the end of selection 0 from the text and compute a new offset
 * through a Layout. They then either collapse selection 0 to that offset or extend it, so the
 * Layout passed in must match the current text.
 */
package com.sytetix.dealinlibs.view.utils;

import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;

import java.util.ArrayList;

public class DLSelectionHandler {
    /**
     * Index 0 is the selection that the caret moves and the single-argument helpers act on.
     */
    private ArrayList<DLSelection> selections = new ArrayList<>();
    private Spannable              text;

    public DLSelectionHandler(Spannable text) {
        this.text = text;
    }

    /**
     * Picks which end of a non-empty range a left or right move collapses to. On one line it
     * compares screen x positions: direction -1 returns the leftmost offset, +1 the rightmost.
     * Across lines it uses the first offset's paragraph direction: when that equals direction
     * (e.g. 1 for left-to-right with a rightward move) it returns the larger offset, otherwise the
     * smaller.
     */
    private int chooseHorizontal(Layout layout, int direction, int offset0, int offset1) {
        final int line0 = layout.getLineForOffset(offset0);
        final int line1 = layout.getLineForOffset(offset1);

        if (line0 == line1) {
            final float h0 = layout.getPrimaryHorizontal(offset0);
            final float h1 = layout.getPrimaryHorizontal(offset1);
            if (direction < 0) {
                return (h0 < h1) ? offset0 : offset1;
            } else {
                return (h0 > h1) ? offset0 : offset1;
            }
        } else {
            final int paraDir = layout.getParagraphDirection(line0);
            if (paraDir == direction) {
                return Math.max(offset0, offset1);
            } else {
                return Math.min(offset0, offset1);
            }
        }
    }

    /**
     * Finds the visual left (-1) or right (+1) edge of the line holding selection 0's end; a
     * negative product means the move heads toward the paragraph's start side, so the line start
     * is returned, otherwise the line end.
     */
    private int findEdge(Layout layout, int direction) {
        int offset = getSelectionEnd();
        final int line = layout.getLineForOffset(offset);
        if (layout.getParagraphDirection(line) * direction < 0) {
            offset = layout.getLineStart(line);
        } else {
            offset = layout.getLineEnd(line);
            // Every line but the last ends after its final character, so one is subtracted to keep
            // the offset on this line; e.g. a line spanning 0..10 yields 9 unless it is the last
            // line.
            if (line != layout.getLineCount() - 1) {
                --offset;
            }
        }
        return offset;
    }

    /**
     * Both spans of every selection are detached before the list is emptied, so no highlight stays
     * on the text.
     */
    public void clearSelection() {
        for (int i = 0; i < selections.size(); i++) {
            text.removeSpan(selections.get(i).SELECTION_BACKGROUND);
            text.removeSpan(selections.get(i).SELECTION_FOREGROUND);
        }
        selections.clear();
    }

    /**
     * Moves selection 0's end one line down, keeping the same x position when both lines share a
     * paragraph direction and using the next line's start otherwise; on the last line it goes to
     * the text end. The offset goes through extendSelection, and the result is true in every case.
     */
    public boolean extendDown(Layout layout) {
        int offset = getSelectionEnd();
        int line = layout.getLineForOffset(offset);
        final int lineCount = layout.getLineCount();
        if (line < lineCount - 1) {
            if (layout.getParagraphDirection(line) == layout.getParagraphDirection(line + 1)) {
                final float h = layout.getPrimaryHorizontal(offset);
                offset = layout.getOffsetForHorizontal(line + 1, h);
            } else {
                offset = layout.getLineStart(line + 1);
            }
            extendSelection(offset);
        } else if (offset != text.length()) {
            extendSelection(text.length());
        }
        return true;
    }

    /**
     * Uses Layout's visual left neighbor of the end; nothing changes when the end cannot move
     * further left.
     */
    public boolean extendLeft(Layout layout) {
        int offset = getSelectionEnd();
        int to = layout.getOffsetToLeftOf(offset);
        if (to != offset) {
            extendSelection(to);
        }
        return true;
    }

    public boolean extendRight(Layout layout) {
        int offset = getSelectionEnd();
        int to = layout.getOffsetToRightOf(offset);
        if (to != offset) {
            extendSelection(to);
        }
        return true;
    }

    public void extendSelection(int index) {
        extendSelection(index, 0);
    }

    /**
     * Only the background span changes, and only when position indexes an existing selection. An
     * index after the current start becomes the new end, e.g. start 4 and index 9 give 4..9; an
     * index equal to the start collapses the span to that offset; an index before the start leaves
     * it as it is. SPAN_EXCLUSIVE_INCLUSIVE lets text typed at the end grow the range.
     */
    public void extendSelection(int index, int position) {
        if (selections.size() > position && position > -1) {
            if (text.getSpanStart(selections.get(position).SELECTION_BACKGROUND)
                != index) {
                if (text.getSpanStart(selections.get(position).SELECTION_BACKGROUND)
                    < index) {
                    text.setSpan(selections.get(position).SELECTION_BACKGROUND, text
                            .getSpanStart(selections.get(position).SELECTION_BACKGROUND),
                        index, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            } else {
                text.setSpan(selections.get(position).SELECTION_BACKGROUND, index, text
                        .getSpanStart(selections.get(position).SELECTION_BACKGROUND),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
    }

    /**
     * Extends toward the line's visual left edge found by findEdge.
     */
    public boolean extendToLeftEdge(Layout layout) {
        extendSelection(findEdge(layout, -1));
        return true;
    }

    public boolean extendToRightEdge(Layout layout) {
        extendSelection(findEdge(layout, 1));
        return true;
    }

    /**
     * Mirror of extendDown: one line up at the same x, or the previous line's start when paragraph
     * directions differ; on the first line it targets offset 0.
     */
    public boolean extendUp(Layout layout) {
        int offset = getSelectionEnd();
        int line = layout.getLineForOffset(offset);
        if (line > 0) {
            if (layout.getParagraphDirection(line) == layout.getParagraphDirection(line - 1)) {
                final float h = layout.getPrimaryHorizontal(offset);
                offset = layout.getOffsetForHorizontal(line - 1, h);
            } else {
                offset = layout.getLineStart(line - 1);
            }
            extendSelection(offset);
        } else if (offset != 0) {
            extendSelection(0);
        }
        return true;
    }

    /**
     * Throws for a position past the list, unlike getSelectionStart and getSelectionEnd, which
     * return -1.
     */
    public Object getBackgroundSpan(int position) {
        return selections.get(position).SELECTION_BACKGROUND;
    }

    public Object getForegroundSpan(int position) {
        return selections.get(position).SELECTION_FOREGROUND;
    }

    public int getSelectionEnd() {
        return getSelectionEnd(0);
    }

    /**
     * Returns -1 when position is at or beyond the list size; Spanned.getSpanEnd also yields -1
     * for a span no longer attached, such as after removeSelection.
     */
    public int getSelectionEnd(int position) {
        if (text instanceof Spanned) {
            if (selections.size() > position) {
                return ((Spanned) text)
                    .getSpanEnd(selections.get(position).SELECTION_BACKGROUND);
            }
        }
        return -1;
    }

    /**
     * Counts list entries, including ones whose spans removeSelection detached.
     */
    public int getSelectionSize() {
        return selections.size();
    }

    public int getSelectionStart() {
        return getSelectionStart(0);
    }

    public int getSelectionStart(int position) {
        if (text != null) {
            if (selections.size() > position) {
                return text.getSpanStart(selections.get(position).SELECTION_BACKGROUND);
            }
        }
        return -1;
    }

    /**
     * Returns the live list, so changes made by the caller alter this handler's state.
     */
    public ArrayList<DLSelection> getSelections() {
        return selections;
    }

    public Spannable getText() {
        return text;
    }

    /**
     * A non-empty range collapses to its larger end and returns false only when it covered the
     * whole text (e.g. 0..10 in a 10-char text). A caret moves down as in extendDown; false means
     * it was already at the end of the last line.
     */
    public boolean moveDown(Layout layout) {
        int start = getSelectionStart();
        int end = getSelectionEnd();
        if (start != end) {
            int min = Math.min(start, end);
            int max = Math.max(start, end);
            setSelection(max);
            return min != 0 || max != text.length();
        } else {
            int line = layout.getLineForOffset(end);
            final int lineCount = layout.getLineCount();
            if (line < lineCount - 1) {
                if (layout.getParagraphDirection(line) == layout
                    .getParagraphDirection(line + 1)) {
                    final float h = layout.getPrimaryHorizontal(end);
                    end = layout.getOffsetForHorizontal(line + 1, h);
                } else {
                    end = layout.getLineStart(line + 1);
                }
                setSelection(end);
                return true;
            } else if (end != text.length()) {
                setSelection(text.length());
                return true;
            }
        }
        return false;
    }

    /**
     * A non-empty range collapses to its visual left end via chooseHorizontal; a caret steps one
     * position left, and false is returned only when it cannot move.
     */
    public boolean moveLeft(Layout layout) {
        final int start = getSelectionStart();
        final int end = getSelectionEnd();
        if (start != end) {
            setSelection(chooseHorizontal(layout, -1, start, end));
        } else {
            int to = layout.getOffsetToLeftOf(end);
            if (to != end) {
                setSelection(to);
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Mirror of moveLeft toward the right.
     */
    public boolean moveRight(Layout layout) {
        int selectionStart = getSelectionStart();
        int selectionEnd = getSelectionEnd();
        if (selectionStart != selectionEnd) {
            setSelection(chooseHorizontal(layout, 1, selectionStart, selectionEnd));
        } else {
            int offset = layout.getOffsetToRightOf(selectionEnd);
            if (offset != selectionEnd) {
                setSelection(offset);
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks the iterator for the boundary after selection 0's end; DONE leaves everything
     * unchanged. With selection true the range is extended there, otherwise collapsed there; the
     * result is always true.
     */
    public boolean moveToFollowing(Spannable text, DLSelectionHandler.PositionIterator iterator,
        boolean selection) {
        int selectionEnd = getSelectionEnd();
        int following = iterator.following(selectionEnd);
        if (following != DLSelectionHandler.PositionIterator.DONE) {
            if (selection) {
                extendSelection(following);
            } else {
                setSelection(following);
            }
        }
        return true;
    }

    public boolean moveToLeftEdge(Layout layout) {
        setSelection(findEdge(layout, -1));
        return true;
    }

    /**
     * Same as moveToFollowing but with iterator.preceding.
     */
    public boolean moveToPreceding(Spannable text, DLSelectionHandler.PositionIterator iterator,
        boolean selection) {
        int selectionEnd = getSelectionEnd();
        int preceding = iterator.preceding(selectionEnd);
        if (preceding != DLSelectionHandler.PositionIterator.DONE) {
            if (selection) {
                extendSelection(preceding);
            } else {
                setSelection(preceding);
            }
        }
        return true;
    }

    public boolean moveToRightEdge(Layout layout) {
        setSelection(findEdge(layout, 1));
        return true;
    }

    /**
     * Mirror of moveDown: a range collapses to its smaller end, a caret moves one line up or to
     * offset 0 on the first line; false when already at 0 on the first line.
     */
    public boolean moveUp(Layout layout) {
        int start = getSelectionStart();
        int end = getSelectionEnd();

        if (start != end) {
            int min = Math.min(start, end);
            int max = Math.max(start, end);
            setSelection(min);
            return min != 0 || max != text.length();
        } else {
            int line = layout.getLineForOffset(end);

            if (line > 0) {
                if (layout.getParagraphDirection(line) == layout
                    .getParagraphDirection(line - 1)) {
                    final float h = layout.getPrimaryHorizontal(end);
                    end = layout.getOffsetForHorizontal(line - 1, h);
                } else {
                    end = layout.getLineStart(line - 1);
                }
                setSelection(end);
                return true;
            } else if (end != 0) {
                setSelection(0);
                return true;
            }
        }

        return false;
    }

    public void removeSelection() {
        removeSelection(0);
    }

    /**
     * Detaches the spans but keeps the DLSelection in the list, so later selections keep their
     * indexes.
     */
    public void removeSelection(int position) {
        if (position < selections.size() && position > -1) {
            text.removeSpan(selections.get(position).SELECTION_BACKGROUND);
            text.removeSpan(selections.get(position).SELECTION_FOREGROUND);
        }
    }

    public void setSelection(int start) {
        // Collapses selection 0 to a caret at start, or creates it when the list is empty.
        setSelection(start, start, 0);
    }

    /**
     * Position -1 always appends a new selection.
     */
    public void setSelection(int start, int end) {
        setSelection(start, end, -1);
    }

    public void setSelection(int start, int end, int position) {
        DLSelection selection = new DLSelection();
        if (start > end) {
            // XOR swap so start is never after end, e.g. 7 and 3 become 3 and 7.
            start = start ^ end;
            end = start ^ end;
            start = start ^ end;
        }
        // Each existing range touching [start, end] (edges count, so 3..5 touches 5..8) sets the
        // new level to that range's level plus one, and the last touching range in list order
        // wins; overlapping a level-1 range gives level 2 and the second color.
        for (int i = 0; i < selections.size(); i++) {
            int tempStart = getSelectionStart(i);
            int tempEnd = getSelectionEnd(i);
            if (end >= tempStart && start <= tempEnd) {
                selection.init(selections.get(i).getLevel() + 1);
            }
        }
        // A valid position reuses that DLSelection and its level, discarding the one built above;
        // otherwise the new one is appended.
        if (position > -1 && position < selections.size()) {
            selection = selections.get(position);
        } else {
            selections.add(selection);
        }
        // Setting an already attached span only moves it, so a reused selection keeps one instance
        // on the text.
        text.setSpan(selection.SELECTION_BACKGROUND, start, end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(selection.SELECTION_FOREGROUND, start, end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void setSelections(ArrayList<DLSelection> selections) {
        this.selections = selections;
    }

    public void setText(Spannable text) {
        this.text = text;
    }

    /**
     * 文本位置迭代器，DONE 表示没有更多位置
     */
    public interface PositionIterator {
        /**
         * Returned by following and preceding when no position is left; the move methods then
         * leave the selection unchanged.
         */
        static final int DONE = -1;

        public int following(int offset);

        public int preceding(int offset);
    }
}
