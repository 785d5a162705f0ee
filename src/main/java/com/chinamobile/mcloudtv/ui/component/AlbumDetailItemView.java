/*
 * Shows album thumbnails as children of a LinearLayout, one child per ContentInfo. Each initView
 * overload returns at once on a null or empty list, otherwise sets the layout flags and calls
 * bindItems. bindItems reuses existing children by position, inflates missing ones at a fixed
 * size, loads each thumbnail through Glide, toggles the video and new badges and removes surplus
 * children. setFocusPosition and getChildDrawingOrder together make the focused child draw on top,
 * and recycleImage releases the loaded images.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.activity.StoryAlbumDetailActivity;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.model.PushMessageListModel;
import com.chinamobile.mcloudtv.ui.component.roundimageview.RoundedImageView;
import com.chinamobile.caiyun.utils.ClearCacheUtil;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.ArrayList;

/**
 * 自定义AlbumDetailItemView
 */
public class AlbumDetailItemView extends LinearLayout {

    public AlbumDetailItemView(Context context) {
        super(context);
        setupDrawing();
    }

    public AlbumDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupDrawing();
    }

    public AlbumDetailItemView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        setupDrawing();
    }

    private static final String TAG = "AlbumDetailItemView";

    // 是否是亲子树使用的布局
    private static boolean parenting = false;
    // 多选焦点位置
    private int focusPosition = -1;
    // 是否是紧凑类型
    private boolean compactLayout = false;

    /**
     * 设置基础view
     */
    private void setupDrawing() {
        // 设置子view的绘制是否有序
        setChildrenDrawingOrderEnabled(true);
        // 设置子view是否绘制在父view的外部
        setClipChildren(false);

    }

    /**
     * Swaps the focused child with the last drawing slot so it draws over its neighbours. For
     * example, with 5 children and focus 1, slot 4 draws child 1 and slot 1 draws child 4, and
     * every other slot keeps its index. A focus index that no longer fits the child count, as
     * after bindItems removes children, is reset to -1 first.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int currentIndex) {
        // 调整焦点view的绘制顺序
        if (focusPosition >= childCount) {
            focusPosition = -1;
        }
        if (focusPosition != -1) {
            int newIndex = currentIndex;
            if (currentIndex == childCount - 1) {
                newIndex = focusPosition;
            } else if (currentIndex == focusPosition) {
                newIndex = childCount - 1;
            }
            return newIndex;
        } else {
            return currentIndex;
        }
    }

    /**
     * 初始化View
     */
    public void initView(ArrayList<ContentInfo> contentInfoList) {
        if (contentInfoList == null || contentInfoList.size() == 0) {
            return;
        }
        parenting = false;
        bindItems(contentInfoList, 0);
    }

    /**
     * 初始化View
     */
    public void initView(ArrayList<ContentInfo> contentInfoList, float deviation) {
        if (contentInfoList == null || contentInfoList.size() == 0) {
            return;
        }
        parenting = false;
        bindItems(contentInfoList, deviation);
    }

    /**
     * 初始化View
     */
    public void initView(ArrayList<ContentInfo> contentInfoList,
                         float deviation, boolean isCompactLayout) {
        if (contentInfoList == null || contentInfoList.size() == 0) {
            return;
        }
        parenting = false;
        compactLayout = isCompactLayout;
        bindItems(contentInfoList, deviation);

    }

    /**
     * 初始化View
     */
    public void initView(ArrayList<ContentInfo> contentInfoList,
                         float deviation, boolean isCompactLayout,
                         boolean isParenting, boolean test) {
        if (contentInfoList == null || contentInfoList.size() == 0) {
            return;
        }
        compactLayout = isCompactLayout;
        parenting = isParenting;
        bindItems(contentInfoList, deviation);
    }

    public void recycleImage() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View itemView = getChildAt(i);
            RoundedImageView item_img = itemView.findViewById(R.id.item_img);
            ImageView video_flag_iv = itemView.findViewById(R.id.video_flag_iv);
            // The thumbnail is Glide's bitmap, so Glide releases it; a recycled one would stay in
            // Glide's cache. The application's Glide also works while the activity is destroyed.
            Glide.with(getContext().getApplicationContext()).clear(item_img);
            ClearCacheUtil.recycleImageView(video_flag_iv);
        }
    }

    /**
     * 传入焦点位置
     */
    public void setFocusPosition(int position) {
        this.focusPosition = position;
        // postInvalidate schedules a redraw so getChildDrawingOrder runs with the new index; it
        // may be called off the UI thread.
        postInvalidate();
    }

    /**
     * Item项赋值
     */
    private void bindItems(ArrayList<ContentInfo> contentInfoList,
                           float deviation) {
        int itemCount = getChildCount(); // 获取childcount总数
        int contentCount = contentInfoList.size(); // 获取相册数据长度

        // 创建各个子View的LayoutParams对象
        int width = (int) getResources().getDimension(R.dimen.px287);
        int height = (int) getResources().getDimension(R.dimen.px287);
        // These sizes apply only to children created in this pass; reused children keep the layout
        // params they were added with.
        if(compactLayout) {
            width = (int) getResources().getDimension(R.dimen.px273);
            height = (int) getResources().getDimension(R.dimen.px240);
        }

        for (int i = 0; i < contentCount; i++) {
            // The child at this position is reused. When it is null the container has fewer
            // children than items, so one is inflated and appended, which keeps the child index
            // equal to the list index.
            View itemView = getChildAt(i);

            // In parenting mode position 0 gets its own layout and no data is bound to it, so the
            // first list entry is not shown.
            if (parenting && i == 0) {
                // 亲子树添加亲子相册布局
                if (itemView == null) {
                    itemView = LinearLayout.inflate(getContext(), R.layout.adapter_album_detatil_item_img_item_parenting_temp, null);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            width, height);
                    addView(itemView, lp);
                }
            } else {
                if (itemView == null) {
                    itemView = LinearLayout.inflate(getContext(), R.layout.adapter_album_detatil_item_img_item, null); // 新建加入到容器中
                    final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            width, height);
                    addView(itemView, lp);
                }
                RoundedImageView item = (RoundedImageView) itemView.findViewById(R.id.item_img);
                ImageView videoFlagIv = itemView.findViewById(R.id.video_flag_iv);
                ContentInfo contentInfo = contentInfoList.get(i);
                loadImage(contentInfo.getBigthumbnailURL(), contentInfo.getResId(), item);
                if (getContext() instanceof StoryAlbumDetailActivity) {
                    // Content type 3 shows the video badge and every other type hides it, whatever
                    // the hosting activity.
                    if (contentInfo.getContentType() == 3) {
                        videoFlagIv.setVisibility(VISIBLE);
                    } else {
                        videoFlagIv.setVisibility(GONE);
                    }
                } else {
                    if (contentInfo.getContentType() == 3) {
                        videoFlagIv.setVisibility(VISIBLE);
                    } else {
                        videoFlagIv.setVisibility(GONE);
                    }
                }
                ImageView newFlagIv = itemView.findViewById(R.id.new_flag_iv);
                // Visibility is set in both cases because a reused child may still show the badge
                // from its previous item.
                if (hasNewFlag(contentInfo.getContentID())) {
                    newFlagIv.setVisibility(VISIBLE);
                } else {
                    newFlagIv.setVisibility(GONE);
                }
                itemView.setBackgroundResource(R.drawable.bg_photo_def);
            }
            // Ensures a reused child that had been hidden shows again.
            itemView.setVisibility(VISIBLE);
        }
        // Removes the children beyond the list length from the end backwards, so each removal
        // leaves lower indices unchanged. With 6 children and 4 items it removes index 5, then
        // index 4. When there were fewer children than items, itemCount is below contentCount and
        // nothing is removed.
        for (int j = itemCount - 1; j >= contentCount; j--) {
            removeViewAt(j);
        }
    }

    private void loadImage(String url, int resId, RoundedImageView roundedImageView) {
        // Cancels any earlier request on this reused view so a slower previous load cannot
        // overwrite the new image.
        Glide.with(roundedImageView).clear(roundedImageView);
        try {
            roundedImageView.setCornerRadius(CommonUtil.convert(R.dimen.px5));
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.bg_album_detail_default)
                    .error(R.drawable.bg_album_detail_default);
            if (roundedImageView.getContext() != null) {
                // A url starting with res loads the local resource id instead. A null url throws
                // here and is caught below, which leaves the image cleared.
                if(url.startsWith("res")) {
                    Glide.with(roundedImageView)
                            .load(resId)
                            .apply(options)
                            .into(roundedImageView);
                } else {
                    Glide.with(roundedImageView)
                            .load(url)
                            .thumbnail(Glide.with(roundedImageView).load(url))
                            .apply(options)
                            .into(roundedImageView);
                }
            }
        } catch (Exception e) {
            TvLogger.e(TAG, e.getMessage());
        }
    }

    private boolean hasNewFlag(String contentId){
        // Runs queryAllMsgListByNewFlag on the shared model before every lookup, so the query
        // repeats once for each bound item.
        PushMessageListModel pushMessageListModel = PushMessageListModel.getInstance();
        pushMessageListModel.queryAllMsgListByNewFlag();
        return pushMessageListModel.isNewFlag(contentId);
    }
}
