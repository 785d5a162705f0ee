/*
 * Tile for the cloud index screen showing an icon, a title, an optional pending-count badge and an
 * optional content line, all inflated from one layout and set through the public setters. Each
 * constructor inflates the same child layout, so the setters work whichever constructor created
 * the view.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;

public class CloudIndexItemView extends FrameLayout {
    private ImageView iconView;
    private TextView titleView;
    private Context context;
    private TextView batchCountView;
    private TextView contentView;

    public CloudIndexItemView(@NonNull Context context) {
        super(context);
        this.context = context;
        initChildViews();
    }

    public CloudIndexItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initChildViews();
    }

    public CloudIndexItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initChildViews();
    }

    private void initChildViews() {
        // Inflated without a parent, so the XML root's layout attributes are not applied; addView
        // then gives it FrameLayout's default parameters.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_cloud_index_item, null);
        iconView = v.findViewById(R.id.iv_icon);
        titleView = v.findViewById(R.id.tv_title);
        batchCountView = v.findViewById(R.id.tv_batch_count);
        contentView = v.findViewById(R.id.tv_content);
        addView(v);
    }

    /**
     * 设置待处理的数量，不大于0时隐藏
     *
     * @param count
     */
    public void setCountText(int count) {
        // For example, 3 shows the badge with "3", while 0 or -2 hides it and leaves the old text
        // in place.
        if (count > 0) {
            batchCountView.setText(String.valueOf(count));
            batchCountView.setVisibility(VISIBLE);
        } else {
            batchCountView.setVisibility(GONE);
        }
    }

    public void setImageResource(@DrawableRes int drawableResId) {
        if (iconView != null) {
            iconView.setImageResource(drawableResId);
        }
    }

    public void setText(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setTvContent(@StringRes int stringResId) {
        // Also makes the content line visible, and no other setter hides it again.
        contentView.setVisibility(VISIBLE);
        contentView.setText(stringResId);
    }

    public void setText(@StringRes int stringResId) {
        if (titleView != null) {
            titleView.setText(stringResId);
        }
    }
}
