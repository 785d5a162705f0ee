/*
 * Draws one line of text and, when the text is at least as wide as the view, scrolls it left using
 * two copies of the string, so a second copy enters from the right before the first leaves. A
 * Handler message 1 acts as the timer: each tick moves the active copies 5 px, hands the lead
 * between copies, reschedules itself 80 ms later and redraws. Set the title, size and colour
 * first, then call runText once the view has a width. stopRunText only sets a flag; the next tick
 * resets both offsets and ends the loop.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.chinamobile.mcloudtv.R;

public class MarqueeTextView extends View {

    /**
     * Shared by every instance; it is how far from the left edge the leading copy's tail is when
     * the other copy is brought in.
     */
    private static int scrollGap = 100;
    private String title = "";
    private int offsetX = 0;
    private int secondOffsetX = 10;
    private int textWidth;

    private boolean firstVisible = true;
    private boolean wrapped;
    private boolean secondVisible = false;
    private boolean secondWrapped;

    /**
     * Created without a Looper, so ticks run on the thread that built the view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (!stopped) {
                    if (firstVisible) {
                        offsetX -= 5;
                        // With textWidth 600 this fires once offsetX reaches -500, bringing the
                        // second copy in at width - 10; wrapped stops it from being placed again
                        // on later ticks.
                        if (Math.abs(offsetX) >= textWidth - scrollGap) {
                            if (!wrapped) {
                                wrapped = true;

                                secondVisible = true;
                                firstVisible = true;
                                secondOffsetX = getWidth() - 10;
                            }
                        }
                        // Once the first copy is fully off to the left, the second copy leads in
                        // the else branch below.
                        if (Math.abs(offsetX) >= textWidth) {
                            wrapped = false;
                            firstVisible = false;
                            secondWrapped = false;
                        }
                        if (secondVisible) {
                            secondOffsetX -= 5;
                        }
                    } else {
                        secondOffsetX -= 5;
                        if (Math.abs(secondOffsetX) >= textWidth - scrollGap) {
                            if (!secondWrapped) {
                                secondWrapped = true;

                                firstVisible = true;
                                secondVisible = true;
                                // The first copy re-enters 100 px in from the right edge and leads
                                // again on the next tick, because firstVisible is true.
                                offsetX = getWidth() - scrollGap;
                            }
                        }
                        if (firstVisible) {
                            offsetX -= 5;
                        }

                    }

                    handler.sendEmptyMessageDelayed(1, 80);
                } else {
                    // When stopped, offsets go back to 0 and no new tick is sent, so the loop ends
                    // here.
                    offsetX = 0;
                    secondOffsetX = 0;
                }
                invalidate();
            }
        }
    };

    private boolean stopped = false;

    private Paint paint = new Paint();

    private Rect textBounds;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.getTextBounds(title, 0, title.length(), textBounds);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Centres the text box vertically; fontMetrics.top is negative, so height 60, top -30 and
        // bottom 8 give a baseline of 41.
        int baseLine = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2
                - fontMetrics.top;
        if (!TextUtils.isEmpty(title)) {
            if (firstVisible) {
                canvas.drawText(title, offsetX, baseLine, paint);
            }
            if (secondVisible) {
                canvas.drawText(title, secondOffsetX, baseLine, paint);
            }
        }
    }

    public void runText() {
        stopped = false;
        Rect rect = new Rect();
        paint.getTextBounds(title, 0, title.length(), rect);
        textWidth = rect.width();
        // Clears any pending tick so that repeated calls do not run two loops at once.
        handler.removeMessages(1);
        // getWidth() is 0 before layout, which would make any non-empty title scroll.
        if (textWidth >= getWidth()) {
            handler.sendEmptyMessage(1);
        } else {
            offsetX = 0;
            secondOffsetX = 0;
            invalidate();
        }
    }

    public void setTextColor(@ColorRes int color) {
        paint.setColor(getContext().getResources().getColor(color));
    }

    public void setTextSize(@DimenRes int dimen) {
        paint.setTextSize(getContext().getResources().getDimension(dimen));
    }

    /**
     * Neither redraws nor re-measures; runText must follow for the new text to show and scroll.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void stopRunText() {
        this.stopped = true;
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setAntiAlias(true);
        paint.setTextSize(getContext().getResources().getDimension(R.dimen.px36));
        paint.setColor(Color.WHITE);
        textBounds = new Rect();
    }
}
