/*
 * Six int constants from 0 to 5 name playback speed levels, with the normal level at 2, the slow
 * names below it and the fast names above it.
 */
package com.chinamobile.mcloudtv.ui.component.tv;

public class PlaySpeedConstant {
    public static final int PLAY_SPEED_HALF_SLOW = 0;
    public static final int PLAY_SPEED_SEVEN_SLOW = 1;
    public static final int PLAY_SPEED_NORMAL = 2;
    public static final int PLAY_SPEED_SMALL_FAST = 3;
    public static final int PLAY_SPEED_BIG_FAST = 4;
    public static final int PLAY_SPEED_SUPER_FAST = 5;
}
