/*
 * Shows a person-album detail screen as a RecyclerView whose position 0 is a header and whose
 * other positions each render one date group from the person-detail cache. The header holds a
 * cover image, a photo count and a three-item TvTabLayout menu. Data positions are offset by one:
 * getItemCount adds the header, and onBindViewHolder subtracts it before indexing
 * albumDetailItems. The bound header holder is kept in headerHolders under key 0, and the focus
 * and hide helpers check for it and do nothing when it is absent. The CloudPhoto given at
 * construction supplies the header's cover URL and count.
 */
package com.chinamobile.caiyun.adapter;

import android.content.Context;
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

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.bean.AlbumDetailItem;
import com.chinamobile.caiyun.bean.net.common.CloudPhoto;
import com.chinamobile.caiyun.db.IntellectPersonDetaliCache;
import com.chinamobile.caiyun.net.bean.ContentInfo;
import com.chinamobile.caiyun.ui.component.tv.TvTabLayout;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.caiyun.utils.ViewUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;

public class IntellectPersonDetailItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<AlbumDetailItem> albumDetailItems;

    /**
     * Read by each HeaderViewHolder constructor and handed to its TvTabLayout, so it must be set
     * before the header is first created; setting it later does not reach a header that already
     * exists.
     */
    private TvTabLayout.IPositionCallBack positionCallBack;
    /**
     * Returned for position 0 only; every other position gets the default type from super, which
     * onCreateViewHolder maps to the date-group row layout.
     */
    public static final int HEADER_VIEW_TYPE = 10000;
    private Context context;
    /**
     * Assigned whenever a header is created, while the helpers below read headerHolders, which is
     * filled only when the header is bound.
     */
    private HeaderViewHolder headerHolder;
    /**
     * Keyed by adapter position, but only key 0 is ever written, because the put happens in the
     * header branch of onBindViewHolder.
     */
    private SparseArray<HeaderViewHolder> headerHolders = new SparseArray<HeaderViewHolder>();

    private CloudPhoto cloudPhoto;
    private SortClickListener sortClickListener;

    /**
     * The cover URL and node count of cloudPhoto are read on every header bind. The row list is
     * taken from the cache once here and is replaced only by updateData.
     */
    public IntellectPersonDetailItemAdapter(Context context, @NonNull CloudPhoto cloudPhoto) {
        this.context = context;
        this.cloudPhoto =cloudPhoto;
        albumDetailItems = IntellectPersonDetaliCache.getInstance().getAlbumDetailItemArrayList();
    }

    /**
     * Child 1 of the header menu is the sort item, the second one added in the HeaderViewHolder
     * constructor. Its focus is cleared and its background reset to the unfocused drawable, and
     * then the sort listener, if set, is notified.
     */
    public void clearSortViewFocus() {
        HeaderViewHolder headerViewHolder = headerHolders.get(0);
        if (headerViewHolder != null) {
            headerViewHolder.mAlbumMenuView.getChildAt(1).clearFocus();
            headerViewHolder.mAlbumMenuView.getChildAt(1).findViewById(R.id.menu_item_rv2).setBackgroundResource(R.drawable.top_btn_default);
            if (sortClickListener != null) {
                sortClickListener.sortClick();
            }

        }
    }

    public ArrayList<AlbumDetailItem> getContents() {
        return albumDetailItems;
    }

    /**
     * Totals the content entries across all date groups; groups of 3 and 5 entries give 8. It
     * ignores the header row, and albumDetailItems must be non-null here.
     */
    public int getDataCount() {
        int count = 0;
        if (!albumDetailItems.isEmpty()) {
            for (AlbumDetailItem item : albumDetailItems) {
                count += item.contents.size();
            }
        }
        return count;
    }

    /**
     * Takes a data index, not an adapter position: adapter position 1 corresponds to index 0.
     */
    public String getGroupDate(int position) {
        return albumDetailItems.get(position).groupDate;
    }

    /**
     * Unlike the focus helpers, this does no null check, so call it only after position 0 has been
     * bound.
     */
    public View getHeaderBorderView() {
        return headerHolders.get(0).mAlbumMenuView;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, which is present even with a null list: null gives 1 and
        // three groups give 4.
        return albumDetailItems != null ? albumDetailItems.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEADER_VIEW_TYPE;
        }
        return super.getItemViewType(position);
    }

    /**
     * True as soon as any entry in any group has contentType 1; a null or empty list gives false.
     */
    public boolean isHasAlbumPhoto() {
        if (albumDetailItems != null && !albumDetailItems.isEmpty()) {
            for (AlbumDetailItem item : albumDetailItems) {
                for (ContentInfo detail : item.contents) {
                    if (detail.contentType == 1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            HeaderViewHolder headerViewHolder =
                    (HeaderViewHolder) holder;
            // The header views carry the last applied cover URL and count as tags, so rebinding
            // with unchanged data skips reloading the image and resetting the text.
            String coverURL = (String) headerViewHolder.mPeopleView.getTag();
            if (TextUtils.isEmpty(coverURL) || !coverURL.equals(cloudPhoto.getPhotoCoverURL())) {
                // Requests the cover through Fresco's small image cache and reuses the view's old
                // controller when building the new one.
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(cloudPhoto.getPhotoCoverURL()))
                        .setCacheChoice(ImageRequest.CacheChoice.SMALL).build();
                PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
                AbstractDraweeController controller = controllerBuilder.setOldController(headerViewHolder.mPeopleView.getController())
                        .setImageRequest(request)
                        .build();
                headerViewHolder.mPeopleView.setController(controller);
                headerViewHolder.mPeopleView.setTag(cloudPhoto.getPhotoCoverURL());
            }
            String albumName = (String) headerViewHolder.mAlbumCount.getTag();
            // The count text is rewritten when the cover tag was empty on entry or when the stored
            // count string differs from the current node count.
            if (TextUtils.isEmpty(coverURL) || !albumName.equals(cloudPhoto.getNodeCount()+"")) {
                headerViewHolder.mAlbumCount.setText(String.format(context.getString(R.string.str_intellect_person_count),cloudPhoto.getNodeCount()+""));
                headerViewHolder.mAlbumCount.setTag(cloudPhoto.getNodeCount()+"");
            }
            // The last bound header holder is stored for position 0, replacing an earlier one.
            if (headerHolders.get(position) != headerViewHolder) {
                headerHolders.put(position, headerViewHolder);
            }
        } else {
            // Shifts from adapter position to data index to skip the header; adapter position 1
            // reads albumDetailItems index 0.
            position = position - 1;
            AlbumDetailItem item = albumDetailItems.get(position);
            // Non-header rows reuse AlbumDetailItemAdapter's ViewHolder, which matches the row
            // layout inflated in onCreateViewHolder.
            AlbumDetailItemAdapter.ViewHolder viewHolder = (AlbumDetailItemAdapter.ViewHolder) holder;
            viewHolder.groupDateView.setText(item.groupDate);
            // The date label shows only when the group starts a new date, and the festival view is
            // hidden in both branches.
            if (item.newGroupDate) {
                viewHolder.itemFestival.setVisibility(View.GONE);
                viewHolder.groupDateView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.itemFestival.setVisibility(View.GONE);
                viewHolder.groupDateView.setVisibility(View.GONE);
            }
            viewHolder.adItemView.initView(item.contents, CommonUtil.convert(R.dimen.px4));

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_intellect_detail_header, parent,
                    false);
            headerHolder = new HeaderViewHolder(view);
            return headerHolder;
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_album_detail_item_caiyun, parent,
                false);
        return new AlbumDetailItemAdapter.ViewHolder(view);
    }

    public void refreshHeaderView(String share_uri) {
        HeaderViewHolder headerViewHolder = headerHolders.get(0);
    }

    /**
     * Passes a four-slot array to ViewUtils.viewFocusControl with only the second slot set, to the
     * header menu's first child, which is the play item.
     */
    public void setAlbumMenuViewFocus(View view) {
        HeaderViewHolder headerViewHolder = headerHolders.get(0);
        if (headerViewHolder != null) {
            ViewUtils.viewFocusControl(view, new View[]{null, headerViewHolder.mAlbumMenuView.getChildAt(0), null, null});
        }
    }

    /**
     * Installs the given view as the fourth border view of the header menu, replacing the
     * placeholder View set in the HeaderViewHolder constructor.
     */
    public void setHeaderBroderViewFocus(View view) {
        HeaderViewHolder headerViewHolder = headerHolders.get(0);
        if (headerViewHolder != null) {
            headerViewHolder.mAlbumMenuView.setBorderView(null, null, null, view);
        }
    }

    /**
     * Hides both the play item's background and its label by calling
     * resetMenuPalytTextGone(false).
     */
    public void setHeaderHide() {
        HeaderViewHolder headerViewHolder = headerHolders.get(0);
        if (headerViewHolder != null) {
            headerViewHolder.resetMenuPalytTextGone(false);
        }
    }


    public void setOnPositionCallBack(TvTabLayout.IPositionCallBack positionCallBack) {
        this.positionCallBack = positionCallBack;
    }

    public void setSortClickListener(SortClickListener sortClickListener) {
        this.sortClickListener = sortClickListener;
    }

    public interface SortClickListener {
        public void sortClick();
    }

    /**
     * Re-reads the person-detail cache without notifying the adapter, so the caller must trigger
     * the refresh.
     */
    public void updateData() {
        albumDetailItems = IntellectPersonDetaliCache.getInstance().getAlbumDetailItemArrayList();
    }

    /**
     * Builds the header menu in a fixed order of play, sort and filter, so children 0, 1 and 2 of
     * mAlbumMenuView are those items; the outer helpers reach them by these indexes.
     */
    public final class HeaderViewHolder extends RecyclerView.ViewHolder  implements ITvRecyclerVIewClearFocuseAble{
        public TvTabLayout mAlbumMenuView;
        public SimpleDraweeView mPeopleView;
        public TextView mAlbumCount;
        public View menuPlayMusicSlideView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            mAlbumMenuView = (TvTabLayout) itemView.findViewById(R.id.album_detail_menu);
            mPeopleView = (SimpleDraweeView) itemView.findViewById(R.id.item_img);
            mAlbumCount = (TextView) itemView.findViewById(R.id.album_list_count);
            mAlbumCount.setVisibility(View.VISIBLE);
            // Kept in a field so that resetMenuPalyText and resetMenuPalytTextGone can reach the
            // play item later.
            menuPlayMusicSlideView = View.inflate(itemView.getContext(), R.layout.adapter_album_detail_header_menu_item3, null);
            setMenuItemContent(menuPlayMusicSlideView, R.drawable.ic_album_detail_play_music_slide, R.string.album_detail_menu_play_music_slide);
            View menuItemView2 = View.inflate(itemView.getContext(), R.layout.adapter_album_detail_header_menu_item3, null);
            setMenuItemContent(menuItemView2, R.drawable.top_icon_list, R.string.album_detail_menu_sort);
            //添加筛选
            View menuItemView4 = View.inflate(itemView.getContext(), R.layout.adapter_album_detail_header_menu_item3, null);
            setMenuItemContent(menuItemView4, R.drawable.ic_album_time_filter, R.string.album_detail_menu_fliter_txt);

            // All three menu items are added with the same zero-margin, wrap-content layout params
            // instance.
            ViewGroup.MarginLayoutParams layoutParams1 = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams1.setMargins(0,0,0,0);
            mAlbumMenuView.addView(menuPlayMusicSlideView, layoutParams1);
            mAlbumMenuView.addView(menuItemView2, layoutParams1);
            mAlbumMenuView.addView(menuItemView4, layoutParams1);
            // A placeholder fourth border view; setHeaderBroderViewFocus later replaces it with a
            // real view.
            mAlbumMenuView.setBorderView(null, null, null, new View(mAlbumMenuView.getContext()));
            mAlbumMenuView.setOnAnimCallBack(new TvTabLayout.IAnimCallBack() {
                @Override
                public void resetViewFocusAnim(ViewGroup view, int oldLocation, int newLocation) {
                    View child = view.getChildAt(newLocation);
                    child.findViewById(R.id.menu_item_rv2).setBackgroundResource(R.drawable.top_btn_default);
                    child.findViewById(R.id.menu_item_rv2).setVisibility(View.VISIBLE);
                }

                @Override
                public void setViewFocusAnim(ViewGroup view, int location, int selectedPosition) {
                    View child = view.getChildAt(location);
                    child.findViewById(R.id.menu_item_rv2).setBackgroundResource(R.drawable.top_btn_focus);
                    child.findViewById(R.id.menu_item_rv2).setVisibility(View.VISIBLE);
                }
            });
            mAlbumMenuView.setOnPositionCallBack(positionCallBack);
        }

        private void setMenuItemContent(View menuItemView, int menuItemIcon, int menuItemName) {
            ImageView img = (ImageView) menuItemView.findViewById(R.id.menu_item_iv2);
            TextView text = (TextView) menuItemView.findViewById(R.id.menu_item_tv);
            img.setImageResource(menuItemIcon);
            text.setText(menuItemName);
        }

        @Override
        public void clearFocuse() {
            mAlbumMenuView.clearFocuse();
        }
        public void resetMenuPalyText(){
            if(menuPlayMusicSlideView!=null){
                menuPlayMusicSlideView.findViewById(R.id.menu_item_rv2).setVisibility(View.VISIBLE);
                TextView textView= (TextView) menuPlayMusicSlideView.findViewById(R.id.menu_item_tv);
                textView.setText("播放");
            }
        }
        /**
         * Shows or hides the play item's background and its label together, and resets the label
         * text in either case.
         */
        public void resetMenuPalytTextGone(boolean isVisible) {
            if(menuPlayMusicSlideView!=null){
                menuPlayMusicSlideView.findViewById(R.id.menu_item_rv2).setVisibility(isVisible?View.VISIBLE:View.GONE);
                TextView textView= (TextView) menuPlayMusicSlideView.findViewById(R.id.menu_item_tv);
                textView.setText("播放");
                textView.setVisibility(isVisible?View.VISIBLE:View.GONE);
            }
        }
    }
}
