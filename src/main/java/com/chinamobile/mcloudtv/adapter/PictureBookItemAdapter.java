/*
 * Shows a header row followed by one row per picture book item, with the list taken from the
 * global PictureBookCache. updateData chooses the AR or pure list and records the display type,
 * which onCreateViewHolder later uses to pick the header layout; for the AR list it also sets each
 * content's new-tag marker from shared preferences. The holder bound at position 0 is kept in
 * headerHolders so setHeaderBroderViewFocus can reach its tab layout. The position callback must
 * be set before the header holder is created, because the holder's constructor reads it.
 * updateData does not notify the adapter, so the caller has to refresh it afterwards.
 */
package com.chinamobile.mcloudtv.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.PictureBookItem;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.db.PictureBookCache;
import com.chinamobile.mcloudtv.ui.component.PictureBookItemView;
import com.chinamobile.mcloudtv.ui.component.tv.TvTabLayout;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;

import java.util.ArrayList;

public class PictureBookItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for position 0 only; every other row uses the default type from
     * super.getItemViewType, which is 0, so the two never clash.
     */
    public static final int HEADER_VIEW_TYPE = 10000;

    private ArrayList<PictureBookItem> pictureBooks;
    private SparseArray<HeaderViewHolder> headerHolders = new SparseArray<>();

    private TvTabLayout.IPositionCallBack positionCallBack;

    /**
     * These are plain static ints compared by value; updateData and onCreateViewHolder act only on
     * these two values.
     */
    public static int AR_TYPE = 1;
    public static int PURE_TYPE = 2;
    private int displayType = AR_TYPE;

    @Override
    public int getItemCount() {
        // One extra row for the header, so a null list still gives 1 row (header only); with 3
        // items there are 4 rows and position 2 maps to pictureBooks index 1.
        return pictureBooks == null ? 1 : (pictureBooks.size() + 1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            // The holder last bound at position 0 is stored. A later bind with a different holder
            // replaces it, so setHeaderBroderViewFocus works on the header shown.
            HeaderViewHolder currentHolder = headerHolders.get(position);
            if (viewHolder != currentHolder) {
                headerHolders.put(position, viewHolder);
            }
        } else {
            // Positions are shifted by one because row 0 is the header.
            PictureBookItem pictureBookItem = pictureBooks.get(position - 1);


            // 赋值
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Only the first item row takes a new-tag flag here, and showNewTag() returns false,
            // so the flag stays false.
            if (position == 1) {
                itemHolder.newTagShown = showNewTag();
            }

            // The px9 dimension, converted by CommonUtil, is passed as the item view's natural
            // displacement.
            itemHolder.initView(pictureBookItem.contents, CommonUtil.convert(R.dimen.px9));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW_TYPE) {
            View headerView = null;
            if (displayType == AR_TYPE) {
                headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.picture_book_header, parent, false);
            } else if (displayType == PURE_TYPE) {
                headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pure_picture_book_header, parent, false);
            }
            return new HeaderViewHolder(headerView);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_picture_book_item, parent, false);
            return new ItemViewHolder(v);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? HEADER_VIEW_TYPE : super.getItemViewType(position);
    }


    /**
     * Sums the sizes of all items' content lists and skips items whose contents are null; it
     * returns 0 before updateData has supplied a list.
     */
    public int getContentCount(){
        int count = 0;
        if (null != pictureBooks) {
            for (PictureBookItem pictureBook : pictureBooks) {
                if(null != pictureBook.contents){
                    count += pictureBook.contents.size();
                }
            }
        }
        return count;
    }

    /**
     * Has an effect only after the header has been bound once; otherwise nothing is stored under
     * key 0 and the call does nothing.
     */
    public void setHeaderBroderViewFocus(View focusView) {
        HeaderViewHolder holder = headerHolders.get(0);
        if (holder != null) {
            holder.mAlbumMenuView.setBorderView(null, null, null, focusView);
        }
    }

    public void setOnPositionCallBack(TvTabLayout.IPositionCallBack callBack) {
        this.positionCallBack = callBack;
    }

    /**
     * A non-static inner class, so it reads the adapter's positionCallBack at construction; a
     * callback set later does not reach a header that already exists.
     */
    public final class HeaderViewHolder extends RecyclerView.ViewHolder implements ITvRecyclerVIewClearFocuseAble {

        public TvTabLayout mAlbumMenuView;
        public View menuDownloadSlideView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            mAlbumMenuView = (TvTabLayout) itemView.findViewById(R.id.album_detail_menu);
            if (mAlbumMenuView != null) {
                // 添加左边菜单按钮
                menuDownloadSlideView = View.inflate(itemView.getContext(), R.layout.adapter_picture_book_header_menu, null);
                ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                mlp.setMargins(0, 0, 0, 0);
                menuDownloadSlideView.setBackgroundResource(R.drawable.top_btn_default);
                mAlbumMenuView.addView(menuDownloadSlideView, mlp);
                // Puts a placeholder view in the fourth border slot; setHeaderBroderViewFocus
                // later replaces it with a real focus target.
                mAlbumMenuView.setBorderView(null, null, null, new View(mAlbumMenuView.getContext()));
                // Focus highlighting swaps backgrounds: the child at currentPosition gets the
                // focus drawable and the child at invalidPosition goes back to the default.
                mAlbumMenuView.setOnAnimCallBack(new TvTabLayout.IAnimCallBack() {
                    @Override
                    public void setViewFocusAnim(ViewGroup parent, int currentPosition, int invalidPosition) {
                        parent.getChildAt(currentPosition).setBackgroundResource(R.drawable.top_btn_focus);
                    }

                    @Override
                    public void resetViewFocusAnim(final ViewGroup parent, final int currentPosition, int invalidPosition) {
                        parent.getChildAt(invalidPosition).setBackgroundResource(R.drawable.top_btn_default);
                    }
                });

                mAlbumMenuView.setOnPositionCallBack(positionCallBack);
            }
        }

        @Override
        public void clearFocuse() {
            mAlbumMenuView.clearFocuse();
        }
    }

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public PictureBookItemView pictureBookItemView;
        private boolean newTagShown = false;

        public ItemViewHolder(View v) {
            super(v);
            pictureBookItemView = v.findViewById(R.id.item_images);
        }

        public void initView(ArrayList<ContentInfo> contentArray, float naturalDisplacement) {
            // setShowNewTag is called only with true, so a value of false never clears a tag that
            // was shown earlier on this view.
            if (newTagShown) {
                pictureBookItemView.setShowNewTag(newTagShown);
            }

            pictureBookItemView.initView(contentArray, naturalDisplacement);
        }
    }

    public boolean showNewTag() {
        return false;
    }


    /**
     * Stores the display type first, so headers created afterwards use the matching layout; values
     * other than AR_TYPE and PURE_TYPE leave the current list unchanged.
     */
    public void updateData(int displayType) {
        this.displayType = displayType;
        // 从全局缓存中取值
        if (displayType == AR_TYPE) {
            // 区分是否展示new 标签
            ArrayList<PictureBookItem> arPictureBookItems = PictureBookCache.getInstance().getPictureBookItems();

            for (int i = 0; i < arPictureBookItems.size(); i++) {
                PictureBookItem pictureBookItem = arPictureBookItems.get(i);

                ArrayList<ContentInfo> contents = pictureBookItem.contents;
                // Items without a content list are skipped, and they keep no marker.
                if (contents == null) {
                    continue;
                }
                for (int j = 0; j < contents.size(); j++) {
                    ContentInfo contentInfo = contents.get(j);
                    // Four specific content IDs each have their own preference key, which defaults
                    // to true; for example, an ID of "20190718" with "book3NewTag" never written
                    // gets "showNewTag". Any other ID has its marker cleared to an empty string.
                    if ("20190710".equals(contentInfo.getContentID())) {
                        // 是否展示new 标签
                        if (SharedPrefManager.getBoolean("book2NewTag", true)) {
                            contentInfo.setIsShared("showNewTag");
                        } else {
                            contentInfo.setIsShared("");
                        }
                    } else if ("20190718".equals(contentInfo.getContentID())) {
                        // 是否展示new 标签
                        if (SharedPrefManager.getBoolean("book3NewTag", true)) {
                            contentInfo.setIsShared("showNewTag");
                        } else {
                            contentInfo.setIsShared("");
                        }
                    } else if ("20190722".equals(contentInfo.getContentID())) {
                        // 是否展示new 标签
                        if (SharedPrefManager.getBoolean("book4NewTag", true)) {
                            contentInfo.setIsShared("showNewTag");
                        } else {
                            contentInfo.setIsShared("");
                        }
                    } else if ("20190723".equals(contentInfo.getContentID())) {
                        // 是否展示new 标签
                        if (SharedPrefManager.getBoolean("book5NewTag", true)) {
                            contentInfo.setIsShared("showNewTag");
                        } else {
                            contentInfo.setIsShared("");
                        }
                    }else {
                        contentInfo.setIsShared("");
                    }
                }
            }
            // The marker changes are made on the cached ContentInfo objects themselves, and the
            // list is then read from the cache again.
            pictureBooks = PictureBookCache.getInstance().getPictureBookItems();
        } else if (displayType == PURE_TYPE) {
            pictureBooks = PictureBookCache.getInstance().getPurePictureBookItems();
        }
    }
}
