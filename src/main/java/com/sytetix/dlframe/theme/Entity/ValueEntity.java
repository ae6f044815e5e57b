/*
 * Specializes BaseEntity for value entries: both constructors fix the resource type to
 * Config.TYPE_RES_VALUE, keep the value as a string and record a separate value-type code.
 */
package com.sytetix.dlframe.theme.Entity;

import com.sytetix.dlframe.theme.Config;

public class ValueEntity extends BaseEntity{


    /**
     * 表明贮存的是何种类型数据
     */
    private int valueType = Config.TYPE_VALUE_STRING;

    public ValueEntity(String name, int value, int valueType) {
        // An int value is stored as its decimal text, so 42 becomes "42".
        super(name, Config.TYPE_RES_VALUE, String.valueOf(value));
        this.valueType = valueType;
    }

    public ValueEntity(String name, String value, int valueType) {
        super(name, Config.TYPE_RES_VALUE, value);
        this.valueType = valueType;
    }

    public int getValueType() {
        return valueType;
    }

    public void setValueType(int valueType) {
        this.valueType = valueType;
    }

}
