/*
 * Shows a single row of round thumbnails, one per AIClusterClass entry. initView hands the list to
 * bindItems, which reuses existing child frames where it can, inflates or removes the rest, and
 * loads each classFileUrl through Glide. onMeasure and onLayout size every child as an equal
 * square that fits six to a row, so the width passed in decides the item size and the row height.
 * setFocusPosition changes only the drawing order, so the focused child is drawn last and lies on
 * top of its neighbours, and clipping is off so it can draw past its bounds.
 */
package com.chinamobile.caiyun.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.net.bean.intellencebean.AIClusterClass;

import java.util.ArrayList;

public class IntellectDetailItemView extends LinearLayout {

    /**
     * Index of the child to draw on top, or -1 when no child is raised.
     */
    private int focusPosition = -1;

    public IntellectDetailItemView(Context context) {
        super(context);
        init();
    }

    public IntellectDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IntellectDetailItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Custom drawing order is required for getChildDrawingOrder to be called, and disabling
     * clipping lets a raised child draw over its neighbours.
     */
    private void init() {
        setChildrenDrawingOrderEnabled(true);
        setClipChildren(false);
    }

    /**
     * Swaps the focused child with the last draw slot and leaves every other slot in place. With
     * childCount 4 and focusPosition 1, slot 3 draws child 1 and slot 1 draws child 3, giving the
     * order 0, 3, 2, 1.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // A focus index left over from a longer list is dropped rather than returned as a child
        // index that no longer exists.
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

    /**
     * A null or empty list returns early, so the children from the previous call stay as they
     * were.
     */
    public void initView(ArrayList<AIClusterClass> aiClassInfos) {
        if (aiClassInfos == null || aiClassInfos.size() == 0) return;
        bindItems(aiClassInfos, 0);
    }

    /**
     * Places children directly instead of using LinearLayout's own pass, so the bounds come from
     * itemSize and not from each child's measured size.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int itemMargin = (int) getResources().getDimension(R.dimen.album_detail_item_margin);
        int itemBorderSize = (int) getResources().getDimension(R.dimen.album_detail_item_border);
        // Five gaps and one border are taken from the width before dividing by six. A width of
        // 1000 with margin 20 and border 10 gives (1000 - 100 - 10) / 6 = 148.
        int itemSize = (r - l - itemMargin * 5 - itemBorderSize) / 6;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // In that example child i starts at 10 + 168 * i, so child 5 spans 850 to 998 inside
            // the 1000-pixel width.
            int left = itemBorderSize + (itemSize + itemMargin) * i;
            int top = itemBorderSize;
            int right = left + itemSize;
            int bottom = top + itemSize;
            child.layout(left, top, right, bottom);
        }

    }

    /**
     * Keeps the given width and forces the height to one item plus a border above and below, using
     * the same itemSize formula as onLayout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int itemMargin = (int) getResources().getDimension(R.dimen.album_detail_item_margin);
        int itemBorderSize = (int) getResources().getDimension(R.dimen.album_detail_item_border);
        int itemSize = (getSpecSize(widthMeasureSpec) - itemMargin * 5 - itemBorderSize) / 6;
        // With the numbers above the height becomes 10 * 2 + 148 = 168, passed as EXACTLY.
        int wrapHeightSpec = MeasureSpec.makeMeasureSpec(itemBorderSize * 2 + itemSize, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, wrapHeightSpec);
    }

    /**
     * postInvalidate asks for a redraw so getChildDrawingOrder runs again with the new index, and
     * it may be called from any thread.
     */
    public void setFocusPosition(int position) {
        focusPosition = position;
        postInvalidate();
    }

    /**
     * Matches the child count to the list size, reusing old frames before inflating new ones.
     * Every bound frame gets its cover loaded, the video flag hidden, the new-item icon set and
     * the round background applied.
     */
    private void bindItems(ArrayList<AIClusterClass> aiClassInfos, float rotate) {
        int newChildCount = getChildCount();
        int newDataSize = aiClassInfos.size();
        int scaledWidth = (int) getResources().getDimension(R.dimen.px240);
        int scaledHeight = (int) getResources().getDimension(R.dimen.px240);
        // 老的没有，新new一个
        if (getChildCount() == 0) {
            // First bind: one frame is inflated and added per entry, each with a px240 square
            // LayoutParams.
            for (int i = 0; i < newDataSize; ++i) {
                FrameLayout v = (FrameLayout) inflate(getContext(), R.layout.adapter_album_detatil_item_img_item_circle, null);

                ImageView cover = v.findViewById(R.id.item_img);
                ImageView videoFlag = v.findViewById(R.id.video_flag_iv);
                AIClusterClass item = aiClassInfos.get(i);
                loadImage(item.classFileUrl, cover);
                videoFlag.setVisibility(View.GONE);
                //人脸 视频暂时不存在 （新）
                ImageView newItemIcon = v.findViewById(R.id.new_flag_iv);
                if (isNewItem(item.classFileUrl)) {
                    newItemIcon.setVisibility(View.VISIBLE);
                } else {
                    newItemIcon.setVisibility(View.GONE);
                }

                v.setBackgroundResource(R.drawable.bg_photo_def_translate_circle);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(scaledWidth, scaledHeight);
                addView(v, params);
            }

        } else if (newChildCount > newDataSize) {
            // 老的比新的多,回收掉不用的
            for (int i = 0; i < newChildCount; ++i) {
                // Rebinds the first newDataSize children in place, then drops the rest in one
                // call. With 5 children and 3 entries, indexes 0 to 2 are rebound and
                // removeViews(3, 2) removes the last two.
                View v = getChildAt(i);
                if (v == null) continue;
                // Returns right after removing the extra children, because the loop bound
                // newChildCount no longer matches the child count.
                if (i >= newDataSize) {
                    removeViews(i, newChildCount - i);
                    return;
                }
                ImageView cover = v.findViewById(R.id.item_img);
                ImageView videoFlag = v.findViewById(R.id.video_flag_iv);

                AIClusterClass item = aiClassInfos.get(i);
                loadImage(item.classFileUrl, cover);
                videoFlag.setVisibility(View.GONE);
                //人脸 视频暂时不存在 （新）
                ImageView newItemIcon = v.findViewById(R.id.new_flag_iv);
                if (isNewItem(item.classFileUrl)) {
                    newItemIcon.setVisibility(View.VISIBLE);
                } else {
                    newItemIcon.setVisibility(View.GONE);
                }

                v.setBackgroundResource(R.drawable.bg_photo_def_translate_circle);
            }
        } else if (newChildCount <= newDataSize) {
            // 新的比老的多
            for (int i = 0; i < newDataSize; ++i) {
                // Indexes past the old child count get newly inflated frames, and lower indexes
                // reuse the existing ones. With 2 children and 4 entries, children 0 and 1 are
                // rebound and two frames are added.
                if (i >= newChildCount) {
                    FrameLayout v = (FrameLayout) inflate(getContext(), R.layout.adapter_album_detatil_item_img_item_circle, null);

                    ImageView cover = v.findViewById(R.id.item_img);
                    ImageView videoFlag = v.findViewById(R.id.video_flag_iv);
                    AIClusterClass item = aiClassInfos.get(i);
                    loadImage(item.classFileUrl, cover);
                    videoFlag.setVisibility(View.GONE);
                    //人脸 视频暂时不存在 （新）
                    ImageView newItemIcon = v.findViewById(R.id.new_flag_iv);
                    if (isNewItem(item.classFileUrl)) {
                        newItemIcon.setVisibility(View.VISIBLE);
                    } else {
                        newItemIcon.setVisibility(View.GONE);
                    }

                    v.setBackgroundResource(R.drawable.bg_photo_def_translate_circle);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(scaledWidth, scaledHeight);

                    addView(v, params);
                } else {
                    View v = getChildAt(i);
                    if (v == null) continue;
                    ImageView cover = v.findViewById(R.id.item_img);
                    ImageView videoFlag = v.findViewById(R.id.video_flag_iv);
                    AIClusterClass item = aiClassInfos.get(i);
                    loadImage(item.classFileUrl, cover);
                    videoFlag.setVisibility(View.GONE);
                    //人脸 视频暂时不存在 （新）
                    ImageView newItemIcon = v.findViewById(R.id.new_flag_iv);
                    if (isNewItem(item.classFileUrl)) {
                        newItemIcon.setVisibility(View.VISIBLE);
                    } else {
                        newItemIcon.setVisibility(View.GONE);
                    }

                    v.setBackgroundResource(R.drawable.bg_photo_def_translate_circle);
                }

            }

        }
    }

    /**
     * Like the single-argument initView, a null or empty list leaves the current children
     * untouched.
     */
    public void initView(ArrayList<AIClusterClass> aiClassInfos, float rotate) {
        if (aiClassInfos == null || aiClassInfos.size() == 0) return;
        bindItems(aiClassInfos, 0);
    }

    private boolean isNewItem(String cataid) {
        return false;
    }

    /**
     * The default album drawable is shown while the image loads and again if the load fails. The
     * loaded bitmap is then cut to a circle by CircleCrop.
     */
    private void loadImage(String url, ImageView iv) {

        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.bg_album_detail_default)
                .error(R.drawable.bg_album_detail_default);


        Glide.with(iv.getContext())
                .load(url)
                .thumbnail(Glide.with(iv.getContext()).load(url))
                .apply(options)
                .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv);
    }

    private int getSpecSize(int measureSpec) {
        return MeasureSpec.getSize(measureSpec);
    }

}
