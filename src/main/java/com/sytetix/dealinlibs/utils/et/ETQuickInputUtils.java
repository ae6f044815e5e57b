/*
 * Replaces shortcut keys typed into an EditText with their mapped values as soon as the typed text
 * completes a key. The key list mirrors the map's keys for ordered scanning, and maxKeyLength
 * limits how far back from an insertion the watcher looks. One TextWatcher is built on the first
 * setEditText call and moved to any later EditText, and setQuickInputEnabled attaches or detaches
 * it.
 */
package com.sytetix.dealinlibs.utils.et;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 为EditText添加基于map的快捷输入：新输入的文字中出现某个key时，自动替换为对应的value
 * 这是一个泛用的类，传入一个EditText之后只要实现快捷输入功能，并且记录和撤销不在我们的管理范围之内，如果要实现，需要自己添加
 */
public class ETQuickInputUtils {
    /**快捷输入的map*/
    private HashMap<String, String> quickInput = new HashMap<String, String>();
    /**快捷输入map的Key，这个是用来用遍历的方式查找快捷输入指令*/
    private ArrayList<String> quickInputKeys = new ArrayList<String>();

    private EditText editText;
    private TextWatcher textWatcher;

    /**所有关键词里面长度最长的那一个，用来标记范围*/
    private int maxKeyLength = 0;

    /**快捷输入功能是否开启，默认为不开启*/
    private boolean quickInputEnabled = false;

    public ETQuickInputUtils(EditText editText) {
        setEditText(editText);
    }

    public ETQuickInputUtils() {
    }

    /**
     * 设置单个快捷输入指令
     *
     * @param fastInput key:快捷输入
     * @param trueInput value:真实输入
     */
    public void put(String fastInput, String trueInput) {
        // maxKeyLength never shrinks, even after remove.
        quickInput.put(fastInput, trueInput);
        // The list is kept free of duplicates so a key is not scanned twice in a single pass.
        if (!quickInputKeys.contains(fastInput)) quickInputKeys.add(fastInput);
        if (fastInput.length() > maxKeyLength) {
            maxKeyLength = fastInput.length();
        }
    }

    /**操作内部的map*/
    public void remove(String fastInput) {
        quickInput.remove(fastInput);
        quickInputKeys.remove(fastInput);
    }

    /**
     * 获取快捷输入表
     */
    public HashMap<String, String> getQuickInput() {
        // Returns the live map; changes made to it do not update quickInputKeys or maxKeyLength.
        return quickInput;
    }

    /**
     * 设置快捷输入表
     */
    public void setQuickInput(HashMap<String, String> quickInput) {
        // The given map is used directly and the key list is rebuilt from it, while maxKeyLength
        // only grows from its old value.
        this.quickInput = quickInput;
        quickInputKeys.clear();

        for (String key : quickInput.keySet()) {
            if (key.length() > maxKeyLength) {
                maxKeyLength = key.length();
            }
            quickInputKeys.add(key);
        }
    }

    /**
     * 添加多个快捷输入指令
     */
    public void addQuickInputs(HashMap<String, String> quickInputs) {
        for (String key : quickInputs.keySet()) {
            if (key.length() > maxKeyLength) {
                maxKeyLength = key.length();
            }
            if (!quickInputKeys.contains(key)) quickInputKeys.add(key);
        }

        quickInput.putAll(quickInputs);
    }

    /**
     * 开启或关闭快捷输入
     *
     * @param quickInputEnabled 使能
     */
    public void setQuickInputEnabled(boolean quickInputEnabled) {
        this.quickInputEnabled = quickInputEnabled;
        if (quickInputEnabled) {
            // Removing before adding keeps a repeated enable from registering the watcher twice.
            editText.removeTextChangedListener(textWatcher);
            editText.addTextChangedListener(textWatcher);
        } else {
            editText.removeTextChangedListener(textWatcher);
        }
    }

    /**
     * 获取当前快捷输入功能是否开启
     */
    public boolean isQuickInputEnabled() {
        return quickInputEnabled;
    }

    /**
     * 给editText添加监听器
     */
    public void setEditText(EditText editText) {
        if (textWatcher == null) {
            // Built once; later setEditText calls reuse this watcher, which acts on the current
            // editText field.
            textWatcher = new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    if (!quickInputEnabled) {
                        return;
                    }

                    // Only pure insertions are scanned; deletions and replacements, including the
                    // replace a non-empty key makes below, have before > 0 and are skipped.
                    if (before == 0) {// 不是删除动作
                        try {
                            int min = 0;
                            // The window covers the inserted text plus up to maxKeyLength - 1
                            // earlier characters; for example, maxKeyLength 3, start 10, count 1
                            // gives min 8 and max 11, enough for any key ending in the new
                            // character. Near the start of the text the window begins at 0.
                            if (start - maxKeyLength > -1) {
                                min = start - maxKeyLength + Math.min(count, 1);
                            }
                            int max = start + count;
                            String str = s.subSequence(min, max)
                                    .toString();

                            // Each key is tried once per change in list order, and only its first
                            // occurrence in the window is replaced.
                            for (String key : quickInputKeys) {
                                if (str.contains(key)) {
                                    int at = min + str.indexOf(key);
                                    String value = quickInput.get(key);
                                    editText.getText().replace(at, at + key.length(), value);
                                    // The window end shifts by the length change, e.g. "btw" to
                                    // "by the way" adds 7, so later keys see the new text.
                                    max += value.length() - key.length();
                                    str = editText.getText().subSequence(min, max).toString();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
        }

        // The watcher is detached from the previous EditText and then attached to the new one only
        // if quick input is enabled.
        if (this.editText != null) {
            this.editText.removeTextChangedListener(textWatcher);
        }
        this.editText = editText;

        setQuickInputEnabled(this.quickInputEnabled);
    }

}
