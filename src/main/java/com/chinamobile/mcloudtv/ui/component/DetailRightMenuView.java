/*
 * Builds a popup side menu around a RecyclerView list and shows it over a given anchor view. Every
 * constructor stores its sort settings, then calls initView, which inflates the layout and wraps
 * it in a TVPopupWindow, and then calls initAdapter or initModifyTimeAdapter to fill the list.
 * Views must exist before the adapter is set. When the menu is shown, the adapter is refreshed and
 * a start row is chosen from a date string or from the given position. Focus then moves to that
 * row from a posted runnable, which posts again until the row's view holder is bound. The
 * onKeyPress flag is set on every show and is read and cleared by callers.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.adapter.DetailRightMenuAdapter;
import com.chinamobile.mcloudtv.interfaces.OnItemRightMenuControlListener;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.Arrays;
import java.util.List;

/**
 * 相册详情右侧菜单View
 */
public class DetailRightMenuView {

    private Context context;
    /**
     * Created in initView during construction; the null checks below return early or do nothing if
     * it is absent.
     */
    private TVPopupWindow popupWindow = null;
    private View rootView;

    private TextView titleView;
    private MenuRecylerView menuRecyclerView;
    private DetailRightMenuAdapter adapter;

    private LinearLayoutManager layoutManager;
    /**
     * When true, the list holds sort options and the title is fixed in initView. When false, the
     * adapter's own items are shown and updateSortTitle sets the title on each show.
     */
    private boolean showSortMenu = false;

    /**
     * Limits the sort options to the two create-time entries; also passed to the adapter.
     */
    private boolean createTimeOnly = false;
    /**
     * SharedPrefManager key read by updateSortTitle and passed to the adapter. The first
     * constructor never sets it, so it stays null there.
     */
    private String sortPrefKey;
    /**
     * Passed to the adapter; the value "ThingsData" makes updateSortTitle use a fixed title
     * instead of the stored sort type.
     */
    private String albumType = "AlbumData";

    /**
     * Set to true by showRightMenuView; callers reset it through setOnKeyPress.
     */
    private boolean onKeyPress = false;

    /**
     * Plain menu with no sort options. sortPrefKey stays null and createTimeOnly stays false.
     */
    public DetailRightMenuView(Context context) {
        this.context = context;
        showSortMenu = false;
        albumType = "AlbumData";
        initView();
        initAdapter();
    }

    public DetailRightMenuView(Context context, boolean isShowSortMenu, String pref, boolean isCreateTimeOnly) {
        this.context = context;
        sortPrefKey = pref;
        showSortMenu = isShowSortMenu;
        albumType = "AlbumData";
        createTimeOnly = isCreateTimeOnly;
        initView();
        initAdapter();
    }

    /**
     * isModifyTime swaps in the two modify-time options, replacing the upload and create-time
     * ones.
     */
    public DetailRightMenuView(Context context, boolean isShowSortMenu, boolean isModifyTime, boolean isCreateTimeOnly, String pref) {
        this.context = context;
        sortPrefKey = pref;
        showSortMenu = isShowSortMenu;
        albumType = "AlbumData";
        createTimeOnly = isCreateTimeOnly;
        initView();
        if (isModifyTime) {
            initModifyTimeAdapter();
        } else {
            initAdapter();
        }
    }

    /**
     * Sort menu for a given album type; createTimeOnly stays false, so a sort menu here gets all
     * four options.
     */
    public DetailRightMenuView(Context context, boolean isShowSortMenu, String pref, String type) {
        this.context = context;
        sortPrefKey = pref;
        showSortMenu = isShowSortMenu;
        albumType = type;
        initView();
        initAdapter();
    }

    /**
     * Title order is upload reverse, upload positive, create reverse, create positive. This
     * matches sort values 0 to 3 as mapped in updateSortTitle; the create-time-only list keeps
     * just the last two.
     */
    private void initAdapter() {
        if (showSortMenu) {
            List<String> titleList;
            if(createTimeOnly){
                titleList = Arrays.asList(context.getString(R.string.sort_create_time_reverse_order),
                        context.getString(R.string.sort_create_time_positive_order));
            }else{
                titleList = Arrays.asList(context.getString(R.string.sort_upload_time_reverse_order),
                        context.getString(R.string.sort_upload_time_positive_order),
                        context.getString(R.string.sort_create_time_reverse_order),
                        context.getString(R.string.sort_create_time_positive_order));
            }
            adapter = new DetailRightMenuAdapter(context, this, titleList, sortPrefKey, albumType, createTimeOnly);
        } else {
            adapter = new DetailRightMenuAdapter(context, this, albumType, createTimeOnly);
        }

        layoutManager = new LinearLayoutManager(context);
        menuRecyclerView.setAdapter(adapter);
        menuRecyclerView.setLayoutManager(layoutManager);
        // Each init path runs once per instance, so exactly one decoration is added.
        menuRecyclerView.addItemDecoration(new RightMenuItemDecoration());

    }

    /**
     * Same wiring as initAdapter, but a sort menu gets only the two modify-time titles.
     */
    private void initModifyTimeAdapter() {
        if (showSortMenu) {
            List<String> array = Arrays.asList(context.getString(R.string.sort_modify_time_reverse_order),
                    context.getString(R.string.sort_modify_time_positive_order));
            adapter = new DetailRightMenuAdapter(context, this, array, sortPrefKey, albumType, createTimeOnly);
        } else {
            adapter = new DetailRightMenuAdapter(context, this, albumType, createTimeOnly);
        }

        layoutManager = new LinearLayoutManager(context);
        menuRecyclerView.setAdapter(adapter);
        menuRecyclerView.setLayoutManager(layoutManager);
        menuRecyclerView.addItemDecoration(new RightMenuItemDecoration());

    }


    private void initView() {
        // Must run before either adapter init, which both use menuRecyclerView.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_detail_rightmenu, null);
        menuRecyclerView = (MenuRecylerView) rootView.findViewById(R.id.detail_rightmenu_rv);
        titleView = (TextView) rootView.findViewById(R.id.detail_rightmenu_title_tv);
        if (showSortMenu) {
            // Only sort menus get a title here; other menus get theirs from updateSortTitle each
            // time they are shown.
            titleView.setText("选择排序方式");
        }

        popupWindow = new TVPopupWindow(rootView);
    }

    public void hideRightMenuView() {
        if (popupWindow != null) {
            popupWindow.hideMenuView();
        }
    }

    public boolean isShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowMenuView();
        }
        return false;
    }

    public void showRightMenuView(View view, int position, String date) {
        if (popupWindow != null) {
            // The data is rebuilt and the list notified before the popup appears, so the target
            // row index refers to current items.
            adapter.refreshData();
            adapter.notifyDataSetChanged();
            onKeyPress = true;
            popupWindow.showMenuView(view);
            // Example: with position 3, a date found at index 5 selects 5, a date not found (-1)
            // falls back to 3, and an empty date keeps 3.
            int selectIndex = position;
            if (!TextUtils.isEmpty(date)) {
                selectIndex = adapter.getPositionByString(date);
                TvLogger.d("selectDate:" + date + "  selectIndex:" + selectIndex);
                if (selectIndex == -1) {
                    selectIndex = position;
                }
            }
            // The scroll is posted, so it runs after the popup has been shown.
            scrollToPosition(selectIndex);
            if (!showSortMenu) {
                updateSortTitle();

            }
        }
    }

    /**
     * 聚焦到指定位置的菜单项，该项尚未加载时先移动到该位置
     */
    public void isHasLeftViewHolder(int position) {

        // Returns null while the row is not laid out. In that case scrollToPosition posts another
        // move and retry, repeating until the holder exists.
        RecyclerView.ViewHolder rightMenuViewHolder = (DetailRightMenuAdapter.RightMenuViewHolder) menuRecyclerView.findViewHolderForAdapterPosition(position);
        if (rightMenuViewHolder != null) {
            // requestFocusFromTouch leaves touch mode first so that the item's requestFocus can
            // take key focus.
            menuRecyclerView.requestFocusFromTouch();
            rightMenuViewHolder.itemView.requestFocus();

        } else {
            scrollToPosition(position);
        }
    }


    private void scrollToPosition(final int position) {
        ViewGroup recyclerView = menuRecyclerView;
        if (recyclerView != null) {
            // The post defers work until after the pending layout, so the list is measured before
            // it moves and looks up the holder.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    menuRecyclerView.moveFocusToPosition(position);
                    isHasLeftViewHolder(position);
                }
            });
        }
    }

    /**
     * 更新侧滑菜单title
     */
    private void updateSortTitle() {
        // 默认按上传时间倒序
        int sortType = SharedPrefManager.getInt(sortPrefKey, 0);
        // Stays empty for stored values outside 0 to 3, giving a blank title. Example: a stored
        // value of 2 shows the create-time reverse string.
        String tip = "";
        // This album type ignores the stored sort value and always shows the literal title.
        if ("ThingsData".equals(albumType)) {
            tip = "按拍摄时间";
        } else {
            if (sortType == 0) {
                tip = context.getString(R.string.sort_upload_time_reverse_order);
            } else if (sortType == 1) {
                tip = context.getString(R.string.sort_upload_time_positive_order);
            } else if (sortType == 2) {
                tip = context.getString(R.string.sort_create_time_reverse_order);
            } else if (sortType == 3) {
                tip = context.getString(R.string.sort_create_time_positive_order);
            }
        }


        titleView.setText(tip);
    }

    public boolean isOnKeyPress() {
        return onKeyPress;
    }

    public void setOnKeyPress(boolean onKeyPress) {
        this.onKeyPress = onKeyPress;
    }

    /**
     * The first row gets zero top and bottom offsets. The last row gets px80 bottom space so it
     * can sit clear of the bottom edge. Rows in between keep their offsets. With a single row,
     * position 0 matches first, so no bottom space is added.
     */
    class RightMenuItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildLayoutPosition(view);
            // Reads the outer adapter, which every constructor has created before any layout runs.
            int itemCount = adapter.getItemCount();
            int bottomOffset = (int) context.getResources().getDimension(R.dimen.px80);
            if (position != RecyclerView.NO_POSITION) {
                if (position == 0) {
                    outRect.top = 0;
                    outRect.bottom = 0;
                } else if (position == itemCount - 1) {
                    outRect.top = 0;
                    outRect.bottom = bottomOffset;
                }
                parent.requestLayout();
            }
        }
    }

    public void setOnItemMenuControlListener(OnItemRightMenuControlListener onItemMenuControlListener) {
        // Every constructor builds an adapter, so this check passes for any constructed instance.
        if (adapter != null) {
            adapter.setOnItemRightMenuControlListener(onItemMenuControlListener);
        }
    }

    /**
     * Replaces the adapter's sort titles; the list is not notified here, and showRightMenuView
     * later calls refreshData and notifyDataSetChanged.
     */
    public void setMenuStr(List<String> menuList) {
        adapter.setSortList(menuList);
    }

}
