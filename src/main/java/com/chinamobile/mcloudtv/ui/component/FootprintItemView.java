/*
 * Shows a horizontal row of footprint cards, each with a city name and a rounded thumbnail loaded
 * with Glide. initView passes a list to bindItems, which reuses existing child views, removes
 * extras and inflates missing ones. setFocusPosition sets which child is drawn last, so a focused
 * card paints over its neighbours, and children are not clipped so an enlarged card can spill past
 * the row.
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
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.CityInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.ui.component.roundimageview.RoundedImageView;

import java.util.ArrayList;

/**
 * @Description: 足迹ItemView
 */
public class FootprintItemView extends LinearLayout {

    /**
     * Index of the child to draw on top; -1 means normal order.
     */
    private int focusPosition = -1;

    public FootprintItemView(Context context) {
        super(context);
        initLayout();
    }

    private void initLayout() {
        setChildrenDrawingOrderEnabled(true);
        setClipChildren(false);
        getResources().getDimension(R.dimen.px100);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int index) {
        // A stale position from a longer list is reset so it cannot name a child that no longer
        // exists.
        if (focusPosition >= childCount) {
            focusPosition = -1;
        }
        // Swaps the focused child with the last drawing slot. With 4 children and focus 1, the
        // slots draw children 0, 3, 2, 1.
        if (focusPosition != -1) {
            if (index == childCount - 1) {
                return focusPosition;
            } else if (index == focusPosition) {
                return childCount-1;
            }
        }
        return index;
    }

    /**
     * Ignores contentInfo and y and binds with a spacing of 0; empty or null lists leave the
     * current children untouched.
     */
    public void initView(ArrayList<CityInfo> footprintList, ContentInfo contentInfo, int y) {
        if (footprintList == null || footprintList.size() == 0) {
            return;
        }

        bindItems(footprintList, 0);
    }

    public void setFocusPosition(int position) {

        focusPosition = position;
        // Uses postInvalidate so the new drawing order takes effect even when called from a non-UI
        // thread.
        postInvalidate();
    }

    public void initView(ArrayList<CityInfo> footprintList, float spaceBesideY) {
        if (footprintList == null || footprintList.size() == 0) {
            return;
        }

        bindItems(footprintList, spaceBesideY);
    }

    public FootprintItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    private void bindItems(ArrayList<CityInfo> footprintList, float spaceBesideY) {
        int count = footprintList.size();
        int cacheCount = getChildCount();

        int layoutItemWidth = (int) getResources().getDimension(R.dimen.px560);
        int layoutItemHeight = (int) getResources().getDimension(R.dimen.px360);
        // First bind: inflates one 560 by 360 dimension-sized card per city, with a default photo
        // background.
        if (cacheCount == 0) {
            for (int i = 0; i < count; i++) {
                View view = LinearLayout.inflate(getContext(), R.layout.layout_footprint_item_view, null);
                bindItem(view, footprintList.get(i));
                view.setBackgroundResource(R.drawable.bg_photo_def);
                addView(view, new LayoutParams(layoutItemWidth, layoutItemHeight));
            }
        } else if (cacheCount > count) {
            for (int i = 0; i < cacheCount; i++) {
                View view = getChildAt(i);
                if (view != null) {
                    if (i >= count) {
                        removeViews(i, cacheCount - i);
                        break;
                    } else {
                        bindItem(view, footprintList.get(i));
                    }
                }
            }
        } else if (cacheCount <= count) {
            // Equal or fewer children: rebinds the existing ones and inflates the remainder. With
            // 2 children and 4 cities, 2 are rebound and 2 added.
            for (int i = 0; i < count; i++) {
                if (i < cacheCount) {
                    View cacheView = getChildAt(i);
                    if (cacheView != null) {
                        bindItem(cacheView, footprintList.get(i));
                    }
                } else {
                    View view = LinearLayout.inflate(getContext(), R.layout.layout_footprint_item_view, null);
                    bindItem(view, footprintList.get(i));
                    view.setBackgroundResource(R.drawable.bg_photo_def);
                    addView(view, new LayoutParams(layoutItemWidth, layoutItemHeight));
                }
            }
        }
    }

    public FootprintItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void bindItem(View view, final CityInfo footprint) {
        TextView footprintItemName = view.findViewById(R.id.tv_footprint_item);
        RoundedImageView footprintImg = view.findViewById(R.id.iv_footprint_item);


        footprintItemName.setText(footprint.getCity());

        loadImage(footprint.getBigthumbnailUrl(),footprintImg);


    }

    private void loadImage(String url, RoundedImageView image) {
        image.setCornerRadius(12f);
        RequestOptions cutOptions = new RequestOptions().centerCrop()
                .placeholder(R.drawable.bg_album_mid_default)
                .error(R.drawable.bg_album_mid_default);
        // Loads the same URL as a thumbnail request alongside the full request, with a placeholder
        // shown first and the same drawable used on error.
        Glide.with(image.getContext())
                .load(url)
                .thumbnail(Glide.with(image.getContext()).load(url))
                .apply(cutOptions)
                .into(image);
    }
}
