/*
 * Extends an editable text field with public fields for text snapshots, two pairs of positions,
 * undo and redo flags, role and place name lists, a name map, two colors, an indent string and a
 * fixed word list. Its constructors and its touch, key, text-change and draw overrides all pass
 * straight to the superclass, so the field behaves like a plain AppCompatEditText.
 */
package com.sytetix.dealinlibs.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.HashMap;

public class WeimeiEditText extends AppCompatEditText {

    public WeimeiEditText(Context context) {
        super(context);
    }

    public WeimeiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeimeiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init() {

    }

    public String beString;
    public String onString;
    public String afString;
    /**
     * All four positions start at -1.
     */
    public int start1 = -1;
    public int end1 = -1;
    public int start2 = -1;
    public int end2 = -1;
    public boolean isUndo = false;
    public boolean banUndo = false;
    public boolean isRedo = false;
    public Editable editable;

    /**
     * These collections stay null until their setters are called.
     */
    public ArrayList<String> roleNameList = null;
    public ArrayList<String> placeNameList = null;
    public HashMap<String, String> nameMap = null;

    /**
     * Both colors start at -1 until assigned.
     */
    public int nameColor = -1;
    public int placeColor = -1;

    /**
     * Indent of four spaces.
     */
    public String headString = "    ";
    public String[] dialog = {"道", "说", "吼", "喃", "泣", "皱", "兴", "笑", "哭", "指", "拿", "拔", "一声", "补充", "擦", "怒", "摸", "舔", "不屑", "崇拜", "愧", "疚", "心", "思", "拍", "挪", "望", "看", "松", "握", "喘", "一口气", "释然", "释怀", "脸上", "一脸", "递", "给", "拨", "抚", "满脸", "打", "拧", "揽"};
    /**
     * Starts empty.
     */
    public ArrayList<String> dialogList = new ArrayList<>();

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stores the caller's list object itself, so later changes the caller makes to it are visible
     * through this field.
     */
    public void setRoleNameList(ArrayList<String> roleNameList) {
        this.roleNameList = roleNameList;

    }


    /**
     * Keeps the caller's list object in the same way as the role names.
     */
    public void setPlaceList(ArrayList<String> placeNameList) {
        this.placeNameList = placeNameList;
    }

    /**
     * Keeps the caller's map object itself, as with the lists.
     */
    public void setNameMap(HashMap<String, String> nameMap) {
        this.nameMap = nameMap;
    }

    /**
     * All drawing comes from super.onDraw.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


}
