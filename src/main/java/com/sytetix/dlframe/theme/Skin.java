/*
 * Holds the current skin as process-wide static state: descriptive metadata, named groups of typed
 * values, and serialized view trees for layouts and action bars. init rebuilds that state from the
 * app's private skin directory. loadSkin first unzips an archive into that directory and then
 * calls init. saveSkin writes the same state back as a directory tree in the layout init reads,
 * and compressSkinFile can zip that tree for export. Value getters look entries up by group file
 * name and key, using a default group when only a key is given, and the view getters need
 * setBaseActivity called first.
 */
package com.sytetix.dlframe.theme;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.sytetix.dealinlibs.tool.ColorTool;
import com.sytetix.dealinlibs.tool.FileTool;
import com.sytetix.dealinlibs.utils.LoadingUtils;
import com.sytetix.dealinlibs.utils.ZipUtils;
import com.sytetix.dlframe.activity.BaseActivity;
import com.sytetix.dlframe.theme.Entity.BaseEntity;
import com.sytetix.dlframe.theme.Entity.ValueEntity;
import com.sytetix.dlframe.theme.Entity.View.BaseViewEntity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

public class Skin {
    /**
     * Defaults used until init finds an info.txt; init then overwrites them one by one in the
     * order name, author, description, versionCode, versionName, key.
     */
    private static String skinName = "默认皮肤";
    private static String skinAuthor = "XX工作室";
    private static String skinDescription = "这是默认皮肤，没有什么值得介绍的。";
    private static String versionName = "1.0";
    private static int versionCode = 10000;
    /**
     * 皮肤标识，随皮肤信息一同保存和读取。
     */
    private static String skinKey = "55c6877c6d562a79e6f7f173c0295933";
    /**
     * The outer key is the value file name (the group) and the inner key is the entry key; init
     * fills it from res/VALUE_DIR and saveSkin writes each outer entry back to a file of the same
     * name.
     */
    private static HashMap<String, HashMap<String, BaseEntity>> valueMap = new HashMap<>();
    /**
     * Action bar view trees keyed by file name, read from and saved to the ACTION_BAR_DIR
     * subfolder of the layout folder.
     */
    private static HashMap<String, BaseViewEntity> actionBars = new HashMap<>();
    private static HashMap<String, BaseViewEntity> layouts = new HashMap<>();
    /**
     * Context used to build views from stored entities; getLayout and getActionBarLayout return
     * null while it is unset.
     */
    private static BaseActivity baseActivity;
    /**
     * Unlike everything else in the class, these two are per-instance fields, not shared static
     * state, and neither init nor saveSkin reads or writes them.
     */
    private ActionBarSetting actionBarSetting;
    private ActivitySetting activitySetting;

    /**
     * Zips the entries directly inside skinFileDir, so the archive root matches the info.txt, res
     * and layout tree that saveSkin writes and that loadSkin unzips into filesDir/skin.
     */
    public static void compressSkinFile(Context mContext, File skinFileDir, File outFile) throws IOException {
        LoadingUtils.show(mContext, null, "正在导出皮肤文件……");
        ZipUtils.zip(skinFileDir.listFiles(), outFile.getPath());
        LoadingUtils.dismiss();

    }

    public static View getActionBarLayout(String key) {
        if (baseActivity == null)
            return null;
        // Builds a new View from the stored entity on each call; a key with no entry passes null
        // to createView.
        return BaseViewEntity.createView(baseActivity, actionBars.get(key));
    }

    /**
     * Returns the stored entity object itself, so changes to it show up in later
     * getActionBarLayout calls and in saveSkin.
     */
    public static BaseViewEntity getActionBarLayoutEntity(String key) {
        return actionBars.get(key);
    }

    public static BaseActivity getBaseActivity() {
        return baseActivity;
    }

    public static void setBaseActivity(BaseActivity baseActivity) {
        Skin.baseActivity = baseActivity;
    }

    public static int getColorFromString(String key) {
        return getColorFromString(Config.DEFUALT_COLOR_STRING_VALUE_FILE_NAME, key);
    }

    public static int getColorFromString(String fileName, String key) {
        // A missing group or key yields white. Otherwise the text is upper-cased before parsing,
        // e.g. "#ff8800" becomes "#FF8800"; Color.parseColor throws IllegalArgumentException for
        // text it cannot read.
        if (getStringValue(fileName, key) == null)
            return Color.WHITE;
        return Color.parseColor(getStringValue(fileName, key).toUpperCase());
    }

    /**
     * @see #getIntValue(String)
     */
    public static int getColorValue(String key) {
        // Reads from the default int group, not the color string group; entries stored with
        // putColorStringValue are read with getColorFromString instead.
        return getIntValue(key);
    }

    /**
     * @see #getIntValue(String, String)
     */
    public static int getColorValue(String fileName, String key) {
        return getIntValue(fileName, key);
    }

    public static double getDoubleValue(String key) {
        return getDoubleValue(Config.DEFUALT_DOUBLE_VALUE_FILE_NAME, key);
    }

    public static double getDoubleValue(String fileName, String key) {
        // Returns -1 when the group or key is missing, which a caller cannot tell apart from a
        // stored -1. Stored text goes through Double.parseDouble, which throws on non-numeric
        // text.
        if (valueMap.get(fileName) == null || valueMap.get(fileName).get(key) == null)
            return -1;
        return Double.parseDouble(valueMap.get(fileName).get(key).getValue());
    }

    public static int getIntValue(ValueEntity entity) {
        // Returns 0 unless the entity has the int type and its text is an optional sign followed
        // by digits, e.g. "-42" gives -42 while "4.2" gives 0.
        if (entity.getValueType() == Config.TYPE_VALUE_INT) {
            if (entity.getValue().matches("^[-+]?[0-9]+"))
                return Integer.valueOf(entity.getValue());
        }
        return 0;
    }

    public static int getIntValue(String key) {
        return getIntValue(Config.DEFUALT_INT_VALUE_FILE_NAME, key);
    }

    public static int getIntValue(String fileName, String key) {
        // Same missing-entry rule as getDoubleValue: -1 for an absent group or key, and
        // Integer.parseInt throws if the stored text is not an int.
        if (valueMap.get(fileName) == null || valueMap.get(fileName).get(key) == null)
            return -1;
        return Integer.parseInt(valueMap.get(fileName).get(key).getValue());
    }

    public static View getLayout(String key) {
        // Each call creates a fresh View from the stored layout entity, so callers get separate
        // instances.
        if (baseActivity == null)
            return null;
        return BaseViewEntity.createView(baseActivity, layouts.get(key));
    }

    public static BaseViewEntity getLayoutEntity(String key) {
        return layouts.get(key);
    }

    public static String getSkinAuthor() {
        return skinAuthor;
    }

    public static void setSkinAuthor(String skinAuthor) {
        Skin.skinAuthor = skinAuthor;
    }

    public static String getSkinDescription() {
        return skinDescription;
    }

    public static void setSkinDescription(String skinDescription) {
        Skin.skinDescription = skinDescription;
    }

    public static String getSkinKey() {
        return skinKey;
    }

    public static void setSkinKey(String skinKey) {
        Skin.skinKey = skinKey;
    }

    public static String getSkinName() {
        return skinName;
    }

    public static void setSkinName(String skinName) {
        Skin.skinName = skinName;
    }

    public static String getStringValue(String key) {
        return getStringValue(Config.DEFUALT_STRING_VALUE_FILE_NAME, key);
    }

    public static String getStringValue(String fileName, String key) {
        // Null marks an absent group or key; getColorFromString relies on this to fall back to
        // white.
        if (valueMap.get(fileName) == null || valueMap.get(fileName).get(key) == null)
            return null;
        return valueMap.get(fileName).get(key).getValue();
    }

    public static Object getValue(ValueEntity entity) {
        Object value;
        // The case labels require the Config type constants to be compile-time constants. An
        // unknown type gives -1 boxed as an Integer.
        switch (entity.getValueType()) {
            case Config.TYPE_VALUE_COLOR_STRING:
                // Preset so that text Color.parseColor rejects leaves DEFAULT_COLOR as the result.
                value = Config.DEFAULT_COLOR;
                try {
                    value = Color.parseColor(entity.getValue());
                } catch (Exception e) {
                }
                break;
            case Config.TYPE_VALUE_INT:
                value = 0;
                // The regex checks only the form, so a long digit string such as "99999999999"
                // still matches and Integer.valueOf throws NumberFormatException.
                if (entity.getValue().matches("^[-+]?[0-9]+")) {
                    value = Integer.valueOf(entity.getValue());
                }
                break;
            case Config.TYPE_VALUE_DOUBLE:
                // Stays 0.0 when parsing fails.
                value = 0D;
                try {
                    value = Double.parseDouble(entity.getValue());
                } catch (Exception e) {
                }
                break;
            case Config.TYPE_VALUE_STRING:
                value = entity.getValue();
                break;
            default:
                value = new Integer(-1);
                break;
        }
        return value;
    }

    public static HashMap<String, HashMap<String, BaseEntity>> getValueMap() {
        return valueMap;
    }

    public static void setValueMap(HashMap<String, HashMap<String, BaseEntity>> valueMap) {
        // Replaces the whole map; saveSkin writes whatever map is set here.
        Skin.valueMap = valueMap;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static void setVersionCode(int versionCode) {
        Skin.versionCode = versionCode;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static void setVersionName(String versionName) {
        Skin.versionName = versionName;
    }

    /**
     * 在程序开始时调用此方法，读取皮肤信息
     */
    public static void init(Context mContext) {
        // The skin lives in filesDir/skin, the same directory loadSkin unzips into.
        File skinDir = new File(mContext.getFilesDir() + "/skin");
        File skinInfo = new File(skinDir, "info.txt");
        // Without info.txt the metadata keeps its current values. The reads run in order, so a
        // missing or mistyped key stops there and leaves the fields before it already updated.
        if (skinInfo.exists()) {
            try {
                String string = FileTool.readFile(skinInfo);
                JSONObject jsonObject = new JSONObject(string);
                skinName = jsonObject.getString("name");
                skinAuthor = jsonObject.getString("author");
                skinDescription = jsonObject.getString("description");
                versionCode = jsonObject.getInt("versionCode");
                versionName = jsonObject.getString("versionName");
                skinKey = jsonObject.getString("key");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        File skinRes = new File(skinDir, "res");
        // Each directory is created before it is listed so listFiles has an existing directory to
        // read on a first run.
        if (!skinRes.exists()) {
            skinRes.mkdirs();
        }
        Log.d("dealin", "读取res");
        Log.d("dealin", "读取value");
        File valueRoot = new File(skinRes, Config.VALUE_DIR);
        if (!valueRoot.exists()) {
            valueRoot.mkdirs();
        }
        Log.d("dealin", "valueRoot:" + valueRoot.getPath());
        File[] files = valueRoot.listFiles();
        // Each plain file becomes one value group keyed by its file name. Groups are put into the
        // existing map, so groups with no file here keep their current entries, and a file that
        // fails to parse is skipped.
        for (int i = 0; i < files.length; i++) {
            Log.d("dealin", "valueFile:" + files[i].getPath());
            if (!files[i].isDirectory()) {
                HashMap<String, BaseEntity> entities = new HashMap<>();
                try {
                    Gson gson = new Gson();
                    // The TypeToken carries the generic map type so Gson builds BaseEntity values
                    // rather than untyped maps.
                    HashMap<String, BaseEntity> fromJson = gson.fromJson(FileTool.readFile(files[i].getPath()), new TypeToken<HashMap<String, BaseEntity>>() {
                    }.getType());
                    valueMap.put(files[i].getName(), fromJson);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        File layout = new File(skinDir, "layout");
        if (!layout.exists()) {
            layout.mkdirs();
        }
        files = layout.listFiles();
        for (File file : files) {
            // isFile skips the action bar subdirectory, which is read separately below.
            if (file.isFile()) {
                try {
                    BaseViewEntity baseViewEntity = new Gson().fromJson(FileTool.readFile(file), BaseViewEntity.class);
                    layouts.put(file.getName(), baseViewEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Action bars sit inside the layout folder, matching where saveSkin writes them.
        File actionbar = new File(layout, Config.ACTION_BAR_DIR);
        if (!actionbar.exists()) {
            actionbar.mkdirs();
        }
        Log.d("actionBarDir", actionbar.toString());
        files = actionbar.listFiles();
        for (File file : files) {
            if (file.isFile()) {
                try {
                    BaseViewEntity baseViewEntity = new Gson().fromJson(FileTool.readFile(file), BaseViewEntity.class);
                    actionBars.put(file.getName(), baseViewEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void loadSkin(Context mContext, String path) {
        loadSkin(mContext, new File(path));
    }

    /**
     * 加载皮肤。
     * 加载皮肤会配置一些赋值操作，如果放在UI线程可能会引起卡顿。
     */
    public static void loadSkin(Context mContext, File skinRoot) {
        Log.d("dealin", "StartLoadSkin");
        LoadingUtils.show(mContext, null, "正在安装皮肤……");
        File skinDir = new File(mContext.getFilesDir(), "skin");
        // The archive is unpacked into the skin directory and init then re-reads it; loaded
        // entries replace those with the same keys.
        ZipUtils.unzip(skinRoot.getPath(), skinDir.getPath());
        init(mContext);
        LoadingUtils.dismiss();
    }

    public static void putActionBar(String key, View view) {
        // Stores the entity that BaseViewEntity.getViewEntity builds from the view; only memory
        // changes until saveSkin runs.
        putActionBar(key, BaseViewEntity.getViewEntity(view));
    }

    public static void putActionBar(String key, BaseViewEntity viewEntity) {
        actionBars.put(key, viewEntity);
    }

    public static void putColorStringValue(String key, int color) {
        putColorStringValue(Config.DEFUALT_COLOR_STRING_VALUE_FILE_NAME, key, color);
    }

    public static void putColorStringValue(String fileName, String key, int color) {
        HashMap<String, BaseEntity> values;
        // Gets the group or creates an empty one, then puts it back so a new group is registered;
        // an existing key is replaced. The color is kept as the text from ColorTool.getColorString
        // under the color string type.
        if (valueMap.get(fileName) == null) {
            values = new HashMap<>();
        } else {
            values = valueMap.get(fileName);
        }
        values.put(key, new ValueEntity(key, ColorTool.getColorString(color), Config.TYPE_VALUE_COLOR_STRING));
        valueMap.put(fileName, values);
    }

    public static void putDoubleValue(String key, Double value) {
        putDoubleValue(Config.DEFUALT_DOUBLE_VALUE_FILE_NAME, key, value);
    }

    public static void putDoubleValue(String fileName, String key, Double value) {
        HashMap<String, BaseEntity> values;
        if (valueMap.get(fileName) == null) {
            values = new HashMap<>();
        } else {
            values = valueMap.get(fileName);
        }
        // Stored as String.valueOf text, e.g. 1.5 becomes "1.5"; a null Double becomes "null",
        // which makes getDoubleValue throw when read.
        values.put(key, new ValueEntity(key, String.valueOf(value), Config.TYPE_VALUE_DOUBLE));
        valueMap.put(fileName, values);
    }

    public static void putIntValue(String key, int value) {
        putIntValue(Config.DEFUALT_INT_VALUE_FILE_NAME, key, value);
    }

    public static void putIntValue(String fileName, String key, int value) {
        HashMap<String, BaseEntity> values;
        if (valueMap.get(fileName) == null) {
            values = new HashMap<>();
        } else {
            values = valueMap.get(fileName);
        }
        values.put(key, new ValueEntity(key, value, Config.TYPE_VALUE_INT));
        valueMap.put(fileName, values);
    }

    public static void putLayout(String key, View view) {
        putLayout(key, BaseViewEntity.getViewEntity(view));
    }

    public static void putLayout(String key, BaseViewEntity viewEntity) {
        // Replaces any layout already stored under key; nothing reaches disk until saveSkin.
        layouts.put(key, viewEntity);
    }

    public static void putStringValue(String key, String value) {
        putStringValue(Config.DEFUALT_STRING_VALUE_FILE_NAME, key, value);
    }

    public static void putStringValue(String fileName, String key, String value) {
        HashMap<String, BaseEntity> values;
        if (valueMap.get(fileName) == null) {
            values = new HashMap<>();
        } else {
            values = valueMap.get(fileName);
        }
        values.put(key, new ValueEntity(key, value, Config.TYPE_VALUE_STRING));
        valueMap.put(fileName, values);
    }

    /**
     * 将皮肤全部配置文件保存。
     */
    public static void saveSkin(Context mContext, File skinFileDir) throws IOException {
        LoadingUtils.show(mContext, null, "正在保存皮肤……");
        if (!skinFileDir.exists() || !skinFileDir.isDirectory()) {
            skinFileDir.mkdirs();
        }
        // 保存info.txt
        JsonObject jsonObject = new JsonObject();
        // Writes the same keys init reads back from info.txt, with versionCode as a JSON number so
        // getInt can read it.
        jsonObject.addProperty("name", skinName);
        jsonObject.addProperty("author", skinAuthor);
        jsonObject.addProperty("description", skinDescription);
        jsonObject.addProperty("versionName", versionName);
        jsonObject.addProperty("versionCode", versionCode);
        jsonObject.addProperty("key", skinKey);
        FileTool.saveFile(jsonObject.toString(), new File(skinFileDir, "info.txt"));

        File skinRes = new File(skinFileDir, "res");
        if (!skinRes.exists()) {
            skinRes.mkdirs();
        }

        File values = new File(skinRes, Config.VALUE_DIR);
        if (!values.exists()) {
            values.mkdirs();
        }

        Set<String> valueKeySet = valueMap.keySet();
        // Keys are copied to an array before the loop; each group is written as JSON to a file
        // named after its key inside res/VALUE_DIR.
        String[] fileKeys = new String[valueKeySet.size()];
        valueKeySet.toArray(fileKeys);
        for (String key : fileKeys) {
            File valueFile = new File(values, key);
            HashMap<String, BaseEntity> baseEntityHashMap = valueMap.get(key);
            FileTool.saveFile(new Gson().toJson(baseEntityHashMap), valueFile.getPath());
        }

        // init reads layouts from a folder named "layout", so LAYOUT_DIR has to name that folder
        // for saved layouts to load back.
        File skinLayout = new File(skinFileDir, Config.LAYOUT_DIR);
        if (!skinLayout.exists()) {
            skinLayout.mkdirs();
        }

        Set<String> layoutKeys = layouts.keySet();
        fileKeys = new String[layoutKeys.size()];
        layoutKeys.toArray(fileKeys);
        for (String key : fileKeys) {
            File layoutFile = new File(skinLayout, key);
            FileTool.saveFile(new Gson().toJson(layouts.get(key)), layoutFile);
        }

        // Action bars go into a subfolder of the layout folder, where init looks for them after
        // reading the layout files.
        File actionBar = new File(skinLayout, Config.ACTION_BAR_DIR);
        if (!actionBar.exists()) {
            actionBar.mkdirs();
        }

        Set<String> actionBarsKeys = actionBars.keySet();
        fileKeys = new String[actionBarsKeys.size()];
        actionBarsKeys.toArray(fileKeys);
        for (String key : fileKeys) {
            File valueFile = new File(actionBar, key);
            FileTool.saveFile(new Gson().toJson(actionBars.get(key)), valueFile);
        }
        LoadingUtils.dismiss();
    }

    public ActionBarSetting getActionBarSetting() {
        return actionBarSetting;
    }

    /**
     * Instance setting only; replacing it does not touch the static skin state.
     */
    public void setActionBarSetting(ActionBarSetting actionBarSetting) {
        this.actionBarSetting = actionBarSetting;
    }

    public ActivitySetting getActivitySetting() {
        return activitySetting;
    }

    public void setActivitySetting(ActivitySetting activitySetting) {
        this.activitySetting = activitySetting;
    }
}
