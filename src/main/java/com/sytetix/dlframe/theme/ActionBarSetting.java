package com.sytetix.dlframe.theme;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ViewGroup;

import com.sytetix.dealinlibs.tool.DisplayTool;
import com.sytetix.dlframe.utils.ActivityUtils;

/**
 * 菜单栏设置类
 * 
 */
public class ActionBarSetting {
	/**
	 * This is a process-wide instance, so setters called on it affect every caller of
	 * getActionBarSetting.
	 */
	private static volatile ActionBarSetting actionBarSetting;

	/**
	 * 关闭构造参数默认值
	 */
	private ActionBarSetting() {
	};

	/**
	 * 通过单例模式获取ActionBarSetting对象
	 * @param context
	 * @return
	 */
	public static ActionBarSetting getActionBarSetting(Context context) {
		// Uses double-checked creation. The context is read only on the first call. Later calls
		// ignore it and return the same object, with whatever values were set since.
		if (actionBarSetting == null) {
			synchronized (ActionBarSetting.class) {
				if (actionBarSetting == null) {
					ActionBarSetting actionBarSetting = new ActionBarSetting();
					// The shared instance wraps its height, while getNewActionBarSetting uses a
					// fixed 50dp.
					actionBarSetting.setActionBarHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 高度默认自适应
					actionBarSetting.setIconSize(DisplayTool
							.dip2px(context, 45));// 图标大小默认45dp
					actionBarSetting.setActionBarWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 菜单栏的宽度默认占满
					actionBarSetting
							.setStatuBarHeight(ActivityUtils
									.getStatuBarHeight(context));
					ActionBarSetting.actionBarSetting = actionBarSetting;
				}
			}
		}
		return actionBarSetting;
	}

	/**
	 * Returns a fresh, unshared object on each call, so changes to it never reach the singleton.
	 */
	public static ActionBarSetting getNewActionBarSetting(Context context) {
		ActionBarSetting actionBarSetting = new ActionBarSetting();
		actionBarSetting.setActionBarHeight(DisplayTool.dip2px(context, 50));// 高度默认50dp
		actionBarSetting.setIconSize(DisplayTool.dip2px(context, 45));// 图标大小默认45dp
		actionBarSetting.setActionBarWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 菜单栏的宽度默认占满
		actionBarSetting.setStatuBarHeight(ActivityUtils.getStatuBarHeight(context));
		return actionBarSetting;
	}
	
	/** ---------------- ActionBar设置 ---------------- */
	/** 状态栏的高度 */
	private int statuBarHeight = -1;
	/** Bar的高度 */
	private int actionBarHeight = -1;
	/** Bar的宽度 */
	private int actionBarWidth = -1;
	/** ActionBar背景是否显示颜色 */
	private boolean isActionBarBackgroundColor = true;
	/** 状态栏的背景颜色 */
	private int statuBarBackgroundColor = Color.parseColor("#3286f9");

	/** ActionBar背景颜色 */
	private int actionBarBackgroundColor = Color.parseColor("#3286f9");
	/** ActionBar标题的字体颜色 */
	private int titleTextColor = Color.rgb(255, 255, 255);
	/** ActionBar子标题的字体颜色 */
	private int subTitleTextColor = Color.rgb(255, 255, 255);
	/** ActionBar标题的字体大小 */
	private int titleTextSize = 16;
	/** ActionBar子标题的字体大小 */
	private int subTitleTextSize = 14;
	/** ActionBar标题的字体类型 */
	private int titleTextTypefaceType = Typeface.NORMAL;
	/** ActionBar子标题的字体类型 */
	private int subTitleTextTypefaceType = Typeface.NORMAL;
	/** ActionBar标题的字体名称 */
	private String titleTextTypefaceName;
	/** ActionBar子标题的字体名称 */
	private String subTitleTextTypefaceName;
	/** ActionBar的Icon大小 */
	private int iconSize = -1;
	/** ActionBar的分割线 */
	private boolean isShowDiviver = true;

	/**
	 * 获得ActionBar背景颜色
	 * 
	 * @return 返回ActionBar背景颜色
	 */
	public int getActionBarBackgroundColor() {
		return actionBarBackgroundColor;
	}

	/**
	 * 获得ActionBar的高度
	 * 
	 * @return 返回ActionBar的高度
	 */
	public int getActionBarHeight() {
		// Starts at -1. Both factory methods overwrite it, but an object built by Gson keeps -1
		// when the JSON lacks the key.
		return actionBarHeight;
	}

	/**
	 * 获得ActionBar的宽度
	 * 
	 * @return
	 */
	public int getActionBarWidth() {
		return actionBarWidth;
	}

	/**
	 * 获得Icon大小
	 * 
	 * @return 返回Icon大小
	 */
	public int getIconSize() {
		return iconSize;
	}

	/**
	 * 获得状态栏背景颜色
	 * 
	 * @return
	 */
	public int getStatuBarBackgroundColor() {
		return statuBarBackgroundColor;
	}

	/**
	 * 获得状态栏高度
	 * 
	 * @return
	 */
	public int getStatuBarHeight() {
		// Taken from ActivityUtils.getStatuBarHeight when the object is created and not refreshed
		// afterwards.
		return statuBarHeight;
	}

	/**
	 * 获得ActionBar子标题的字体颜色
	 * 
	 * @return 返回ActionBar子标题的字体颜色
	 */
	public int getSubTitleTextColor() {
		return subTitleTextColor;
	}

	/**
	 * 获得ActionBar子标题的字体大小
	 * 
	 * @return 返回ActionBar子标题的字体大小
	 */
	public int getSubTitleTextSize() {
		return subTitleTextSize;
	}

	/**
	 * 获得ActionBar子标题的字体名称
	 * 
	 * @return 返回ActionBar子标题的字体名称
	 */
	public String getSubTitleTextTypefaceName() {
		return subTitleTextTypefaceName;
	}

	/**
	 * 获得ActionBar子标题的字体类型
	 * 
	 * @return 返回ActionBar子标题的字体类型
	 */
	public int getSubTitleTextTypefaceType() {
		return subTitleTextTypefaceType;
	}

	/**
	 * 返回ActionBar标题的字体颜色
	 * 
	 * @return 返回ActionBar标题的字体颜色
	 */
	public int getTitleTextColor() {
		return titleTextColor;
	}

	/**
	 * 返回ActionBar标题的字体大小
	 * 
	 * @return 返回ActionBar标题的字体大小
	 */
	public int getTitleTextSize() {
		return titleTextSize;
	}

	/**
	 * 获得ActionBar标题的字体名称
	 * 
	 * @return 返回ActionBar标题的字体名称
	 */
	public String getTitleTextTypefaceName() {
		// Null until set, because neither factory method assigns a name.
		return titleTextTypefaceName;
	}

	/**
	 * 返回ActionBar标题的字体类型
	 * 
	 * @return 返回ActionBar标题的字体类型
	 */
	public int getTitleTextTypefaceType() {
		// Holds a Typeface style constant, and Typeface.NORMAL is the initial value.
		return titleTextTypefaceType;
	}

	/**
	 * 判断ActionBar背景是否显示颜色
	 * 
	 * @return 返回<b>true表示显示ActionBar背景颜色</b>，<b>否则返回false</b>
	 */
	public boolean isActionBarBackgroundColor() {
		return isActionBarBackgroundColor;
	}

	/**
	 * 判断ActionBar是否显示分割线
	 * 
	 * @return 返回<b>true表示显示ActionBar分割线</b>，<b>否则返回false</b>
	 */
	public boolean isShowDiviver() {
		return isShowDiviver;
	}

	/**
	 * 设置ActionBar背景颜色
	 * 
	 * @param actionBarBackgroundColor
	 *            ActionBar背景颜色值
	 */
	public void setActionBarBackgroundColor(int actionBarBackgroundColor) {
		// Overloaded with the boolean version below. An int argument sets the colour, and a
		// boolean argument sets whether the colour is shown at all.
		this.actionBarBackgroundColor = actionBarBackgroundColor;
	}

	/**
	 * 设置ActionBar背景是否显示颜色
	 * 
	 * @param isActionBarBackgroundColor
	 */
	public void setActionBarBackgroundColor(
			boolean isActionBarBackgroundColor) {
		this.isActionBarBackgroundColor = isActionBarBackgroundColor;
	}

	/**
	 * 设置ActionBar高度
	 * 
	 * @param actionBarHeight
	 *            高度值，-1表示占满屏幕
	 */
	public void setActionBarHeight(int actionBarHeight) {
		// Stored as given with no check. -1 and -2 pass through as layout constants, and any other
		// value is taken as an explicit size.
		this.actionBarHeight = actionBarHeight;
	}

	/**
	 * 设置ActionBar宽度
	 * 
	 * @param actionBarWidth
	 *            宽度值
	 */
	public void setActionBarWidth(int actionBarWidth) {
		this.actionBarWidth = actionBarWidth;
	}

	/**
	 * 设置Icon大小
	 * 
	 * @param iconSize
	 *            大小
	 */
	public void setIconSize(int iconSize) {
		this.iconSize = iconSize;
	}

	/**
	 * 是否显示ActionBar分割线
	 * 
	 * @param isShowDiviver
	 *            <b>true表示显示分割线</b>，<b>false表示不显示</b>
	 */
	public void setShowDiviver(boolean isShowDiviver) {
		this.isShowDiviver = isShowDiviver;
	}

	/**
	 * 设置状态栏背景颜色
	 * 
	 * @param statuBarBackgroundColor
	 *            颜色值
	 */
	public void setStatuBarBackgroundColor(int statuBarBackgroundColor) {
		this.statuBarBackgroundColor = statuBarBackgroundColor;
	}

	/**
	 * 设置状态栏高度
	 * 
	 * @param statuBarHeight
	 *            高度值
	 */
	public void setStatuBarHeight(int statuBarHeight) {
		this.statuBarHeight = statuBarHeight;
	}

	/**
	 * 设置ActionBar子标题的字体颜色
	 * 
	 * @param subTitleTextColor
	 *            ActionBar子标题的字体颜色
	 */
	public void setSubTitleTextColor(int subTitleTextColor) {
		this.subTitleTextColor = subTitleTextColor;
	}

	/**
	 * 设置ActionBar子标题的字体大小
	 * 
	 * @param subTitleTextSize
	 *            ActionBar子标题的字体大小
	 */
	public void setSubTitleTextSize(int subTitleTextSize) {
		this.subTitleTextSize = subTitleTextSize;
	}

	/**
	 * 设置ActionBar子标题的字体名称
	 * 
	 * @param subTitleTextTypefaceName
	 *            ActionBar子标题的字体名称
	 */
	public void setSubTitleTextTypefaceName(
			String subTitleTextTypefaceName) {
		this.subTitleTextTypefaceName = subTitleTextTypefaceName;
	}

	/**
	 * 设置ActionBar子标题的字体类型
	 * 
	 * @param subTitleTextTypefaceType
	 *            ActionBar子标题的字体类型
	 */
	public void setSubTitleTextTypefaceType(int subTitleTextTypefaceType) {
		this.subTitleTextTypefaceType = subTitleTextTypefaceType;
	}

	/**
	 * 设置ActionBar标题的字体颜色
	 * 
	 * @param titleTextColor
	 *            ActionBar标题的字体颜色
	 */
	public void setTitleTextColor(int titleTextColor) {
		this.titleTextColor = titleTextColor;
	}

	/**
	 * 设置ActionBar标题的字体大小
	 * 
	 * @param titleTextSize
	 *            ActionBar标题的字体大小
	 */
	public void setTitleTextSize(int titleTextSize) {
		this.titleTextSize = titleTextSize;
	}

	/**
	 * 设置ActionBar标题的字体名称
	 * 
	 * @param titleTextTypefaceName
	 *            ActionBar标题的字体名称
	 */
	public void setTitleTextTypefaceName(String titleTextTypefaceName) {
		this.titleTextTypefaceName = titleTextTypefaceName;
	}

	/**
	 * 设置ActionBar标题的字体类型
	 * 
	 * @param titleTextTypefaceType
	 *            ActionBar标题的字体类型
	 */
	public void setTitleTextTypefaceType(int titleTextTypefaceType) {
		this.titleTextTypefaceType = titleTextTypefaceType;
	}
}
