/*
 * Draws a 5-pixel-high bar from the left edge whose length is progress percent of the view width,
 * and redraws whenever setProgress is called.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.chinamobile.mcloudtv.R;

public class WebViewProgressBar extends View{
    /**
     * Progress in percent, starting at 1 so a sliver shows before the first update.
     */
    private int progress = 1;
    private Paint paint;
    public WebViewProgressBar (Context context){
        this(context,null);
    }
    public WebViewProgressBar (Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public WebViewProgressBar (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint(context);
    }
    private void initPaint(Context context) {
        paint = new Paint(Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        paint.setAntiAlias(true);// 设置画笔的锯齿效果
        paint.setDither(true);
        paint.setColor(context.getResources().getColor(R.color.alertdialog_textColor));
    }
    @Override
    protected void onDraw(Canvas canvas) {
        // The multiplication comes before the integer division: at a width of 1000 and progress
        // 37, the bar is 370 px, and small values are not cut to zero too early.
        canvas.drawRect(0,0,getWidth()*progress/100,5, paint);
    }

    public void setProgress(int progress){
        this.progress = progress;
        // invalidate schedules onDraw, so the new length shows on the next frame.
        invalidate();
    }
}
