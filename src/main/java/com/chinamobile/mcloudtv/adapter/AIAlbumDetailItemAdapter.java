/*
 * Feeds a RecyclerView whose row 0 is a header and whose later rows each show one AlbumDetailItem
 * group from the AIAlbumDetaiCache list. The header shows the CloudPhoto cover image and a tab
 * layout holding three menu items. Adapter positions are one ahead of the list: row n binds list
 * index n-1, and getItemCount adds one for the header. When the header is bound, its holder is
 * stored in headerViewHolders under key 0. The focus, border, hide and sort helpers all look it up
 * there, so they depend on the header having been bound first.
 */
package com.chinamobile.mcloudtv.adapter;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.net.common.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.db.AIAlbumDetaiCache;
import com.chinamobile.mcloudtv.ui.component.tv.TvTabLayout;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.ViewUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.Iterator;

public class AIAlbumDetailItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Returned for position 0 only. Other rows fall back to the default view type, so
     * onCreateViewHolder treats every type other than 10000 as a group row.
     */
    public static final int HEADER_VIEW_TYPE = 10000;
    /**
     * Group list read from the AIAlbumDetaiCache singleton at construction and again on
     * updateData. Adapter row n binds index n-1.
     */
    private ArrayList<AlbumDetailItem> albumDetailItems;
    private CloudPhoto cloudPhoto;
    /**
     * Set each time onCreateViewHolder builds a header. The helper methods below read
     * headerViewHolders instead.
     */
    private HeaderViewHolder headerViewHolder;
    private SortClickListener sortClickListener;
    /**
     * Header holders keyed by adapter position. Only key 0 is ever written, in onBindViewHolder.
     */
    private SparseArray<HeaderViewHolder> headerViewHolders = new SparseArray<>();
    /**
     * Read by HeaderViewHolder's constructor, so it must be set before the header holder is
     * created to reach the tab layout.
     */
    private TvTabLayout.IPositionCallBack positionCallBack;

    public AIAlbumDetailItemAdapter(@NonNull CloudPhoto cloudPhoto){
        this.cloudPhoto = cloudPhoto;
        this.albumDetailItems = AIAlbumDetaiCache.getInstance().getAlbumDetailItemArrayList();
    }

    /**
     * Returns the header's menu layout. The header must already have been bound, since get(0) is
     * null until then.
     */
    public View getHeaderBorderView() {
        HeaderViewHolder headerViewHolder = this.headerViewHolders.get(0);
        return headerViewHolder.mAlbumMenuView;
    }

    public void refreshHeaderView(String content) {
        HeaderViewHolder headerViewHolder = this.headerViewHolders.get(0);
    }

    /**
     * Re-reads the cache list without notifying the RecyclerView, so rows change on screen only
     * after a notify call.
     */
    public void updateData() {
        this.albumDetailItems = AIAlbumDetaiCache.getInstance().getAlbumDetailItemArrayList();
    }

    /**
     * Builds a four-slot array for ViewUtils.viewFocusControl with only slot 1 filled, pointing at
     * the menu's first child. Nothing happens before the header is bound.
     */
    public void setAlbumMenuViewFocus(View nextFocusView) {
        HeaderViewHolder headerViewHolder = this.headerViewHolders.get(0);
        if (headerViewHolder != null) {
            View[] nextFocusViews = new View[4];
            nextFocusViews[0] = null;
            nextFocusViews[1] = headerViewHolder.mAlbumMenuView.getChildAt(0);
            nextFocusViews[2] = null;
            nextFocusViews[3] = null;
            ViewUtils.viewFocusControl(nextFocusView, nextFocusViews);
        }
    }

    /**
     * Only the fourth border-view argument is given, replacing the placeholder View set in the
     * header constructor.
     */
    public void setHeaderBroderViewFocus(View nextFocusView) {
        HeaderViewHolder headerViewHolder = this.headerViewHolders.get(0);
        if (headerViewHolder != null) {
            headerViewHolder.mAlbumMenuView.setBorderView(null, null, null, nextFocusView);
        }
    }

    /**
     * Passing false makes resetMenuPalytTextGone hide the first menu item's button background and
     * label.
     */
    public void setHeaderHide() {
        HeaderViewHolder headerViewHolder = this.headerViewHolders.get(0);
        if (headerViewHolder != null) {
            headerViewHolder.resetMenuPalytTextGone(false);
        }
    }

    /**
     * True as soon as any content in any group has content type 1. False for a null list, an empty
     * list, or no such content.
     */
    public boolean isHasAlbumPhoto() {
        if (this.albumDetailItems == null || this.albumDetailItems.isEmpty()) {
            return false;
        }
        Iterator iterator = this.albumDetailItems.iterator();
        while (iterator.hasNext()) {
            Iterator it = ((AlbumDetailItem) iterator.next()).contents.iterator();
            while (it.hasNext()) {
                if (((ContentInfo) it.next()).getContentType().intValue() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * position indexes the group list directly, with no header offset, so adapter row n
     * corresponds to getGroupDate(n - 1).
     */
    public String getGroupDate(int position) {
        return this.albumDetailItems.get(position).groupDate;
    }

    public void setSortClickListener(SortClickListener sortClickListener) {
        this.sortClickListener = sortClickListener;
    }

    /**
     * Child 2 is the third menu view added in the header constructor. Its focus and focused
     * background are cleared before the sort listener, if any, is called.
     */
    public void clearSortViewFocus() {
        HeaderViewHolder headerViewHolder = this.headerViewHolders.get(0);
        if (headerViewHolder != null) {
            headerViewHolder.mAlbumMenuView.getChildAt(2).clearFocus();
            headerViewHolder.mAlbumMenuView.getChildAt(2).findViewById(R.id.menu_item_rv2).setBackgroundResource(R.drawable.top_btn_default);
            if (this.sortClickListener != null) {
                this.sortClickListener.sortClick();
            }
        }
    }

    public int getItemViewType(int position) {
        if (position == 0) {
            return HEADER_VIEW_TYPE;
        }
        return super.getItemViewType(position);
    }

    /**
     * Any type other than HEADER_VIEW_TYPE gets the row holder from AlbumDetailItemAdapter.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW_TYPE) {
            this.headerViewHolder = new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_ai_album_detail_header, parent, false));
            return this.headerViewHolder;
        } else {
            return new AlbumDetailItemAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_album_detail_item, parent, false));
        }
    }

    /**
     * Sums the contents sizes across groups; for example, groups of 3 and 5 items give 8. The list
     * must be non-null.
     */
    public int getDataCount() {
        int count = 0;
        if (!this.albumDetailItems.isEmpty()) {
            Iterator iterator = this.albumDetailItems.iterator();
            while (iterator.hasNext()) {
                AlbumDetailItem albumDetailItem = (AlbumDetailItem) iterator.next();
                count += albumDetailItem.contents.size();
            }
        }
        return count;
    }

    public ArrayList<AlbumDetailItem> getContents() {
        return this.albumDetailItems;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            // The tag holds the last cover URL loaded into this view, so a rebind with the same
            // URL skips a new Fresco request.
            Object loadedUrl = headerViewHolder.mPeopleView.getTag();
            if (TextUtils.isEmpty((String) loadedUrl) || !((String )loadedUrl).equals(this.cloudPhoto.getPhotoCoverURL())) {
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(this.cloudPhoto.getPhotoCoverURL())).setCacheChoice(ImageRequest.CacheChoice.SMALL).build();
                // Passing the old controller lets Fresco reuse it for this view instead of
                // discarding it.
                headerViewHolder.mPeopleView.setController(Fresco.newDraweeControllerBuilder().setOldController(headerViewHolder.mPeopleView.getController()).setImageRequest(imageRequest).build());
                headerViewHolder.mPeopleView.setTag(this.cloudPhoto.getPhotoCoverURL());
            }
            // Each bind registers the holder, so the entry always matches the header being shown.
            if (this.headerViewHolders.get(position) != headerViewHolder) {
                this.headerViewHolders.put(position, headerViewHolder);
            }
            return;
        }
        // Shifted by one because row 0 is the header; for example, row 3 binds list index 2.
        AlbumDetailItem albumDetailItem = this.albumDetailItems.get(position - 1);
        AlbumDetailItemAdapter.ViewHolder itemViewHolder = (AlbumDetailItemAdapter.ViewHolder) holder;
        itemViewHolder.groupDateView.setText(albumDetailItem.groupDate);
        // The date label shows only when newGroupDate is set. The festival view stays hidden in
        // both branches.
        if (albumDetailItem.newGroupDate) {
            itemViewHolder.itemFestival.setVisibility(View.GONE);
            itemViewHolder.groupDateView.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.itemFestival.setVisibility(View.GONE);
            itemViewHolder.groupDateView.setVisibility(View.GONE);
        }
        // Hands the group's contents to the row view, with spacing taken from R.dimen.px4 and
        // converted by CommonUtil.convert.
        itemViewHolder.adItemView.initView(albumDetailItem.contents, CommonUtil.convert(R.dimen.px4));
    }

    /**
     * Adds one row for the header. With 3 groups this returns 4, and with a null list only the
     * header remains.
     */
    public int getItemCount() {
        if (this.albumDetailItems != null) {
            return this.albumDetailItems.size() + 1;
        }
        return 1;
    }

    public void setOnPositionCallBack(TvTabLayout.IPositionCallBack positionCallBack) {
        this.positionCallBack = positionCallBack;
    }

    /**
     * Holds the cover image, the hidden count text, and the menu tab layout, whose three children
     * are built in the constructor.
     */
    public final class HeaderViewHolder extends RecyclerView.ViewHolder implements ITvRecyclerVIewClearFocuseAble {
        public TvTabLayout mAlbumMenuView;
        public TextView mAlbumCount;
        public SimpleDraweeView mPeopleView;
        public View menuPlayMusicSlideView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.mAlbumMenuView = (TvTabLayout) itemView.findViewById(R.id.album_detail_menu);
            this.mPeopleView = (SimpleDraweeView) itemView.findViewById(R.id.item_img);
            this.mAlbumCount = (TextView) itemView.findViewById(R.id.album_list_count);
            this.mAlbumCount.setVisibility(View.GONE);
            this.menuPlayMusicSlideView = View.inflate(itemView.getContext(), R.layout.adapter_album_detail_header_menu_item3, null);
            setMenuItemContent(this.menuPlayMusicSlideView, R.drawable.ic_album_detail_play_music_slide, R.string.album_detail_menu_play_music_slide);
            View menuUploadPhotoView = View.inflate(itemView.getContext(), R.layout.adapter_album_detail_header_menu_item3, null);
            setMenuItemContent(menuUploadPhotoView, R.drawable.ic_album_upload_photo, R.string.album_detail_menu_upload_photo_txt);
            View menuFliterView = View.inflate(itemView.getContext(), R.layout.adapter_album_detail_header_menu_item3, null);
            setMenuItemContent(menuFliterView, R.drawable.ic_album_time_filter, R.string.album_detail_menu_fliter_txt);
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height.
            ViewGroup.MarginLayoutParams linearLayoutParam = new ViewGroup.MarginLayoutParams(-2, -2);
            linearLayoutParam.setMargins(0, 0, 0, 0);
            this.mAlbumMenuView.addView(this.menuPlayMusicSlideView, linearLayoutParam);
            this.mAlbumMenuView.addView(menuUploadPhotoView, linearLayoutParam);
            this.mAlbumMenuView.addView(menuFliterView, linearLayoutParam);
            // Placeholder border view until setHeaderBroderViewFocus supplies a real one.
            this.mAlbumMenuView.setBorderView(null, null, null, new View(this.mAlbumMenuView.getContext()));
            this.mAlbumMenuView.setOnAnimCallBack(new TvTabLayout.IAnimCallBack() {
                // Restores the default background on the child losing focus, found at
                // sourcePosition.
                public void resetViewFocusAnim(ViewGroup tabView, int position, int sourcePosition) {
                    View childAt = tabView.getChildAt(sourcePosition);
                    childAt.findViewById(R.id.menu_item_rv2).setBackgroundResource(R.drawable.top_btn_default);
                    childAt.findViewById(R.id.menu_item_rv2).setVisibility(View.VISIBLE);
                }

                // Gives the child at position, which is gaining focus, the focused background.
                public void setViewFocusAnim(ViewGroup v, int position, int sourcePosition) {
                    View childAt = v.getChildAt(position);
                    childAt.findViewById(R.id.menu_item_rv2).setBackgroundResource(R.drawable.top_btn_focus);
                    childAt.findViewById(R.id.menu_item_rv2).setVisibility(View.VISIBLE);
                }
            });
            // Captures the adapter's callback as it stands now, so later setOnPositionCallBack
            // calls don't reach a header that already exists.
            this.mAlbumMenuView.setOnPositionCallBack(AIAlbumDetailItemAdapter.this.positionCallBack);
        }

        private void setMenuItemContent(View view, int iconResId, int resId) {
            ((ImageView) view.findViewById(R.id.menu_item_iv2)).setImageResource(iconResId);
            ((TextView) view.findViewById(R.id.menu_item_tv)).setText(resId);
        }

        /**
         * Makes the first menu item's button visible again and resets its label text.
         */
        public void resetMenuPalyText() {
            if (this.menuPlayMusicSlideView != null) {
                this.menuPlayMusicSlideView.findViewById(R.id.menu_item_rv2).setVisibility(View.VISIBLE);
                ((TextView) this.menuPlayMusicSlideView.findViewById(R.id.menu_item_tv)).setText("播放");
            }
        }

        /**
         * Visibility 0 is View.VISIBLE, so true shows the button and label and false hides both.
         * The label text is reset either way.
         */
        public void resetMenuPalytTextGone(boolean isGone) {
            if (this.menuPlayMusicSlideView != null) {
                this.menuPlayMusicSlideView.findViewById(R.id.menu_item_rv2).setVisibility(isGone ? 0 : View.GONE);
                TextView tv = (TextView) this.menuPlayMusicSlideView.findViewById(R.id.menu_item_tv);
                tv.setText("播放");
                tv.setVisibility(isGone ? 0 : View.GONE);
            }
        }

        /**
         * Delegates to the tab layout to satisfy ITvRecyclerVIewClearFocuseAble.
         */
        public void clearFocuse() {
            this.mAlbumMenuView.clearFocuse();
        }
    }

    public interface SortClickListener {
        void sortClick();
    }

}
