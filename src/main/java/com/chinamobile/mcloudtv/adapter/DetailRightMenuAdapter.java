/*
 * Builds the right-hand menu of a detail screen, in one of two modes fixed by the constructor
 * used. In group mode, refreshData copies the item list from the detail cache chosen by dataType,
 * totals photos per group, then keeps only group-header items, so each row is one group labelled
 * with its count. Focus and click on a group row report the group's position in that same cache.
 * In sort mode the rows are the given strings, and the row matching a rank stored under sortKey
 * gets a chosen icon.
 */
package com.chinamobile.mcloudtv.adapter;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.db.AIAlbumDetaiCache;
import com.chinamobile.mcloudtv.db.AlbumDetaiCache;
import com.chinamobile.mcloudtv.db.FootsDetalCache;
import com.chinamobile.mcloudtv.db.RecentDetaiCache;
import com.chinamobile.mcloudtv.db.StoryAlbumDetaiCache;
import com.chinamobile.mcloudtv.db.ThingsDetalCache;
import com.chinamobile.mcloudtv.interfaces.OnItemRightMenuControlListener;
import com.chinamobile.mcloudtv.ui.component.DetailRightMenuView;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DetailRightMenuAdapter extends RecyclerView.Adapter<DetailRightMenuAdapter.RightMenuViewHolder> {

    private LayoutInflater inflater = null;
    private Context context;
    private ArrayList<AlbumDetailItem> albumItems;
    /**
     * Maps each groupDate to its photo total; countGroups fills it before the non-header items are
     * removed.
     */
    private ArrayMap<String, Integer> groupCounts = new ArrayMap<>();

    /**
     * Holds only the root view; onCreateViewHolder looks up and fills the three child fields.
     */
    public class RightMenuViewHolder  extends RecyclerView.ViewHolder{
        RelativeLayout layout;
        TextView titleView;
        ImageView tickView;
        public RightMenuViewHolder(View v){
            super(v);
        }
    }

    /**
     * False from the group constructor, true from the sort constructor; every method branches on
     * it.
     */
    private boolean sortMode = false;

    private List<String> sortList;
    private OnItemRightMenuControlListener listener;
    /**
     * Picks which detail cache refreshData and onBindViewHolder read; any value not matched there,
     * including this default, falls back to AlbumDetaiCache.
     */
    private String dataType = "AlbumData";
    private DetailRightMenuView menuView;
    private String sortKey;
    /**
     * In group mode countGroups drops one from each item's contents size; in sort mode the stored
     * rank is shifted down by 2.
     */
    private boolean descending = false;

    /**
     * Group-mode constructor: albumItems stays null, so the menu is empty until refreshData is
     * called.
     */
    public DetailRightMenuAdapter(Context context,DetailRightMenuView menuView,String dataType,boolean descending) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.menuView = menuView;
        this.dataType = dataType;
        this.descending = descending;
    }

    /**
     * Sort-mode constructor: rows come from data, and key names the stored preference read to mark
     * the chosen row.
     */
    public DetailRightMenuAdapter(Context context, DetailRightMenuView menuView, List<String> data,String key,String dataType,boolean descending) {
        this.inflater = LayoutInflater.from(context);
        this.menuView = menuView;
        this.sortKey = key;
        this.context = context;
        this.sortList = data;
        this.dataType = dataType;
        this.sortMode = true;
        this.descending = descending;
    }

    @Override
    public int getItemCount() {
        return sortMode ? (sortList == null ? 0 : sortList.size()) : (albumItems == null ? 0 : albumItems.size());
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Returns the first row whose groupDate (group mode) or string (sort mode) equals tag, or -1
     * when the list is null or empty, the tag is empty, or nothing matches. Since refreshData
     * leaves only header items, a group-mode match is the menu row for that group.
     */
    public int getPositionByString(String tag){
        int position = -1;
        int i = 0;
        String temp = "";

        if (!sortMode){
            if (albumItems == null) return -1;
            if (albumItems.size() <= 0 || TextUtils.isEmpty(tag)) return position;
            for (i = 0;i < albumItems.size();i++){
                temp = albumItems.get(i).groupDate;
                if (tag.equals(temp)){
                    position = i;
                    break;
                }
            }
        } else {
            if (sortList == null || TextUtils.isEmpty(tag)) return position;
            if (sortList.size() <= 0) return position;
            for (i = 0;i < sortList.size();i++){
                temp = sortList.get(i);
                if (tag.equals(temp)){
                    position = i;
                    break;
                }
            }
        }

        return position;
    }

    public void refreshData(){
        // Sort mode has no cache data, so this does nothing there.
        if (sortMode) return;
        ArrayList<AlbumDetailItem> albumItemArrayList = null;
        if ("RecentData".equals(dataType)){
            albumItemArrayList = RecentDetaiCache.getInstance().getAlbumDetailItemArrayList();
        }else if ("StoryWeekData".equals(dataType) || "StoryMonthData".equals(dataType)){
            albumItemArrayList = StoryAlbumDetaiCache.getInstance().getAlbumDetailItemArrayList();
        }else if ("FacesData".equals(dataType)){
            albumItemArrayList = AIAlbumDetaiCache.getInstance().getAlbumDetailItemArrayList();
        }else if ("FootsData".equals(dataType)){
            albumItemArrayList = FootsDetalCache.getInstance().getAlbumDetailItemArrayList();
        }else if ("ThingsData".equals(dataType)){
            albumItemArrayList = ThingsDetalCache.getInstance().getAlbumDetailItemArrayList();
        }else {
            albumItemArrayList = AlbumDetaiCache.getInstance().getAlbumDetailItemArrayList();
        }
        // A shallow clone is taken so the removals below leave the cache's own list unchanged; a
        // null from the cache leaves the menu empty.
        albumItems = albumItemArrayList == null ? null : (ArrayList<AlbumDetailItem>) albumItemArrayList.clone();
        // countGroups must run first because it needs every item of a group; removeNonHeaderItems
        // then drops each item whose newGroupDate flag is false.
        countGroups();
        removeNonHeaderItems();
    }

    public void setOnItemRightMenuControlListener(OnItemRightMenuControlListener listener) {
        this.listener = listener;
    }

    public void setSortList(List<String> list){
        // Only sort mode reads this list, for both the row count and the row titles.
        this.sortList = list;
        notifyDataSetChanged();
    }

    private void removeNonHeaderItems(){
        if (albumItems == null || albumItems.isEmpty())return;
        Iterator<AlbumDetailItem> iterator = albumItems.iterator();
        while (iterator.hasNext()){
            AlbumDetailItem item = iterator.next();
            if (!item.newGroupDate){
                iterator.remove();
            }
        }

    }
    /**
     * Sums contents sizes over consecutive items sharing a groupDate, storing the running total
     * after each item so the last one leaves the group's full count. Example: items A(3), A(2),
     * B(4) give A=5 and B=4; with descending each item counts one less, giving A=3 and B=3. A
     * group that reappears after another group starts again from zero and overwrites its earlier
     * total.
     */
    private void countGroups(){
        if (albumItems == null)return;
        String key = "";
        int counters = 0;
        for (AlbumDetailItem albumDetailItem : albumItems) {
            String groupDate = albumDetailItem.groupDate;
            if(descending){
                if (key.equals(groupDate)){
                    counters += albumDetailItem.contents.size() - 1;
                }else {
                    counters = albumDetailItem.contents.size() - 1;
                    key = groupDate;
                }

            }else {
                if (key.equals(groupDate)) {
                    counters += albumDetailItem.contents.size();
                } else {
                    counters = albumDetailItem.contents.size();
                    key = groupDate;
                }
            }
            groupCounts.put(key, counters);
        }
    }

    @Override
    public void onBindViewHolder(final RightMenuViewHolder holder, int position) {
        AlbumDetailItem albumDetailItem = null;
        RecentDetaiCache recentCache = null;
        if (!sortMode) {
            if (albumItems != null){
                albumDetailItem = albumItems.get(position);
            }
            if (albumDetailItem == null) return;
            // The label is the group key followed by its total from groupCounts and the 张 suffix.
            holder.titleView.setText(albumDetailItem.groupDate + " (" + String.valueOf(groupCounts.get(albumDetailItem.groupDate)) + "张)");
            // The tag keeps the menu row index, while position is later replaced by the cache
            // index.
            holder.layout.setTag(position);
            holder.layout.setFocusable(true);
            // Looks up this group's position in the matching detail cache; these branches mirror
            // those in refreshData, so both must list the same dataType values.
            int focusPositionByDate = 0;
            if ("RecentData".equals(dataType)){
                recentCache = RecentDetaiCache.getInstance();
                focusPositionByDate = recentCache.findAlbumItemPosition((albumDetailItem.groupDate));
            }else if ("StoryWeekData".equals(dataType) || "StoryMonthData".equals(dataType)){
                focusPositionByDate = StoryAlbumDetaiCache.getInstance().findAlbumItemPosition((albumDetailItem.groupDate));
            }else if ("FacesData".equals(dataType)){
                focusPositionByDate = AIAlbumDetaiCache.getInstance().findAlbumItemPosition((albumDetailItem.groupDate));
            }else if ("FootsData".equals(dataType)){
                focusPositionByDate = FootsDetalCache.getInstance().findAlbumItemPosition(albumDetailItem.groupDate);
            }else if ("ThingsData".equals(dataType)){
                focusPositionByDate = ThingsDetalCache.getInstance().findAlbumItemPosition(albumDetailItem.groupDate);
            }else {
                focusPositionByDate = AlbumDetaiCache.getInstance().findAlbumItemPosition(albumDetailItem.groupDate);
            }

            // Clamps the cache position into 0..count-1: a lookup of -1 becomes 0, and 12 with a
            // count of 10 becomes 9. With an empty cache the result is -1, since 0 is not below a
            // count of 0.
            if(focusPositionByDate  < 0){
                focusPositionByDate = 0;
            }

            if ("RecentData".equals(dataType)){
                if (focusPositionByDate >= RecentDetaiCache.getInstance().getCount()){
                    focusPositionByDate = RecentDetaiCache.getInstance().getCount() - 1;
                }
            }else if ("StoryWeekData".equals(dataType) || "StoryMonthData".equals(dataType)){
                if (focusPositionByDate >= StoryAlbumDetaiCache.getInstance().getCount()){
                    focusPositionByDate = StoryAlbumDetaiCache.getInstance().getCount() - 1;
                }
            }else if ("FacesData".equals(dataType)){
                if (focusPositionByDate >= AIAlbumDetaiCache.getInstance().getCount()){
                    focusPositionByDate = AIAlbumDetaiCache.getInstance().getCount() - 1;
                }
            }else if("FootsData".equals(dataType)){
                if (focusPositionByDate >= FootsDetalCache.getInstance().getCount()){
                    focusPositionByDate = FootsDetalCache.getInstance().getCount() - 1;
                }
            }else if("ThingsData".equals(dataType)){
                if(focusPositionByDate >= ThingsDetalCache.getInstance().getCount()){
                    focusPositionByDate = ThingsDetalCache.getInstance().getCount() - 1;
                }
            }else{
                if (focusPositionByDate >= AlbumDetaiCache.getInstance().getCount()){
                    focusPositionByDate = AlbumDetaiCache.getInstance().getCount() - 1;
                }
            }
            // listeners report the position of the group in the detail cache
            position = focusPositionByDate;
        } else {
            holder.titleView.setText(sortList.get(position));
            holder.titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            holder.titleView.setPadding(40, 0, 0, 0);
            // Reads the rank stored under sortKey, defaulting to 0. In descending mode it is
            // shifted down by 2 and floored at 0, so a stored 3 ticks row 1 and a stored 1 ticks
            // row 0; only the row equal to rank gets the chosen icon.
            int rank = SharedPrefManager.getInt(sortKey,0);
            if (descending){
                rank -= 2;
                if (rank < 0)rank = 0;
            }
            if (rank == position) {
                setCompoundIcon(holder.titleView, R.drawable.family_icon_chossed);
            } else {
                setCompoundIcon(holder.titleView, R.drawable.family_icon_default);
            }
            holder.layout.setTag(position);
            holder.layout.setFocusable(true);
        }

        // Captured for the listeners: the cache index in group mode, the row index in sort mode.
        final int adapterPosition = position;
        holder.layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // listener is called without a null check, so it must be set before any row
                    // can gain focus or be clicked.
                    listener.onItemRightMenuSelect(v, adapterPosition);
                    holder.tickView.setVisibility(View.GONE);
                    holder.layout.setBackgroundResource(R.drawable.fliter_btn_focus);
                    holder.titleView.animate().scaleX(1.07f).scaleY(1.07f).setDuration(200).start();
                    holder.layout.animate().scaleX(1.07f).scaleY(1.015f).setDuration(200).start();
                } else {
                    holder.tickView.setVisibility(View.GONE);
                    holder.layout.setBackgroundResource(R.drawable.fliter_btn_default);
                    holder.titleView.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
                    holder.layout.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
                }
            }
        });

        holder.layout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Enter or D-pad center keeps the focus background on both press and release. The
                // first release only sets the key-press flag on menuView, which all rows share;
                // later releases fire onItemRightMenuClick.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        holder.layout.setBackgroundResource(R.drawable.fliter_btn_focus);
                    } else if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        holder.layout.setBackgroundResource(R.drawable.fliter_btn_focus);
                        if (!menuView.isOnKeyPress()) {
                            menuView.setOnKeyPress(true);
                        }else{
                            listener.onItemRightMenuClick(view, adapterPosition);
                        }
                    }
                }
                // Returns false so the key event still reaches other handlers.
                return false;
            }
        });
    }

    @Override
    public RightMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent for layout params but without attaching, as RecyclerView
        // requires.
        View v = inflater.inflate(R.layout.adapter_detail_rightmenu_layout, parent, false);
        RightMenuViewHolder holder = new RightMenuViewHolder(v);
        holder.layout = (RelativeLayout) v.findViewById(R.id.adapter_rightmenu_item_layout);
        holder.titleView = (TextView) v.findViewById(R.id.adapter_rightmenu_title_tv);
        holder.tickView = (ImageView) v.findViewById(R.id.adapter_rightmenu_tick_iv);
        return holder;
    }

    /**
     * Draws the icon at the left of the text at the drawable's own size.
     */
    private void setCompoundIcon(TextView textView, int resId) {
        textView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(resId), null, null, null);
    }


}
