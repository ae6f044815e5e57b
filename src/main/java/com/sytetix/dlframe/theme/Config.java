/*
 * Shared constants for finding and classifying skin resources. They give a root folder on external
 * storage and the folder names under it for values, images, fonts, media, layouts and action bar
 * files. They also give default file names for each value kind and integer codes for resource and
 * value types. The path and names are public non-final statics, so any code can reassign them and
 * later readers see the new value; only the type codes are final.
 */
package com.sytetix.dlframe.theme;

import android.graphics.Color;
import android.os.Environment;

/**
 * SKIN_ROOT_PATH is computed once, when the class is first loaded, from
 * Environment.getExternalStorageDirectory() with "/skin" appended. Resource kind codes lie in the
 * 100s and value kind codes in the 200s, so the two groups never share a number.
 */
public class Config {

    /**
     * 主题配置文件的路径
     */
    public static String SKIN_ROOT_PATH = Environment
            .getExternalStorageDirectory().getPath() + "/skin";
    /**
     * 默认颜色
     */
    public static int DEFAULT_COLOR = Color.BLACK;
    /**
     * 值文件所在的文件夹名称
     */
    public static String VALUE_DIR = "value";
    /**
     * 资源文件中图片所在的文件夹名称
     */
    public static String IMAGE_DIR = "img";
    /**
     * 字体所在的文件夹名称
     */
    public static String FONT_DIR = "font";
    /**
     * 媒体文件所在的文件夹名称
     */
    public static String MEDIA_DIR = "media";
    /**
     * 布局针对的文件夹
     */
    public static String LAYOUT_DIR = "layout";
    /**
     * actionbar配置文件所在的文件夹名
     */
    public static String ACTION_BAR_DIR = "actionBar";
    /**
     * 定义默认的字符串配置文件名称
     */
    public static String DEFUALT_STRING_VALUE_FILE_NAME = "string.str";
    /**
     * 定义默认的整数配置文件的名称
     */
    public static String DEFUALT_INT_VALUE_FILE_NAME = "int.int";
    /**
     * 定义默认的颜色字符串的配置文件名称
     */
    public static String DEFUALT_COLOR_STRING_VALUE_FILE_NAME = "color.cos";
    /**
     * 定义默认的double类型的配置文件名称
     */
    public static String DEFUALT_DOUBLE_VALUE_FILE_NAME = "double.dbe";
    /**
     * 类型是资源文件的标识，用于区分其他几种类型
     */
    public static final int TYPE_RES_VALUE = 100;
    /**
     * 类型是图片资源的标识
     */
    public static final int TYPE_RES_IMAGE = 101;
    /**
     * 类型是字体的标识
     */
    public static final int TYPE_RES_FONT = 102;
    /**
     * 类型是媒体文件的标识
     */
    public static final int TYPE_RES_MEDIA = 103;
    /**
     * 通用的数字类型资源文件
     */
    public static final int TYPE_VALUE_INT = 200;
    /**
     * 通用的字符串类型资源文件
     */
    public static final int TYPE_VALUE_STRING = 201;
    /**
     * double类型的资源文件
     */
    public static final int TYPE_VALUE_DOUBLE = 202;
    /**
     * 颜色字符串资源文件
     */
    public static final int TYPE_VALUE_COLOR_STRING = 203;

}
