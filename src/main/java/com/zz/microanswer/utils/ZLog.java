/*
 * Logs under one fixed tag through android.util.Log, with a static flag that is on by default and
 * silences d, i and e once setDebug(false) is called.
 */
package com.zz.microanswer.utils;

import android.util.Log;

/**
 * 日志打印
 */

public class ZLog {
	private static boolean debug = true;
	public static final String TAG = "paomian_log";

	public static void setDebug(boolean debug) {
		ZLog.debug = debug;
	}

	public static void d(String log) {
		if (debug) {
			Log.d(TAG, log);
		}
	}

	public static void i(String log) {
		if (debug) {
			Log.i(TAG, log);
		}
	}

	public static void e(String log) {
		if (debug) {
			Log.e(TAG, log);
		}
	}
}
