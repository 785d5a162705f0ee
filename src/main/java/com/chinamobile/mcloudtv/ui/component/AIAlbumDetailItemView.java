/*
 * A row of square image tiles, one per AIAlbumClass, sized so six tiles and five gaps fill the
 * width. onMeasure fixes the height and onLayout places each child itself instead of using
 * LinearLayout's positioning. initView hands the list to bindItems, which reuses existing tiles,
 * adds or removes tiles to match the list size, and loads each tile's image and "new" badge.
 * setFocusPosition reorders drawing so the chosen tile is drawn last, on top of its neighbours,
 * and disabled child clipping lets it draw past its bounds.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.AIAlbumClass;
import com.chinamobile.mcloudtv.model.PushMessageListModel;
import com.chinamobile.mcloudtv.ui.component.roundimageview.RoundedImageView;
import com.chinamobile.mcloudtv.utils.CommonUtil;

import java.util.ArrayList;

public class AIAlbumDetailItemView extends LinearLayout {
    /**
     * -1 means no tile is raised and children draw in index order.
     */
    private int focusPosition = -1;

    public AIAlbumDetailItemView(Context context) {
        super(context);
        configureLayout();
    }

    private void configureLayout() {
        // Without drawing order enabled, getChildDrawingOrder is never consulted.
        setChildrenDrawingOrderEnabled(true);
        setClipChildren(false);

    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        if (focusPosition >= childCount) {
            focusPosition = -1;
        }
        if (focusPosition != -1) {
            if (i == childCount - 1) {
                return focusPosition;
            }
            if (i == focusPosition) {
                return childCount - 1;
            }
        }
        return i;
    }

    public void initView(ArrayList<AIAlbumClass> datas) {
        // A null or empty list returns early and leaves any existing tiles as they were.
        if (datas == null || datas.size() == 0) {
            return;
        }
        bindItems(datas, 0f);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = getChildCount();
        int space = (int) getResources().getDimension(R.dimen.album_detail_item_margin);
        int padding = (int) getResources().getDimension(R.dimen.album_detail_item_border);
        // 每行6个子项，5个间隔
        int itemWidth = (right - left - space * 5 - padding) / 6;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            // Child i steps right by itemWidth + space. With padding 10, space 20 and itemWidth
            // 181, lefts are 10, 211, 412 and so on.
            int childLeft = padding + (itemWidth + space) * i;
            int childRight = childLeft + itemWidth;
            childView.layout(childLeft, padding, childRight, padding + itemWidth);
        }
    }

    private int getSpecSize(int widthMeasureSpec) {
        return MeasureSpec.getSize(widthMeasureSpec);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken from the spec's size whatever its mode. Only the height is forced:
        // itemWidth plus two borders, so 181 + 20 = 201 with the values above.
        int space = (int) getResources().getDimension(R.dimen.album_detail_item_margin);
        int borderSpace = (int) getResources().getDimension(R.dimen.album_detail_item_border);

        int width = getSpecSize(widthMeasureSpec);
        int itemWidth = (width - space * 5 - borderSpace) / 6;

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemWidth + (borderSpace * 2), MeasureSpec.EXACTLY));
    }

    public void setFocusPosition(int focusPosition) {
        // postInvalidate triggers a redraw that picks up the new drawing order, and it may be
        // called off the UI thread.
        this.focusPosition = focusPosition;
        postInvalidate();
    }

    private void bindItems(ArrayList<AIAlbumClass> datas, float alpha) {
        // The px287 size is passed as LayoutParams for new tiles, but onLayout sets their final
        // bounds. Each bound tile gets its image, a hidden video flag, a badge from hasNewFlag and
        // the default background.
        int count = getChildCount();
        int size = datas.size();
        int itemwidth = 0;
        int itemheight = 0;
        itemwidth = (int) getResources().getDimension(R.dimen.px287);
        itemheight = (int) getResources().getDimension(R.dimen.px287);
        // With no children yet, one tile is inflated per item.
        if (getChildCount() == 0) {
            for (int i = 0; i < size; i++) {
                FrameLayout imageItem = (FrameLayout) LinearLayout.inflate(getContext(), R.layout.adapter_album_detatil_item_img_item, null);
                RoundedImageView itemImg = imageItem.findViewById(R.id.item_img);
                // 视频标记，表示该相册有视频
                ImageView videoFlag = (ImageView) imageItem.findViewById(R.id.video_flag_iv);
                AIAlbumClass model = datas.get(i);
                loadImage(model.getClassFileUrl(), itemImg);
                videoFlag.setVisibility(View.GONE);

                ImageView newFlagView = (ImageView) imageItem.findViewById(R.id.new_flag_iv);
                if (hasNewFlag(model.getClassFileId())) {
                    newFlagView.setVisibility(VISIBLE);
                } else {
                    newFlagView.setVisibility(GONE);
                }
                imageItem.setBackgroundResource(R.drawable.bg_photo_def);
                addView(imageItem, new LayoutParams(itemwidth, itemheight));
            }
        } else if (count > size) {
            for (int i = 0; i < count; i++) {
                View imageItem = getChildAt(i);
                if (imageItem == null) {
                    continue;
                } else {
                    if (i >= size) {
                        removeViews(i, count - i);
                        break;
                    }
                    RoundedImageView itemImg = imageItem.findViewById(R.id.item_img);
                    ImageView videoFlag = (ImageView) imageItem.findViewById(R.id.video_flag_iv);
                    AIAlbumClass model = datas.get(i);
                    loadImage(model.getClassFileUrl(), itemImg);
                    videoFlag.setVisibility(View.GONE);

                    ImageView newFlagView = (ImageView) imageItem.findViewById(R.id.new_flag_iv);
                    if (hasNewFlag(model.getClassFileId())) {
                        newFlagView.setVisibility(VISIBLE);
                    } else {
                        newFlagView.setVisibility(GONE);
                    }
                    imageItem.setBackgroundResource(R.drawable.bg_photo_def);
                }
            }
        } else if (count <= size) {
            for (int i = 0; i < size; i++) {
                if (i < count) {
                    View imageItem = getChildAt(i);
                    if (imageItem == null) {
                        continue;
                    }
                    RoundedImageView itemImg = imageItem.findViewById(R.id.item_img);
                    ImageView videoFlag = (ImageView) imageItem.findViewById(R.id.video_flag_iv);
                    AIAlbumClass model = datas.get(i);
                    loadImage(model.getClassFileUrl(), itemImg);
                    videoFlag.setVisibility(View.GONE);

                    ImageView newFlagView = (ImageView) imageItem.findViewById(R.id.new_flag_iv);
                    if (hasNewFlag(model.getClassFileId())) {
                        newFlagView.setVisibility(VISIBLE);
                    } else {
                        newFlagView.setVisibility(GONE);
                    }
                    imageItem.setBackgroundResource(R.drawable.bg_photo_def);
                } else {
                    FrameLayout imageItem = (FrameLayout) LinearLayout.inflate(getContext(), R.layout.adapter_album_detatil_item_img_item, null);
                    RoundedImageView itemImg = imageItem.findViewById(R.id.item_img);
                    ImageView videoFlag = (ImageView) imageItem.findViewById(R.id.video_flag_iv);
                    AIAlbumClass model = datas.get(i);
                    loadImage(model.getClassFileUrl(), itemImg);
                    videoFlag.setVisibility(View.GONE);

                    ImageView newFlagView = (ImageView) imageItem.findViewById(R.id.new_flag_iv);
                    if (hasNewFlag(model.getClassFileId())) {
                        newFlagView.setVisibility(VISIBLE);
                    } else {
                        newFlagView.setVisibility(GONE);
                    }
                    imageItem.setBackgroundResource(R.drawable.bg_photo_def);
                    addView(imageItem, new LayoutParams(itemwidth, itemheight));
                }
            }
        }
    }

    /**
     * Passes 0f on to bindItems in place of the alpha argument.
     */
    public void initView(ArrayList<AIAlbumClass> datas, float alpha) {
        if (datas == null || datas.size() == 0) {
            return;
        }
        bindItems(datas, 0f);
    }

    public AIAlbumDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureLayout();
    }

    public AIAlbumDetailItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configureLayout();
    }

    /**
     * Sets the corner radius from px6 and center-crops. The same default drawable is used as
     * placeholder and error image, and a thumbnail request loads the same url.
     */
    private void loadImage(String url, RoundedImageView imageView) {
        imageView.setCornerRadius(CommonUtil.convert(R.dimen.px6));
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.bg_album_detail_default)
                .error(R.drawable.bg_album_detail_default);
        Glide.with(imageView.getContext())
                .load(url)
                .thumbnail(Glide.with(imageView.getContext()).load(url))
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * 根据推送消息列表展示新增标签
     */
    private boolean hasNewFlag(String classFileId) {
        // The model's new-flag list is re-queried before every lookup, so binding n tiles runs the
        // query n times.
        PushMessageListModel pushMessageListModel = PushMessageListModel.getInstance();
        pushMessageListModel.queryAllMsgListByNewFlag();
        return pushMessageListModel.isNewFlag(classFileId);
    }
}
