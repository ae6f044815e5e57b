/*
 * Names a value that is either a literal or a key into Skin. A literal has valueType -1 and
 * fileName ".this", with its text in valueName; any other combination is looked up through Skin by
 * fileName and valueName. Each conversion (string, double, float, int, color, drawable) tests for
 * the literal form first and parses valueName, otherwise asking Skin. getInt and getDrawable also
 * branch on Config value-type codes. The instance converters call the static ones with this.
 */
package com.sytetix.dlframe.theme.Entity.View;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.sytetix.dlframe.theme.Config;
import com.sytetix.dlframe.theme.Skin;

public class ValueKey {

    /**
     * Each single-value constructor builds a literal, storing a number as its String.valueOf text,
     * so 16 becomes "16".
     */
    public ValueKey(int value){
        this.valueType = -1;
        this.fileName = ".this";
        this.valueName = String.valueOf(value);
    }

    /**
     * Package-private, so float literals, such as the text size and weight BaseViewEntity records,
     * are made only inside this package.
     */
    ValueKey(float value){
        this.valueType = -1;
        this.fileName = ".this";
        this.valueName = String.valueOf(value);
    }

    public ValueKey(double value){
        this.valueType = -1;
        this.fileName = ".this";
        this.valueName = String.valueOf(value);
    }

    public ValueKey(String value){
        this.valueType = -1;
        this.fileName = ".this";
        this.valueName = value;
    }

    /**
     * This makes a Skin key unless valueType is -1 and fileName is ".this", which gives an
     * ordinary literal.
     */
    public ValueKey(int valueType, String fileName, String valueName) {
        this.valueType = valueType;
        this.fileName = fileName;
        this.valueName = valueName;
    }

    /**
     * fileName must be non-null whenever valueType is -1, since most literal checks call equals on
     * it.
     */
    public int valueType = -1;
    public String fileName;
    public String valueName;

    /**
     * Setters return this so a key can be built in one chained expression.
     */
    public ValueKey setValueType(int valueType){
        this.valueType = valueType;
        return this;
    }

    public ValueKey setFileName(String fileName){
        this.fileName = fileName;
        return this;
    }

    public ValueKey setValueName(String valueName){
        this.valueName = valueName;
        return this;
    }


    public String getFileName() {
        return fileName;
    }


    public String getValueName() {
        return valueName;
    }


    public int getValueType() {
        return valueType;
    }


    /**
     * 静态方法重载
     */
    public static String getString(ValueKey val){

        // A literal returns its text as-is; anything else goes to Skin, including valueType -1
        // with another file name.
        if(val.valueType == -1
                && val.fileName.equals(".this")){
            return val.valueName;
        }else{
            return Skin.getStringValue(val.fileName, val.valueName);
        }
    }


    public static double getDouble(ValueKey val){

        // ValueKey(2) parses to 2.0, whereas a literal "abc" ends up at Skin.getDoubleValue with
        // fileName ".this".
        if(val.valueType == -1
                && val.fileName.equals(".this")){
            try {
                return Double.parseDouble(val.valueName);
            }catch (NumberFormatException nfe){
                // 无法解析时交由Skin查找
            }
        }
        return Skin.getDoubleValue(val.fileName, val.valueName);
    }


    @Override
    public String toString(){
        return getString(this);
    }

    public double toDouble(){
        return getDouble(this);
    }

    public float toFloat(){
        // Narrows the double to the nearest float.
        return (float) getDouble(this);
    }

    public static int getColorFromString(ValueKey val){
        // Color.parseColor expects a hex form such as "#FF0000" or a color name. A decimal literal
        // like "-65536" throws, the exception is swallowed and the value goes to Skin, so decimal
        // colors need toInt.
        if(val.valueType == -1
                && val.fileName.equals(".this")){
            try {
                return Color.parseColor(val.valueName);
            }catch (Exception e){

            }
        }
        return Skin.getColorFromString(val.fileName, val.valueName);
    }

    public int getColorFromString(){
       return getColorFromString(this);
    }

    /**
     * Checks the value type first: TYPE_VALUE_INT and TYPE_VALUE_COLOR_STRING go to Skin, and a
     * literal is parsed. Anything else returns -1 without a lookup, including valueType -1 with
     * another file name. -1 is also the parse-failure result, for example for "1.0", so it matches
     * a literal -1, which createView applies as MATCH_PARENT.
     */
    public static int getInt(ValueKey val){

        int result = -1;

        if(val.valueType == Config.TYPE_VALUE_INT){
            result = Skin.getIntValue(val.fileName, val.valueName);
        }
        else if(val.valueType == Config.TYPE_VALUE_COLOR_STRING){
            result =  Skin.getColorFromString(val.fileName, val.valueName);
        }
        else if(val.valueType == -1
                && val.fileName.equals(".this")){
            try {
                result = Integer.parseInt(val.valueName);
            }catch (NumberFormatException nfe){
                result = -1;
            }
        }

        return result;
    }

    public int toInt(){
        return getInt(this);
    }


    /**
     * Chooses by valueType, and every call returns a new Drawable.
     */
    public static Drawable getDrawable(ValueKey val){
        Drawable drawable;

        switch (val.valueType){

            case Config.TYPE_VALUE_COLOR_STRING:
                drawable = new ColorDrawable(Skin.getColorFromString(val.fileName, val.valueName));
                break;

            case Config.TYPE_RES_IMAGE:
                Log.d("dealin", "img:" + Config.SKIN_ROOT_PATH +"/res/101/" + val.valueName);
                // The path joins Config.SKIN_ROOT_PATH, "/res/", Config.IMAGE_DIR and valueName;
                // fileName plays no part.
                Bitmap src = BitmapFactory.decodeFile(Config.SKIN_ROOT_PATH + "/res/"+ Config.IMAGE_DIR + "/" + val.valueName);
                drawable = new BitmapDrawable(src);
                break;

            case Config.TYPE_VALUE_INT:
                // The Skin int is used directly as an ARGB color.
                drawable = new ColorDrawable(Skin.getIntValue(val.fileName, val.valueName));
                break;

            default:
                // A hex color literal is parsed as a color; any other unparseable literal gives -1,
                // which as ARGB is 0xFFFFFFFF, opaque white.
                if(val.valueType == -1 && ".this".equals(val.fileName)
                        && val.valueName != null && val.valueName.startsWith("#")){
                    drawable = new ColorDrawable(getColorFromString(val));
                }else{
                    // A decimal literal gets its color through toInt, so ValueKey(-16777216) gives
                    // opaque black, 0xFF000000.
                    drawable = new ColorDrawable(val.toInt());
                }
                break;

        }
        return drawable;
    }

    public Drawable toDrawable(){
        return getDrawable(this);
    }


}
