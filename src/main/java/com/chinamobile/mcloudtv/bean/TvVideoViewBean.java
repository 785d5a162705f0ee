/*
 * Keeps the video repeat mode in a static field shared across the process, starting at NO_REPEAT.
 */
package com.chinamobile.mcloudtv.bean;

public class TvVideoViewBean {
    public static final String NO_REPEAT = "no_repeat";
    public static final String LIST_REPEAT = "list_repeat";
    public static final String ONE_REPEAT = "one_repeat";
    private static String currentRepert = NO_REPEAT;

    public static String getCurrentRepert() {
        return currentRepert;
    }

    /**
     * Accepts any string, not only the three constants, and replaces the mode for every reader.
     */
    public static void setCurrentRepert(String currentRepert) {
        TvVideoViewBean.currentRepert = currentRepert;
    }
}
