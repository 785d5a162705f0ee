/*
 * Compound tile that inflates an icon, a title, a count badge and a content line into this frame
 * once, in every constructor, and then lets callers set each part.
 */
package com.chinamobile.caiyun.ui.component;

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

import com.chinamobile.caiyun.R;

public class CloudIndexItemView extends FrameLayout {

    private Context context;
    private ImageView iconView;
    private TextView titleView;
    private TextView batchCountView;
    private TextView contentView;


    public CloudIndexItemView(@NonNull Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public CloudIndexItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public CloudIndexItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflated without a parent, so the layout root's own layout attributes are dropped and
        // addView gives it the frame's default layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_cloud_index_item, null);
        iconView = view.findViewById(R.id.iv_icon);
        titleView = view.findViewById(R.id.tv_title);
        batchCountView = view.findViewById(R.id.tv_batch_count);
        contentView = view.findViewById(R.id.tv_content);
        addView(view);
    }

    /**
     * A count of 0 or less hides the badge and frees its space (GONE); a positive count shows the
     * plain number, for example 3 as "3".
     */
    public void setCountText(int count) {
        if (count > 0) {
            batchCountView.setText(String.valueOf(count));
            batchCountView.setVisibility(View.VISIBLE);
        } else {
            batchCountView.setVisibility(View.GONE);
        }
    }

    public void setImageResource(@DrawableRes int resId) {
        // findViewById can return null, so the icon and title setters check before use.
        if (iconView != null) {
            iconView.setImageResource(resId);
        }
    }

    public void setText(String name) {
        if (titleView != null) {
            titleView.setText(name);
        }
    }

    /**
     * Makes the content line visible each time it is set; the two setText overloads change only
     * the title.
     */
    public void setTvContent(@StringRes int stringResId) {
        contentView.setVisibility(View.VISIBLE);
        contentView.setText(stringResId);
    }

    public void setText(@StringRes int stringResId) {
        if (titleView != null) {
            titleView.setText(stringResId);
        }
    }


}
