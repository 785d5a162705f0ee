/*
 * Text view that reports, after each layout pass, how many characters were ellipsized on its last
 * line, along with a key supplied by the caller. init registers a global layout listener that
 * calls checkOverLine and forwards the count and the key stored by setCheckText to the listener
 * set with setOnOverLineChangedListener. Callers can then expand the text with displayAll or fold
 * it back with hide.
 */
package com.chinamobile.caiyun.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

/**
 * Description : 可以对文本占行数进行回调
 */

public class CheckOverSizeTextView extends AppCompatTextView {

    private OnOverSizeChangedListener changedListener;
    /**
     * Last ellipsis count found by checkOverLine; it keeps its old value when the layout has no
     * lines.
     */
    protected int isOverSize;
    /**
     * Key passed back with each callback; setCheckText stores it before setting the text, so the
     * layout pass that follows reports under the new key.
     */
    protected Object Tag = null;

    public CheckOverSizeTextView(Context context) {
        super(context);
        init();
    }

    public CheckOverSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CheckOverSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (changedListener != null) {
                    changedListener.onChanged(checkOverLine(), Tag);
                }
            }
        });
    }

    /**
     * 检查当前行数 有无超出
     */
    public int checkOverLine() {
        // Returns 0 before the first layout, while getLayout is null. Example: with hide(2), a
        // second line that lost 12 characters gives 12, and text that fits gives 0.
        try {
            Layout layout = this.getLayout();
            if (layout == null) return 0;
            if (getLineCount() > 0) {
                int ellipsisCount = layout.getEllipsisCount(layout.getLineCount() - 1);
                isOverSize = ellipsisCount;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return isOverSize;
    }

    /**
     * 显示全部
     */
    public void displayAll() {
        // Removing both the line cap and the ellipsis lets the next layout show the whole text, so
        // later checks report 0.
        this.setMaxLines(Integer.MAX_VALUE);
        this.setEllipsize(null);
    }

    public OnOverSizeChangedListener getChangedListener() {
        return changedListener;
    }

    /**
     * 隐藏超出的部分
     *
     * @param lineCount 表示最大行数
     */
    public void hide(int lineCount) {
        this.setEllipsize(TextUtils.TruncateAt.END);
        this.setMaxLines(lineCount);
    }

    public int isOverSize() {
        return isOverSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setCheckText(CharSequence text, Object tag) {
        this.Tag = tag;
        super.setText(text);
    }

    public void setOnOverLineChangedListener(OnOverSizeChangedListener changedListener) {
        this.changedListener = changedListener;
    }

    public interface OnOverSizeChangedListener {
        void onChanged(int overLineCount, Object keyId);
    }
}
