/*
 * Holds the editor's menu layout, the editor drawer's menu layout and the drawer's grid column
 * count, and saves them as JSON to a file in the app's external "setting" directory. getSetting
 * must run before save, because getSetting sets the static file that save writes to. Gson leaves
 * static fields out, so the file path is never written into the JSON.
 */
package com.quaromex.writing.bean;

import android.content.Context;

import com.sytetix.dealinlibs.utils.FileUtil;
import com.google.gson.Gson;
import com.quaromex.writing.activity.WriteActivity;

import java.io.File;
import java.util.ArrayList;

public class Setting {
    private ArrayList<DLMenuItem> editorMenu = new ArrayList<>();
    private ArrayList<DLMenuItem> editorDrawerMenu = new ArrayList<>();
    private int editorDrawerMenuGridCount = 2;
    /**
     * Shared by every instance; it stays null until getSetting or setFile assigns it.
     */
    public static File file;

    /**
     * Builds the default menus, with one entry per WriteActivity function code and its title
     * looked up in menuTitleHashMap; each drawer entry is a separate object copied from the editor
     * entry at the same index.
     */
    public Setting(){
        for(int i = 0;i<WriteActivity.functionCodes.length;i++){
            editorMenu.add(new DLMenuItem(WriteActivity.functionCodes[i],WriteActivity.menuTitleHashMap.get(WriteActivity.functionCodes[i])));
            editorDrawerMenu.add(new DLMenuItem(editorMenu.get(i).getFunCode(), editorMenu.get(i).getTitle()));
        }
    }

    public ArrayList<DLMenuItem> getEditorDrawerMenu() {
        return editorDrawerMenu;
    }

    public int getEditorDrawerMenuGridCount() {
        return editorDrawerMenuGridCount;
    }

    public ArrayList<DLMenuItem> getEditorMenu() {
        return editorMenu;
    }

    public void setEditorDrawerMenu(ArrayList<DLMenuItem> editorDrawerMenu) {
        this.editorDrawerMenu = editorDrawerMenu;
    }

    public void setEditorDrawerMenuGridCount(int editorDrawerMenuGridCount) {
        this.editorDrawerMenuGridCount = editorDrawerMenuGridCount;
    }

    public void setEditorMenu(ArrayList<DLMenuItem> editorMenu) {
        this.editorMenu = editorMenu;
    }

    public void save(){
        FileUtil.saveFile(new Gson().toJson(this),file);
    }

    /**
     * Falls back to a fresh default Setting when the file is missing or when reading or parsing it
     * throws.
     */
    public static Setting getSetting(Context mContext){
        file = new File(mContext.getExternalFilesDir("setting"),"setting");
        if(file.exists()){
            Setting setting;
            try{
                setting = new Gson().fromJson(FileUtil.readFile(file),Setting.class);
            }catch (Exception e){
                setting = new Setting();
            }
            return setting;
        }else{
            return new Setting();
        }
    }

    public static File getFile() {
        return file;
    }

    public static void setFile(File file) {
        Setting.file = file;
    }
}
