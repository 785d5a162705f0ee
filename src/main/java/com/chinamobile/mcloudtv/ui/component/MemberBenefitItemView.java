/*
 * Row of member-benefit tiles, one per entry, each inflated from item_member_benefit and bound to
 * a description and an icon loaded by Glide. updateItems reuses existing children and only
 * inflates or removes the difference, so repeated initView calls rebind in place. setFocusPosition
 * changes the drawing order so the focused tile is painted last, over its neighbours, and disabled
 * child clipping lets it draw past the row's bounds.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.caiyun.bean.net.json.response.MemberBenefit;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class MemberBenefitItemView extends LinearLayout {
    /**
     * -1 means no focused tile and the normal drawing order.
     */
    private int focusPosition = -1;

    public MemberBenefitItemView(Context context) {
        super(context);
        configure();
    }

    private void configure() {
        this.setChildrenDrawingOrderEnabled(true);
        this.setClipChildren(false);
        getResources().getDimension(R.dimen.px100);
    }


    /**
     * Swaps the focused child with the last drawing slot: with 4 children and focus 1, slots 0 to
     * 3 draw children 0, 3, 2, 1.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        // A stale focus at or beyond the current child count is cleared rather than returned.
        if (focusPosition >= childCount) {
            focusPosition = -1;
        }
        if (focusPosition != -1) {
            if (drawingPosition == childCount - 1) {
                return focusPosition;
            } else if (drawingPosition == focusPosition) {
                return childCount - 1;
            } else {
                return drawingPosition;
            }
        } else {
            return drawingPosition;
        }
    }

    /**
     * Null or empty data leaves the existing tiles as they are.
     */
    public void initView(ArrayList<MemberBenefit> data, ContentInfo focusItem, int referType) {
        if (null == data || data.size() == 0) {
            return;
        }
        updateItems(data, 0);
    }

    public void setFocusPosition(int position) {
        focusPosition = position;
        // postInvalidate can be called from any thread and triggers a redraw with the new order.
        postInvalidate();
    }

    public void initView(ArrayList<MemberBenefit> data) {
        if (null == data || data.size() == 0) {
            return;
        }
        updateItems(data, 0);
    }

    public MemberBenefitItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        configure();
    }

    private void updateItems(ArrayList<MemberBenefit> data, float trimRatio) {
        int newSize = data.size();
        int oldSize = getChildCount();
        // Each tile gets a quarter of the px1008 dimension, so four tiles fill that width.
        int width = (int) (getResources().getDimension(R.dimen.px1008) / 4.0f);
        if (oldSize == 0) {
            for (int i = 0; i < newSize; i++) {
                View itemView = inflate(getContext(), R.layout.item_member_benefit, null);
                bindBenefit(itemView, data.get(i));
                LayoutParams params = new LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                addView(itemView, params);
            }
        } else if (oldSize > newSize) {
            for (int i = 0; i < oldSize; i++) {
                View childView = getChildAt(i);
                if (null == childView) {
                    continue;
                }
                if (i >= newSize) {
                    removeViews(i, oldSize - i);
                    break;
                } else {
                    bindBenefit(childView, data.get(i));
                }
            }
        } else if (oldSize <= newSize) {
            for (int i = 0; i < newSize; i++) {
                if (i < oldSize) {
                    View childView = getChildAt(i);
                    if (childView != null) {
                        bindBenefit(childView, data.get(i));
                    }
                } else {
                    View itemView = inflate(getContext(), R.layout.item_member_benefit, null);
                    bindBenefit(itemView, data.get(i));
                    LayoutParams params =
                            new LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                    addView(itemView, params);
                }
            }

        }
    }

    public MemberBenefitItemView(Context context, @Nullable AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configure();
    }

    private void bindBenefit(View view, MemberBenefit data) {
        SimpleDraweeView ivMemberBenefit =
                view.findViewById(R.id.iv_member_benefit);
        TextView tvMemberBenefit = view.findViewById(R.id.tv_member_benefit);
        tvMemberBenefit.setText(data.benefitDesc);
        // Only the literal more-benefits entry without an icon URL takes this path, with
        // more_benefit set as both the placeholder and the error image.
        if ("更多权益".equals(data.benefitDesc) && TextUtils.isEmpty(data.benefitIconUrl)) {
            RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.more_benefit).error
                    (R.drawable.more_benefit);
            Glide.with(ivMemberBenefit.getContext()).load("")
                    .thumbnail(Glide.with(ivMemberBenefit.getContext()).load(""))
                    .apply(requestOptions).into(ivMemberBenefit);
        } else {
            loadBenefitIcon(data.benefitIconUrl, ivMemberBenefit);

        }
    }

    /**
     * member_benefit_default serves as both placeholder and error image, and the thumbnail request
     * loads the same URL as the main one.
     */
    private void loadBenefitIcon(String benefitIconUrl, SimpleDraweeView sdv) {
        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.member_benefit_default).error
                (R.drawable.member_benefit_default);
        Glide.with(sdv.getContext()).load(benefitIconUrl).thumbnail(Glide.with(sdv.getContext()).load
                (benefitIconUrl)).apply(requestOptions).into(sdv);

    }
}
