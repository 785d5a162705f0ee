/*
 * Three independent click throttles, each keeping the time of its last accepted click. A call
 * inside the window returns true without moving that time, so the window counts from the last
 * accepted click. All three methods lock on the class.
 */
package com.chinamobile.caiyun.utils;

public class DoubleClickUtil {
	private static long lastClickTime = 0;

	private static long lastExitClickTime = 0;

	private static long lastFileClickTime = 0;
	
	public static final int MAXTIME = 2000;

	public static final int MAXTIMEFile = 120;

	public synchronized static boolean isFastClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < MAXTIME) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public synchronized static boolean isFastFileClick() {
		long time = System.currentTimeMillis();
		if (time - lastFileClickTime < MAXTIMEFile) {
			return true;
		}
		lastFileClickTime = time;
		return false;
	}

	public synchronized static boolean isFastExitClick() {
		long time = System.currentTimeMillis();
		if (time - lastExitClickTime < MAXTIME) {
			return true;
		}
		lastExitClickTime = time;
		return false;
	}

}
