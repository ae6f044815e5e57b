/*
 * Records each edit of a bound EditText through a TextWatcher so that it can be reversed later.
 * beforeTextChanged classifies the change as insert, delete or replace and saves the old text.
 * onTextChanged then fills in the end offset from the cursor, and afterTextChanged files the entry
 * on actions, or on actions1 while an undo is running. undo(true) applies the inverse of the
 * newest actions entry, and the watcher files that inverse on actions1; undo(false) applies the
 * inverse of the newest actions1 entry, which lands back on actions. The isUndo and redoing flags
 * are the shared state that decides where each entry goes.
 */
package com.sytetix.dealinlibs.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayList;

public class UndoEditTextHelper {
    public String beString, onString, afString;
    /**
     * The watcher writes start1 and end1 in beforeTextChanged and end2 in onTextChanged; all four
     * start at -1.
     */
    public int start1 = -1, end1 = -1, start2 = -1, end2 = -1;// 用来标记要删除的字符范围
    public Editable editable;
    public EditText et;
    public boolean isUndo = false;

    /**
     * Undo stack: the watcher appends each change made while isUndo is false, so the newest edit
     * is last.
     */
    public ArrayList<EditAction> actions = new ArrayList<EditAction>();// 执行过的Action的列表,主要提供给撤销操作使用
    /**
     * Redo stack: holds the changes made by undo(true); an ordinary edit clears it, but it is kept
     * while undo(false) runs.
     */
    public ArrayList<EditAction> actions1 = new ArrayList<EditAction>();//为了区分恢复时的EditAction

    private boolean undoAble = false;
    private TextWatcher undoTextWatcher;
    /**
     * True only while undo(false) edits the text, so the resulting entry goes onto actions without
     * clearing actions1.
     */
    private boolean redoing = false;

    public UndoEditTextHelper(EditText et) {
        setEditText(et);
    }

    public UndoEditTextHelper() {
    }

    /**
     * 为Actions列表添加action
     */
    public void addAction(int action, int start, int end, String text1,
                          String text2) {
        EditAction editAction = new EditAction();
        editAction.action = action;
        editAction.start = start;
        editAction.end = end;
        editAction.text1 = text1;
        editAction.text2 = text2;
        actions.add(editAction);
    }

    /**
     * 获取正在使用的EditText是否可撤销
     */
    public boolean isUndoAble() {
        return this.undoAble;
    }

    /**
     * 绑定撤销功能到指定EditText上
     */
    public void setEditText(EditText et) {
        // The cached Editable is kept for callers; beforeTextChanged reads beString from the live
        // text. Re-applying setUndoAble attaches the watcher to the new EditText when undo is on.
        if (this.et != null && undoTextWatcher != null) {
            this.et.removeTextChangedListener(undoTextWatcher);
        }
        this.editable = et.getText();
        this.et = et;
        this.setUndoAble(this.undoAble);
    }

    /**
     * EditText是否可撤销操作;在可撤销状态下，UndoHelper会监听EditText的文本变化事件
     */
    public void setUndoAble(boolean undoAble) {
        this.undoAble = undoAble;
        if (undoAble) {
            // The watcher is created once and reused on every later bind, so its fields carry over
            // between views.
            if (undoTextWatcher == null) {
                undoTextWatcher = new TextWatcher() {

                    String text = "";
                    // The entry under construction: created in beforeTextChanged, completed in
                    // onTextChanged and filed in afterTextChanged, which TextWatcher calls in that
                    // order for each change.
                    private EditAction editAction;

                    @Override
                    public void afterTextChanged(Editable s) {
                        // An edit made by undo(true) is filed on actions1 so redo can reverse it;
                        // any other edit goes on actions.
                        if (!isUndo) {
                            actions.add(editAction);
                            // A plain user edit invalidates the redo history, but the edit
                            // produced by undo(false) must leave the rest of actions1 in place.
                            if (!redoing) {
                                actions1.clear();
                            }
                            DebugLog.i("撤销，添加动作");
                        } else {
                            actions1.add(editAction);
                            DebugLog.i("恢复，添加动作");
                        }
                    }

                    /**
                     * 记录修改之前的值
                     */
                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                        editAction = new EditAction();
                        try {
                            beString = s.toString();
                            editAction.start = start;
                            start1 = start;
                            end1 = et.getSelectionEnd();
                            // Characters both removed and added means a replace, and text1 keeps
                            // the removed text; for example, selecting "cat" at 4 and typing "d"
                            // gives count 3, after 1, text1 "cat".
                            if (count != 0 && after != 0) {//replace情况
                                editAction.action = EditAction.ACTION_REPLACE;
                                end1 = et.getSelectionEnd();
                                editAction.end = start + count;
                                editAction.text1 = s.toString().substring(start, start + count);
                            } else {
                                // after == 0 is a deletion, and text1 keeps the removed characters
                                // so undo can insert them back; for example, backspacing "c" out
                                // of "abcd" gives start 2, text1 "c".
                                if (after == 0) {
                                    // 进入这里delete
                                    editAction.start = start;
                                    editAction.text1 = beString.substring(start, start + count);
                                    editAction.action = EditAction.ACTION_DELETE;
                                } else {
                                    editAction.action = EditAction.ACTION_INSERT;
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        // end is overwritten for all three kinds with the cursor position after
                        // the change, so undo works on start..cursor; for an insert of "x" at 3
                        // with the cursor then at 4, undo deletes 3..4.
                        editAction.end = et.getSelectionStart();
                        end2 = et.getSelectionStart();
                        switch (editAction.action) {
                            // For action code 0, text1 becomes the text from start up to the
                            // cursor; out-of-range offsets are ignored.
                            case 0:
                                // 记录新输入的文本
                                try {
                                    editAction.text1 = s.toString().substring(start, editAction.end);
                                } catch (Exception e) {
                                }
                                break;
                            default:
                                break;
                        }

                    }

                };
            }
            et.addTextChangedListener(undoTextWatcher);
        } else {
            et.removeTextChangedListener(undoTextWatcher);
        }
    }

    /**
     * 执行撤销操作（isUndo为false时执行恢复操作）
     */
    public void undo(boolean isUndo) {
        try {
            if (isUndo) {
                // isUndo is raised before editing so the watcher files this reversing edit on
                // actions1, and it is lowered again on each exit path.
                this.isUndo = true;
                if (actions.size() == 0) {
                    this.isUndo = false;
                    return;
                }
                EditAction a = actions.get(actions.size() - 1);

                // Each kind is undone by its inverse: an insert is deleted over start..end, a
                // delete reinserts text1 at start, and a replace puts text1 back over start..end.
                if (a.action == EditAction.ACTION_INSERT) {// 将Insert改为delete
                    et.setSelection(a.start);
                    et.getText().delete(a.start, a.end);
                } else if (a.action == EditAction.ACTION_DELETE) {// 将Delete改为insert
                    et.setSelection(a.start);
                    et.getText().insert(a.start, a.text1);
                } else if (a.action == EditAction.ACTION_REPLACE) {
                    // A replace whose stored range no longer fits the text is skipped, but the
                    // entry is still popped below.
                    try {
                        et.getText().replace(a.start, a.end, a.text1);
                    } catch (IndexOutOfBoundsException e) {
                    }
                }
                // The entry is popped only after the edit, so an insert or delete failure caught
                // below leaves it on the stack.
                actions.remove(actions.size() - 1);

                this.isUndo = false;
            } else {
                if (actions1.size() == 0)
                    return;
                // The newest actions1 entry describes the change undo(true) made, so applying its
                // inverse restores the earlier text; the watcher files this edit on actions, ready
                // to be undone again.
                EditAction b = actions1.get(actions1.size() - 1);
                redoing = true;
                if (b.action == EditAction.ACTION_INSERT) {// 将Insert改为delete
                    et.setSelection(b.start);
                    et.getText().delete(b.start, b.end);
                } else if (b.action == EditAction.ACTION_DELETE) {// 将Delete改为insert
                    et.setSelection(b.start);
                    et.getText().insert(b.start, b.text1);
                } else if (b.action == EditAction.ACTION_REPLACE) {
                    et.getText().replace(b.start, b.end, b.text1);
                }
                actions1.remove(actions1.size() - 1);
                redoing = false;
            }

        } catch (Exception e) {
            // Any failure resets both flags so that later user edits are filed normally.
            this.isUndo = false;
            redoing = false;
        }
    }

}
