/*
 * Holds one named outline entry: name, labels, description, quick-input text, level, a creation
 * time and a set of custom attributes. Each custom attribute is stored under the same key in two
 * maps, one for its string value and one for the integer input type of its edit field, and
 * addCustomAttribute writes both at once. The getters return the live maps and list rather than
 * copies, so changes made through them alter this item.
 */
package com.quaromex.writing.bean.outline;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class BaseItem {
    private String name ="";
    private ArrayList<String> labels =new ArrayList<>();
    private String description ="";
    private String quikInput ="";
    private long createTime =0;
    private String level ="";

    /**
     * Maps an attribute key to its value; every value is kept as a string, whatever its input
     * type.
     */
    private HashMap<String,String>customAttributes=new HashMap<>();
    private HashMap<String,Integer> inputTypeMap=new HashMap<>(); //自定义属性的输入框类型

    /**
     * Sets createTime to the current clock time in milliseconds.
     */
    public BaseItem(String name){
        this.name=name;
        createTime=System.currentTimeMillis();
    }
    public BaseItem(String name,ArrayList<String> labels, String description, String quikInput,long createTime,String level){
        this.name=name;
        // The caller's list is kept by reference, so later changes to it show up here.
        this.labels=labels;
        this.description=description;
        this.quikInput=quikInput;
        this.createTime=System.currentTimeMillis();
        this.level=level;
    }
    /**
     * Adding a key that already exists replaces both its value and its input type, so the two maps
     * keep the same keys.
     */
    public void addCustomAttribute(String key,String value,int inputType){
        customAttributes.put(key,value);
        inputTypeMap.put(key,inputType);
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Returns a new array of the keys in HashMap iteration order, which is not insertion order; an
     * item with no attributes gives an empty array.
     */
    public String[] getCustomAttributeKeys(){
        Set<String> keys=customAttributes.keySet();
        String[] items=new String[keys.size()];
        keys.toArray(items);
        return items;
    }
    public HashMap<String, String> getCustomAttributes() {
        return customAttributes;
    }

    public String getDescription() {
        return description;
    }

    public HashMap<String, Integer> getInputTypeMap() {
        return inputTypeMap;
    }

    public ArrayList<String> getLabels() {
        return labels;
    }

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getQuikInput() {
        return quikInput;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Replaces only the value map; inputTypeMap keeps its current keys.
     */
    public void setCustomAttributes(HashMap<String, String> customAttributes) {
        this.customAttributes = customAttributes;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setInputTypeMap(HashMap<String, Integer> inputTypeMap) {
        this.inputTypeMap = inputTypeMap;
    }

    public void setLabels(ArrayList<String> labels) {
        this.labels = labels;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuikInput(String quikInput) {
        this.quikInput = quikInput;
    }
}
