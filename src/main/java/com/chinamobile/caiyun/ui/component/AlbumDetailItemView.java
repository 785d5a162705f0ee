/*
 * Shows a row of album thumbnails bound from a list of ContentInfo, each card an inflated layout
 * with a rounded image, a video marker and a new-content marker. Every initView overload returns
 * early on a null or empty list, sets the smallLayout and parentingFirst flags in its own way,
 * then calls populateItems. populateItems reuses existing children by index, removes surplus ones
 * and inflates missing ones. When parentingFirst is set, the first slot holds a separate
 * placeholder layout that is never rebound. The host calls setFocusPosition to draw one child
 * above the rest and recycleImage to release loaded images.
 */
package com.chinamobile.caiyun.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.net.bean.ContentInfo;
import com.chinamobile.mcloudtv.ui.component.roundimageview.RoundedImageView;
import com.chinamobile.caiyun.utils.ClearCacheUtil;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.ArrayList;

public class AlbumDetailItemView extends LinearLayout {
    /**
     * -1 means normal drawing order; any other value is the index of the child drawn last.
     */
    private int focusPosition = -1;//焦点item index
    public AlbumDetailItemView(Context context) {
        super(context);
        setupLayout();
    }

    public AlbumDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupLayout();
    }

    public AlbumDetailItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupLayout();
    }

    private void setupLayout() {
        setChildrenDrawingOrderEnabled(true);
        setClipChildren(false);

    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // An index left over from a longer row is reset, so no out-of-range child is returned.
        if (focusPosition>=childCount)
            focusPosition = -1;
        if (focusPosition == -1) {
            return i;
        }
        if (i == childCount - 1) {
            return focusPosition;
        }
        if (i == focusPosition) {
            return childCount - 1;
        }
        return i;
    }

    public void initView(ArrayList<ContentInfo> esssayInfos) {
        if(esssayInfos == null || esssayInfos.size() == 0) {
            return;
        }
        // The one- and two-argument overloads always clear the placeholder flag and keep whatever
        // smallLayout an earlier call set.
        parentingFirst = false;
        populateItems(esssayInfos, 0);
    }

    public void recycleImage() {
        int childCount = getChildCount();

        for (int index = 0; index < childCount; index++) {
            View _item_root = getChildAt(index);
            RoundedImageView item_img = _item_root.findViewById(R.id.item_img);
            ImageView video_flag_iv = _item_root.findViewById(R.id.video_flag_iv);
            // The thumbnail is Glide's bitmap, so Glide releases it; a recycled one would stay in
            // Glide's cache. The application's Glide also works while the activity is destroyed.
            Glide.with(getContext().getApplicationContext()).clear(item_img);
            // The video marker is released through ClearCacheUtil, unlike the thumbnail, which
            // goes back to Glide.
            ClearCacheUtil.recycleImageView(video_flag_iv);
        }
        System.gc();
        // Empties Glide's memory cache for the whole app; Glide requires this call on the main
        // thread.
        Glide.get(getContext()).clearMemory();
    }
    public void setFocusPosition(int pos) {
        focusPosition = pos;
        postInvalidate();
    }
    public void initView(ArrayList<ContentInfo> esssayInfos, float prise) {
        if(esssayInfos == null || esssayInfos.size() == 0) {
            return;
        }
        parentingFirst = false;
        populateItems(esssayInfos, prise);
    }
    public void initView(ArrayList<ContentInfo> esssayInfos, float prise,boolean smallLay) {
        if(esssayInfos == null || esssayInfos.size() == 0) {
            return;
        }
        parentingFirst = false;
        // The flag stays on the instance, so later calls through the shorter overloads keep this
        // card size.
        smallLayout = smallLay;
        populateItems(esssayInfos, prise);
    }
    /**
     * Chooses the card size: false gives px287 square cards, true gives cards px273 wide by px240
     * high.
     */
    private boolean smallLayout = false;

    /**
     * Children map to entries by index. With parentingFirst set, entry 0 is taken by the
     * placeholder and never shown. Every card, the placeholder included, gets the pgW by pgH size.
     */
    private void populateItems(ArrayList<ContentInfo> infos, float prise) {



        int _currentChildCount = getChildCount();


        int _infoSize = infos.size();



        int _itemWidth;
        int _itemHeight;

        int pgH = (int) getResources().getDimension(R.dimen.px287);
        int pgW = (int) getResources().getDimension(R.dimen.px287);

        if (smallLayout) {
            pgW = (int) getResources().getDimension(R.dimen.px273);
            pgH = (int) getResources().getDimension(R.dimen.px240);
        }

        // Reads the count again instead of using _currentChildCount; the two are equal at this
        // point.
        if (getChildCount() == 0) {
            for (int index = 0; index < _infoSize; index++) {
                LinearLayout _item_root;

                if (parentingFirst && index == 0) {
                    // The placeholder is added without binding infos.get(0).
                    _item_root = (LinearLayout) LinearLayout.inflate(getContext(), R.layout.adapter_album_detatil_item_img_item_parenting_temp, null);

                    _itemWidth = pgW;
                    _itemHeight = pgH;
                    LayoutParams params = new LayoutParams(_itemWidth,
                            _itemHeight);
                    addView(_item_root, params);
                }else {
                    FrameLayout finalRLRoot = (FrameLayout) LinearLayout.inflate(getContext(), R.layout.adapter_album_detatil_item_img_item_new, null);

                    RoundedImageView iv = finalRLRoot.findViewById(R.id.item_img);
                    ImageView video_flag_iv = finalRLRoot.findViewById(R.id.video_flag_iv);
                    ContentInfo info = infos.get(index);
                    loadImage(info.bigthumbnailURL, info.resId,iv);
                    // contentType 3 marks a video and reveals the video marker; any other value
                    // hides it.
                    if (info.contentType == 3) {
                        video_flag_iv.setVisibility(View.VISIBLE);
                    }else {
                        video_flag_iv.setVisibility(View.GONE);
                    }
                    ImageView new_flag_iv = finalRLRoot.findViewById(R.id.new_flag_iv);
                    // The marker is shown only when isNewContent accepts the id.
                    if (isNewContent(info.contentID)) {
                        new_flag_iv.setVisibility(View.VISIBLE);
                    }else {
                        new_flag_iv.setVisibility(View.GONE);
                    }

                    finalRLRoot.setBackgroundResource(R.drawable.bg_photo_def);
                    _itemWidth = pgW;
                    _itemHeight = pgH;
                    LayoutParams params = new LayoutParams(_itemWidth,
                            _itemHeight);
                    addView(finalRLRoot, params);
                }

            }
        }
        else if (_currentChildCount > _infoSize) {
            // bind the existing children and remove the surplus ones.
            for (int index = 0; index < _currentChildCount; index++) {
                View finalRLRoot;
                finalRLRoot = getChildAt(index);
                if (finalRLRoot == null) {
                    continue;
                }
                // Child 0 is skipped, so the placeholder keeps its layout even when the list
                // shrinks.
                if (parentingFirst && index == 0) {
                    // the parenting placeholder item is left unchanged
                }else {
                    //this item should be removed.
                    if (index >= _infoSize) {
                        // For example, 6 children and 4 entries: children 0 to 3 are rebound, then
                        // at index 4 the last 2 are removed. The loop stops because the child
                        // count it runs to is now stale.
                        removeViews(index, _currentChildCount - index);
                        break;
                    }
                    RoundedImageView iv = finalRLRoot.findViewById(R.id.item_img);
                    ImageView video_flag_iv = finalRLRoot.findViewById(R.id.video_flag_iv);
                    ContentInfo info = infos.get(index);
                    loadImage(info.bigthumbnailURL, info.resId,iv);
                    if (info.contentType == 3) {
                        video_flag_iv.setVisibility(View.VISIBLE);
                    }else {
                        video_flag_iv.setVisibility(View.GONE);
                    }
                    ImageView new_flag_iv = finalRLRoot.findViewById(R.id.new_flag_iv);
                    if (isNewContent(info.contentID)) {
                        new_flag_iv.setVisibility(View.VISIBLE);
                    }else {
                        new_flag_iv.setVisibility(View.GONE);
                    }
                    // modify this item.
                    finalRLRoot.setBackgroundResource(R.drawable.bg_photo_def);
                    // height not changed
                }
            }

        }
        else if (_currentChildCount <= _infoSize) {
            // For example, 3 children and 5 entries: children 0 to 2 are rebound, with 0 left
            // alone when it is the placeholder, and 2 new cards are inflated for entries 3 and 4.
            for (int index = 0; index < _infoSize; index++) {
                if(parentingFirst && index == 0){
                    // the parenting placeholder item is left unchanged
                }else{
                    if (index < _currentChildCount) {
                        View finalRLRoot;
                        finalRLRoot = getChildAt(index);
                        if (finalRLRoot == null) {
                            continue;
                        }
                        RoundedImageView iv = finalRLRoot.findViewById(R.id.item_img);
                        ImageView video_flag_iv = finalRLRoot.findViewById(R.id.video_flag_iv);
                        ContentInfo info = infos.get(index);
                        loadImage(info.bigthumbnailURL, info.resId,iv);
                        if (info.contentType == 3) {
                            video_flag_iv.setVisibility(View.VISIBLE);
                        }else {
                            video_flag_iv.setVisibility(View.GONE);
                        }
                        ImageView new_flag_iv = finalRLRoot.findViewById(R.id.new_flag_iv);
                        if (isNewContent(info.contentID)) {
                            new_flag_iv.setVisibility(View.VISIBLE);
                        }else {
                            new_flag_iv.setVisibility(View.GONE);
                        }
                        // modify this item.
                        finalRLRoot.setBackgroundResource(R.drawable.bg_photo_def);
                        // height not changed
                    } else {
                        //need to add _infoSize-_currentChildCount items when loading more items.
                        FrameLayout finalRLRoot = (FrameLayout) LinearLayout.inflate(getContext(), R.layout.adapter_album_detatil_item_img_item_new, null);

                        RoundedImageView iv = finalRLRoot.findViewById(R.id.item_img);
                        ImageView video_flag_iv = finalRLRoot.findViewById(R.id.video_flag_iv);
                        ContentInfo info = infos.get(index);
                        loadImage(info.bigthumbnailURL, info.resId,iv);
                        if (info.contentType == 3) {
                            video_flag_iv.setVisibility(View.VISIBLE);
                        }else {
                            video_flag_iv.setVisibility(View.GONE);
                        }
                        ImageView new_flag_iv = finalRLRoot.findViewById(R.id.new_flag_iv);
                        if (isNewContent(info.contentID)) {
                            new_flag_iv.setVisibility(View.VISIBLE);
                        }else {
                            new_flag_iv.setVisibility(View.GONE);
                        }
                        finalRLRoot.setBackgroundResource(R.drawable.bg_photo_def);
                        _itemWidth = pgW;
                        _itemHeight = pgH;
                        LayoutParams params = new LayoutParams(_itemWidth,
                                _itemHeight);
                        addView(finalRLRoot, params);
                    }
                }

            }
        }

    }
    /**
     * Static, so one value is shared by every instance; each initView overload writes it just
     * before populateItems reads it.
     */
    private static boolean parentingFirst;

    /**
     * The only overload that can turn on the placeholder; it sets both flags from its arguments
     * before populating.
     */
    public void initView(ArrayList<ContentInfo> esssayInfos, float prise,boolean smallLay,boolean parenting,boolean capture) {
        if(esssayInfos == null || esssayInfos.size() == 0) {
            return;
        }
        smallLayout = smallLay;
        parentingFirst = parenting;
        populateItems(esssayInfos, prise);
    }
    /**
     * A URL beginning with res loads the local resource resId instead. Any other URL is fetched
     * with a same-URL thumbnail request. Both paths use the default album drawable as placeholder
     * and error image.
     */
    private void loadImage(String url,int resId, RoundedImageView imageView) {
            try {
            imageView.setCornerRadius(CommonUtil.convert(R.dimen.px5));
            RequestOptions _cover_options = new RequestOptions()
                    .centerCrop()//crop
                    .placeholder(R.drawable.bg_album_detail_default)
                    .error(R.drawable.bg_album_detail_default);
            //load cover.
            if (imageView.getContext() != null) {
                if (url.startsWith("res")) {
                    Glide.with(imageView.getContext()).load(resId).apply(_cover_options).into(imageView);
                }else {
                    Glide.with(imageView.getContext()).load(url).thumbnail(Glide.with(imageView.getContext()).load(url)).apply(_cover_options).into(imageView);
                }}
            } catch (Exception e){
                // A null URL throws on startsWith and ends up here, so that card keeps its
                // previous image and the error is only logged.
                TvLogger.e("AlbumDetailItemView",e.getMessage());
        }

    }

    /**
     * Returns false for every id, which keeps the new marker hidden on every card.
     */
    private boolean isNewContent(String contentID) {
        return false;
    }
}
