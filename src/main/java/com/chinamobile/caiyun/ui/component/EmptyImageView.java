/*
 * An image view that shows the empty-state picture SkinUtil picks for the context; each
 * constructor sets it after the super call, so it replaces any src given in XML.
 */
package com.chinamobile.caiyun.ui.component;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.chinamobile.caiyun.utils.SkinUtil;

public class EmptyImageView extends AppCompatImageView {

    public EmptyImageView(Context context) {
        super(context);
        setImageBg(context);
    }

    public EmptyImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setImageBg(context);
    }

    public EmptyImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setImageBg(context);
    }

    private void setImageBg(Context context){
        int resId = SkinUtil.getEmptyResId(context);
        setImageResource(resId);
    }
}
