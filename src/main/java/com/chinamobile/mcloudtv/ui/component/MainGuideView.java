/*
 * Main-screen guide that shows every tip as text, taken in order from two string resources.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.chinamobile.mcloudtv.R;

import java.util.List;

/**
 * Only this positions-and-listener constructor exists, so the view is built in code rather than
 * inflated.
 */
@SuppressLint("ViewConstructor")
public class MainGuideView extends GuideView {

    public MainGuideView(@NonNull Context context, @Nullable AttributeSet attrs,
                         List<int[]> tipPositions, boolean showBackButton, View.OnClickListener
                                 backClickListener) {
        super(context, attrs, tipPositions, showBackButton, backClickListener);
    }

    @Override
    public int[] getTipRes() {
        // GuideView reads entry i for tip i, so at most two tip positions can be supplied.
        return new int[]{
                R.string.guide_text_main_1,
                R.string.guide_text_main_2,
        };
    }

    @Override
    public int getTipType(int index) {
        return GuideView.TIP_TYPE_TEXT;
    }
}
