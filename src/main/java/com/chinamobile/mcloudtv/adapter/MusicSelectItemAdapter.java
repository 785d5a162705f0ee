/*
 * Feeds a RecyclerView of music groups from MusicSelectCache. updateData pulls the group list,
 * getItemCount and onBindViewHolder index it directly, and each ItemViewHolder passes its group's
 * ContentInfo list, a width from R.dimen.px9, the current content and the position to
 * MusicSelectItemView2. The HeaderViewHolder type builds a play-mode menu item inside a
 * TvTabLayout and restores the saved play mode from SharedPrefManager. The adapter's header
 * methods show a track count, the family cloud name or the play mode, and act only when a holder
 * is found in headerHolders at key 0. currentContentInfo must be set before binding, and
 * positionCallBack before a header holder is built, to take effect.
 */
package com.chinamobile.mcloudtv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.MusicSelectItem;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.db.MusicSelectCache;
import com.chinamobile.mcloudtv.ui.component.MusicSelectItemView2;
import com.chinamobile.mcloudtv.ui.component.tv.TvTabLayout;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * No header row here: each position is a direct index into items. Methods that touch the header
 * act only when a holder is stored at key 0.
 */
public class MusicSelectItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int HEADER_VIEW_TYPE = 10000;
    /**
     * Public and also set through setCurrentContentInfo. It is read on each bind, so a change
     * shows only after rows are rebound.
     */
    public ContentInfo currentContentInfo;
    /**
     * Null until updateData runs, which makes getItemCount and getContentCount both return 0.
     */
    private ArrayList<MusicSelectItem> items;
    /**
     * Read when a HeaderViewHolder is constructed, which passes it on to that holder's tab layout.
     */
    private TvTabLayout.IPositionCallBack positionCallBack;
    /**
     * Only key 0 is ever read, by setFamilyCloudName, updateData and updatePlayModelType.
     */
    private SparseArray<HeaderViewHolder> headerHolders = new SparseArray<>();

    /**
     * The context is not kept, and the adapter starts with no items.
     */
    public MusicSelectItemAdapter(Context context) {

    }


    /**
     * Sums the contents sizes over all groups and treats null contents as zero: groups of 2, null
     * and 4 give 6.
     */
    public int getContentCount() {
        int count = 0;
        if (this.items != null) {
            Iterator<MusicSelectItem> iterator = this.items.iterator();

            while (iterator.hasNext()) {
                MusicSelectItem musicSelectItem = iterator.next();
                if (musicSelectItem.contents != null) {
                    count += musicSelectItem.contents.size();
                }
            }
        }

        // Sizes are never negative, so a negative total could only come from int overflow; it is
        // clamped to 0.
        return count >= 0 ? count : 0;
    }

    public ContentInfo getCurrentContentInfo() {
        return this.currentContentInfo;
    }

    /**
     * One row per group with no extra header row; 0 while items is null.
     */
    public int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }


    /**
     * The holder is cast to ItemViewHolder, which is the only holder type onCreateViewHolder
     * creates.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MusicSelectItem musicSelectItem = this.items.get(position);
            MusicSelectItemAdapter.ItemViewHolder groupItemViewHolder = (MusicSelectItemAdapter.ItemViewHolder) holder;
            // groupPosition here starts at 0, because there is no header offset.
            groupItemViewHolder.initView(musicSelectItem.contents,CommonUtil.convert(R.dimen.px9), this.currentContentInfo, position);
    }


    /**
     * viewType is ignored. Every row inflates adapter_music_select_item without attaching it to
     * the parent, because RecyclerView attaches it itself.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
    		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_music_select_item, parent, false);
    		holder = new MusicSelectItemAdapter.ItemViewHolder(view);
        
        return holder;
    }

    public void setCurrentContentInfo(ContentInfo currentContentInfo) {
        this.currentContentInfo = currentContentInfo;
    }

    /**
     * No-op unless a header holder is stored at key 0.
     */
    public void setFamilyCloudName() {
        HeaderViewHolder holder = this.headerHolders.get(0);
        if (holder != null) {
            // The cloud name is fetched from CommonUtil on each call, not cached.
            holder.mFamilyCloudNameTv.setText(CommonUtil.getFamilyCloud().getCloudName());
        }
    }

    /**
     * Stored for HeaderViewHolder constructors to read; a null callback is passed to the tab
     * layout as it is.
     */
    public void setOnPositionCallBack(TvTabLayout.IPositionCallBack positionCallBack) {
        this.positionCallBack = positionCallBack;
    }

    /**
     * The header shows the total track count over all groups; groups of 3 and 5 give 8.
     */
    public void updateData() {
        // Items are replaced without any notify call, so rows already on screen keep their old
        // data until the adapter is notified.
        this.items = MusicSelectCache.getInstance().getMusicSelectItemArrayList();
        HeaderViewHolder holder = this.headerHolders.get(0);
        if (holder != null) {
            holder.mRecentPhotoCountView.setText("共 " + this.getContentCount() + " 首");
        }

    }

    /**
     * Mode 0 = list, 1 = single cycle, 2 = random; any other value leaves both ids at 0.
     */
    public void updatePlayModelType(int playModelType) {
        // The ids are worked out even when no header is stored; only the bind is skipped.
        HeaderViewHolder holder = this.headerHolders.get(0);

        int resId = 0;
        int stringId = 0;
        switch(playModelType) {
            case 0:
                resId = R.drawable.music_list;
                stringId = R.string.music_select_play_type_list;
                break;
            case 1:
                resId = R.drawable.music_cycle;
                stringId = R.string.music_select_play_type_single;
                break;
            case 2:
                resId = R.drawable.music_random;
                stringId = R.string.music_select_play_type_ramdom;
        }

        // bindMenuItem does no null check itself, so menuItemView is checked here before the bind.
        if (holder != null && holder.menuItemView != null) {
            holder.bindMenuItem(holder.menuItemView, resId, stringId);
        }
    }

    /**
     * The argument is not stored anywhere.
     */
    public void setOnTabItemListener(MusicSelectItemAdapter.OnTabItemListener onTabItemListener) {

    }

    public interface OnTabItemListener {

        void onTabListener(int index);
    }

    /**
     * Finds one MusicSelectItemView2 by the id item_images. initView forwards its four arguments
     * to it unchanged.
     */
    public final class ItemViewHolder extends RecyclerView.ViewHolder {

        public MusicSelectItemView2 musicSelectItemView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.musicSelectItemView = (MusicSelectItemView2) itemView.findViewById(R.id.item_images);
        }

        public void initView(ArrayList<ContentInfo> pictures, float pictureWidth, ContentInfo currentContentInfo, int groupPosition) {
            this.musicSelectItemView.initView(pictures, pictureWidth, currentContentInfo, groupPosition);
        }


    }

    /**
     * An inner (non-static) class, so its constructor can read the adapter's positionCallBack.
     */
    public final class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView mRecentPhotoCountView;
        public LinearLayout mChangeFamilyLL;
        public TvTabLayout mAlbumMenuView;
        public ImageView mSwitchFamilyBtn;
        public TextView mFamilyCloudNameTv;
        public TextView mTotalTv;
        public TextView mAfTv;
        public TextView mGlTv;
        public TextView mMRtv;
        public TextView mSzTv;
        public TextView mOtherTv;
        public TextView mIntroduceTv;
        private View menuItemView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.mRecentPhotoCountView = (TextView) itemView.findViewById(R.id.recent_photo_count);
            this.mChangeFamilyLL = (LinearLayout) itemView.findViewById(R.id.family_cloud_name_ll);
            this.mFamilyCloudNameTv = (TextView) itemView.findViewById(R.id.fimaly_cloud_name_tv);
            this.mAlbumMenuView = (TvTabLayout) itemView.findViewById(R.id.album_detail_menu);
            // The menu item is inflated without a parent, then added to the tab layout below as
            // wrap_content (-2, -2) with zero margins.
            this.menuItemView = View.inflate(itemView.getContext(), R.layout.adapter_album_detail_header_menu_item2, (ViewGroup) null);
            // rv2 is shown and rv1 is hidden, so the icon in rv2 is the visible one.
            this.menuItemView.findViewById(R.id.menu_item_rv1).setVisibility(View.GONE);
            this.menuItemView.findViewById(R.id.menu_item_rv2).setVisibility(View.VISIBLE);
            this.menuItemView.setBackgroundResource(R.drawable.top_btn_default);
            this.bindMenuItem(this.menuItemView, R.drawable.music_list, R.string.music_select_play_type_list);
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(-2, -2);
            layoutParams.setMargins(0, 0, 0, 0);
            this.mAlbumMenuView.addView(this.menuItemView, layoutParams);
            // Only the fourth border view is set, to a new View with no parent.
            this.mAlbumMenuView.setBorderView((View) null, (View) null, (View) null, new View(this.mAlbumMenuView.getContext()));
            // The newly focused tab gets the focus background and the previous one is set back to
            // default.
            this.mAlbumMenuView.setOnAnimCallBack(new TvTabLayout.IAnimCallBack() {
                @Override
                public void setViewFocusAnim(ViewGroup viewGroup, int selectPosition, int oldPosition) {
                    // selectPosition indexes the tab layout's children. This holder adds one menu
                    // item, which is the child at index 0.
                    viewGroup.getChildAt(selectPosition).setBackgroundResource(R.drawable.top_btn_focus2);
                }

                @Override
                public void resetViewFocusAnim(ViewGroup viewGroup, int selectPosition, int oldPosition) {
                    viewGroup.getChildAt(oldPosition).setBackgroundResource(R.drawable.top_btn_default);
                }
            });
            // Reads the outer positionCallBack when the holder is built; setting it later does not
            // reach existing holders.
            this.mAlbumMenuView.setOnPositionCallBack(positionCallBack);
            this.mTotalTv = (TextView) itemView.findViewById(R.id.total_tv);
            this.mAfTv = (TextView) itemView.findViewById(R.id.af_tv);
            this.mGlTv = (TextView) itemView.findViewById(R.id.gl_tv);
            this.mMRtv = (TextView) itemView.findViewById(R.id.mr_tv);
            this.mSzTv = (TextView) itemView.findViewById(R.id.sz_tv);
            this.mOtherTv = (TextView) itemView.findViewById(R.id.other_tv);
            this.mIntroduceTv = (TextView) itemView.findViewById(R.id.introduce_tv);
        }

        /**
         * Resets the label to list mode, then restores the saved mode for the current account. The
         * first character of "<account>last_play_info" is the mode digit; the default "0" + name
         * gives mode 0.
         */
        public void resetMenuPalyText() {
            // Does nothing when the menu item view is null.
            if (this.menuItemView != null) {
                this.menuItemView.findViewById(R.id.menu_item_rv1).setVisibility(View.GONE);
                this.menuItemView.findViewById(R.id.menu_item_rv2).setVisibility(View.VISIBLE);
                ((TextView) this.menuItemView.findViewById(R.id.menu_item_tv)).setText(R.string.music_select_play_type_list);
                // Without account info, the label keeps the list text set just above, and the
                // icons are left as they were.
                CommonAccountInfo accountInfo = CommonUtil.getCommonAccountInfo();
                if (accountInfo != null) {
                    String lastPlayInfo = SharedPrefManager.getString(accountInfo.account + "last_play_info", "0" + MusicSelectCache.LOCAL_MUSIC_NAME[0]);
                    // A stored value whose first character is not a digit makes parseInt throw
                    // NumberFormatException.
                    this.updatePlayModelType(Integer.parseInt(lastPlayInfo.substring(0, 1)));
                }

            }
        }

        /**
         * Uses the same mapping as the adapter's updatePlayModelType, but binds menuItemView
         * directly without a null check.
         */
        public void updatePlayModelType(int playModelType) {
            int resId = 0;
            int stringId = 0;
            switch(playModelType) {
                case 0:
                    resId = R.drawable.music_list;
                    stringId = R.string.music_select_play_type_list;
                    break;
                case 1:
                    resId = R.drawable.music_cycle;
                    stringId = R.string.music_select_play_type_single;
                    break;
                // Falling through into default is harmless; it only breaks.
                case 2:
                    resId = R.drawable.music_random;
                    stringId = R.string.music_select_play_type_ramdom;
                default:
                    break;
            }

            this.bindMenuItem(this.menuItemView, resId, stringId);
        }

        /**
         * Both icons get the same drawable; which one shows depends on the rv1/rv2 visibility.
         */
        private void bindMenuItem(View view, int drawableId, int stringId) {
            // Views are looked up on each call, so the view passed in must contain menu_item_iv1,
            // menu_item_iv2 and menu_item_tv.
            ImageView menuItemIv1 = (ImageView) view.findViewById(R.id.menu_item_iv1);
            ImageView menuItemIv2 = (ImageView) view.findViewById(R.id.menu_item_iv2);
            TextView menuItemTv = (TextView) view.findViewById(R.id.menu_item_tv);
            menuItemIv1.setImageResource(drawableId);
            menuItemIv2.setImageResource(drawableId);
            menuItemTv.setText(stringId);
        }
    }
}
