/*
 * Lays out a row of skin choices, one equal-width cell per ContentInfo, and shows focus by
 * swapping the cell's background and scaling it. populateItems rebuilds every child: each cell
 * wraps an inflated frame with a name, a check mark shown when its present URL equals the
 * selection's, and, for items with no content ID, a drawable looked up by that URL.
 * setFocusPosition records the focused index, and getChildDrawingOrder uses it to draw that cell
 * last so its enlarged frame sits above its neighbours; removeFocus restores the normal look.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.utils.StringUtil;

import java.util.ArrayList;

public class MoreSkinItemView extends LinearLayout {
    /**
     * -1 means no cell is focused; any other value is a child index used for the drawing order.
     */
    private int focusPosition = -1;


    private final int ITEM_WIDTH_ME = (int)getResources().
            getDimension(R.dimen.px560);
    private final int ITEM_WIDTH_LANDSCAPE = (int)getResources().
            getDimension(R.dimen.px320);
    private final int ITEM_WIDTH_PORTRAIT = (int)getResources().
            getDimension(R.dimen.px75);


    public MoreSkinItemView(Context context) {
        super(context);
        initLayout();
    }

    private void initLayout() {
        // Custom drawing order is needed for getChildDrawingOrder to be used, and no clipping lets
        // the scaled frame overflow its cell.
        setChildrenDrawingOrderEnabled(true);
        setClipChildren(false);
        int itemHeight = (int) getResources().getDimension(R.dimen.px63);

    }


    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // A focus index left over from a longer list is reset, so the order never returns an index
        // past the current children.
        if(focusPosition >= childCount){
            focusPosition = -1;
        }
        // Swaps the focused child with the last one: with 4 children and focus 1 the order is 0,
        // 3, 2, 1, so child 1 is drawn on top.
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
     * Works on the inner frame of the cell at selectPosition, which must exist. focusPosition is
     * not reset, so that cell keeps being drawn last until setFocusPosition changes it.
     */
    public void removeFocus(final int selectPosition) {
        View item = ((ViewGroup) getChildAt(selectPosition)).getChildAt(0);
        item.clearAnimation();
        item.setBackground(null);
        item.setBackgroundResource(R.drawable.bg_photo_def);
        item.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
    }


    /**
     * Enlarges the frame by 5% over 200 ms; an earlier focused cell is not restored here, so
     * removeFocus must be called for it.
     */
    public void setFocusPosition(int position) {
        focusPosition = position;
        View item = ((ViewGroup) getChildAt(position)).getChildAt(0);
        item.clearAnimation();
        item.setBackground(null);
        item.setBackgroundResource(R.drawable.bg_photo_foc);
        item.animate().scaleX(1.05f).scaleY(1.05f).setDuration(200).start();
    }

    public void initView(ArrayList<ContentInfo> items, float width, ContentInfo select, int selectPosition) {
        if (items != null && items.size() != 0) {
            populateItems(items, width, select, selectPosition);
        }
    }

    /**
     * Removes all existing children first, so each call rebuilds the whole row.
     */
    private void populateItems(ArrayList<ContentInfo> contents, float width, ContentInfo select, int selectPosition) {
        ContentInfo albumInfo;
        ImageView img;
        TextView text;
        int itemCount = contents.size();
        if (getChildCount() != 0) {
            removeAllViews();
        }

        LayoutParams lp;
        String pName = getContext().getPackageName();
        Resources res = getContext().getResources();
        for (int i = 0; i < itemCount; i++) {
            FrameLayout frameLayoutMain = new FrameLayout(getContext());
            // Width 0 with weight 1 splits the row equally: with 4 items each cell gets a quarter
            // of the width.
            lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            FrameLayout frame = (FrameLayout) inflate(getContext(), R.layout.
                    adapter_more_skin_inner_item, null);
            albumInfo = contents.get(i);
            img = (ImageView) frame.findViewById(R.id.item_img);
            text = (TextView) frame.findViewById(R.id.item_tv);
            text.setText(null);
            ImageView checked  = (ImageView) frame.findViewById(R.id.item_img_select);
            // The check mark is stored as a tag under its own id, so it can be fetched from the
            // frame later.
            frame.setTag(R.id.item_img_select,checked);
            checked.setVisibility(View.INVISIBLE);
            // Selection is compared by present URL; a selection with an empty or null URL marks
            // nothing, and every item sharing that URL is marked.
            if(select!=null && !StringUtil.isEmpty(select.getPresentURL())){
                if(select.getPresentURL().equals(albumInfo.getPresentURL())){
                    checked.setVisibility(View.VISIBLE);
                }
            }
            // Items without a content ID take their picture from a drawable resource in this
            // package named by the present URL; items with a content ID get no picture here.
            if(albumInfo.getContentID() == null){
                img.setImageResource(res.getIdentifier(albumInfo.getPresentURL(),"drawable",pName));
            }
            text.setText(albumInfo.getContentName());
            frameLayoutMain.addView(frame, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            addView(frameLayoutMain, lp);
        }
    }

    public MoreSkinItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public MoreSkinItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }
}
