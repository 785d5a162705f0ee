/*
 * Shows a horizontal row of member-benefit tiles, each an icon and a caption, inside a
 * LinearLayout. Either initView overload passes a non-empty list to updateItems. updateItems
 * reuses existing child tiles, inflates missing ones or removes extra ones, and rebinds each tile
 * through bindBenefit and loadIcon. setFocusPosition records which child is focused and redraws
 * the row, so that getChildDrawingOrder paints that child last and it sits above its neighbours.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.caiyun.bean.net.json.response.MemberBenefit;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class BenefitItemView extends LinearLayout {

    /**
     * Index of the child to draw on top, or -1 for natural order; set through setFocusPosition and
     * reset to -1 once it no longer fits the child count.
     */
    private int focusPosition = -1;

    public BenefitItemView(Context context) {
        super(context);
        setupView();
    }

    public BenefitItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public BenefitItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    private void setupView() {
        // Custom drawing order lets getChildDrawingOrder lift the focused tile. Turning off
        // clipping lets a tile draw beyond its own bounds without being cut off.
        setChildrenDrawingOrderEnabled(true);
        setClipChildren(false);
        getResources().getDimension(R.dimen.px100);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int index) {
        if (focusPosition >= childCount) {
            focusPosition = -1;
        }
        if (focusPosition == -1) {
            return index;
        }
        if (index == childCount - 1) {
            return focusPosition;
        }
        if (index == focusPosition) {
            return (childCount - 1);
        }
        return index;
    }

    public void initView(ArrayList<MemberBenefit> datas, ContentInfo contentInfo,
                         final int position) {
        // A null or empty list leaves the current tiles untouched rather than clearing them.
        if (datas == null || datas.size() == 0) {
            return;
        }
        updateItems(datas, 0);
    }


    public void setFocusPosition(int position) {
        focusPosition = position;
        // postInvalidate works from any thread and schedules a redraw, which applies
        // getChildDrawingOrder again.
        postInvalidate();
    }

    public void initView(ArrayList<MemberBenefit> datas) {
        if (datas == null || datas.size() == 0) {
            return;
        }
        updateItems(datas, 0);
    }

    private void updateItems(ArrayList<MemberBenefit> datas, float itemOffsetH) {
        int size = datas.size();
        int childCount = getChildCount();
        // Each tile is one sixth of the px1500 dimension wide, so six tiles fill that width.
        int itemWidth = (int) (getResources().getDimension(R.dimen.px1500) / 6.0F);
        int itemHeight = (int) getResources().getDimension(R.dimen.px300);
        if (childCount == 0) {
            for (int i = 0; i < size; i++) {
                View view = LinearLayout.inflate(getContext(), R.layout.item_member_benefit_details, null);
                bindBenefit(view, datas.get(i));
                addView(view, new LayoutParams(itemWidth, itemHeight));
            }
        } else if (childCount > size) {
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (child == null) {
                    continue;
                }
                if (i < size) {
                    bindBenefit(child, datas.get(i));
                } else {
                    removeViews(i, childCount - i);
                    break;
                }
            }
        } else if (childCount <= size) {
            for (int i = 0; i < size; i++) {
                if (i < childCount) {
                    View child = getChildAt(i);
                    if (child != null) {
                        bindBenefit(child, datas.get(i));
                    }
                } else {
                    View view = LinearLayout.inflate(getContext(), R.layout.item_member_benefit_details, null);
                    bindBenefit(view, datas.get(i));
                    addView(view, new LayoutParams(itemWidth, itemHeight));
                }
            }
        }
    }

    private void bindBenefit(View view, MemberBenefit memberBenefit) {
        SimpleDraweeView iv_member_benefit = view.findViewById(R.id.iv_member_benefit);
        TextView tv_member_benefit = view.findViewById(R.id.tv_member_benefit);
        tv_member_benefit.setText(memberBenefit.benefitDesc);
        loadIcon(memberBenefit.benefitIconUrl, iv_member_benefit);
    }

    private void loadIcon(String iconUrl, SimpleDraweeView iv_member_benefit) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.member_benefit_default)
                .error(R.drawable.member_benefit_default);
        // The thumbnail request loads the same URL. The default benefit drawable shows while
        // loading and also replaces the icon if the load fails.
        Glide.with(iv_member_benefit.getContext())
                .load(iconUrl)
                .thumbnail(Glide.with(iv_member_benefit.getContext())
                        .load(iconUrl))
                .apply(options)
                .into(iv_member_benefit);
    }
}
