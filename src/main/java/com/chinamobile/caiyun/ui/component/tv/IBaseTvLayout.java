/*
 * Contract for TV layouts that keep neighbouring border views and pass focus to them when focus
 * crosses an edge of the layout.
 */
package com.chinamobile.caiyun.ui.component.tv;

import android.view.View;

public interface IBaseTvLayout {
    /**
     * 边框方向
     */
    class Direction {
        /**
         * Side codes 1 to 4 for the direction argument of onCrossBorder.
         */
        public static final int BORDER_LEFT = 1;
        public static final int BORDER_TOP = 2;
        public static final int BORDER_RIGHT = 3;
        public static final int BORDER_BOTTOM = 4;
    }

    /**
     * 设置焦点边框view
     */
    void setBorderView(View leftView, View topView, View rightView, View bottomView);

    /**
     * 边框焦点转移
     *
     * @param direction focus转移到方向
     */
    void onCrossBorder(int direction);

    /**
     * Overload that also takes column and row counts.
     */
    void onCrossBorder(int direction, int columns, int rows);

    boolean isCrossBorderLeft();

    boolean isCrossBorderTop();

    boolean isCrossBorderRight();

    boolean isCrossBorderBottom();

}
