/*
 * Rebuilds a list of music choices as RelativeLayout children each time initView is called. Each
 * row shows the entry's name and may show an icon for the no-music entry or for the entry matching
 * currentInfo. The focus drawing order works as in the other item views: setFocusPosition moves
 * one child to the last draw slot so it is drawn on top.
 */
package com.chinamobile.caiyun.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.net.bean.ContentInfo;

import java.util.ArrayList;

public class MusicSelectItemView2 extends RelativeLayout {
    /**
     * Index of the child drawn last, or -1 for the normal order.
     */
    private int focusPosition = -1;

    public MusicSelectItemView2(Context context) {
        super(context);
        init();
    }

    public MusicSelectItemView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MusicSelectItemView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setChildrenDrawingOrderEnabled(true);
        setClipChildren(false);
        getResources().getDimension(R.dimen.px85);
    }

    /**
     * With childCount 3 and focusPosition 0, slot 2 draws child 0 and slot 0 draws child 2.
     */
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

    public void initView(ArrayList<ContentInfo> aiClassInfos, ContentInfo currentInfo, int defPos) {
        if (aiClassInfos == null || aiClassInfos.size() == 0) return;
        bindItems(aiClassInfos, 0, currentInfo, defPos);
    }


    public void setFocusPosition(int position) {
        focusPosition = position;
        postInvalidate();
    }

    /**
     * All previous rows are removed first, so every call builds the full set of rows again with
     * px850 by px88 LayoutParams.
     */
    private void bindItems(ArrayList<ContentInfo> aiClassInfos, float rotate, ContentInfo currentInfo, int defPos) {
        int newDataSize = aiClassInfos.size();
        int scaledWidth = (int) getResources().getDimension(R.dimen.px850);
        int scaledHeight = (int) getResources().getDimension(R.dimen.px88);
        // 移除旧的子视图
        if (getChildCount() != 0) {
            removeAllViews();
        }
        for (int i = 0; i < newDataSize; ++i) {
            FrameLayout v = (FrameLayout) LinearLayout.inflate(getContext(), R.layout.adapter_music_select_item_img_item2_caiyun, null);
            ContentInfo item = aiClassInfos.get(i);
            TextView musicName = v.findViewById(R.id.music_mv);

            musicName.setText(item.contentName);

            FrameLayout lightFramLayout = v.findViewById(R.id.music_select_light);

            FrameLayout zhenFarmLayout = v.findViewById(R.id.music_select_top_bg);

            ImageView musicIcon = v.findViewById(R.id.music_iv);
            // INVISIBLE rather than GONE keeps the icon's space, so names line up whether or not
            // an icon shows.
            musicIcon.setVisibility(View.INVISIBLE);
            // The no-music entry is recognised by a null contentID together with its fixed display
            // name, and it always shows the off icon unless the next check replaces it.
            if (item.contentID == null && "无音乐".equals(item.contentName)) {
                musicIcon.setVisibility(View.VISIBLE);
                musicIcon.setImageResource(R.drawable.icon_music_select_off);
                // A current choice whose presentURL is "none" marks the no-music entry as
                // selected.
                if(currentInfo!=null&&"none".equals(currentInfo.presentURL)){
                    musicIcon.setVisibility(View.VISIBLE);
                    musicIcon.setImageResource(R.drawable.icon_mussic_current_seclet);
                }
            } else if (currentInfo != null && currentInfo.contentID != null && currentInfo.contentID.equals(item.contentID)) {
                // Other entries show the selected icon only when their contentID equals the
                // current one. A null current ID never matches.
                musicIcon.setVisibility(View.VISIBLE);
                musicIcon.setImageResource(R.drawable.icon_mussic_current_seclet);
            }

            // The row's parts are stored as tags under their own view ids, so they can be read
            // back from the row without another findViewById.
            v.setTag(R.id.music_select_light, lightFramLayout);
            v.setTag(R.id.music_select_top_bg, zhenFarmLayout);
            v.setTag(R.id.music_iv, musicIcon);
            v.setTag(R.id.music_mv, musicName);

            LayoutParams params = new LayoutParams(scaledWidth, scaledHeight);
            // Only the first row is aligned to the parent start, and every later row gets the end
            // rule.
            if (i == 0) {
                params.addRule(ALIGN_PARENT_START);
            } else {
                params.addRule(ALIGN_PARENT_END);
            }

            addView(v, params);
        }
    }

    /**
     * Unlike initView without rotate, this overload passes its rotate value on to bindItems. Null
     * or empty lists still return early.
     */
    public void initView(ArrayList<ContentInfo> aiClassInfos, float rotate, ContentInfo currentInfo, int defPos) {
        if (aiClassInfos == null || aiClassInfos.size() == 0) return;
        bindItems(aiClassInfos, rotate, currentInfo, defPos);
    }

}
