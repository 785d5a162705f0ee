/*
 * Lays out a horizontal row of picture-book cards, one inflated item per ContentInfo, with fixed
 * item and row sizes. Each card gets a cover from a bundled drawable or a Glide load, a title and
 * a tag shown for shared items. A settable focus index reorders child drawing so the focused card
 * is drawn over its neighbours.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.ui.component.roundimageview.RoundedImageView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;

import java.util.ArrayList;

public class PictureBookItemView extends LinearLayout {

    public PictureBookItemView(Context context) {
        super(context);
        initLayout();
    }

    public PictureBookItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public PictureBookItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    /**
     * Index of the child to draw last, or -1 for normal order.
     */
    private int focusPosition = -1;

    private void initLayout() {
        // Needed for getChildDrawingOrder to be used. Without clipping, a focused card can draw
        // beyond its bounds.
        setChildrenDrawingOrderEnabled(true);
        setClipChildren(false);
        getResources().getDimension(R.dimen.px100);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Resets an index left over from a larger child list, so the focus is not swapped with a
        // child that no longer exists.
        if (focusPosition >= childCount) {
            focusPosition = -1;
        }

        // Swaps the focused child with the last. Example: 3 children and focus 0 give i = 0
        // returning 2 and i = 2 returning 0, while i = 1 stays 1.
        int order = i;
        if (focusPosition != -1) {
            if (i == childCount - 1) {
                order = focusPosition;
            } else if (i == focusPosition) {
                order = childCount - 1;
            }
        }
        return order;
    }


    //主要用于获取焦点时处理view 层叠
    public void setFocusPosition(int position) {
        focusPosition = position;
        // Redraws so the new order takes effect. postInvalidate works from any thread.
        postInvalidate();
    }

    public void setShowNewTag(boolean showNewTag) {
    }

    /**
     * Builds the cards with a top margin of 0. A null or empty list leaves the existing children
     * in place.
     */
    public void initView(ArrayList<ContentInfo> albumList, ContentInfo albumInfo,
                         int screenSpace) {
        if (albumList == null || albumList.size() == 0) {
            return;
        }
        addItems(albumList,0);
    }

    public void initView(ArrayList<ContentInfo> albumList,float topMargin) {
        if (albumList == null || albumList.size() == 0) {
            return;
        }
        addItems(albumList,topMargin);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is fixed at the px390 dimension whatever the parent allows, while the width
        // follows the parent's spec.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) getResources().getDimension(R.dimen.px390), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void addItems(ArrayList<ContentInfo> albumList,float topMargin) {
        final int size = albumList.size();
        final int itemWidth = (int) getResources().getDimension(R.dimen.px590);
        final int itemHeight = (int) getResources().getDimension(R.dimen.px370);

        // Clears previous cards so repeated initView calls replace the row instead of appending to
        // it.
        if (this.getChildCount() != 0) {
            removeAllViews();
        }
        String packageName = this.getContext().getPackageName();
        Resources resources = getContext().getResources();
        for (int i = 0; i < size; i++) {
            View itemView = inflate(getContext(), R.layout.adapter_picture_book_inner_item, null);
            ContentInfo albumInfo = albumList.get(i);
            RoundedImageView imgCover = (RoundedImageView) itemView.findViewById(
                    R.id.item_img);
            TextView tvTitle = (TextView) itemView.findViewById(R.id.item_tv);
            View ivNew = itemView.findViewById(R.id.iv_new);
            // The tag is hidden when getIsShared is empty or, via StringUtil, presumably null. Any
            // other value shows it.
            if (StringUtil.isEmpty(albumInfo.getIsShared())){
                ivNew.setVisibility(GONE);
            }else {
                ivNew.setVisibility(VISIBLE);
            }
            tvTitle.setText(null);
            // Items without a content id are local: presentURL names a drawable resource in this
            // package.
            if (albumInfo.getContentID() == null) {
                imgCover.setImageResource(resources.getIdentifier(albumInfo.getPresentURL(), "drawable", packageName));
            } else {
                // A missing thumbnail URL becomes an empty string, so Glide shows the error
                // drawable instead of failing on null.
                String path = albumInfo.getBigthumbnailURL() == null ? "" : albumInfo.getBigthumbnailURL();
                loadImage(path, 0, imgCover);
            }
            tvTitle.setText(albumInfo.getContentName());
            itemView.setBackgroundResource(R.drawable.bg_photo_def);

            // Each card is px590 by px370, and the row is px390 tall.
            LayoutParams layoutParams = new LayoutParams(itemWidth, itemHeight);
            layoutParams.topMargin = (int) topMargin;
            addView(itemView, layoutParams);
        }
    }

    private void loadImage(String url, int position, RoundedImageView imageView) {
        // Rounds the corners, center-crops, and uses the same default drawable as both placeholder
        // and error image.
        imageView.setCornerRadius(CommonUtil.convert(R.dimen.px5));
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.bg_album_detail_default)
                .error(R.drawable.bg_album_detail_default);
        Glide.with(imageView.getContext()).load(url)
                .thumbnail(Glide.with(imageView.getContext()).load(url))
                .apply(options)
                .into(imageView);
    }
}
