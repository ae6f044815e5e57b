/*
 * Extends the outline item with five preset custom attributes, whose keys the typed getters and
 * setters below read and write in the inherited attribute map. Both constructors add the same
 * defaults, so every Role starts with these keys and an input type for each.
 */
package com.quaromex.writing.bean.outline;

import android.text.InputType;

import java.util.ArrayList;

public class Role extends BaseItem {

    public Role(String name) {
        super(name);
        addCustomAttribute("性别","男",1);//SEX
        // Age and height get numeric input.
        addCustomAttribute("年龄","16",InputType.TYPE_CLASS_NUMBER);//AGE
        addCustomAttribute("身高(cm)","165",InputType.TYPE_CLASS_NUMBER);//HEIGHT
        addCustomAttribute("性格","",1);
        addCustomAttribute("口头禅","",InputType.TYPE_CLASS_TEXT);

    }

    public Role(String name, ArrayList<String> labels, String description, String quikInput, long createTime, String level) {
        super(name, labels, description, quikInput, createTime, level);
        addCustomAttribute("性别","男",1);//SEX
        addCustomAttribute("年龄","16",InputType.TYPE_CLASS_NUMBER);//AGE
        addCustomAttribute("身高(cm)","165",InputType.TYPE_CLASS_NUMBER);//HEIGHT
        addCustomAttribute("性格","",1);
        addCustomAttribute("口头禅","",InputType.TYPE_CLASS_TEXT);
    }

    /**
     * Returns null if the attribute map was replaced by one without this key.
     */
    public String getAge() {
        return getCustomAttributes().get("年龄");
    }

    public String getCharacter() {
        return getCustomAttributes().get("性格");
    }

    public String getHeight() {
        return getCustomAttributes().get("身高(cm)");
    }

    public String getPetParse() {
        return getCustomAttributes().get("口头禅");
    }

    public String getSex() {
        return getCustomAttributes().get("性别");
    }

    /**
     * Setters write only the value map; the input type set in the constructor stays as it is.
     */
    public void setAge(String age) {
        getCustomAttributes().put("年龄",age);
    }

    public void setCharacter(String character) {
        getCustomAttributes().put("性格",character);
    }

    public void setHeight(String height) {
        getCustomAttributes().put("身高(cm)",height);
    }

    public void setPetParse(String petParse) {
        getCustomAttributes().put("口头禅",petParse);
    }

    public void setSex(String sex) {
        getCustomAttributes().put("性别",sex);
    }
}
