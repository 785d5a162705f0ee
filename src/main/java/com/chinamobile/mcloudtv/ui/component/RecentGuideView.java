/*
 * Guide view that passes every constructor argument to GuideView and supplies a single tip, a
 * drawable, with tip type 1 for every index.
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

@SuppressLint("ViewConstructor")
public class RecentGuideView extends com.chinamobile.mcloudtv.ui.component.GuideView {

    public RecentGuideView(@NonNull Context context,
                           @Nullable AttributeSet attrs,
                           List<int[]> focuses,
                           boolean hasLoginOut,
                           View.OnClickListener onClickListener) {
        super(context, attrs, focuses, hasLoginOut, onClickListener);
    }

    @Override
    public int getTipType(int i) {
        // Gives 1 whatever the index; here type 1 is paired with a drawable resource, while
        // VideoCallGuideView pairs 0 with a string.
        return 1;
    }

    @Override
    public int[] getTipRes() {
        return new int[]{
                R.drawable.guide_image_recent_1,
        };
    }
}
