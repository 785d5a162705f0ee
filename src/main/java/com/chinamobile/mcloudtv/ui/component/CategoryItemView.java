/*
 * Lays out a row of category tiles, each a rounded image with a name, inside a LinearLayout. Both
 * initView overloads ignore null or empty lists and pass the list to updateItems. updateItems
 * makes the child count equal the list size by rebinding existing tiles, appending new ones or
 * removing the surplus. bindCategory fills each tile's text and starts a Glide load into its
 * RoundedImageView. setFocusPosition stores the focused index and redraws, so getChildDrawingOrder
 * paints that tile above the rest.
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
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.GetCategoryListRsp;
import com.chinamobile.mcloudtv.ui.component.roundimageview.RoundedImageView;

import java.util.ArrayList;

public class CategoryItemView extends LinearLayout {

    /**
     * -1 means natural drawing order; any other value is the index of the child drawn on top.
     */
    private int focusPosition = -1;

    public CategoryItemView(Context context) {
        super(context);
        setupView();
    }

    public CategoryItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public CategoryItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    private void setupView() {
        // Custom drawing order lets the focused tile be painted last. Turning off clipping lets
        // tiles draw outside their own bounds.
        setChildrenDrawingOrderEnabled(true);
        setClipChildren(false);
        getResources().getDimension(R.dimen.px100);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int index) {
        // A focus index left over from a longer list is dropped here, so a shrunken row draws in
        // natural order.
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

    public void initView(ArrayList<GetCategoryListRsp.ThingsClassListDTO> datas,
                         ContentInfo contentInfo, final int position) {
        if (datas == null || datas.size() == 0) {
            return;
        }
        updateItems(datas, 0);
    }


    public void setFocusPosition(int position) {
        focusPosition = position;
        postInvalidate();
    }

    public void initView(ArrayList<GetCategoryListRsp.ThingsClassListDTO> datas, float itemOffsetH) {
        if (datas == null || datas.size() == 0) {
            return;
        }
        updateItems(datas, itemOffsetH);
    }

    private void updateItems(ArrayList<GetCategoryListRsp.ThingsClassListDTO> datas, float itemOffsetH) {
        int size = datas.size();
        int childCount = getChildCount();
        // Tiles have a fixed px560 by px360 size, whatever the list length.
        int itemWidth = (int) getResources().getDimension(R.dimen.px560);
        int itemHeight = (int) getResources().getDimension(R.dimen.px360);
        if (childCount == 0) {
            for (int i = 0; i < size; i++) {
                View view = LinearLayout.inflate(getContext(), R.layout.layout_footprint_item_view, null);
                bindCategory(view, datas.get(i));
                // Only newly inflated tiles get the default photo background; reused tiles keep
                // whatever background they already have.
                view.setBackgroundResource(R.drawable.bg_photo_def);
                addView(view, new LayoutParams(itemWidth, itemHeight));
            }
        } else if (childCount > size) {
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (child == null) {
                    continue;
                }
                if (i < size) {
                    bindCategory(child, datas.get(i));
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
                        bindCategory(child, datas.get(i));
                    }
                } else {
                    View view = LinearLayout.inflate(getContext(), R.layout.layout_footprint_item_view, null);
                    bindCategory(view, datas.get(i));
                    view.setBackgroundResource(R.drawable.bg_photo_def);
                    addView(view, new LayoutParams(itemWidth, itemHeight));
                }
            }
        }
    }

    private void bindCategory(View view, GetCategoryListRsp.ThingsClassListDTO datas) {
        TextView tv_item = view.findViewById(R.id.tv_footprint_item);
        RoundedImageView iv_item = view.findViewById(R.id.iv_footprint_item);
        tv_item.setText(datas.getThingsName());
        loadImage(datas.getContURL(), iv_item);
    }

    private void loadImage(String imageUrl, RoundedImageView imageView) {
        // The corner radius is set again on every bind before the load. centerCrop fills the tile
        // and crops any overflow. The default album drawable shows while loading and if the load
        // fails.
        imageView.setCornerRadius(12.0F);
        RequestOptions options =
                new RequestOptions().centerCrop().placeholder(R.drawable.bg_album_mid_default)
                        .error(R.drawable.bg_album_mid_default);
        Glide.with(imageView.getContext())
                .load(imageUrl)
                .thumbnail(Glide.with(imageView.getContext()).load(imageUrl))
                .apply(options)
                .into(imageView);
    }

}
