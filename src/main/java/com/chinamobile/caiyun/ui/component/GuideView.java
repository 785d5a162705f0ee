/*
 * An abstract full-screen overlay with a half-black background that adds one wrap-content child
 * per entry in tipPositions, as text or image depending on the subclass's getTipType and
 * getTipRes. It can append a back button as the last child. onLayout places tip i at child index i
 * using its {mode, x, y} entry, and places the back button centred near the bottom. initTips runs
 * in the constructor, so subclass overrides execute before the subclass's own fields are
 * initialised and must not depend on them.
 */
package com.chinamobile.caiyun.ui.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.caiyun.R;

import java.util.List;

/**
 * 遮罩
 */
public abstract class GuideView extends FrameLayout {

    /**
     * 展示模式,LEFT_TOP表示左上角对齐,CENTER_TOP表示水平居中,RIGHT_TOP为右对齐
     */
    public final static int MODE_LEFT_TOP = 0;
    public final static int MODE_CENTER_TOP = 1;
    public final static int MODE_RIGHT_TOP = 2;

    // 引导提示的类型，文字或者图片
    public final static int TIP_TYPE_TEXT = 0;
    public final static int TIP_TYPE_IMAGE = 1;

    private LayoutInflater inflater;
    /**
     * Each entry is {mode, x, y} in pixels; mode is one of the MODE_ constants.
     */
    private List<int[]> tipPositions;

    private boolean showBackButton = false;
    private View.OnClickListener backClickListener;

    public GuideView(@NonNull Context context, @Nullable AttributeSet attrs, List<int[]> tipPositions,boolean showBackButton,View.OnClickListener backClickListener) {
        super(context, attrs);
        this.tipPositions = tipPositions;
        this.showBackButton = showBackButton;
        inflater = LayoutInflater.from(context);
        this.backClickListener = backClickListener;
        initTips();
    }


    private void initTips() {
        setBackgroundResource(R.color.half_black);
        // getTipRes() must have at least as many entries as tipPositions, since index i is read
        // for each tip.
        for (int i = 0; i < tipPositions.size(); i++) {
            View view = null;
            switch (getTipType(i)) {
                case TIP_TYPE_TEXT:
                    view = inflater.inflate(R.layout.guide_text_caiyun, null);
                    TextView tv = (TextView) view.findViewById(R.id.tv);
                    tv.setText(getTipRes()[i]);
                    break;
                case TIP_TYPE_IMAGE:
                    view = inflater.inflate(R.layout.guide_image_caiyun, null);
                    ImageView iv = (ImageView) view.findViewById(R.id.iv);
                    iv.setImageResource(getTipRes()[i]);
                    break;
            }
            if (view != null)
                addView(view, createLayoutParams());
        }

        if(showBackButton) {
            View view  = inflater.inflate(R.layout.guide_back_caiyun, null);
            if(backClickListener!=null)
                view.findViewById(R.id.btn_back).setOnClickListener(backClickListener);
            // Added after all tips, so onLayout finds it at index tipPositions.size().
            addView(view, createLayoutParams());
        }
    }

    /**
     * 标准大小，不铺满父布局
     *
     * @return
     */
    private FrameLayout.LayoutParams createLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        // super.onLayout is not called, so children get positions only from this method, and a tip
        // whose mode matches no case is left unplaced.
        int length = tipPositions.size();
        for (int i = 0; i < length; i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            int[] tipPosition = tipPositions.get(i);
            switch (tipPosition[0]) {
                case MODE_LEFT_TOP:
                    layoutLeftTop(child, childWidth, childHeight, tipPosition);
                    break;
                case MODE_CENTER_TOP:

                    layoutCenterTop(child, childWidth, childHeight, tipPosition);
                    break;
                case MODE_RIGHT_TOP:

                    layoutRightTop(child, childWidth, childHeight, tipPosition);
                    break;
            }
        }
        if(showBackButton) {
            View child = this.getChildAt(length);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Centred horizontally, with its bottom 120 px above the overlay's bottom; a 1920 px
            // wide overlay and a 200 px button give left 860.
            int childLeft = (right - left)/2 - childWidth/2;
            int childTop = (bottom - top) - childHeight - 120;
            child.layout(childLeft, childTop, childLeft+childWidth, childTop+childHeight);
        }
    }

    /**
     * The x and y values are the child's top-left corner.
     */
    private void layoutLeftTop(View child, int childWidth, int childHeight, int[] tipPosition) {
        int childLeft = tipPosition[1];
        int childTop = tipPosition[2];
        child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
    }

    /**
     * The x value is the child's right edge; x 1800 with width 300 spans 1500 to 1800.
     */
    private void layoutRightTop(View child, int childWidth, int childHeight, int[] tipPosition) {
        int childLeft = tipPosition[1];
        int childTop = tipPosition[2];
        child.layout(childLeft - childWidth, childTop, childLeft, childHeight + childTop);
    }

    private void layoutCenterTop(View child, int childWidth, int childHeight, int[] tipPosition) {
        int childLeft = tipPosition[1];
        int childTop = tipPosition[2];
        // For MODE_CENTER_TOP, x is the centre. The box keeps the full width; for example, width
        // 101 gives a half of 50 and a span of 101.
        int halfChildWidth = childWidth / 2;
        child.layout(childLeft - halfChildWidth, childTop, childLeft - halfChildWidth + childWidth, childHeight + childTop);
    }


    /**
     * 引导提示的类型 TIP_TYPE_TEXT|TIP_TYPE_IMAGE
     *
     * @param i 第几条提示
     * @return
     */
    public abstract int getTipType(int i);

    /**
     * 如果每一条提示是文本则是引导文字的描述, 如果每一条提示是图像则是图像ID
     *
     * @return
     */
    public abstract int[] getTipRes();
}
