/*
 * An image view that always shows the empty-state picture chosen by SkinUtil. Each constructor
 * sets it right after the superclass has applied any XML attributes.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.chinamobile.mcloudtv.utils.SkinUtil;

public class EmptyImageView extends AppCompatImageView {
    public EmptyImageView(Context context) {
        super(context);
        setImageBg(context);
    }

    private void setImageBg(Context context) {
        // Runs after super, so any image set from XML is replaced by the SkinUtil resource.
        this.setImageResource(SkinUtil.getEmptyResId(context));
    }

    public EmptyImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setImageBg(context);
    }

    public EmptyImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setImageBg(context);
    }
}
