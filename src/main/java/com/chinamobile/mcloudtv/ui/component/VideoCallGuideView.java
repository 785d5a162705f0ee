/*
 * Guide view that passes every constructor argument to GuideView and supplies a single tip, a
 * string, with tip type 0 for every index.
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
public class VideoCallGuideView extends com.chinamobile.mcloudtv.ui.component.GuideView {

    public VideoCallGuideView(@NonNull Context context,
                              @Nullable AttributeSet attrs,
                              List<int[]> focuses,
                              boolean hasLoginOut,
                              View.OnClickListener onClickListener) {
        super(context, attrs, focuses, hasLoginOut, onClickListener);
    }

    @Override
    public int getTipType(int i) {
        // Gives 0 whatever the index; here type 0 is paired with a string resource, while
        // RecentGuideView pairs 1 with a drawable.
        return 0;
    }

    @Override
    public int[] getTipRes() {
        return new int[]{
                R.string.guide_text_video_call_1,
        };
    }
}
