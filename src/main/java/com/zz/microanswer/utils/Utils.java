/*
 * Formats counts for display: 12345 becomes 1.2345 and prints as "1.2w", while smaller counts
 * print unchanged.
 */
package com.zz.microanswer.utils;

public class Utils {

	/**
	 * 数量超过一万时以"w"为单位显示
	 */
	public static String transformUnit(int countInt) {
		String count;
		if (countInt >= 10000) {
			float tem = countInt * 1.0f/10000;
			count = String.format("%.1fw", tem);
		}else {
			count = String.valueOf(countInt);
		}
		return count;
	}
}
