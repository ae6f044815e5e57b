/*
 * Plain record of one text edit: an action code (0 insert, 1 delete, 2 replace), a range and two
 * strings, with -1 marking unset numbers.
 */
package com.sytetix.dealinlibs.utils;

class EditAction {
	public static int ACTION_INSERT = 0;
	public static int ACTION_DELETE = 1;
	public static int ACTION_REPLACE = 2;

	public int start = -1;
	public int end = -1;
	public int action = -1;
	public String text1 = "";
	public String text2 = "";

}
