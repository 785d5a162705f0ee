/*
 * Shows a row of place cards, each an inflated item layout whose text is the city and whose
 * rounded image is the large thumbnail fetched with Glide. Both initView overloads ignore a null
 * or empty list and otherwise hand it to populateItems. populateItems reuses the children already
 * present by rebinding them, then removes the surplus or inflates the missing ones, so repeated
 * calls keep one child per entry. The view does not track focus itself: the host calls
 * setFocusPosition, the overridden drawing order then paints that child last, and disabled
 * clipping lets it draw past its slot.
 */
package com.chinamobile.caiyun.ui.component;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.net.bean.intellencebean.AddressInfo;
import com.chinamobile.caiyun.net.bean.intellencebean.ContentInfo;
import com.chinamobile.mcloudtv.ui.component.roundimageview.RoundedImageView;

import java.util.ArrayList;

public class AddressItemView extends LinearLayout {
    /**
     * Index of the child to draw on top, or -1 for plain order; getChildDrawingOrder resets it to
     * -1 once it is no longer below the child count.
     */
    private int focusPosition = -1;//焦点item index
    public AddressItemView(Context context) {
        super(context);
        setupLayout();
    }

    public AddressItemView(Context context,@Nullable AttributeSet attrs) {
        super(context, attrs);
        setupLayout();
    }

    public AddressItemView(Context context,@Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupLayout();
    }

    private void setupLayout() {
        // Drawing order must be enabled for the getChildDrawingOrder override to be used at all,
        // and unclipped children let a card draw beyond its own slot.
        setChildrenDrawingOrderEnabled(true);
        setClipChildren(false);
        getResources().getDimension(R.dimen.px100);

    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // A stale index, for example after populateItems removed children, is dropped so no
        // out-of-range child index is returned.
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

    public void initView(ArrayList<AddressInfo> infos, ContentInfo data, int pos) {
        if(infos == null || infos.size() == 0) {
            return;
        }
        populateItems(infos, 0);
    }

    public void setFocusPosition(int pos) {
        focusPosition = pos;
        // postInvalidate may be called from any thread and triggers a redraw with the new order.
        postInvalidate();
    }
    public void initView(ArrayList<AddressInfo> infos, float prise) {
        if(infos == null || infos.size() == 0) {
            return;
        }
        populateItems(infos, prise);
    }
    /**
     * Children are matched to entries by index, so after the call child n shows entry n; every
     * card gets the same px560 by px360 size.
     */
    private void populateItems(ArrayList<AddressInfo> infos, float prise) {
        int _infoSize = infos.size();


        int _itemWidth;
        int _itemHeight;

        int _currentChildCount = getChildCount();
        _itemWidth = (int) getResources().getDimension(R.dimen.px560);
        _itemHeight = (int) getResources().getDimension(R.dimen.px360);



        if (_currentChildCount == 0) {
            // first time use.
            // set values to each item and add it with the default width and height
            for (int index = 0; index < _infoSize; index++) {
                View _item_root = LinearLayout.inflate(getContext(), R.layout.layout_address_item_view, null);

                bindItem(_item_root, infos.get(index));
                _item_root.setBackgroundResource(R.drawable.bg_photo_def);
                LayoutParams params = new LayoutParams(_itemWidth,
                        _itemHeight);
                addView(_item_root, params);

            }
        }else if (_currentChildCount > _infoSize) {
            //need remove current children.
            for (int index = 0; index < _currentChildCount; index++) {
                View _item_root = getChildAt(index);
                if (_item_root == null) {
                    continue;
                }
                //this item should be removed.
                if (index >= _infoSize) {
                    // Removes every child from here to the end in one call. For example, 5
                    // children and 3 entries rebind children 0 to 2, then at index 3 remove 2
                    // views and stop. The loop must break because the count it runs to is now
                    // stale.
                    removeViews(index, _currentChildCount - index);
                    break;
                }else {
                    bindItem(_item_root, infos.get(index));

                }
            }

        }else if (_currentChildCount <= _infoSize) {
            // Rebinds the existing children and appends the rest. For example, 2 children and 5
            // entries rebind 0 and 1 and inflate 3 new cards.
            for (int index = 0; index < _infoSize; index++) {
                if (index < _currentChildCount) {
                    View _item_root = getChildAt(index);
                    if (_item_root == null) {
                        continue;
                    }
                    bindItem(_item_root, infos.get(index));

                    // height not changed
                } else {
                    //need to add _infoSize-_currentChildCount items when loading more items.
                    View _item_root = LinearLayout.inflate(getContext(), R.layout.layout_address_item_view, null);

                    bindItem(_item_root, infos.get(index));
                    _item_root.setBackgroundResource(R.drawable.bg_photo_def);
                    _itemWidth = (int) getResources().getDimension(R.dimen.px560);
                    _itemHeight = (int) getResources().getDimension(R.dimen.px360);
                    LayoutParams params = new LayoutParams(_itemWidth,
                            _itemHeight);
                    addView(_item_root, params);
                }
            }
        }
    }

    private void bindItem(View _item_root, AddressInfo info) {
        // Both views are looked up by id in the inflated item layout, so an item layout lacking
        // either id would make the following calls throw.
        TextView tv = _item_root.findViewById(R.id.tv_footprint_item);
        RoundedImageView iv = _item_root.findViewById(R.id.iv_footprint_item);
        tv.setText(info.getCity());
        loadImage(info.getBigthumbnailURL(),iv);

    }

    /**
     * Glide crops to fill the rounded view and shows the same default drawable while loading and
     * on failure. The thumbnail is a parallel request for the same URL, and Glide may display its
     * result until the main request completes.
     */
    private void loadImage(String url,RoundedImageView imageView) {
            imageView.setCornerRadius(12f);
            RequestOptions _cover_options = new RequestOptions()
                    .centerCrop()//crop
                    .placeholder(R.drawable.bg_album_mid_default)
                    .error(R.drawable.bg_album_mid_default);
            //load cover.
            Glide.with(imageView.getContext()).load(url).thumbnail(Glide.with(imageView.getContext()).load(url)).apply(_cover_options).into(imageView);
    }
}
