/*
 * Backs a TV RecyclerView that shows an album as one header row followed by one row per date group
 * of photos. Adapter position 0 is always the header and position n maps to data.get(n - 1), so
 * data holds only groups. Groups come either from AlbumDetaiCache for the album's UserTagInfo or
 * from setData, which splits a flat ContentInfo list by creation day into rows of limited size.
 * The last bound header is kept in headerViewHolders under key 0, and the focus and border helpers
 * act on it only after that bind. The static isParenting flag picks parenting layouts and is read
 * both when rows are created and when grouping.
 */
package com.chinamobile.caiyun.adapter;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.activity.AlbumPersonalActivity;
import com.chinamobile.caiyun.bean.AlbumDetailItem;
import com.chinamobile.caiyun.db.AlbumDetaiCache;
import com.chinamobile.caiyun.net.bean.ContentInfo;
import com.chinamobile.caiyun.net.bean.UserTagInfo;
import com.chinamobile.caiyun.ui.component.AlbumDetailItemView;
import com.chinamobile.caiyun.ui.component.tv.TvTabLayout;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.caiyun.utils.FestivalUtils;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.caiyun.utils.StringUtil;
import com.chinamobile.caiyun.utils.ViewUtils;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AlbumDetailItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ITvRecyclerVIewClearFocuseAble {
    /**
     * View type returned for position 0; every other position keeps the base adapter's type.
     */
    public static final int HEADER_VIEW_TYPE = 10000;
    private ArrayList<AlbumDetailItem> data = new ArrayList<>();
    /**
     * Only key 0 is ever written, in onBindViewHolder.
     */
    private SparseArray<HeaderViewHolder> headerViewHolders;
    private HeaderViewHolder headerViewHolder;
    /**
     * Static, so it is shared by every adapter instance and read by the static ViewHolder
     * constructor; the last value set by any instance wins.
     */
    private static boolean isParenting;
    /**
     * Static flag recomputed on each row bind and passed to AlbumDetailItemView.initView. It is
     * true when a parenting row's date equals the last group's date.
     */
    private static boolean isLastGroup;
    private UserTagInfo userTagInfo;
    /**
     * Used as the left focus border of the header menu; it is null unless passed to the
     * four-argument constructor.
     */
    private View headerView;
    private SortClickListener sortClickListener;

    /**
     * View recorded by clearBtnFocus and cleared by clearFocusedBtn when the menu's reset
     * animation runs.
     */
    private View focusedBtnView;

    /**
     * Only records the view, ignoring null so an earlier record is kept. Focus is actually cleared
     * later by clearFocusedBtn.
     */
    public void clearBtnFocus(View focusedBtnView) {
        if(null != focusedBtnView) {
            this.focusedBtnView = focusedBtnView;
        }
    }

    @Override
    public void clearFocuse() {

    }

    /**
     * Notified from clearSortViewFocus after the filter item has lost focus.
     */
    public interface SortClickListener{
        void sortClick();
    }

    public void setSortClickListener(SortClickListener listener) {
        this.sortClickListener = listener;
    }

    /**
     * 清除排序视图焦点
     */
    public void clearSortViewFocus() {
        // Child 2 is the filter item, the third view added in the HeaderViewHolder constructor.
        // Nothing happens, and the listener is not called, until a header has been bound.
        HeaderViewHolder headerViewHolder = headerViewHolders.get(0);
        if(null != headerViewHolder) {
            headerViewHolder.mAlbumMenuView.getChildAt(2).clearFocus();
            headerViewHolder.mAlbumMenuView.getChildAt(2).findViewById(R.id.menu_item_rv2).setBackgroundResource(R.drawable.top_btn_default);
            if(null != sortClickListener){
                sortClickListener.sortClick();
            }
        }
    }

    /**
     * Writes the static flag, so it affects all instances and only the row views created
     * afterwards.
     */
    public void setIsParenting(boolean isParenting) {
        this.isParenting = isParenting;
    }

    /**
     * Replaces the groups without notifying, so the caller must refresh the RecyclerView.
     */
    public void setEmptyData(ArrayList<AlbumDetailItem> data){
        this.data.clear();
        this.data.addAll(data);
    }

    /**
     * Leaves userTagInfo and headerView null. The header name then binds as empty text and the
     * menu has no left border.
     */
    public AlbumDetailItemAdapter(@NonNull ArrayList<AlbumDetailItem> data){
        this.headerViewHolders = new SparseArray<>();
        this.data.addAll(data);
    }
    /**
     * Loads the initial groups from AlbumDetaiCache for userTagInfo and supplies the menu's left
     * border view. The isParenting argument also sets the static flag.
     */
    public AlbumDetailItemAdapter(@NonNull UserTagInfo userTagInfo, View headerView, Context context, boolean isParenting){
        this.headerView = headerView;
        this.isParenting = isParenting;
        this.headerViewHolders = new SparseArray<>();
        this.userTagInfo = userTagInfo;
        this.data.addAll(AlbumDetaiCache.getContentInfoCache(this.userTagInfo).getAlbumDetailItemArrayList());
        TvLogger.d("contents = " + this.data);
    }
    /**
     * Same cache load as above, without a border view and without changing the static parenting
     * flag.
     */
    public AlbumDetailItemAdapter(@NonNull UserTagInfo userTagInfo, Context context){
        this.headerViewHolders = new SparseArray<>();
        this.userTagInfo = userTagInfo;
        this.data.addAll(AlbumDetaiCache.getContentInfoCache(this.userTagInfo).getAlbumDetailItemArrayList());
        TvLogger.d("contents = " + this.data);
    }

    /**
     * 获取分组数据
     */
    public ArrayList<AlbumDetailItem> getData(){
        return this.data;
    }

    /**
     * 获取全部数据的条数
     */
    public int getDataCount(){
        // Sums the items of all groups. If any group's first item carries the empty-child drawable
        // id as its contentID, the list counts as a placeholder and 0 is returned at once.
        // Example: groups of 3 and 2 real items give 5.
        int dataCount = 0;
        if(!this.data.isEmpty()){
            for (AlbumDetailItem albumDetailItem:data){
                if(albumDetailItem.contents.size()>0&&albumDetailItem.contents.get(0).contentID.equals(String.valueOf(R.drawable.album_empty_child))){
                    return 0;
                }
                dataCount += albumDetailItem.contents.size();
            }
        }
        return dataCount;
    }

    /**
     * 按 {分组位置(含头部), 组内位置} 获取内容
     */
    public ContentInfo getItemBean(int[] positions) {
        // positions[0] is an adapter position that includes the header, so 1 maps to data.get(0);
        // positions[1] indexes within that group.
        return data.get(positions[0] - 1).contents.get(positions[1]);
    }

    public boolean isHasAlbumPhoto(){
        // Scans the cache's getAlbumDetailItemArrayListRealy list rather than the groups shown
        // here, and stops at the first content with contentType 1.
        ArrayList<AlbumDetailItem> albumDetailItemArrayList = AlbumDetaiCache.getContentInfoCache(this.userTagInfo).getAlbumDetailItemArrayListRealy();
        if(albumDetailItemArrayList != null && !albumDetailItemArrayList.isEmpty()) {
            for(AlbumDetailItem albumDetailItem:albumDetailItemArrayList){
                for(ContentInfo contentInfo:albumDetailItem.contents) {
                    if(contentInfo.contentType == 1) {
                        return true;
                    }
                }
            }
        }
        return false;

    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gets HEADER_VIEW_TYPE; other positions keep the base adapter's value.
        int viewType = super.getItemViewType(position);
        switch(position) {
            case 0:
                viewType = HEADER_VIEW_TYPE;
                break;
            default:
                break;
        }
        return viewType;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == HEADER_VIEW_TYPE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_album_detail_head,parent,false);
            // The newest header holder is also kept in the headerViewHolder field, and headerView
            // becomes the menu's left border.
            this.headerViewHolder = new HeaderViewHolder(view,headerView);
            return headerViewHolder;
        }else {
            View view = null;
            // The layout is chosen from the static flag at creation time, so changing the flag
            // later does not alter rows already created.
            if (isParenting) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_album_detail_item_parenting_new, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_album_detail_item_new, parent, false);
            }
            return new ViewHolder(view);
        }

    }

    /**
     * Position 0 fills and records the header. Every other position binds data.get(position - 1)
     * in one of two modes chosen by isParenting.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TvLogger.d("position:"+position);
        switch(position) {
            case 0:
                HeaderViewHolder headerViewHolder = (HeaderViewHolder)holder;
                headerViewHolder.mAlbumNameView.setText(null == this.userTagInfo ? "" : this.userTagInfo.tagName);
                headerViewHolder.mAlbumContentCountView.setText(0+"张");
                // The last bound header is kept under key 0. Every headerViewHolders.get(0)
                // lookup below does nothing until this bind has happened.
                if( headerViewHolders.get(position) != headerViewHolder ) {
                    headerViewHolders.put(position, headerViewHolder);
                }
                break;
            default:
                ViewHolder viewHolder = (ViewHolder)holder;
                // Rows inside AlbumPersonalActivity never show the spacer. Elsewhere only the
                // first group row (position 1) removes it, and later rows keep its space as
                // INVISIBLE.
                if(viewHolder.spaceView.getContext() instanceof  AlbumPersonalActivity){
                    viewHolder.spaceView.setVisibility(View.GONE);
                }else {
                    if(position >1) {
                        viewHolder.spaceView.setVisibility(View.INVISIBLE);
                    }else{
                        viewHolder.spaceView.setVisibility(View.GONE);
                    }
                }
                // Removes the header offset: adapter position 1 is data.get(0).
                int realPosition = position -1;
                AlbumDetailItem item = data.get(realPosition);
                // Non-parenting rows show the date text only on the first row of a day;
                // continuation rows hide it.
                if (!isParenting) {
                    isLastGroup = false;
                    viewHolder.groupDateView.setText(item.groupDate);
                    if (item.newGroupDate) {
                        viewHolder.itemFestival.setVisibility(View.GONE);
                        viewHolder.groupDateView.setVisibility(View.VISIBLE);
                        viewHolder.groupRecentView.setVisibility(View.GONE);
                    } else {
                        viewHolder.itemFestival.setVisibility(View.GONE);
                        viewHolder.groupDateView.setVisibility(View.GONE);
                    }
                } else {
                    String groupDateCurrent = item.groupDate;
                    // Compares against the last group's date, so every row of the final day,
                    // continuation rows included, sets isLastGroup to true.
                    String groupDateEnd = data.get(data.size() - 1).groupDate;
                    if (!StringUtil.isEmpty(groupDateCurrent) && groupDateCurrent.equals(groupDateEnd)) {
                        isLastGroup = true;
                    } else {
                        isLastGroup = false;
                    }
                    TvLogger.d("AlbumDetailItemAdapter","groupDateCurrent = " + groupDateCurrent + "          groupDateEnd  : " + groupDateEnd + "    isLastGroup :" + isLastGroup);
                    // Splits groupDate at five characters. For the yyyy年MM月dd日 form made by
                    // groupContents, year gets the four digits plus 年 and date gets the rest. A
                    // shorter label, such as the fallback used for missing times, goes wholly into
                    // year and leaves date empty.
                    String year = item.groupDate.substring(0, Math.min(5, item.groupDate.length()));
                    String date = item.groupDate.substring(Math.min(5, item.groupDate.length()));
                    viewHolder.groupYearView.setVisibility(View.VISIBLE);
                    viewHolder.groupYearView.setText(year);
                    viewHolder.groupDateView.setText(date);
                    if (item.newGroupDate) {
                        // The connector above the date is hidden only for the first group.
                        if (realPosition == 0) {
                            viewHolder.upTempView.setVisibility(View.INVISIBLE);
                        } else {
                            viewHolder.upTempView.setVisibility(View.VISIBLE);
                        }

                        // Strips 年, 月 and 日 so the festival lookup receives digits only, in
                        // yyyyMMdd form.
                        String festivalTextId = FestivalUtils.getContInfoTag(groupDateCurrent.replace("年", "").replace("月", "").replace("日", ""));
                        String festivalText = "";
                        if (!StringUtil.isEmpty(festivalTextId)) {
                            festivalText = festivalTextId;
                        }

                        viewHolder.groupDescView.setText(festivalText);
                        SharedPrefManager.getInt(this.userTagInfo.tagID, 0);
                        viewHolder.itemFestival.setVisibility(View.GONE);

                        viewHolder.groupDescLayout.setVisibility(View.VISIBLE);

                        viewHolder.groupDateView.setVisibility(View.VISIBLE);
                        viewHolder.groupRecentView.setVisibility(View.GONE);
                    } else {
                        viewHolder.itemFestival.setVisibility(View.GONE);
                        viewHolder.groupDescLayout.setVisibility(View.GONE);
                        viewHolder.groupDateView.setVisibility(View.GONE);
                    }
                }
                // Spacing comes from the px4 dimension. The row view receives the parenting flag
                // and the last-group flag computed above.
                viewHolder.adItemView.initView(item.contents, CommonUtil.convert(R.dimen.px4), true, isParenting, isLastGroup);
                break;
        }

    }

    public int getItemCount() {
        // One extra slot for the header, so an empty data list still shows the header row.
        int itemCount = 1;
        if(this.data != null) {
            itemCount += this.data.size();
        }
        return itemCount;
    }

    /**
     * Takes a data index, not an adapter position, so no header offset is applied.
     */
    public String getGroupDate(int realPosition) {
        return data.get(realPosition).groupDate;
    }

    /**
     * 刷新圈子的成员信息
     */
    public void refreshHeaderView(String memberCount) {
        // Does nothing until the header has been bound.
        if( headerViewHolders.get(0) != null ) {
            HeaderViewHolder headerView = headerViewHolders.get(0);
            headerView.mAlbumMemberCountView.setText(memberCount + "位成员");
        }
    }

    public void setHeaderTopViewFocus(View view) {
        HeaderViewHolder headerViewHolder = headerViewHolders.get(0);
        if( headerViewHolder != null ) {
            // Slot order follows this adapter's setBorderView(left, top, right, bottom); the view
            // goes in the top slot.
            headerViewHolder.mAlbumMenuView.setBorderView(null,view,null,null);
        }
    }

    public void setHeaderBroderViewFocus(View view) {
        HeaderViewHolder headerViewHolder = headerViewHolders.get(0);
        if( headerViewHolder != null ) {
            // Puts the view in the bottom slot, the same call that setBottomViewFocus makes.
            headerViewHolder.mAlbumMenuView.setBorderView(null,null,null,view);
        }
    }

    public void setBorderView(View left,View top ,View right,View bottom) {
        HeaderViewHolder headerViewHolder = headerViewHolders.get(0);
        if( headerViewHolder != null ) {
            headerViewHolder.mAlbumMenuView.setBorderView(left,top,right,bottom);
        }
    }

    public void setBottomViewFocus(View view) {
        HeaderViewHolder headerViewHolder = headerViewHolders.get(0);
        // Logs whether the header is still unbound when this is called.
        TvLogger.e("setBottomViewFocus", (headerViewHolder == null) +"");
        if( headerViewHolder != null ) {
            headerViewHolder.mAlbumMenuView.setBorderView(null,null,null,view);
        }
    }
    /**
     * Clears focus on the view recorded by clearBtnFocus. It is called from the menu's reset
     * animation.
     */
    private void clearFocusedBtn() {
        if(null != focusedBtnView) {
            focusedBtnView.clearFocus();
        }
    }

    public void setAlbumMenuViewFocus(View left) {
        HeaderViewHolder headerViewHolder = headerViewHolders.get(0);
        if( headerViewHolder != null ) {

            // Passes the header's first menu item, the play item, in the second slot of the
            // four-element array. Nothing happens while the header is unbound.
            ViewUtils.viewFocusControl(left,	new View[] {  null,
                    headerViewHolder.mAlbumMenuView.getChildAt(0),
                    null,
                    null });
        }
    }

    /**
     * The parenting-only fields (groupDescLayout, upTempView, groupYearView, groupDescView) are
     * looked up only when the static isParenting is true at construction. Otherwise they stay
     * null, and onBindViewHolder uses them only in its parenting branch.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView groupDateView;
        public AlbumDetailItemView adItemView;
        public LinearLayout itemFestival;
        private ImageView groupIconView;
        private View spaceView;
        private TextView groupRecentView;
        private LinearLayout groupDescLayout;
        private TextView groupYearView;
        private View upTempView;
        private TextView groupDescView;

        public ViewHolder(View itemView) {
            super(itemView);
            groupDateView = (TextView) itemView.findViewById(R.id.item_group_date);
            adItemView = (AlbumDetailItemView) itemView.findViewById(R.id.item_images);
            itemFestival = (LinearLayout) itemView.findViewById(R.id.item_festival);
            groupIconView = (ImageView) itemView.findViewById(R.id.item_group_icon);
            TextView groupFestivalView = itemView.findViewById(R.id.item_group_festival);
            groupRecentView = itemView.findViewById(R.id.item_group_recent);
            spaceView = itemView.findViewById(R.id.view_space);
            if (isParenting) {
                if (null != groupIconView) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) groupIconView.getLayoutParams();
                    if (null != lp) {
                        // The left margin is 60 raw pixels, since setMargins takes pixels.
                        lp.setMargins(60, 0, 0, 0);
                        groupIconView.setLayoutParams(lp);
                    }
                }
                groupDescLayout = itemView.findViewById(R.id.ll_item_group_date_desc);

                LinearLayout datePre = itemView.findViewById(R.id.ll_group_date_parenting_out);
                upTempView = itemView.findViewById(R.id.view_up_temp);

                LinearLayout dateParent = itemView.findViewById(R.id.ll_group_date_parenting);
                groupYearView = itemView.findViewById(R.id.tv_group_date_year);
                View downTemp = itemView.findViewById(R.id.view_down_temp);

                groupDescView = itemView.findViewById(R.id.tv_group_desc);
            }
        }
    }

    /**
     * An inner class rather than a static one, because it reads the adapter's positionCallBack and
     * calls clearFocusedBtn.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder implements ITvRecyclerVIewClearFocuseAble{

        public TextView mAlbumNameView;
        public TextView mAlbumMemberCountView;
        public TextView mAlbumContentCountView;
        public View menuPlayMusicSlideView;

        public TvTabLayout mAlbumMenuView;

        public HeaderViewHolder(View itemView,View leftBorderView) {
            super(itemView);
            mAlbumNameView = (TextView)itemView.findViewById(R.id.album_list_name);
            mAlbumMemberCountView = (TextView)itemView.findViewById(R.id.album_list_member);
            mAlbumContentCountView = (TextView)itemView.findViewById(R.id.album_list_count);

            mAlbumMenuView = (TvTabLayout)itemView.findViewById(R.id.album_detail_menu);

            // The three menu items share one layout. Their add order (play, upload, filter) fixes
            // the child indexes used elsewhere: 2 in clearSortViewFocus and 0 in
            // setAlbumMenuViewFocus.
            menuPlayMusicSlideView =  View.inflate(itemView.getContext(),R.layout.adapter_album_detail_header_menu_item3,null);
            bindMenuItem(menuPlayMusicSlideView,R.drawable.ic_album_detail_play_music_slide,R.string.album_detail_menu_play_music_slide);

            View albumUploadPhotoView =  View.inflate(itemView.getContext(),R.layout.adapter_album_detail_header_menu_item3,null);
            bindMenuItem(albumUploadPhotoView,R.drawable.ic_album_upload_photo,R.string.album_detail_menu_upload_photo_txt);

            View albumFilterView =  View.inflate(itemView.getContext(),R.layout.adapter_album_detail_header_menu_item3,null);
            bindMenuItem(albumFilterView,R.drawable.ic_album_time_filter,R.string.album_detail_menu_fliter_txt);

            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0,0,0,0);
            mAlbumMenuView.addView(menuPlayMusicSlideView,params);
            mAlbumMenuView.addView(albumUploadPhotoView,params);
            mAlbumMenuView.addView(albumFilterView,params);
            // A new detached View fills the bottom border until setBottomViewFocus or another
            // border setter replaces it.
            mAlbumMenuView.setBorderView(leftBorderView,null,null,new View(mAlbumMenuView.getContext()));
            mAlbumMenuView.setOnAnimCallBack(new TvTabLayout.IAnimCallBack() {
                @Override
                public void setViewFocusAnim(ViewGroup parent, int oldPosition, int newPostion) {
                    // Gives the item at oldPosition the focused background and makes it visible.
                    View  childView = parent.getChildAt(oldPosition);
                    View menu_item_iv = childView.findViewById(R.id.menu_item_rv2);
                    menu_item_iv.setBackgroundResource(R.drawable.top_btn_focus);
                    menu_item_iv.setVisibility(View.VISIBLE);
                }
                @Override
                public void resetViewFocusAnim(ViewGroup parent, int oldPosition, int curPosition) {
                    // Restores the default background on the item at curPosition and clears any
                    // recorded button focus.
                    View  childView = parent.getChildAt(curPosition);
                    View menu_item_iv = childView.findViewById(R.id.menu_item_rv2);
                    menu_item_iv.setBackgroundResource(R.drawable.top_btn_default);
                    menu_item_iv.setVisibility(View.VISIBLE);
                    clearFocusedBtn();
                }
            });
            // positionCallBack is read here at construction, so setOnPositionCallBack must be
            // called before the header row is created; later calls do not reach an existing
            // header.
            mAlbumMenuView.setOnPositionCallBack(positionCallBack);
        }

        @Override
        public void clearFocuse() {
            mAlbumMenuView.clearFocuse();
        }

        /**
         * 恢复菜单播放文本为 播放
         */
        public void resetMenuPalyText() {
            // Makes the play item's background view visible again and sets its label back to a
            // fixed text.
            if(null != menuPlayMusicSlideView) {
                menuPlayMusicSlideView.findViewById(R.id.menu_item_rv2).setVisibility(View.VISIBLE);
                ((TextView)menuPlayMusicSlideView.findViewById(R.id.menu_item_tv)).setText("播放");
            }
        }
        /**
         * Expects the menu_item_iv2 and menu_item_tv ids in the inflated menu layout.
         */
        private void bindMenuItem(View menuItem,@DrawableRes int icon,@StringRes int title) {
            ImageView menu_item_iv = menuItem.findViewById(R.id.menu_item_iv2);
            TextView menu_title_tv = menuItem.findViewById(R.id.menu_item_tv);
            menu_item_iv.setImageResource(icon);
            menu_title_tv.setText(title);
        }
    }

    private TvTabLayout.IPositionCallBack positionCallBack;

    public void setOnPositionCallBack(TvTabLayout.IPositionCallBack callBack) {
        this.positionCallBack = callBack;
    }

    public void updateData() {
        // Reloads from the cache without notifying, so the caller must refresh the RecyclerView.
        List<AlbumDetailItem> albumDetailItems = AlbumDetaiCache.getContentInfoCache(this.userTagInfo).getAlbumDetailItemArrayList();
        this.data.clear();
        this.data.addAll(albumDetailItems);

    }

    public void setData(List<ContentInfo> contentInfos) {
        this.data.clear();
        // Unlike updateData and setEmptyData, this notifies the view itself.
        this.data.addAll(groupContents(contentInfos));
        this.notifyDataSetChanged();
    }

    private ArrayList<AlbumDetailItem> groupContents(List<ContentInfo> contentInfos) {
        ArrayList<AlbumDetailItem> groupItems = new ArrayList<>();
        // Builds groups in input order, and only consecutive items of the same day share a group.
        // An unsorted list can therefore produce several groups for one day.
        for (int j = 0; j < contentInfos.size(); j++) {
            ContentInfo contentInfo = contentInfos.get(j);
            String item_date = "";
            Date date = null;
            String createTime = contentInfo.createTime;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
            try {
                // An empty createTime or a parse failure leaves date null and uses a fixed
                // fallback label, which then groups like any other day.
                if (!StringUtil.isEmpty(createTime)) {
                    date = simpleDateFormat.parse(createTime);
                } else {
                    item_date = "神秘时间";
                }
            } catch (ParseException e) {
                e.printStackTrace();
                item_date = "神秘时间";
            }
            if (date != null) {
                item_date = new SimpleDateFormat("yyyy年MM月dd日").format(date);
            }
            // 与上一组日期相同时并入该组(每组最多5个)
            int itemSize = groupItems.size() - 1;
            // A new day starts a group with newGroupDate set to true, and originalDate keeps the
            // raw createTime.
            if (groupItems.isEmpty() || !item_date.equals(groupItems.get(itemSize).groupDate)) {
                AlbumDetailItem item = new AlbumDetailItem();
                item.newGroupDate = true;
                item.originalDate = createTime;
                item.groupDate = item_date;
                // In parenting mode the festival text for the day is computed once per group and
                // stored as groupDesc; it is empty when the lookup finds nothing.
                if (isParenting && !StringUtil.isEmpty(item_date)) {
                    String festivalTextId = FestivalUtils.getContInfoTag(item_date.replace("年", "").replace("月", "").replace("日", ""));
                    String festivalText = "";
                    if (!StringUtil.isEmpty(festivalTextId)) {
                        festivalText = festivalTextId;
                    }
                    item.groupDesc = festivalText;
                }
                item.contents = new ArrayList<>();
                // Parenting groups start with a placeholder ContentInfo whose contentID is empty.
                // The placeholder counts toward the five-item limit.
                if (isParenting) {
                    ContentInfo contentInfo2 = new ContentInfo();
                    contentInfo2.contentID = "";
                    item.contents.add(contentInfo2);
                }
                item.contents.add(contentInfo);
                groupItems.add(item);
            } else {
                AlbumDetailItem item = groupItems.get(itemSize);
                // Worked example: without parenting, 7 items of one day give groups of 5 and 2.
                // With parenting, the placeholder leaves room for 4 real items, so the same 7 give
                // 4 and 3.
                if (null != item && null != item.contents && item.contents.size() < 5) {
                    item.contents.add(contentInfo);
                } else {
                    AlbumDetailItem item2 = new AlbumDetailItem();
                    // Continuation groups have newGroupDate false, so binding hides their date
                    // text, and they carry no originalDate.
                    item2.newGroupDate = false;
                    item2.groupDate = item_date;
                    item2.contents = new ArrayList<>();
                    if (isParenting) {
                        ContentInfo contentInfo3 = new ContentInfo();
                        contentInfo3.contentID = "";
                        item2.contents.add(contentInfo3);
                    }
                    item2.contents.add(contentInfo);
                    groupItems.add(item2);
                }
            }
        }
        return groupItems;
    }
}
