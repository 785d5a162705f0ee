/*
 * Converts dp sizes to whole pixels using the screen's display density.
 */
package com.chinamobile.caiyun.ui.component.banner;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DensityUtils {

    private DensityUtils() {
    }

    /**
     * dp 转 px(四舍五入)
     */
    public static int dp2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds half up for positive values: 3 dp at density 1.5
        // gives 4.5, then 5.
        return (int) (dp * density + 0.5f);
    }
}
