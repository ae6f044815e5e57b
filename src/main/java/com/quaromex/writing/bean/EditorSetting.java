/*
 * Holds the editor's display and behaviour preferences and persists them as one Gson JSON file,
 * editorSetting, in the app's internal files directory. getEditorSetting loads a fresh copy from
 * that file or falls back to the field defaults. Callers change that copy through setters or
 * public fields, and save writes the whole object back. Background and font settings point at
 * files in the external files directories editorBg and font. The drawable and typeface methods
 * read and decode those files on every call, and the blurred variant also runs a RenderScript
 * blur.
 */
package com.quaromex.writing.bean;

import common.collections.StringArrayUtil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.widget.TextView;

import com.sytetix.dealinlibs.utils.FileUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.quaromex.writing.AppState;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class EditorSetting {
    public static final int MODE_AUTO_SAVE_OFF = 0;
    public static final int MODE_AUTO_SAVE_ON_LEAVE = 1;
    public static final int MODE_AUTO_SAVE_ON_TIME = 2;
    /**
     * Gson reads and writes these fields by name, so renaming one makes a value saved under the
     * old name load as its default.
     */
    private boolean undoAble = true, focusAble = true;
    public boolean quickInputEnabled = true;
    public int textSize = 20;
    public int textColor = Color.BLACK;
    private double lineSpacing = 1.5d;
    private int editorBackgroundColor = Color.WHITE;
    public boolean isEditorBackgroundColor = true;
    private String textTypeFaceName = "跟随系统";
    public int padding = 3;
    /**
     * autoSaveMode holds one of the MODE_AUTO_SAVE_ constants; its setter does not check the
     * range.
     */
    private int autoSaveMode = MODE_AUTO_SAVE_ON_LEAVE, autoSaveTime = 30;
    private String paragraphHeadsString = "　　";
    private int shadowColor=Color.WHITE;
    private float shadowSize=0,shadowDx=0,shadowDy=0;
    private boolean isDrawTextUnderline=false;
    /**
     * The default symbols come from one space-separated string, split into one entry per symbol.
     */
    private List<QuickInputSymbol> quickSymbols = QuickInputSymbol.Companion.createSymbolListFromString(StringArrayUtil.toList("， 。 ： ？ ！ …… ： “ ” （ ） 、".split(" ")));
    private boolean isAutoFullScreen=false;
    private boolean isQuickCreateChapter=true;

    /**
     * Private, so instances come only from getEditorSetting. Gson's reflective load still runs
     * this constructor and the field initializers, so keys absent from the file keep their
     * defaults.
     */
    private EditorSetting() {

    }

    /**
     * Returns a new ARGB_8888 copy of bitmap blurred with radius r; ScriptIntrinsicBlur accepts
     * radii above 0 and up to 25 only. A RenderScript context is created per call and destroyed
     * before returning, after copyTo has moved the result into outBitmap.
     */
    private Bitmap blur(Bitmap bitmap ,float r) {
        Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        RenderScript rs = RenderScript.create(AppState.app);
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        Allocation tmpIn = Allocation.createFromBitmap(rs, bitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outBitmap);

        //设置渲染的模糊程度
        scriptIntrinsicBlur.setRadius(r);
        //设置输入内核
        scriptIntrinsicBlur.setInput(tmpIn);
        // 将输出数据保存到输出内存中
        scriptIntrinsicBlur.forEach(tmpOut);

        //将数据填充到Allocation中
        tmpOut.copyTo(outBitmap);

        //释放RenderScript
        rs.destroy();
        return outBitmap;
    }
    /**
     * Returns a new instance on each call, so changes must go through save() to reach other
     * callers. A read or parse error falls back to the defaults.
     */
    public static EditorSetting getEditorSetting() {
        // Must match the path save writes to.
        File f = new File(AppState.app.getFilesDir() + "/editorSetting");
        if (f.exists()) {
            try {
                return new Gson().fromJson(FileUtil.readFile(f), EditorSetting.class);
            } catch (IOException | JsonParseException e) {
                e.printStackTrace();
            }
        }

        return new EditorSetting();
    }

    public int getAutoSaveMode() {
        return autoSaveMode;
    }

    public int getAutoSaveTime() {
        return autoSaveTime;
    }
    /**
     * In colour mode returns a plain colour drawable and ignores r. Otherwise it decodes and blurs
     * the stored image on every call.
     */
    public Drawable getBlurEditorBackgroundDrawable(float r){
        if (isEditorBackgroundColor) return new ColorDrawable(editorBackgroundColor);
        else {
            // In image mode the picture is read from the file editorBg inside the external files
            // directory editorBg. Null is returned when that file is absent.
            File backgroundFile =new File(AppState.app.getExternalFilesDir("editorBg"),"editorBg");
            if (backgroundFile.exists()) {
                Bitmap bitmap = blur(BitmapFactory.decodeFile(backgroundFile.getPath()),r);
                return new BitmapDrawable(AppState.app.getResources(), bitmap);
            }
        }
        return null;
    }

    public int getEditorBackgroundColor() {
        return editorBackgroundColor;
    }

    /**
     * Same file lookup as the blurred variant but returns the image unblurred; null when image
     * mode is on and the file is absent.
     */
    public Drawable getEditorBackgroundDrawable() {
        if (isEditorBackgroundColor) return new ColorDrawable(editorBackgroundColor);
        else {
            File backgroundFile =new File(AppState.app.getExternalFilesDir("editorBg"),"editorBg");
            if (backgroundFile.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(backgroundFile.getPath());
                return new BitmapDrawable(AppState.app.getResources(), bitmap);
                }
            }
        return null;
    }

    public double getLineSpacing() {
        return lineSpacing;
    }

    public int getPadding() {
        return padding;
    }

    public String getParagraphHeadsString() {
        return paragraphHeadsString;
    }

    public List<QuickInputSymbol> getQuickSymbols() {
        return quickSymbols;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public float getShadowDx() {
        return shadowDx;
    }

    public float getShadowDy() {
        return shadowDy;
    }

    public float getShadowSize() {
        return shadowSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public String getTextTypeFaceName() {
        return textTypeFaceName;
    }

    /**
     * Returns null both for the default system-font name and when the named file is missing from
     * the external font directory, so callers must treat null as keeping the default face.
     */
    public Typeface getTypeface() {
        if (!textTypeFaceName.equals("跟随系统")) {
            File fontFile =new File(AppState.app.getExternalFilesDir("font"),textTypeFaceName);
            if (fontFile.exists()) {
                return Typeface.createFromFile(fontFile);
            }
        }
        return null;
    }

    public boolean isAutoFullScreen() {
        return isAutoFullScreen;
    }

    public boolean isDrawTextUnderline() {
        return isDrawTextUnderline;
    }

    public boolean isEditorBackgroundColor() {
        return isEditorBackgroundColor;
    }

    public boolean isFocusAble() {
        return focusAble;
    }

    public boolean isQuickCreateChapter() {
        return isQuickCreateChapter;
    }

    public boolean isQuickInputEnabled() {
        return quickInputEnabled;
    }

    public boolean isUndoAble() {
        return undoAble;
    }

    /**
     * Writes every field, including the quick symbol list, to the path getEditorSetting reads;
     * unsaved changes are lost when the next getEditorSetting call builds a new instance.
     */
    public void save() {
        Gson gson = new Gson();
        String s = gson.toJson(this);
        FileUtil.saveFile(s, AppState.app.getFilesDir() + "/editorSetting");
    }

    public void setAutoFullScreen(boolean autoFullScreen) {
        isAutoFullScreen = autoFullScreen;
    }

    public void setAutoSaveMode(int autoSaveMode) {
        this.autoSaveMode = autoSaveMode;
    }

    public void setAutoSaveTime(int autoSaveTime) {
        this.autoSaveTime = autoSaveTime;
    }

    public void setDrawTextUnderline(boolean drawTextUnderline) {
        isDrawTextUnderline = drawTextUnderline;
    }

    public void setEditorBackgroundColor(int editorBackgroundColor) {
        this.editorBackgroundColor = editorBackgroundColor;
    }

    /**
     * The boolean overload switches between colour mode (true) and image mode (false); the int
     * overload only sets the colour used in colour mode.
     */
    public void setEditorBackgroundColor(boolean editorBackgroundColor) {
        isEditorBackgroundColor = editorBackgroundColor;
    }

    public void setFocusAble(boolean focusAble) {
        this.focusAble = focusAble;
    }

    /**
     * Clamps values below 1 up to 1, so 0.8 is stored as 1.0; values loaded from the file by Gson
     * skip this check.
     */
    public void setLineSpacing(double lineSpacing) {
        if (lineSpacing < 1)
            lineSpacing = 1;
        this.lineSpacing = lineSpacing;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setParagraphHeadsString(String paragraphHeadsString) {
        this.paragraphHeadsString = paragraphHeadsString;
    }

    public void setQuickCreateChapter(boolean quickCreateChapter) {
        isQuickCreateChapter = quickCreateChapter;
    }

    public void setQuickInputEnabled(boolean quickInputEnabled) {
        this.quickInputEnabled = quickInputEnabled;
    }

    public void setQuickSymbols(List<QuickInputSymbol> quickSymbols) {
        this.quickSymbols = quickSymbols;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setShadowDx(float shadowDx) {
        this.shadowDx = shadowDx;
    }

    public void setShadowDy(float shadowDy) {
        this.shadowDy = shadowDy;
    }

    public void setShadowSize(float shadowSize) {
        this.shadowSize = shadowSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextTypeFaceName(String textTypeFaceName) {
        this.textTypeFaceName = textTypeFaceName;
    }

    /**
     * Applies the custom font only when its file exists; for the default name or a missing file,
     * the TextView keeps whatever typeface it already has instead of being reset.
     */
    public void setTypeFace(TextView editText) {
        if (!textTypeFaceName.equals("跟随系统")) {
            File fontFile =new File(AppState.app.getExternalFilesDir("font"),textTypeFaceName);
            if (fontFile.exists()) {
                Typeface typeface = Typeface.createFromFile(fontFile);
                try {
                    editText.setTypeface(typeface);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    public void setUndoAble(boolean undoAble) {
        this.undoAble = undoAble;
    }
}
