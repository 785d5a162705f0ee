/*
 * Overlay of guide tips on a half-black background, with each tip placed at fixed coordinates
 * instead of by FrameLayout gravity. The constructor builds every child once: one tip per entry of
 * tipPositions, typed by getTipType and filled from getTipRes at the same index, then an optional
 * back button. onLayout walks the children in that same order, so child i is matched with position
 * i and the back button is child tipPositions.size(). Both abstract methods are called from inside
 * the GuideView constructor, before any field initializers of a subclass have run.
 */
package com.chinamobile.mcloudtv.ui.component;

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

import com.chinamobile.mcloudtv.R;

import java.util.List;

/**
 * 显示布局说明的视图
 */
public abstract class GuideView extends FrameLayout {


    /**
     * 每个位置视图以文字或图片构建的方式
     */
    public static final int TIP_TYPE_TEXT = 0;
    public static final int TIP_TYPE_IMAGE = 1;


    /**
     * 按照坐标将内容显示在左上、中上或右上
     */
    public static final int MODE_LEFT_TOP = 0;
    public static final int MODE_CENTER_TOP = 1;
    public static final int MODE_RIGHT_TOP = 2;


    private LayoutInflater inflater;
    /**
     * 说明框坐标
     */
    private List<int[]> tipPositions;
    /**
     * When enabled, the back button is added after all tips, so it sits at the child index equal
     * to the tip count.
     */
    private boolean showBackButton = false;
    private OnClickListener backClickListener;

    public GuideView(@NonNull Context context, @Nullable AttributeSet attrs,
                     List<int[]> tipPositions,
                     boolean showBackButton, OnClickListener backClickListener) {
        super(context, attrs);
        this.tipPositions = tipPositions;
        this.showBackButton = showBackButton;
        inflater = LayoutInflater.from(context);
        this.backClickListener = backClickListener;
        initTipViews();
    }

    /**
     * 按照指定类型获取int数组中的说明内容，
     * 若是图片，返回对应的R.drawable.xxxx的int值
     * 若是文字，返回对应的R.string.xxx的int值
     */
    public abstract int[] getTipRes();

    /**
     * Called once per tip index during construction; only TIP_TYPE_IMAGE and TIP_TYPE_TEXT add a
     * child, and any other value adds nothing for that index.
     */
    public abstract int getTipType(int index);

    private void initTipViews() {
        setBackgroundResource(R.color.half_black);
        // getTipRes() must return at least tipCount entries, since entry i is read for tip i; it
        // is called afresh for each tip.
        int tipCount = tipPositions.size();
        for (int i = 0; i < tipCount; i++) {
            View tipView = null;
            switch (getTipType(i)) {
                case TIP_TYPE_IMAGE:
                    // Inflating with a null root drops the layout's own root params, so
                    // wrap-content params are supplied at addView.
                    tipView = inflater.inflate(R.layout.guide_image, null);
                    ImageView iv = tipView.findViewById(R.id.iv);
                    iv.setImageResource(getTipRes()[i]);
                    break;
                case TIP_TYPE_TEXT:
                    tipView = inflater.inflate(R.layout.guide_text, null);
                    TextView tv = tipView.findViewById(R.id.tv);
                    tv.setText(getTipRes()[i]);
                    break;

            }
            if (tipView != null) {
                FrameLayout.LayoutParams params = createLayoutParams();
                addView(tipView, params);
            }
        }
        if (showBackButton) {
            View tipView = inflater.inflate(R.layout.guide_back, null);
            if (backClickListener != null) {
                tipView.findViewById(R.id.btn_back).setOnClickListener(backClickListener);
            }
            FrameLayout.LayoutParams params = createLayoutParams();
            addView(tipView, params);
        }
    }

    private LayoutParams createLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    /**
     * Treats x as the right edge: for position {2, 500, 80} and w 200 the tip spans 300 to 500
     * horizontally, with its top at 80.
     */
    private void layoutRight(View view, int w, int h, int[] position) {
        int left = position[1];
        int top = position[2];
        view.layout(left - w, top, left, top + h);

    }

    /**
     * Replaces FrameLayout's gravity layout; children keep the sizes FrameLayout measured from
     * their wrap-content params, and only their placement comes from the positions.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int tipCount = tipPositions.size();
        for (int i = 0; i < tipCount; i++) {
            View tipView = getChildAt(i);
            int w = tipView.getMeasuredWidth();
            int h = tipView.getMeasuredHeight();
            // Each entry is {mode, x, y} in this view's own coordinates; mode picks whether x is
            // the left edge, centre or right edge, and y is always the top edge.
            int[] position = tipPositions.get(i);
            // A mode outside the three constants leaves that child without a layout call.
            switch (position[0]) {
                case MODE_CENTER_TOP:
                    layoutCenter(tipView, w, h, position);
                    break;
                case MODE_LEFT_TOP:
                    layoutLeft(tipView, w, h, position);
                    break;
                case MODE_RIGHT_TOP:
                    layoutRight(tipView, w, h, position);
                    break;
            }
        }
        if (showBackButton) {
            View tipView = getChildAt(tipCount);
            int w = tipView.getMeasuredWidth();
            int h = tipView.getMeasuredHeight();
            // Centres the button horizontally: a view width of 1920 and w 200 give l = 860.
            int l = (right - left) / 2 - w / 2;
            // Puts the button's bottom 120 px above this view's bottom: a height of 1080 and h 60
            // give t = 900.
            int t = (bottom - top) - h - 120;
            tipView.layout(l, t, l + w, t + h);
        }
    }

    /**
     * x is the left edge, so the tip extends rightward from it by its measured width.
     */
    private void layoutLeft(View view, int w, int h, int[] position) {
        int left = position[1];
        int top = position[2];
        view.layout(left, top, left + w, top + h);
    }

    private void layoutCenter(View view, int w, int h, int[] position) {
        int center = position[1];
        int top = position[2];
        // x is the tip's horizontal centre. The box keeps the full measured width: w 101
        // gives a box 101 wide.
        int halfWidth = w / 2;
        int left = center - halfWidth;
        int right = left + w;
        view.layout(left, top, right, top + h);
    }

}
