/*
 * Builds a row of music choices, each an inflated frame with a marquee title and a check icon, and
 * forces the row to a fixed height. populateItems rebuilds the children and picks each check icon;
 * onLayout then puts the first child at the left edge and every later child at the right edge, so
 * with more than two items the later ones share the same right slot. setFocusPosition records the
 * focused child and asks for a redraw, and getChildDrawingOrder draws that child last so it sits
 * on top.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;

import java.util.ArrayList;

public class MusicSelectItemView extends LinearLayout {
    private int focusPosition = -1;
    private int itemWidth = 0;
    public MusicSelectItemView(Context context) {
        super(context);
        initLayout();
    }

    private void initLayout() {
        setChildrenDrawingOrderEnabled(true);
        setClipChildren(false);
        // itemWidth is stored in the field here; populateItems declares its own local itemWidth.
        itemWidth = (int)getResources().getDimension(R.dimen.px85);
    }


    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Same order as in the skin row: an out-of-range focus is reset to -1, and the focused
        // child is swapped with the last one in the drawing order.
        if(focusPosition >= childCount){
            focusPosition = -1;
        }
        if (focusPosition != -1) {
            if (i == childCount - 1) {
                return focusPosition;
            } else if (i == focusPosition) {
                return childCount - 1;
            }
        }
        return i;
    }

    public void initView(ArrayList<ContentInfo> items, ContentInfo select, int selectPosition) {
        if (items != null && items.size() != 0) {
            populateItems(items, 0f, select, selectPosition);
        }
    }



    /**
     * Replaces LinearLayout's own placement. Coordinates are relative to this view: with a width
     * of 1920 the first child spans 0 to 850 and every other child 1070 to 1920, each at the full
     * height b - t.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int gap = (int)getResources().
                getDimension(R.dimen.album_detail_item_border);
        int centerX = (r-l-itemWidth-30)/2;
        // Falls back to px60 only if the px85 dimension resolved to zero or less.
        if(itemWidth <= 0){
            itemWidth = (int)getResources().getDimension(R.dimen.px60);
        }

        // First child is pinned to the left edge, the rest to the right edge
        for(int i=0;i<count;i++){
            View child = getChildAt(i);
            if(i==0){
                child.layout(0,0,850,b-t);
            }else{
                child.layout(r-l-850,0,r-l,b-t);
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly px88 whatever the parent asks, while the width spec is
        // passed through unchanged.
        final int height = MeasureSpec.makeMeasureSpec((int)getResources().
                getDimension(R.dimen.px88), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, height);
    }

    /**
     * Changes only the drawing order; postInvalidate requests the redraw and may be called off the
     * UI thread.
     */
    public void setFocusPosition(int position) {
        focusPosition = position;
        postInvalidate();
    }

    public void initView(ArrayList<ContentInfo> items, float width, ContentInfo select, int selectPosition) {
        if (items != null && items.size() != 0) {
            populateItems(items, width, select, selectPosition);
        }
    }

    private void populateItems(ArrayList<ContentInfo> contents, float width, ContentInfo select, int selectPosition) {
        ContentInfo albumInfo;
        FrameLayout topBgLayout,lightLayout;
        int itemCount = contents.size();
        // Each child is added at px850 by px88, which onMeasure measures inside the fixed px88
        // row.
        int itemWidth = (int)getResources().getDimension(R.dimen.px850);
        int itemHeight = (int)getResources().getDimension(R.dimen.px88);
        if (getChildCount() != 0) {
            removeAllViews();
        }

        for (int i = 0; i < itemCount; i++) {

            FrameLayout frameLayout = (FrameLayout)inflate(getContext(),R.layout.adapter_music_select_item_img_item,null);
            albumInfo = contents.get(i);
            MarqueeTextView text = (MarqueeTextView)frameLayout.findViewById(R.id.music_mv);
            text.setTitle(albumInfo.getContentName());

            lightLayout = (FrameLayout)frameLayout.findViewById(R.id.music_select_light);
            topBgLayout = (FrameLayout)frameLayout.findViewById(R.id.music_select_top_bg);

            ImageView checked = (ImageView)frameLayout.findViewById(R.id.music_iv);
            checked.setVisibility(View.INVISIBLE);
            // The entry with a null content ID and this literal name always shows an icon: the off
            // icon, or the current icon when the selection's present URL is "none".
            if(albumInfo.getContentID() == null && "无音乐".equals(albumInfo.getContentName())){
                checked.setVisibility(View.VISIBLE);
                checked.setImageResource(R.drawable.icon_music_select_off);
                if(select !=null&&"none".equals(select.getPresentURL())){
                    checked.setVisibility(View.VISIBLE);
                    checked.setImageResource(R.drawable.icon_mussic_current_seclet);
                }
            }else{
                // Other items are marked only when select is the very same object as the item and
                // its content ID equals the item's.
                if (select != null && select == albumInfo) {
                    if (select.getContentID().equals(albumInfo.getContentID())) {
                        checked.setVisibility(View.VISIBLE);
                        checked.setImageResource(R.drawable.icon_mussic_current_seclet);
                    }
                }
            }

            // Sub-views are stored as tags keyed by their own ids, so they can be fetched from the
            // frame without another search.
            frameLayout.setTag(R.id.music_select_light,lightLayout);
            frameLayout.setTag(R.id.music_select_top_bg,topBgLayout);
            frameLayout.setTag(R.id.music_iv,checked);
            frameLayout.setTag(R.id.music_mv,text);

            addView(frameLayout, new LayoutParams(itemWidth,itemHeight));
        }
    }

    public MusicSelectItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public MusicSelectItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }
}
