/*
 * Measures elapsed time in milliseconds: take a stamp with getLogTime, later pass it to
 * getElapsedMillis.
 */
package com.hpplay.glide.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.SystemClock;

public final class LogTime {
  /**
   * Scales nanoseconds to milliseconds on API 17 and up, so 2,500,000 ns gives 2.5; older devices
   * already return millis and use 1.
   */
  private static final double MILLIS_MULTIPLIER =
      Build.VERSION_CODES.JELLY_BEAN_MR1 <= Build.VERSION.SDK_INT ? (1d / Math.pow(10, 6)) : 1;
  private LogTime() { }

  public static double getElapsedMillis(long logTime) {
    return (getLogTime() - logTime) * MILLIS_MULTIPLIER;
  }
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
  public static long getLogTime() {
    if (Build.VERSION_CODES.JELLY_BEAN_MR1 <= Build.VERSION.SDK_INT) {
      return SystemClock.elapsedRealtimeNanos();
    } else {
      return System.currentTimeMillis();
    }
  }
}
