/*
 * A text view that shows the string resource empty_step_one as soon as it is built, whichever
 * constructor is used.
 */
package com.chinamobile.caiyun.ui.component;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.chinamobile.caiyun.R;

public class StepOneTextview extends AppCompatTextView {
    public StepOneTextview(Context context) {
        super(context);
        setTextStepOne();
    }

    /**
     * Public, so callers can restore the same text after changing it.
     */
    public void setTextStepOne() {
        this.setText(R.string.empty_step_one);
    }

    public StepOneTextview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setTextStepOne();
    }

    public StepOneTextview(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTextStepOne();
    }
}
