/*
 * A music list built as a LinearLayout. initView inflates one child per CloudContent: the item
 * equal to currentContent gets the playing icon, and every other item shows its datalist label.
 * onMeasure fixes the height at the px98 dimension. onLayout puts the first child at the left and
 * each later child in the same right-aligned box, each half the available width. setFocusPosition
 * picks a child to draw last, so it sits above the others.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.CloudContent;

import java.util.List;

/**
 * 绘制AudioGroupView，音乐列表；
 */
public class AudioGroupView extends LinearLayout {
    /**
     * −1 means no child is raised. The value is reset to −1 when it no longer indexes a child.
     */
    private int focusPosition = -1;

    public AudioGroupView(Context context) {
        super(context);
        init();
    }

    public AudioGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setChildrenDrawingOrderEnabled(true);
        setClipChildren(true);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int index) {

        //焦点位置超出子view个数时重置
        if (focusPosition >= childCount) {
            focusPosition = -1;
        }

        // Example: with 4 children and focus 1, slot 3 draws child 1 and slot 1 draws child 3, so
        // child 1 is drawn on top.
        if (focusPosition != -1) {
            if (index == childCount - 1) {
                return focusPosition;
            }

            if (index == focusPosition) {
                return childCount - 1;
            }
        }

        return index;
    }

    /**
     * 加载音乐列表的子view；
     *
     * @param demoList           将要显示的对象集合；
     * @param datalist           将要显示的对象的描述内容
     * @param verticalMargin     item与item的直接的间隔
     * @param currentContent     将要播放的音乐
     * @param currentContentName 将要播放的是第几首
     */
    public void initView(List<CloudContent> demoList, List<String> datalist, float verticalMargin,
                         CloudContent currentContent, int currentContentName) {
        // A null or empty list returns here and leaves any existing children in place, because
        // removeAllViews only happens inside addCloudItems.
        if (demoList == null || demoList.size() == 0) {
            return;
        }
        addCloudItems(demoList, datalist, 0, currentContent, currentContentName);
    }

    /**
     * onlayout 重新布局，动态修改item 的排版间隔；横向间隔为px30、px60
     *
     * @param changed 是否发生改变；
     * @param l       对象的左边界像素；
     * @param t       对象的上边界像素；
     * @param r       对象的右边界像素；
     * @param b       对象的下边界像素；
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();// 子view的个数
        int padding = (int) getResources().getDimension(R.dimen.px60);
        int leftPadding = (int) getResources().getDimension(R.dimen.px30);
        // Example: if the two dimensions resolve to 60 and 30 pixels and the width is 1920,
        // eachWidth = (1920 − 60 − 60) / 2 = 900.
        int eachWidth = (r - l - padding - leftPadding * 2) / 2;// 每个子view的宽度
        // 第一个子view靠左，其余子view靠右;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);// 获取每个子view
            if (i == 0) {
                child.layout(l + leftPadding, t, eachWidth + l + leftPadding, b);
            } else {
                // Every child after the first gets this same box.
                child.layout(r - leftPadding - eachWidth, t, r - leftPadding, b);
            }
        }
    }

    /**
     * onmeasure,将高度固定为px98；
     *
     * @param widthMeasureSpec  宽的规格；
     * @param heightMeasureSpec 高的规格；
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to the px98 dimension whatever the parent asks. The width spec
        // passes through unchanged.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) getResources().getDimension(
            R.dimen.px98), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setFocusPosition(int position) {
        this.focusPosition = position;
        // postInvalidate schedules a redraw so the new drawing order takes effect. It can also be
        // called from a non-UI thread.
        postInvalidate();
    }

    /**
     * @param demoList           将要显示的对象集合；
     * @param datalist           将要显示的对象的描述内容
     * @param verticalMargin     item与item的直接的间隔
     * @param currentContent     将要播放的音乐
     * @param currentContentName 将要播放的是第几首
     */
    private void addCloudItems(List<CloudContent> demoList, List<String> datalist,
                               float verticalMargin, CloudContent currentContent,
                               int currentContentName) {
        int itemCount = demoList.size();
        // Each child gets px826 × px156 layout params, but onLayout places it in its own computed
        // box and height.
        int eachWidth = (int) getResources().getDimension(R.dimen.px826);
        int eachHeight = (int) getResources().getDimension(R.dimen.px156);
        // Old items are removed first, so a repeated call replaces the list instead of appending
        // to it.
        if (getChildCount() != 0) {
            removeAllViews();
        }
        for (int i = 0; i < itemCount; i++) {
            FrameLayout frameLayout = (FrameLayout) LinearLayout.inflate(getContext(),
                R.layout.child_audio_group, null);
            CloudContent demoEntity = demoList.get(i);
            // datalist must have at least as many entries as demoList, or this get throws.
            String index = datalist.get(i);
            TextView audiotv = (TextView) frameLayout.findViewById(R.id.tv_name);
            audiotv.setText(demoEntity.getContentName());
            ImageView iv = (ImageView) frameLayout.findViewById(R.id.music_iv);
            iv.setVisibility(GONE);
            TextView indexTv = (TextView) frameLayout.findViewById(R.id.tv_index);
            indexTv.setVisibility(GONE);
            // CloudContent.equals picks the playing item. Every matching item shows the icon with
            // its label hidden, and every other item shows its label.
            if (demoEntity.equals(currentContent)) {
                iv.setVisibility(VISIBLE);
                iv.setImageResource(R.drawable.icon_playing);
            } else {
                indexTv.setVisibility(VISIBLE);
                indexTv.setText(index);
            }
            // The icon and name views are stored as tags keyed by their ids, so they can be read
            // back from the item with getTag.
            frameLayout.setTag(R.id.music_iv, iv);
            frameLayout.setTag(R.id.tv_name, audiotv);

            LayoutParams lp = new LinearLayout.LayoutParams(eachWidth, eachHeight);
            addView(frameLayout, lp);
        }
    }
}
