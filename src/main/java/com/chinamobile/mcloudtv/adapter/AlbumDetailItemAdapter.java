/*
 * Shows a cloud album as a RecyclerView list: one header row (album name, photo count, member
 * count and a four-button menu) followed by one row per date group, each drawing its photos
 * through AlbumDetailItemView. The group list comes from the AlbumDetaiCache singleton, or from
 * the caller in the list-only constructor, and adapter position p maps to group index p - 1. Rows
 * are built in one of two layouts, chosen by isParenting when a holder is created, and binding
 * then takes the plain path or the parenting path, which splits the year from the date and adds a
 * description line. Festival labels, icons and the banner line appear only when the album theme is
 * 1 and the per-album smart-grouping switch in SharedPrefManager is 1. The public header helpers
 * work through the header holder stored at the first header bind and do nothing before it.
 */
package com.chinamobile.mcloudtv.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.activity.AlbumActivity;
import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.net.common.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.db.AlbumDetaiCache;
import com.chinamobile.mcloudtv.ui.component.AlbumDetailItemView;
import com.chinamobile.mcloudtv.ui.component.tv.TvTabLayout;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.FestivalUtils;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.chinamobile.mcloudtv.utils.ViewUtils;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.ArrayList;

/**
 * Position 0 is always the header; positions 1..n are the n date groups. Most header helpers look
 * up key 0 of headerHolders, so callers must wait until the header has been bound before their
 * focus and border settings take effect.
 */
public class AlbumDetailItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ITvRecyclerVIewClearFocuseAble {
    // 头部VIEW
    public static final int HEADER_VIEW_TYPE = 10000;
    /**
     * Only key 0 is ever stored. It is filled on each header bind with the bound holder, so
     * every header helper below does nothing until the header has been bound once.
     */
    private SparseArray<HeaderViewHolder> headerHolders;
    /**
     * Read only when a HeaderViewHolder is constructed, so setOnPositionCallBack must run before
     * the header holder is created to reach the menu.
     */
    private TvTabLayout.IPositionCallBack positionCallBack;
    /**
     * Source of the header name and count and of the photo ID that keys the smart-grouping switch
     * and the festival lookups; the list-only constructor leaves it null.
     */
    private CloudPhoto cloudPhoto;
    /**
     * One entry per date group; group i is shown at adapter position i + 1.
     */
    private ArrayList<AlbumDetailItem> albumDetailItems;
    private SortClickListener sortClickListener;
    // 最近一次创建的头部ViewHolder
    private HeaderViewHolder headerHolder;

    /**
     * Changes this adapter's ViewHolders created from now on. Set it before holders are created:
     * the layout choice and the parenting-only view lookups happen only at creation time.
     */
    public void setIsParenting(boolean isParenting) {
        this.isParenting = isParenting;
    }

    /**
     * Passed to the ViewHolder constructor, which looks up the parenting-only views when it is true.
     */
    private boolean isParenting = false;
    /**
     * Static, so it is shared by every instance of this adapter; each item bind sets it and passes
     * it straight to initView, so it only describes the row being bound at that moment.
     */
    private static boolean isLastGroup = false;
    /**
     * Becomes the left border view of the header menu when the header holder is built.
     */
    private View headerFocusView;

    /**
     * Focus holder that loses focus each time the menu highlight moves away from an item.
     */
    private View btnFocusView;

    /**
     * Used in the parenting bind to resolve the px60 margin; only the first constructor sets it.
     */
    private Context context;

    @Override
    public void clearFocuse() {

    }

    public interface SortClickListener {
        void sortClick();
    }

    /**
     * Full constructor: loads the group list from the cache and keeps the header focus view for
     * the menu's left border.
     */
    public AlbumDetailItemAdapter(@NonNull CloudPhoto cloudPhoto, View headerFocusView, Context context,boolean isParenting) {
        this.context = context;
        this.headerFocusView = headerFocusView;
        this.isParenting=isParenting;
        headerHolders = new SparseArray<>();
        this.cloudPhoto = cloudPhoto;
        // The adapter keeps the list the cache returns, so later changes to that list show up here
        // only after a notify call.
        albumDetailItems = AlbumDetaiCache.getInstance().getAlbumDetailItemArrayList();
        TvLogger.d("contents = " + albumDetailItems);
        String.valueOf(this.cloudPhoto.getContentNum());
    }

    /**
     * Same as the full constructor but without a header focus view; isParenting stays false unless
     * setIsParenting is called before holders are created.
     */
    public AlbumDetailItemAdapter(@NonNull CloudPhoto cloudPhoto, Context context) {
        headerHolders = new SparseArray<>();
        this.context = context;
        this.cloudPhoto = cloudPhoto;
        albumDetailItems = AlbumDetaiCache.getInstance().getAlbumDetailItemArrayList();
        TvLogger.d("contents = " + albumDetailItems);
        String.valueOf(this.cloudPhoto.getContentNum());
    }

    /**
     * Only the group list is set; a null list becomes empty, so getItemCount returns 1 (header
     * only). Header binding and the header helpers need the fields set by the other constructors.
     */
    public AlbumDetailItemAdapter(@NonNull ArrayList<AlbumDetailItem> albumDetailItems) {
        this.albumDetailItems = albumDetailItems != null ? albumDetailItems : new ArrayList<AlbumDetailItem>();
    }

    /**
     * Writes "N位成员" into the header, e.g. "5" gives "5位成员"; does nothing before the header is
     * bound.
     */
    public void refreshHeaderView(String memberCount) {
        HeaderViewHolder headerViewHolder = headerHolders.get(0);
        if (headerViewHolder != null) {
            headerViewHolder.mAlbumMemberCountView.setText(memberCount + "位成员");
        }
    }

    /**
     * rowAndCol[0] is an adapter position, so 1 is subtracted to skip the header: {2, 3} returns
     * item 3 of group index 1.
     */
    public ContentInfo getItemBean(int[] rowAndCol) {
        return albumDetailItems.get(rowAndCol[0] - 1).contents.get(rowAndCol[1]);
    }

    /**
     * Counts photos over all groups, e.g. groups of 3 and 5 give 8; the result is 0 if any group
     * starts with the empty-placeholder entry, whose content ID is the album_empty_child drawable
     * ID as a string.
     */
    public int getDataCount() {
        if (albumDetailItems.isEmpty()) {
            return 0;
        }
        // The placeholder check runs per group, so a placeholder anywhere forces 0 even after
        // other groups were counted.
        int count = 0;
        for (AlbumDetailItem item : albumDetailItems) {
            // 视为没有数据
            if (item.contents.size() > 0 && item.contents.get(0).getContentID().equals(String.valueOf(R.drawable.album_empty_child))) {
                return 0;
            }
            count += item.contents.size();
        }
        return count;
    }

    /**
     * pos is an index into the group list, not an adapter position; it does not skip the header.
     */
    public String getGroupDate(int pos) {
        return albumDetailItems.get(pos).groupDate;
    }

    @Override
    public int getItemCount() {
        // One header row plus one row per group, e.g. 4 groups give 5 positions; a null list still
        // yields the header.
        return albumDetailItems != null ? 1 + albumDetailItems.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Non-header rows get the default type, which differs from HEADER_VIEW_TYPE, so
        // onCreateViewHolder can tell the two apart.
        return position == 0 ? HEADER_VIEW_TYPE : super.getItemViewType(position);
    }

    /**
     * Only stores the view to clear later; a null argument keeps the previously stored view.
     */
    public void clearBtnFocus(View view) {
        if (view != null) {
            btnFocusView = view;
        }
    }

    /**
     * Called from the menu's focus animation callback when the highlight leaves an item.
     */
    private void clearSavedBtnFocus() {
        if (btnFocusView != null) {
            btnFocusView.clearFocus();
        }
    }

    /**
     * Child 2 is the sort button, the third item added in HeaderViewHolder; its highlight is reset
     * to the default background before the sort listener is told.
     */
    public void clearSortViewFocus() {
        HeaderViewHolder headerViewHolder = headerHolders.get(0);
        if (headerViewHolder != null) {
            // Clearing focus alone leaves the focused background, so the next line restores the
            // default drawable explicitly.
            headerViewHolder.mAlbumMenuView.getChildAt(2).clearFocus();
            headerViewHolder.mAlbumMenuView.getChildAt(2).findViewById(R.id.menu_item_rv2).
                    setBackgroundResource(R.drawable.top_btn_default);
            if (sortClickListener != null) {
                sortClickListener.sortClick();
            }
        }
    }

    /**
     * 判断转换后的数据源中是否包含图片类型的数据
     */
    public boolean isHasAlbumPhoto() {
        // Reads a different cache list from albumDetailItems, so the answer can differ from what
        // the adapter currently shows.
        ArrayList<AlbumDetailItem> albumDetailItems = AlbumDetaiCache.getInstance().getAlbumDetailItemArrayListRealy();
        if (albumDetailItems != null && !albumDetailItems.isEmpty()) {
            for (AlbumDetailItem albumDetailItem : albumDetailItems) {
                ArrayList<ContentInfo> contentInfos = albumDetailItem.contents;
                for (ContentInfo info : contentInfos) {
                    // Content type 1 is taken to be a picture; the scan stops at the first match,
                    // and empty or null lists give false.
                    if (info.getContentType() == 1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (position == 0) {
            // The holder is stored under key 0 so the header helpers can reach it after binding.
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.mAlbumNameView.setText(cloudPhoto.getPhotoName());
            headerHolder.mAlbumContentCountView.setText(cloudPhoto.getContentNum() + "张");
            // The last bound header is kept, so a header holder created and bound later replaces
            // the earlier one.
            if (headerHolders.get(position) != headerHolder) {
                headerHolders.put(position, headerHolder);
            }
        } else {
            ViewHolder viewHolder = (ViewHolder) holder;
            // The spacer is hidden inside AlbumActivity; elsewhere it keeps its space (INVISIBLE)
            // on rows after the first and is removed on position 1, the first group.
            if (viewHolder.spaceView.getContext() instanceof AlbumActivity) {
                viewHolder.spaceView.setVisibility(View.GONE);
            } else if(position > 1){
                viewHolder.spaceView.setVisibility(View.INVISIBLE);
            }else{
                viewHolder.spaceView.setVisibility(View.GONE);
            }
            // position - 1 skips the header row.
            AlbumDetailItem item = albumDetailItems.get(position - 1);
            if (!isParenting) {
                // The plain path never marks a last group.
                isLastGroup = false;
                viewHolder.groupDateView.setText(item.groupDate);

                /** 是否有节日 start **/
                if (item.newGroupDate) {
                    // 从本地获取是否开启智能分组
                    int groupSwitch = SharedPrefManager.getInt(cloudPhoto.getPhotoID(), 0);
                    // 开启了节日以及存在对应节日时显示相关内容
                    if ((cloudPhoto.getTheme() == 1) && groupSwitch == 1) {
                        viewHolder.itemFestival.setVisibility(View.VISIBLE);
                        viewHolder.groupDateView.setVisibility(View.GONE);
                        // -1 means no festival image for this date, so the icon is hidden instead
                        // of showing a stale image from a recycled holder.
                        int drawableId = FestivalUtils.getFestivalDrawableIdByDate(cloudPhoto.getPhotoID(), item.originalDate);
                        if (drawableId == -1) {
                            viewHolder.groupIconView.setVisibility(View.GONE);
                        } else {
                            viewHolder.groupIconView.setVisibility(View.VISIBLE);
                            // 添加对应节日图片
                            viewHolder.groupIconView.setImageResource(FestivalUtils.getFestivalDrawableIdByDate(cloudPhoto.getPhotoID(), item.originalDate));
                        }
                        // The banner line is shown only on the first group, and only when a banner
                        // message exists and the group has a date.
                        if (position == 1 && !TextUtils.isEmpty(FestivalUtils.getThemeAlbumBannerMessage(cloudPhoto.getPhotoID()))) {
                            if (TextUtils.isEmpty(item.groupDate)) {
                                viewHolder.recentView.setVisibility(View.GONE);
                            } else {
                                viewHolder.recentView.setVisibility(View.VISIBLE);
                                viewHolder.recentView.setText(FestivalUtils.getThemeAlbumBannerMessage(cloudPhoto.getPhotoID()));
                            }
                        } else {
                            viewHolder.recentView.setVisibility(View.GONE);
                        }
                        // With no festival name only the group date is shown; otherwise a festival
                        // X on date D reads "X(D)".
                        if (TextUtils.isEmpty(FestivalUtils.getFestivalByDate(cloudPhoto.getPhotoID(), item.originalDate))) {
                            viewHolder.festivalView.setText(item.groupDate);
                        } else {
                            viewHolder.festivalView.setText(FestivalUtils.getFestivalByDate(cloudPhoto.getPhotoID(), item.originalDate) + "(" + item.groupDate + ")");
                        }
                    } else {
                        viewHolder.itemFestival.setVisibility(View.GONE);
                        viewHolder.groupDateView.setVisibility(View.VISIBLE);
                        viewHolder.recentView.setVisibility(View.GONE);
                    }
                } else {
                    // Rows that continue the previous group's date show no date header at all,
                    // only their photos.
                    viewHolder.itemFestival.setVisibility(View.GONE);
                    viewHolder.groupDateView.setVisibility(View.GONE);
                }
            } else {
                // A group counts as last when its date equals the last group's date; an empty date
                // never does.
                String groupDateCurrent = item.groupDate;
                String groupDateEnd = albumDetailItems.get(albumDetailItems.size() - 1).groupDate;
                if (!StringUtil.isEmpty(groupDateCurrent) && groupDateCurrent.equals(groupDateEnd)) {
                    isLastGroup = true;
                } else {
                    isLastGroup = false;
                }
                TvLogger.d("AlbumDetailItemAdapter","groupDateCurrent = " + groupDateCurrent + "          groupDateEnd  : " +
                        groupDateEnd + "    isLastGroup :" + isLastGroup);
                // When groupDate has at least five characters, the first five (a four-digit year
                // plus 年) go to yearView and the rest goes to groupDateView. Otherwise yearView is
                // left empty.
                String fullDate = item.groupDate != null ? item.groupDate : "";
                String groupDateTime = fullDate.length() >= 5 ? fullDate.substring(0,5) : "";
                String groupDate = fullDate.length() >= 5 ? fullDate.substring(5) : fullDate;
                viewHolder.yearView.setVisibility(View.VISIBLE);
                viewHolder.yearView.setText(groupDateTime);
                viewHolder.groupDateView.setText(groupDate);

                /** 是否有节日 start **/
                if (item.newGroupDate) {
                    // The top spacer is hidden on the first group so the list starts flush, and
                    // shown on later groups to separate them.
                    if (position == 1) {
                        viewHolder.upTempView.setVisibility(View.INVISIBLE);
                    } else {
                        viewHolder.upTempView.setVisibility(View.VISIBLE);
                    }
                    // Strips the 年, 月 and 日 markers to build the lookup key, e.g. "yyyy年MM月dd日"
                    // becomes "yyyyMMdd".
                    String desc = fullDate.replace("年", "").replace("月", "").replace("日", "");
                    String content = FestivalUtils.getContInfoTag(desc);
                    // A missing tag becomes an empty string so a recycled row does not keep the
                    // previous group's description.
                    if (StringUtil.isEmpty(content)) {
                        content = "";
                    }

                    viewHolder.groupDescView.setText(content);
                    // 从本地获取是否开启智能分组
                    int groupSwitch = SharedPrefManager.getInt(cloudPhoto.getPhotoID(), 0);
                    // 开启智能分组以及存在对应节日时显示相关内容
                    if ((cloudPhoto.getTheme() == 1) && groupSwitch == 1) {
                        // In the parenting layout the date and description stay visible even when
                        // festival content is shown.
                        viewHolder.itemFestival.setVisibility(View.VISIBLE);
                        viewHolder.groupDateDescLayout.setVisibility(View.VISIBLE);
                        viewHolder.groupDateView.setVisibility(View.VISIBLE);
                        int drawableId = FestivalUtils.getFestivalDrawableIdByDate(cloudPhoto.getPhotoID(), item.originalDate);
                        if (drawableId == -1) {
                            viewHolder.groupIconView.setVisibility(View.GONE);
                        } else {
                            viewHolder.groupIconView.setVisibility(View.VISIBLE);
                            // 添加对应节日图片
                            viewHolder.groupIconView.setImageResource(FestivalUtils.getFestivalDrawableIdByDate(cloudPhoto.getPhotoID(), item.originalDate));
                        }
                        if (position == 1 && !TextUtils.isEmpty(FestivalUtils.getThemeAlbumBannerMessage(cloudPhoto.getPhotoID()))) {
                            if (TextUtils.isEmpty(item.groupDate)) {
                                viewHolder.recentView.setVisibility(View.GONE);
                            } else {
                                viewHolder.recentView.setVisibility(View.VISIBLE);
                                viewHolder.recentView.setText(FestivalUtils.getThemeAlbumBannerMessage(cloudPhoto.getPhotoID()));
                            }
                        } else {
                            viewHolder.recentView.setVisibility(View.GONE);
                        }
                        // Without a festival name the festival text is hidden; the festival row
                        // stays visible only on the first group when the banner line has text,
                        // with the banner shifted right by px60.
                        if (TextUtils.isEmpty(FestivalUtils.getFestivalByDate(cloudPhoto.getPhotoID(), item.originalDate))) {
                            viewHolder.festivalView.setText(item.groupDate);
                            viewHolder.festivalView.setVisibility(View.GONE);
                            // Reads the banner text set just above, so this check depends on that
                            // step running first.
                            if (position == 1 && !StringUtil.isEmpty(viewHolder.recentView.getText().toString())){
                                if (viewHolder.recentView != null){
                                    LinearLayout.LayoutParams linearLayout = (LinearLayout.LayoutParams) viewHolder.recentView.getLayoutParams();
                                    if (linearLayout != null) {
                                        linearLayout.setMargins((int) context.getResources().getDimension(R.dimen.px60),0,0,0);
                                        viewHolder.recentView.setLayoutParams(linearLayout);
                                    }
                                }
                                viewHolder.itemFestival.setVisibility(View.VISIBLE);
                            }else{
                                viewHolder.itemFestival.setVisibility(View.GONE);
                            }

                        } else {
                            // Festival found: shown as "name(groupDate)" and the whole festival
                            // row is made visible.
                            viewHolder.festivalView.setText(FestivalUtils.getFestivalByDate(cloudPhoto.getPhotoID(), item.originalDate) + "(" + item.groupDate + ")");
                            viewHolder.festivalView.setVisibility(View.VISIBLE);
                            viewHolder.itemFestival.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Switch off or wrong theme: the plain date and description show, festival
                        // content is hidden.
                        viewHolder.itemFestival.setVisibility(View.GONE);
                        viewHolder.groupDateDescLayout.setVisibility(View.VISIBLE);
                        viewHolder.groupDateView.setVisibility(View.VISIBLE);
                        viewHolder.recentView.setVisibility(View.GONE);
                    }
                } else {
                    // Continuation rows hide the whole date block in the parenting layout too.
                    viewHolder.itemFestival.setVisibility(View.GONE);
                    viewHolder.groupDateDescLayout.setVisibility(View.GONE);
                    viewHolder.groupDateView.setVisibility(View.GONE);
                }
            }


            // Fills the photo grid with px4 spacing; the isParenting and isLastGroup values passed
            // here are the ones just worked out for this row.
            viewHolder.adItemView.initView(item.contents, CommonUtil.convert(R.dimen.px4), true, isParenting,isLastGroup);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder is also kept in headerHolder, which always points at the most recently
        // created one.
        if (viewType == HEADER_VIEW_TYPE) {
            View headerView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_album_detail_header, parent, false);
            headerHolder = new HeaderViewHolder(headerView, headerFocusView);
            return headerHolder;
        }
        // The layout depends on isParenting at creation time. Flipping it later does not
        // re-inflate existing holders.
        View itemView = isParenting
                ? LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_album_detail_item_parenting, parent, false)
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_album_detail_item, parent, false);
        // The holder looks up the parenting-only views only when the flag is true, matching the
        // layout inflated just above.
        return new ViewHolder(itemView, isParenting);
    }


    /**
     * Passes the first menu item (play slideshow) as the second of the four neighbour entries for
     * headerDownView; nothing happens before the header is bound.
     */
    public void setAlbumMenuViewFocus(View headerDownView) {
        HeaderViewHolder headerViewHolder = headerHolders.get(0);
        if (headerViewHolder != null) {
            ViewUtils.viewFocusControl(headerDownView, new View[]{null,
                    headerViewHolder.mAlbumMenuView.getChildAt(0), null, null});
        }
    }

    /**
     * Sets all four borders of the menu at once; any null argument is passed through as it is.
     */
    public void setBorderView(View leftView, View topView, View rightView, View bottomView) {
        HeaderViewHolder headerViewHolder = headerHolders.get(0);
        if (headerViewHolder != null) {
            headerViewHolder.mAlbumMenuView.setBorderView(leftView, topView, rightView, bottomView);
        }
    }

    /**
     * Logs whether the header is missing before setting only the bottom border.
     */
    public void setBottomViewFocus(View bottomView) {
        HeaderViewHolder headerViewHolder = headerHolders.get(0);
        TvLogger.e("setBottomViewFocus", (headerViewHolder == null) + "");
        if (headerViewHolder != null) {
            headerViewHolder.mAlbumMenuView.setBorderView(null, null, null, bottomView);
        }
    }

    /**
     * Replaces the list reference with the one passed in and does not notify, so the caller must
     * refresh the view.
     */
    public void setEmptyData(ArrayList<AlbumDetailItem> albumDetailItems) {
        this.albumDetailItems = albumDetailItems;
    }

    /**
     * Same effect as setBottomViewFocus without the log line.
     */
    public void setHeaderBroderViewFocus(View bottomView) {
        HeaderViewHolder headerViewHolder = headerHolders.get(0);
        if (headerViewHolder != null) {
            headerViewHolder.mAlbumMenuView.setBorderView(null, null, null, bottomView);
        }
    }

    /**
     * Sets only the top border of the menu.
     */
    public void setHeaderTopViewFocus(View topView) {
        HeaderViewHolder headerViewHolder = headerHolders.get(0);
        if (headerViewHolder != null) {
            headerViewHolder.mAlbumMenuView.setBorderView(null, topView, null, null);
        }
    }

    /**
     * Affects only header holders created after this call, since the holder copies the callback in
     * its constructor.
     */
    public void setOnPositionCallBack(TvTabLayout.IPositionCallBack positionCallBack){
        this.positionCallBack=positionCallBack;
    }

    public void setSortClickListener(SortClickListener sortClickListener) {
        this.sortClickListener = sortClickListener;
    }

    /**
     * Re-reads the cache list; a notify call is still needed to redraw.
     */
    public void updateData() {
        albumDetailItems = AlbumDetaiCache.getInstance().getAlbumDetailItemArrayList();
    }

    /**
     * Builds the header menu in a fixed order (0 play slideshow, 1 upload, 2 sort, 3 filter);
     * other code reaches items by these indices, so changing the order breaks the focus and sort
     * helpers.
     */
    public final class HeaderViewHolder extends RecyclerView.ViewHolder implements ITvRecyclerVIewClearFocuseAble {
        public TextView mAlbumNameView;
        public TextView mAlbumMemberCountView;
        public TextView mAlbumContentCountView;
        public TvTabLayout mAlbumMenuView;
        /**
         * 操作工具栏播放幻灯片布局
         */
        public View menuPlayMusicSlideView;

        public HeaderViewHolder(View itemView, View headerFocusView) {
            super(itemView);
            mAlbumNameView = (TextView) itemView.findViewById(R.id.album_list_name);
            mAlbumMemberCountView = (TextView) itemView.findViewById(R.id.album_list_member);
            mAlbumContentCountView = (TextView) itemView.findViewById(R.id.album_list_count);
            mAlbumMenuView = (TvTabLayout) itemView.findViewById(R.id.album_detail_menu);

            // Each menu item is inflated from the same item layout and then given its own icon and
            // label.
            menuPlayMusicSlideView = View.inflate(itemView.getContext(), R.layout.adapter_album_detail_header_menu_item3, null);
            setMenuItem(menuPlayMusicSlideView, R.drawable.ic_album_detail_play_music_slide, R.string.album_detail_menu_play_music_slide);

            View uploadPhotoItemView = View.inflate(itemView.getContext(), R.layout.adapter_album_detail_header_menu_item3, null);
            setMenuItem(uploadPhotoItemView, R.drawable.ic_album_upload_photo, R.string.album_detail_menu_upload_photo_txt);

            View menuSortItemView = View.inflate(itemView.getContext(), R.layout.adapter_album_detail_header_menu_item3, null);
            setMenuItemText(menuSortItemView, R.drawable.top_icon_list, "排序");

            View manageItemView = View.inflate(itemView.getContext(), R.layout.adapter_album_detail_header_menu_item3, null);
            setMenuItem(manageItemView, R.drawable.ic_album_time_filter, R.string.album_detail_menu_fliter_txt);

            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, 0, 0);
            // All four items share one zero-margin layout params object.
            mAlbumMenuView.addView(menuPlayMusicSlideView, lp);
            mAlbumMenuView.addView(uploadPhotoItemView, lp);
            mAlbumMenuView.addView(menuSortItemView, lp);
            mAlbumMenuView.addView(manageItemView, lp);
            // The left border is the adapter's header focus view and the bottom border is a new
            // detached View.
            mAlbumMenuView.setBorderView(headerFocusView, null, null, new View(mAlbumMenuView.getContext()));
            // Keeps the menu highlight in step with focus: the old item's background is reset and
            // the new one gets the focus drawable.
            mAlbumMenuView.setOnAnimCallBack(new TvTabLayout.IAnimCallBack() {
                @Override
                public void resetViewFocusAnim(ViewGroup linearLayout, int index, int oldIndex) {
                    View viewItem = linearLayout.getChildAt(oldIndex);

                    viewItem.findViewById(R.id.menu_item_rv2).setBackgroundResource(R.drawable.top_btn_default);
                    viewItem.findViewById(R.id.menu_item_rv2).setVisibility(View.VISIBLE);
                    // Moving within the menu also drops focus from the view stored by
                    // clearBtnFocus.
                    clearSavedBtnFocus();
                }

                @Override
                public void setViewFocusAnim(ViewGroup linearLayout, int index, int oldIndex) {
                    View viewItem = linearLayout.getChildAt(index);
                    viewItem.findViewById(R.id.menu_item_rv2).setBackgroundResource(R.drawable.top_btn_focus);
                    viewItem.findViewById(R.id.menu_item_rv2).setVisibility(View.VISIBLE);
                }
            });
            // Uses the adapter's callback as it is at construction time; null if none was set yet.
            mAlbumMenuView.setOnPositionCallBack(positionCallBack);
        }

        /**
         * Both helpers look up the same icon and text IDs, so every menu item must use that item
         * layout.
         */
        private void setMenuItem(View menuItem, int imageSrc, int textId) {
            ImageView icon = (ImageView) menuItem.findViewById(R.id.menu_item_iv2);
            TextView textView = (TextView) menuItem.findViewById(R.id.menu_item_tv);
            icon.setImageResource(imageSrc);
            textView.setText(textId);
        }

        /**
         * Same as setMenuItem but takes a literal label instead of a string resource.
         */
        private void setMenuItemText(View menuItem, int imageSrc, String text) {
            ImageView icon = (ImageView) menuItem.findViewById(R.id.menu_item_iv2);
            TextView textView = (TextView) menuItem.findViewById(R.id.menu_item_tv);
            icon.setImageResource(imageSrc);
            textView.setText(text);
        }

        @Override
        public void clearFocuse() {
            mAlbumMenuView.clearFocuse();
        }

        /**
         * Puts the play item's label back to "播放" and keeps its background visible.
         */
        public void resetMenuPalyText() {
            if (menuPlayMusicSlideView != null) {
                menuPlayMusicSlideView.findViewById(R.id.menu_item_rv2).setVisibility(View.VISIBLE);
                ((TextView) (menuPlayMusicSlideView.findViewById(R.id.menu_item_tv))).setText("播放");
            }
        }
    }

    /**
     * Row holder for one date group; plain rows use only the first seven views, parenting rows use
     * all eleven.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView groupDateView;

        public AlbumDetailItemView adItemView;

        public LinearLayout itemFestival;

        private ImageView groupIconView;

        private TextView festivalView;

        private TextView recentView;

        private View spaceView;

        /**
         * This and the next three fields are set only for parenting holders and are null
         * otherwise.
         */
        private LinearLayout groupDateDescLayout;   //父母界面  时间和星期的布局
        private View upTempView;   //父母界面  上顶位置的view
        private TextView yearView;   //父母界面  年份
        private TextView groupDescView;  //父母界面 标题

        /**
         * For the rows other adapters build from their own layouts, which never take the
         * parenting path.
         */
        public ViewHolder(View itemView) {
            this(itemView, false);
        }

        /**
         * The parenting-only fields are looked up only when isParenting is true. Otherwise they
         * stay null, and the parenting bind path must not run on these holders.
         */
        public ViewHolder(View itemView, boolean isParenting) {
            // These lookups run for both layouts, so both must contain these IDs or the fields are
            // null.
            super(itemView);
            groupDateView = (TextView) itemView.findViewById(R.id.item_group_date);
            adItemView = (AlbumDetailItemView) itemView.findViewById(R.id.item_images);
            itemFestival = (LinearLayout) itemView.findViewById(R.id.item_festival);
            groupIconView = (ImageView) itemView.findViewById(R.id.item_group_icon);
            festivalView = (TextView) itemView.findViewById(R.id.item_group_festival);
            recentView = (TextView) itemView.findViewById(R.id.item_group_recent);
            spaceView = itemView.findViewById(R.id.view_space);

            if (isParenting) {
                /** 为了适应父母相册，做出以下更改 **/
                if (groupIconView != null) {
                    // In the parenting layout the festival icon gets a px60 left margin, resolved
                    // through the application context since no adapter context is available here.
                    LinearLayout.LayoutParams linearLayout = (LinearLayout.LayoutParams) groupIconView.getLayoutParams();
                    if (linearLayout != null) {
                        linearLayout.setMargins((int) BootApplication.getAppContext().getResources().getDimension(R.dimen.px60),
                                0, 0, 0);

                        groupIconView.setLayoutParams(linearLayout);
                    }
                }

                // The date block and the year and description views are looked up only in the
                // parenting layout.
                groupDateDescLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_group_date_desc);
                LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.ll_group_date_parenting_out);
                upTempView = itemView.findViewById(R.id.view_up_temp);
                LinearLayout parentingLayout = (LinearLayout) itemView.findViewById(R.id.ll_group_date_parenting);

                yearView = (TextView) itemView.findViewById(R.id.tv_group_date_year);
                View downtempView = itemView.findViewById(R.id.view_down_temp);
                groupDescView = (TextView) itemView.findViewById(R.id.tv_group_desc);
            }

        }
    }
}
