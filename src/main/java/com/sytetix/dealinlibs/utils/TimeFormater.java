/*
 * Formats a millisecond timestamp with a SimpleDateFormat pattern in the default zone and locale.
 * If the pattern is invalid, the exception is printed and an empty string is returned.
 */
package com.sytetix.dealinlibs.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 格式化时间
 * 
 */
public class TimeFormater {

	
	/**
	 * 获取格式化的时间
	 * @param pattern 日期格式
	 * @param time 时间戳
	 * @return 格式到给定的日期字符串
	 */
	public static String  formateTime(String pattern,long time){	
		Date date = new Date(time);
		String format = "";
		try {		
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
			format = simpleDateFormat.format(date);		
		} catch (Exception e) {
			e.printStackTrace();		
		}
		return format;
		
	}
	
}
