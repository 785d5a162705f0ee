/*
 * A LinearLayout gallery of template cards, each an inflated item card wrapped in its own
 * FrameLayout and filled from a TimeTemplateInfo with a name, start date and thumbnail. initView
 * brings the wrappers in line with the list by rebinding, adding or removing them rather than
 * rebuilding everything. setFocusPosition and removeFocus show or hide a focus frame and scale a
 * card. The stored focus index makes that card draw last, and child clipping is off so the
 * enlarged card overlaps its neighbours.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.caiyun.bean.net.common.TimeTemplateInfo;
import com.chinamobile.mcloudtv.ui.component.roundimageview.RoundedImageView;
import com.chinamobile.caiyun.utils.TimeUtil;

import java.util.ArrayList;

/**
 * memoir 回忆相册样式选择，聚焦的item最后绘制
 */
public class MemoirsItemView extends LinearLayout {

    /**
     * Wrapper index drawn on top; -1 means default order. getChildDrawingOrder resets it to -1
     * when it is no longer a valid index.
     */
    private int focusPosition = -1;

    public MemoirsItemView(Context context) {
        super(context);
        getResources().getDimension(R.dimen.px860);
        getResources().getDimension(R.dimen.px660);
        initLayout();
    }

    public MemoirsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getResources().getDimension(R.dimen.px860);
        getResources().getDimension(R.dimen.px660);
        initLayout();
    }

    public MemoirsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getResources().getDimension(R.dimen.px860);
        getResources().getDimension(R.dimen.px660);
        initLayout();
    }

    private void initLayout() {
        // Drawing-order control makes getChildDrawingOrder take effect; without
        // setClipChildren(false) a card scaled past its wrapper would be cut off.
        setChildrenDrawingOrderEnabled(true);
        setClipChildren(false);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        // Guards against a stale index after updateItems has removed wrappers.
        if (focusPosition >= childCount) {
            focusPosition = -1;
        }
        int currentFocusPosition = focusPosition;
        //将聚焦的item与最后一个交换绘制顺序
        if (currentFocusPosition != -1) {
            if (drawingPosition == childCount - 1) {
                return currentFocusPosition;
            } else if (drawingPosition == currentFocusPosition) {
                return childCount - 1;
            } else {
                return drawingPosition;
            }
        } else {
            return drawingPosition;
        }
    }

    public void initView(ArrayList<TimeTemplateInfo> templateInfoArrayList) {
        // A null or empty list leaves the existing cards as they are rather than clearing them.
        if (templateInfoArrayList == null || templateInfoArrayList.size() == 0) {
            return;
        }
        updateItems(templateInfoArrayList);
    }

    public void removeFocus(int position) {
        // position is a wrapper index, and the card is the wrapper's first child. focusPosition is
        // not changed here, so the card keeps drawing last until another position is set.
        ViewGroup item = (ViewGroup) this.getChildAt(position);
        View view = item.getChildAt(0);
        if (view == null) {
            return;
        }
        view.findViewById(R.id.view_focus).setVisibility(GONE);
        view.clearAnimation();
        view.setBackground(null);
        view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
    }

    public void setFocusPosition(int position) {
        // The index is stored first so the drawing order updates; the card grows to 1.02 over 200
        // ms.
        this.focusPosition = position;
        ViewGroup item = (ViewGroup) this.getChildAt(position);
        View view = item.getChildAt(0);
        if (view == null) {
            return;
        }
        view.clearAnimation();
        View viewFocus = view.findViewById(R.id.view_focus);
        viewFocus.setVisibility(VISIBLE);
        viewFocus.setBackgroundResource(R.drawable.bg_memoirs_focus);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.animate().scaleX(1.02f).scaleY(1.02f).setDuration(200).start();
    }

    /**
     * 画廊有两个状态
     * 1.无数据 (初始状态)
     * 2.有数据
     *
     * @param templateInfoArrayList
     */
    private void updateItems(ArrayList<TimeTemplateInfo> templateInfoArrayList) {
        int itemsCount = templateInfoArrayList.size();
        //childCount == 0 画廊无数据
        //childCount < itemsCount  画廊数量小于数据长度
        //itemsCount < childCount  画廊数量大于数据长度
        int childCount = this.getChildCount();
        // First fill: one wrapper per item.
        if (childCount == 0) {
            for (int index = 0; index < itemsCount; index++) {
                TimeTemplateInfo tmpInfo = templateInfoArrayList.get(index);
                FrameLayout parent = new FrameLayout(getContext());
                LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Inflated with no parent, so explicit layout params are passed when the card is
                // added to its wrapper.
                FrameLayout child = (FrameLayout) inflate(getContext(), R.layout.layout_memoirs_item, null);
                // 画廊的item进行初始化 进行字段的赋值
                bindItemView(child, tmpInfo);
                FrameLayout.LayoutParams childParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                parent.addView(child, childParams);
                this.addView(parent, parentParams);
            }
        } else if (childCount > itemsCount) {//有数据
            for (int index = 0; index < childCount; index++) {
                View itemParent = getChildAt(index);// 装item的容器
                if (itemParent != null) {
                    if (index >= itemsCount) {
                        int reduceCount = childCount - index;// 减少的数量
                        this.removeViews(index, reduceCount);
                        return;// 注意减损结束后就返回
                    } else {
                        TimeTemplateInfo tmpInfo = templateInfoArrayList.get(index);
                        // The wrapper is passed directly; findViewById searches its descendants,
                        // so the card's views are found through it.
                        bindItemView(itemParent, tmpInfo);
                    }
                }
            }
        } else if (childCount <= itemsCount) {
            //增加数据
            for (int i = 0; i < itemsCount; i++) {
                if (i < childCount) {//已有的item 只要进行赋值操作
                    View itemParent = getChildAt(i);// 装item的容器
                    if (itemParent != null) {
                        TimeTemplateInfo tmpInfo = templateInfoArrayList.get(i);
                        bindItemView(itemParent, tmpInfo);
                    }
                } else {//超出已有item的范围 只能进行添加操作
                    TimeTemplateInfo tmpInfo = templateInfoArrayList.get(i);
                    FrameLayout parent = new FrameLayout(getContext());
                    LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    FrameLayout child = (FrameLayout) inflate(getContext(), R.layout.layout_memoirs_item, null);
                    // 画廊的item进行初始化 进行字段的赋值
                    bindItemView(child, tmpInfo);
                    FrameLayout.LayoutParams childParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                    parent.addView(child, childParams);
                    this.addView(parent, parentParams);
                }
            }

        }
    }

    private void bindItemView(View itemView, TimeTemplateInfo dataInfo) {
        TextView title = itemView.findViewById(R.id.item_tv);
        TextView time = itemView.findViewById(R.id.tv_img_select);
        RoundedImageView thumb = itemView.findViewById(R.id.item_img);

        title.setText(dataInfo.getTemplateName());
        // The date is only written when a start time exists; otherwise a reused card keeps its
        // earlier date text.
        if (!TextUtils.isEmpty(dataInfo.getStartTime())) {
            time.setText(TimeUtil.format(dataInfo.getStartTime(), "MM月dd日"));
        }

        String thumbUrl = pickThumbnailUrl(dataInfo);
        loadThumbnail(thumbUrl, thumb);
    }

    private String pickThumbnailUrl(TimeTemplateInfo dataInfo) {
        // Falls back from the big thumbnail to the mid one, then to the small one, taking the
        // first that is non-empty; the result is empty or null if all three are.
        String bigThumb = dataInfo.getBigthumbnailUrl();
        if (TextUtils.isEmpty(bigThumb)) {
            bigThumb = dataInfo.getMidthumbnailUrl();
        }
        if (TextUtils.isEmpty(bigThumb)) {
            bigThumb = dataInfo.getSmallthumbnailUrl();
        }
        return bigThumb;
    }

    private void loadThumbnail(String thumbUrl, RoundedImageView target) {
        // The same URL is loaded as the thumbnail request, and the default album drawable is used
        // both while loading and on error.
        target.setCornerRadius(12.0f);
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.bg_album_detail_default)
                .error(R.drawable.bg_album_detail_default);
        Glide.with(target.getContext())
                .load(thumbUrl)
                .thumbnail(Glide.with(target.getContext()).load(thumbUrl))
                .apply(options)
                .into(target);
    }

}
