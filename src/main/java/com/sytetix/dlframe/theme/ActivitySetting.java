/*
 * Holds one process-wide set of Activity appearance settings: sizes, margins and colors for a
 * status bar, an action bar and four tool bars, title and subtitle text style, night-mode colors
 * and a screen orientation. getActivitySetting builds the single instance lazily. On that first
 * call it fills the action bar height, icon size and status bar height from the Context it is
 * given. All later reads and writes go through getters and setters on that shared object, so a
 * change made by one caller is seen by every other holder of the instance. No setter checks or
 * limits its value.
 */
package com.sytetix.dlframe.theme;

import android.content.Context;
import android.graphics.Color;

import com.sytetix.dealinlibs.tool.DisplayTool;
import com.sytetix.dlframe.utils.ActivityUtils;

/**
 * The field initializers below run when getActivitySetting calls the private constructor. Then the
 * Context-derived values overwrite actionBarHeight, iconSize and statuBarHeight.
 */
public class ActivitySetting {

    // 屏幕方向
    public static final int SCREEN_ORIENTATION_DEFAULT = -1;
    /**
     * 竖屏
     */
    public static final int SCREEN_ORIENTATION_VERTICAL = 0;
    /**
     * 横屏
     */
    public static final int SCREEN_ORIENTATION_HORIZONTAL = 1;
    /**
     * 用系统默认字体
     */
    public static final int TYPEFACE_DEFAULT = 0;
    /**
     * 自定义字体
     */
    public static final int TYPEFACE_CUSTOM = 1;
    /**
     * Volatile so that a thread reading it outside the lock in getActivitySetting sees the fully
     * filled object once the reference is non-null.
     */
    private static volatile ActivitySetting activitySetting;
    // 状态栏高度
    private int statuBarHeight = -1;
    /**
     * -1 is the starting value for every size and margin field here, and this class never reads or
     * interprets it. Apart from the three fields filled in getActivitySetting, each such field
     * stays -1 until its setter is called.
     */
    private int actionBarHeight = -1;
    private int toolBarTopHeight = -1;
    private int toolBarBottomHeight = -1;
    private int toolBarLeftHeight = -1;
    private int toolBarRightHeight = -1;
    // actionbar的宽度
    private int actionBarWidth = -1;
    /**
     * Tool bar widths, like the heights, start at -1 and change only through their setters.
     */
    private int toolBarTopWidth = -1;
    private int toolBarBottomWidth = -1;
    private int toolBarLeftWidth = -1;
    private int toolBarRightWidth = -1;
    // 左侧与右侧工具条边距
    private int toolBarLeftMarginBottom = -1;
    /**
     * The left and right tool bars each have bottom, top and left margin fields; neither has a
     * right margin field.
     */
    private int toolBarLeftMarginTop = -1;
    private int toolBarLeftMarginLeft = -1;

    /**
     * The right tool bar margins mirror the left ones: three fields, each starting at -1.
     */
    private int toolBarRightMarginBottom = -1;
    private int toolBarRightMarginTop = -1;
    private int toolBarRightMarginLeft = -1;
    // 背景颜色
    private boolean isActionBarBackgroundColor = true;
    /**
     * Each flag pairs with the color field of the same area and starts as true. The action bar and
     * tool bar flags are set through boolean overloads of their color setters; the root and
     * content root flags have their own setters.
     */
    private boolean isToolBarTopBackgroundColor = true;
    private boolean isToolBarBottomBackgroundColor = true;
    private boolean isToolBarLeftBackgroundColor = true;
    private boolean isToolBarRightBackgroundColor = true;
    private boolean isRootBackgroundColor = true;
    private boolean isContentRootBackgrounColor = true;
    // 状态栏的颜色
    private int statuBarBackgroundColor = 0;
    /**
     * actionbar的背景颜色
     */
    private int actionBarBackgroundColor = Color.parseColor("#13D744");
    /**
     * The four tool bar colors start as Color.rgb(0, 255, 0), the same as rootColor.
     * actionBarBackgroundColor and contentRootColor are instead parsed from fixed hex strings when
     * the initializers run.
     */
    private int toolBarTopBackgroundColor = Color.rgb(0, 255, 0);
    private int toolBarBottomBackgroundColor = Color.rgb(0, 255, 0);
    private int toolBarLeftBackgroundColor = Color.rgb(0, 255, 0);
    private int toolBarRightBackgroundColor = Color.rgb(0, 255, 0);
    private int contentRootColor = Color.parseColor("#efefef");
    /**
     * activity根容器的颜色
     */
    private int rootColor = Color.rgb(0, 255, 0);
    // 标题的字体颜色
    private int titleTextColor = Color.rgb(255, 255, 255);
    // 子标题的颜色
    private int subTitleTextColor = Color.rgb(255, 255, 255);
    // 标题的字体大小
    private int titleTextSize = 18;
    // 子标题的字体大小
    private int subTitleTextSize = 16;
    // actionBar上的图标大小
    private int iconSize = -1;
    // actionBar上的标题字体样式
    private String titleTextTypefaceName = null;
    // actionBar的子标题字体样式
    private String subTitleTextTypefaceName = null;
    // actionBar上标题的字体样式类别
    private int titleTextTypefaceType = TYPEFACE_DEFAULT;
    // actionBar上子标题的字体样式类别
    private int subTitleTextTypefaceType = TYPEFACE_DEFAULT;
    // 是否是夜间模式
    private boolean isNightMode = false;
    // 夜间模式rootview的颜色
    private int nightRootColor = Color.rgb(32, 32, 32);
    // 夜间模式子控件的颜色
    private int nightChildViewGroupColor = Color.rgb(48, 48, 48);
    // 夜间模式子TEXTVIEW的颜色
    private int nightChildTextColor = Color.rgb(190, 190, 190);
    // 夜间模式IMAGEVIEW的颜色
    private int nightChildImageColor = Color.rgb(190, 190, 190);
    // activity的屏幕方向
    private int screenOrientation = SCREEN_ORIENTATION_DEFAULT;

    /**
     * Private, so instances come only from getActivitySetting.
     */
    private ActivitySetting() {

    }

    /**
     * 获取唯一的ActivitySetting对象
     */
    public static ActivitySetting getActivitySetting(Context context) {
        // First check, without the lock: once the instance exists, callers return it without ever
        // synchronizing.
        if (null == activitySetting) {
            // Locks on the class so that only one thread at a time can build the instance.
            synchronized (ActivitySetting.class) {
                // Checked again inside the lock because another thread may have created the
                // instance between the first check and getting the lock. Without this check two
                // instances could be built, and setter changes made on the discarded one would be
                // lost.
                if (null == activitySetting) {
                    // Built in a local and filled completely before the assignment below publishes
                    // it. This means the volatile field never points at an object whose
                    // Context-derived sizes are still unset.
                    ActivitySetting setting = new ActivitySetting();
                    // The height comes from DisplayTool.dip2px with 55, and the icon size from the
                    // same call with 45. Both use the Context given on this first call; a Context
                    // passed on any later call is ignored.
                    setting.actionBarHeight = DisplayTool.dip2px(
                            context, 55);
                    setting.iconSize = DisplayTool.dip2px(context, 45);
                    // Stays -1, the same as its initializer; only setActionBarWidth changes it.
                    setting.actionBarWidth = -1;
                    // The status bar height is read from ActivityUtils once, here. A later change
                    // in the real height is not picked up unless setStatuBarHeight is called.
                    setting.statuBarHeight = ActivityUtils.getStatuBarHeight(context);
                    // From this point other threads can see the instance through the first check.
                    activitySetting = setting;
                }
            }
        }
        // Every caller gets the same object, whichever Context it passes.
        return activitySetting;
    }

    /**
     * 获取默认字体的类别枚举整值
     */
    public static int getTypefaceDefault() {
        // Same value as TYPEFACE_DEFAULT, for callers that use a method instead of the field.
        return TYPEFACE_DEFAULT;
    }

    /**
     * 获取自定义字体的类别枚举整值
     */
    public static int getTypefaceCustom() {
        return TYPEFACE_CUSTOM;
    }

    /**
     * 获取actionbar的背景颜色
     */
    public int getActionBarBackgroundColor() {
        return actionBarBackgroundColor;
    }

    /**
     * 获取actionBar的高度
     */
    public int getActionBarHeight() {
        // Holds the dip2px result for 55 from creation, unless setActionBarHeight has replaced it.
        return actionBarHeight;
    }

    /**
     * 获取actionBar的宽度
     */
    public int getActionBarWidth() {
        // Stays -1 unless setActionBarWidth has been called.
        return actionBarWidth;
    }

    /**
     * 获取内容根的背景颜色
     */
    public int getContentRootColor() {
        return contentRootColor;
    }

    /**
     * 获取actionBar上的图标的大小
     */
    public int getIconSize() {
        // Holds the dip2px result for 45 from creation, unless setIconSize has replaced it.
        return iconSize;
    }

    /**
     * 获取夜间模式是图片的颜色
     */
    public int getNightChildImageColor() {
        return nightChildImageColor;
    }

    public int getNightChildTextColor() {
        return nightChildTextColor;
    }

    public int getNightChildViewGroupColor() {
        return nightChildViewGroupColor;
    }

    public int getNightRootColor() {
        return nightRootColor;
    }

    public int getRootColor() {
        return rootColor;
    }

    public int getScreenOrientation() {
        // Stays -1 (SCREEN_ORIENTATION_DEFAULT) until setScreenOrientation is called. After that
        // it is whatever int was passed, which need not be one of the three constants.
        return screenOrientation;
    }

    public int getStatuBarBackgroundColor() {
        // Starts at 0, which as an Android color int is fully transparent black.
        return statuBarBackgroundColor;
    }

    public int getStatuBarHeight() {
        // The height read from ActivityUtils at creation, or the last value passed to
        // setStatuBarHeight.
        return statuBarHeight;
    }

    public int getSubTitleTextColor() {
        return subTitleTextColor;
    }

    public int getSubTitleTextSize() {
        return subTitleTextSize;
    }

    public String getSubTitleTextTypefaceName() {
        // Null until setSubTitleTextTypefaceName is called, so callers may receive null.
        return subTitleTextTypefaceName;
    }

    public int getSubTitleTextTypefaceType() {
        // TYPEFACE_DEFAULT (0) until set. The setter does not restrict the value to the two
        // TYPEFACE constants.
        return subTitleTextTypefaceType;
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }

    public int getTitleTextSize() {
        // Starts at 18, while the subtitle starts at 16. The value is stored as a plain int with
        // no unit attached here.
        return titleTextSize;
    }

    public String getTitleTextTypefaceName() {
        // Null until setTitleTextTypefaceName is called.
        return titleTextTypefaceName;
    }

    public int getTitleTextTypefaceType() {
        return titleTextTypefaceType;
    }

    public int getToolBarBottomBackgroundColor() {
        return toolBarBottomBackgroundColor;
    }

    public int getToolBarBottomHeight() {
        return toolBarBottomHeight;
    }

    public int getToolBarBottomWidth() {
        return toolBarBottomWidth;
    }

    public int getToolBarLeftBackgroundColor() {
        return toolBarLeftBackgroundColor;
    }

    public int getToolBarLeftHeight() {
        return toolBarLeftHeight;
    }

    public int getToolBarLeftMarginBottom() {
        return toolBarLeftMarginBottom;
    }

    public int getToolBarLeftMarginLeft() {
        return toolBarLeftMarginLeft;
    }

    public int getToolBarLeftMarginTop() {
        return toolBarLeftMarginTop;
    }

    public int getToolBarLeftWidth() {
        return toolBarLeftWidth;
    }

    public int getToolBarRightBackgroundColor() {
        return toolBarRightBackgroundColor;
    }

    public int getToolBarRightHeight() {
        return toolBarRightHeight;
    }

    public int getToolBarRightMarginBottom() {
        return toolBarRightMarginBottom;
    }

    public int getToolBarRightMarginLeft() {
        return toolBarRightMarginLeft;
    }

    public int getToolBarRightMarginTop() {
        return toolBarRightMarginTop;
    }

    public int getToolBarRightWidth() {
        return toolBarRightWidth;
    }

    public int getToolBarTopBackgroundColor() {
        return toolBarTopBackgroundColor;
    }

    public int getToolBarTopHeight() {
        return toolBarTopHeight;
    }

    public int getToolBarTopWidth() {
        return toolBarTopWidth;
    }

    public boolean isActionBarBackgroundColor() {
        return isActionBarBackgroundColor;
    }

    public boolean isContentRootBackgrounColor() {
        return isContentRootBackgrounColor;
    }

    /**
     * False by default. The night colors are stored and returned whatever this flag says.
     */
    public boolean isNightMode() {
        return isNightMode;
    }

    public boolean isRootBackgroundColor() {
        return isRootBackgroundColor;
    }

    public boolean isToolBarBottomBackgroundColor() {
        return isToolBarBottomBackgroundColor;
    }

    public boolean isToolBarLeftBackgroundColor() {
        return isToolBarLeftBackgroundColor;
    }

    public boolean isToolBarRightBackgroundColor() {
        return isToolBarRightBackgroundColor;
    }

    public boolean isToolBarTopBackgroundColor() {
        return isToolBarTopBackgroundColor;
    }

    /**
     * Boolean overload that sets only the flag and leaves the color untouched. A boolean argument
     * selects this method; an int selects the color setter below.
     */
    public void setActionBarBackgroundColor(boolean isActionBarBackgroundColor) {
        this.isActionBarBackgroundColor = isActionBarBackgroundColor;
    }

    /**
     * 设置actionBar的背景颜色
     */
    public void setActionBarBackgroundColor(int actionBarBackgroundColor) {
        // Int overload that sets only the color; the matching flag keeps its value.
        this.actionBarBackgroundColor = actionBarBackgroundColor;
    }

    /**
     * 设置actionBar的高度
     */
    public void setActionBarHeight(int actionBarHeight) {
        this.actionBarHeight = actionBarHeight;
    }

    /**
     * 设置ActionBar的宽度
     */
    public void setActionBarWidth(int actionBarWidth) {
        this.actionBarWidth = actionBarWidth;
    }

    /**
     * 设置内容根的背景颜色是否改变
     */
    public void setContentRootBackgrounColor(boolean isContentRootBackgrounColor) {
        this.isContentRootBackgrounColor = isContentRootBackgrounColor;
    }

    /**
     * 设置内容根的颜色
     */
    public void setContentRootColor(int contentRootColor) {
        this.contentRootColor = contentRootColor;
    }

    /**
     * 设置actionBar上图标的大小
     */
    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
    }

    /**
     * 设置夜间模式IMAGEVIEW的颜色
     */
    public void setNightChildImageColor(int nightChildImageColor) {
        this.nightChildImageColor = nightChildImageColor;
    }

    /**
     * 设置夜间模式TEXTVIEW的颜色
     */
    public void setNightChildTextColor(int nightChildTextColor) {
        this.nightChildTextColor = nightChildTextColor;
    }

    /**
     * 设置夜间模式子控件的颜色
     */
    public void setNightChildViewGroupColor(int nightChildViewGroupColor) {
        this.nightChildViewGroupColor = nightChildViewGroupColor;
    }

    /**
     * Only flips the flag. Nothing in this class reapplies colors when it changes.
     */
    public void setNightMode(boolean isNightMode) {
        this.isNightMode = isNightMode;
    }

    /**
     * 设置夜间模式RootView的颜色
     */
    public void setNightRootColor(int nightRootColor) {
        this.nightRootColor = nightRootColor;
    }

    /**
     * 设置整个根控件的背景的颜色是否改变
     */
    public void setRootBackgroundColor(boolean isRootBackgroundColor) {
        this.isRootBackgroundColor = isRootBackgroundColor;
    }

    /**
     * 设置整个根控件的背景的颜色
     */
    public void setRootColor(int rootColor) {
        this.rootColor = rootColor;
    }

    /**
     * 设置activity起始的屏幕方向
     */
    public void setScreenOrientation(int screenOrientation) {
        // Any int is stored as given; the SCREEN_ORIENTATION constants are -1, 0 and 1.
        this.screenOrientation = screenOrientation;
    }

    /**
     * 设置状态栏的颜色
     */
    public void setStatuBarBackgroundColor(int statuBarBackgroundColor) {
        this.statuBarBackgroundColor = statuBarBackgroundColor;
    }

    /**
     * 设置状态栏的高度
     */
    public void setStatuBarHeight(int statuBarHeight) {
        // Replaces the height read at creation. Later calls to getActivitySetting do not measure
        // it again.
        this.statuBarHeight = statuBarHeight;
    }

    /**
     * 设置actionBar上子标题的颜色
     */
    public void setSubTitleTextColor(int subTitleTextColor) {
        this.subTitleTextColor = subTitleTextColor;
    }

    /**
     * 设置actionBar上子标题的字体大小
     */
    public void setSubTitleTextSize(int subTitleTextSize) {
        this.subTitleTextSize = subTitleTextSize;
    }

    /**
     * 设置actionBar上的子标题的自定义字体名称
     */
    public void setSubTitleTextTypefaceName(String subTitleTextTypefaceName) {
        this.subTitleTextTypefaceName = subTitleTextTypefaceName;
    }

    /**
     * 设置actionBar上子标题的字体样式类别
     */
    public void setSubTitleTextTypefaceType(int subTitleTextTypefaceType) {
        // Stores any int; the TYPEFACE constants it is compared with elsewhere are 0 and 1.
        this.subTitleTextTypefaceType = subTitleTextTypefaceType;
    }

    /**
     * 设置actionBar上标题的颜色
     */
    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    /**
     * 设置actionBar上标题的字体大小
     */
    public void setTitleTextSize(int titleTextSize) {
        this.titleTextSize = titleTextSize;
    }

    /**
     * 设置actionBar上的标题的自定义字体名称
     */
    public void setTitleTextTypefaceName(String titleTextTypefaceName) {
        this.titleTextTypefaceName = titleTextTypefaceName;
    }

    /**
     * 设置actionBar上的标题的字体样式类别
     */
    public void setTitleTextTypefaceType(int titleTextTypefaceType) {
        // Stores any int unchecked, like the subtitle version.
        this.titleTextTypefaceType = titleTextTypefaceType;
    }

    public void setToolBarBottomBackgroundColor(int toolBarBottomBackgroundColor) {
        this.toolBarBottomBackgroundColor = toolBarBottomBackgroundColor;
    }

    /**
     * Boolean overload for the bottom tool bar flag; the int overload above sets its color.
     */
    public void setToolBarBottomBackgroundColor(boolean isToolBarBottomBackgroundColor) {
        this.isToolBarBottomBackgroundColor = isToolBarBottomBackgroundColor;
    }

    public void setToolBarBottomHeight(int toolBarBottomHeight) {
        this.toolBarBottomHeight = toolBarBottomHeight;
    }

    public void setToolBarBottomWidth(int toolBarBottomWidth) {
        this.toolBarBottomWidth = toolBarBottomWidth;
    }

    public void setToolBarLeftBackgroundColor(int toolBarLeftBackgroundColor) {
        this.toolBarLeftBackgroundColor = toolBarLeftBackgroundColor;
    }

    /**
     * Boolean overload for the left tool bar flag; the int overload sets its color.
     */
    public void setToolBarLeftBackgroundColor(boolean isToolBarLeftBackgroundColor) {
        this.isToolBarLeftBackgroundColor = isToolBarLeftBackgroundColor;
    }

    public void setToolBarLeftHeight(int toolBarLeftHeight) {
        this.toolBarLeftHeight = toolBarLeftHeight;
    }

    public void setToolBarLeftMarginBottom(int toolBarLeftMarginBottom) {
        this.toolBarLeftMarginBottom = toolBarLeftMarginBottom;
    }

    public void setToolBarLeftMarginLeft(int toolBarLeftMarginLeft) {
        this.toolBarLeftMarginLeft = toolBarLeftMarginLeft;
    }

    public void setToolBarLeftMarginTop(int toolBarLeftMarginTop) {
        this.toolBarLeftMarginTop = toolBarLeftMarginTop;
    }

    public void setToolBarLeftWidth(int toolBarLeftWidth) {
        this.toolBarLeftWidth = toolBarLeftWidth;
    }

    public void setToolBarRightBackgroundColor(int toolBarRightBackgroundColor) {
        this.toolBarRightBackgroundColor = toolBarRightBackgroundColor;
    }

    /**
     * Boolean overload for the right tool bar flag; the int overload sets its color.
     */
    public void setToolBarRightBackgroundColor(boolean isToolBarRightBackgroundColor) {
        this.isToolBarRightBackgroundColor = isToolBarRightBackgroundColor;
    }

    public void setToolBarRightHeight(int toolBarRightHeight) {
        this.toolBarRightHeight = toolBarRightHeight;
    }

    public void setToolBarRightMarginBottom(int toolBarRightMarginBottom) {
        this.toolBarRightMarginBottom = toolBarRightMarginBottom;
    }

    public void setToolBarRightMarginLeft(int toolBarRightMarginLeft) {
        this.toolBarRightMarginLeft = toolBarRightMarginLeft;
    }

    public void setToolBarRightMarginTop(int toolBarRightMarginTop) {
        this.toolBarRightMarginTop = toolBarRightMarginTop;
    }

    public void setToolBarRightWidth(int toolBarRightWidth) {
        this.toolBarRightWidth = toolBarRightWidth;
    }

    public void setToolBarTopBackgroundColor(int toolBarTopBackgroundColor) {
        this.toolBarTopBackgroundColor = toolBarTopBackgroundColor;
    }

    /**
     * Boolean overload for the top tool bar flag; the int overload sets its color.
     */
    public void setToolBarTopBackgroundColor(boolean isToolBarTopBackgroundColor) {
        this.isToolBarTopBackgroundColor = isToolBarTopBackgroundColor;
    }

    public void setToolBarTopHeight(int toolBarTopHeight) {
        this.toolBarTopHeight = toolBarTopHeight;
    }

    public void setToolBarTopWidth(int toolBarTopWidth) {
        // Like the other tool bar size setters, this writes the field without a range check;
        // passing -1 restores the starting value.
        this.toolBarTopWidth = toolBarTopWidth;
    }

}
