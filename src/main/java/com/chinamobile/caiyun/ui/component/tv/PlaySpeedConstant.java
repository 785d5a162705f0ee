/*
 * Six playback speed codes numbered 0 to 5, with PLAY_SPEED_NORMAL at 2 between the slow and fast
 * codes.
 */
package com.chinamobile.caiyun.ui.component.tv;

public class PlaySpeedConstant {
    public static final int PLAY_SPEED_HALF_SLOW = 0;
    public static final int PLAY_SPEED_SEVEN_SLOW = 1;
    public static final int PLAY_SPEED_NORMAL = 2;
    public static final int PLAY_SPEED_SMALL_FAST = 3;
    public static final int PLAY_SPEED_BIG_FAST = 4;
    public static final int PLAY_SPEED_SUPER_FAST = 5;
}
