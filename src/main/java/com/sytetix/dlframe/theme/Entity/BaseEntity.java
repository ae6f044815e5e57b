/*
 * Holds one named resource entry: a name, an integer resource-type code from Config and its value
 * kept as a string, all set together by the constructor and changeable afterwards through the
 * setters.
 */
package com.sytetix.dlframe.theme.Entity;

import com.sytetix.dlframe.theme.Config;

public class BaseEntity {


    /**
     * The three field initializers never survive construction, because the only constructor
     * assigns all three fields.
     */
    private String name = "undefine";
    private int resType = Config.TYPE_RES_VALUE;
    private String value = "";



    public BaseEntity(String name, int resType, String value) {
        this.name = name;
        this.resType = resType;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getResType() {
        return resType;
    }

    public String getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
