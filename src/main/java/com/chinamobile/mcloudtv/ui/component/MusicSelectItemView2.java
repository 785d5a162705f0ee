/*
 * Builds the same row of music choices as MusicSelectItemView, but on a RelativeLayout, placing
 * children with layout rules instead of a custom onLayout, and with a plain TextView title.
 * populateItems rebuilds all children, picks each check icon and pins the first child to the start
 * and the rest to the end. setFocusPosition records the focused child and asks for a redraw, and
 * getChildDrawingOrder draws it last. Unlike the first version, the selection matches by content
 * ID value rather than by object identity.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;

import java.util.ArrayList;

public class MusicSelectItemView2 extends RelativeLayout {
    private int focusPosition = -1;
    public MusicSelectItemView2(Context context) {
        super(context);
        initLayout();
    }

    private void initLayout() {
        // Custom drawing order is needed for getChildDrawingOrder to be used, and no clipping lets
        // children draw past this view's bounds.
        setChildrenDrawingOrderEnabled(true);
        setClipChildren(false);
        int itemWidth = (int)getResources().getDimension(R.dimen.px85);
    }


    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // A focus index left over from a longer list is reset to -1 before use.
        if(focusPosition >= childCount){
            focusPosition = -1;
        }
        // Swaps the focused child with the last one: with 3 children and focus 0 the order is 2,
        // 1, 0, so child 0 is drawn on top.
        if (focusPosition != -1) {
            if (i == childCount - 1) {
                return focusPosition;
            } else if (i == focusPosition) {
                return childCount - 1;
            }
        }
        return i;
    }

    /**
     * A null or empty list changes nothing and leaves the previous children in place.
     */
    public void initView(ArrayList<ContentInfo> items, ContentInfo select, int selectPosition) {
        if (items != null && items.size() != 0) {
            populateItems(items, 0f, select, selectPosition);
        }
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
        TextView text;
        FrameLayout topBgLayout,lightLayout;
        int itemCount = contents.size();
        int itemWidth = (int)getResources().getDimension(R.dimen.px850);
        int itemHeight = (int)getResources().getDimension(R.dimen.px88);
        // Existing children are removed first, so each call rebuilds the whole row.
        if (getChildCount() != 0) {
            removeAllViews();
        }

        for (int i = 0; i < itemCount; i++) {

            FrameLayout frameLayout = (FrameLayout)inflate(getContext(),R.layout.adapter_music_select_item_img_item2,null);
            albumInfo = contents.get(i);
            text = (TextView) frameLayout.findViewById(R.id.music_mv);
            text.setText(albumInfo.getContentName());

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
                // Matches by content ID value, so a different object with the same ID is marked; a
                // selection with a null content ID marks nothing, and every item sharing the ID is
                // marked.
                if (select != null && select.getContentID() != null) {
                    if (select.getContentID().equals(albumInfo.getContentID())) {
                        checked.setVisibility(View.VISIBLE);
                        checked.setImageResource(R.drawable.icon_mussic_current_seclet);
                    }
                }
            }

            // Sub-views are stored as tags keyed by their own ids, so they can be fetched from the
            // frame later.
            frameLayout.setTag(R.id.music_select_light,lightLayout);
            frameLayout.setTag(R.id.music_select_top_bg,topBgLayout);
            frameLayout.setTag(R.id.music_iv,checked);
            frameLayout.setTag(R.id.music_mv,text);

            RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(itemWidth,itemHeight);
            // With three items, the second and third both align to the end and overlap; the third
            // is drawn on top unless focus changes the order.
            if(i==0){
                lay.addRule(RelativeLayout.ALIGN_PARENT_START);
            }else{
                lay.addRule(RelativeLayout.ALIGN_PARENT_END);
            }
            addView(frameLayout, lay);
        }
    }

    public MusicSelectItemView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public MusicSelectItemView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }
}
