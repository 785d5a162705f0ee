/*
 * Guide overlay that passes its constructor arguments to GuideView and supplies one tip image, the
 * personal cloud button guide, with tip type 1 for any index.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.chinamobile.mcloudtv.R;

import java.util.List;

public class CloudIndexGuideView extends GuideView {

    public CloudIndexGuideView(@NonNull Context context, @Nullable AttributeSet attrs, List<int[]> rectList, boolean iconIsCircle, View.OnClickListener onClickListener) {
        super(context, attrs, rectList, iconIsCircle, onClickListener);
    }

    @Override
    public int[] getTipRes() {

        return new int[]{R.drawable.guide_image_person_cloud_btn};
    }

    @Override
    public int getTipType(int currentIndex) {
        // Every index gets type 1, matching the single image.
        return 1;
    }
}
