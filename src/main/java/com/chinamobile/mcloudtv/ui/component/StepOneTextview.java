/*
 * TextView whose step-one text is picked from the channel checks in CommonUtil and applied by
 * every constructor, so it is set however the view is created.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.utils.CommonUtil;

public class StepOneTextview extends AppCompatTextView {

    public StepOneTextview(Context context) {
        super(context);
        setTextStepOne();
    }

    /**
     * The checks run in order Shandong, Fujian, Zhejiang, and the first match wins; if none
     * matches, the default string is used. It is public, so the text can be applied again.
     */
    public void setTextStepOne() {
        if (CommonUtil.isShanDongChannel()) {
            setText(R.string.empty_step_one_shandong);
        } else if (CommonUtil.isFujianChannel()) {
            setText(R.string.empty_step_one_fujian);
        } else if(CommonUtil.isZheJiangChannel()) {
            setText(R.string.empty_step_one_zhejiang);
        } else {
            setText(R.string.empty_step_one);
        }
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
