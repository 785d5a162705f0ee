/*
 * Keeps one process-wide repeat mode in a static field, so every caller reads and changes the same
 * value; it starts as NO_REPEAT.
 */
package com.chinamobile.caiyun.bean;

/**
 * 封装当前播放模式 无 单曲循环 列表循环
 */
public class TvVideoViewBean {
	private static String currentRepert = TvVideoViewBean.NO_REPEAT;
	public static final String LIST_REPEAT = "list_repeat";
	public static final String ONE_REPEAT = "one_repeat";
	public static final String NO_REPEAT = "no_repeat";

	public static String getCurrentRepert() {
		return currentRepert;
	}

	/**
	 * Accepts any string, including null or a value outside the three constants, and stores it
	 * unchanged.
	 */
	public static void setCurrentRepert(String currentRepert) {
		TvVideoViewBean.currentRepert = currentRepert;
	}
}
