/*
 * Builds a popup side menu: initView inflates a layout holding a title and a MenuRecylerView and
 * wraps it in a TVPopupWindow, then an adapter is attached with either fixed sort-order entries or
 * entries the adapter builds from the data type. Each constructor stores its fields before calling
 * initView, because initView reads showSortMenu to set the title. It also calls initView before
 * the adapter setup, which needs recyclerView. showRightMenuView refreshes the adapter, shows the
 * popup and moves focus to the chosen row after layout.
 */
package com.chinamobile.caiyun.ui.component;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.adapter.DetailRightMenuAdapter;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.Arrays;
import java.util.List;

public class DetailRightMenuView {
    private Context      context;
    private TextView     titleView;
    private MenuRecylerView recyclerView;
    private View         contentView;
    private TVPopupWindow popupWindow      = null;
    private DetailRightMenuAdapter adapter;
    private LinearLayoutManager    layoutManager;
    private String                 sharedPrefKey;
    /**
     * Set true each time the menu is shown; only setOnKeyPress clears it, and callers read it
     * through isOnKeyPress.
     */
    private boolean                keyPressed     = false;
    private boolean                showSortMenu   = false;
    private boolean				selectable = false;
    private String                 dataType = "AlbumData";
    /**
     * When non-empty, this replaces the sort-based label in updateTitleText, so it only shows on
     * the next showRightMenuView of a menu without sort entries.
     */
    private String title;
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The first row gets no top or bottom offset and the last row gets a px80 bottom gap; with 5
     * items only position 4 gets the gap, and with a single item the position 0 branch wins, so no
     * gap is added.
     */
    class ItemSpaceDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildLayoutPosition(view);
            int count = adapter.getItemCount();
            int space = (int)context.getResources().getDimension(R.dimen.px80);
            if (position != RecyclerView.NO_POSITION){
                if(position == 0) {
                    outRect.top = 0;
                    outRect.bottom = 0;
                }else {
                    if(position == count - 1){
                        outRect.top = 0;
                        outRect.bottom = space;
                    }
                }
                parent.requestLayout();
            }
        }
    }

    public DetailRightMenuView(Context context){
        this.context = context;
        showSortMenu = false;
        dataType = "AlbumData";
        initView();
        initAdapter();
    }
    public DetailRightMenuView(Context context,boolean showMenu,String key,String dataType){
        this.context = context;
        this.sharedPrefKey = key;
        this.showSortMenu = showMenu;
        this.dataType = dataType;
        initView();
        initAdapter();
    }
    /**
     * modyTime :  是否修改时间
     * @param context
     * @param showMenu
     */
    public DetailRightMenuView(Context context, boolean showMenu, boolean modyTime, String key){
        this.context = context;
        this.sharedPrefKey = key;
        this.showSortMenu = showMenu;
        this.dataType = "AlbumData";
        initView();
        if(modyTime)
            initModifyTimeAdapter();
        else
            initAdapter();
    }

    public DetailRightMenuView(Context context, boolean showMenu, String key,boolean selectable){
        this.context = context;
        this.sharedPrefKey = key;
        this.showSortMenu = showMenu;
        this.dataType = "AlbumData";
        this.selectable = selectable;
        initView();
        initAdapter();
    }

    private void updateTitleText(){
        // Stored values 0 and 1 pick the upload-time label, matching the first two sort entries; a
        // stored 2 gives the shooting-time label, and 0 is the default when nothing is stored.
        final int order = SharedPrefManager.getInt(sharedPrefKey, 0);
        boolean bUploadTime = false;
        boolean isThings = "ThingsData".equals(dataType);
        // ThingsData always shows the shooting-time label, whatever order is stored.
        if(isThings){
            bUploadTime = false;
        }else{
            bUploadTime = order == 0 || order == 1;
        }
        String titleText = bUploadTime?"按上传时间":"按拍摄时间";
        if(TextUtils.isEmpty(title))
            titleView.setText(titleText);
        else
            titleView.setText(title);
    }

    public void hideRightMenuView(){
        if(popupWindow != null) popupWindow.hideMenuView();
    }

    /**
     * Focuses the row at currentPosition if its holder is bound; otherwise scrollToPosition posts
     * another try, so the attempt repeats on later passes until the row has a holder.
     */
    public void isHasLeftViewHolder(int currentPosition) {
        RecyclerView.ViewHolder holder = (DetailRightMenuAdapter.RightMenuViewHolder) recyclerView.findViewHolderForAdapterPosition(currentPosition);
        if (holder != null) {
            recyclerView.requestFocusFromTouch();
            holder.itemView.requestFocus();
        }else{
            scrollToPosition(currentPosition);
        }
    }

    //是否按键处理
    public boolean isOnKeyPress() {
        return keyPressed;
    }

    public boolean isShowing() {
        if (popupWindow != null)
            return popupWindow.isShowMenuView();
        return false;
    }

    public void setOnItemMenuControlListener(DetailRightMenuAdapter.OnItemRightMenuControlListener listener){
        if(adapter != null){
            adapter.setOnItemRightMenuControlListener(listener);
        }
    }

    public void setOnKeyPress(boolean onKeyPress) {
        this.keyPressed = onKeyPress;
    }

    public void showRightMenuView(View parent, int size,String selectDate) {
        if(popupWindow == null) return;
        adapter.refreshData();
        adapter.notifyDataSetChanged();
        keyPressed = true;
        popupWindow.showMenuView(parent);
        // The default target is size, and a selectDate the adapter cannot find (-1) also falls
        // back to it; for example, size 12 with an unknown date scrolls to 12.
        int selectIndex = size;
        if(!TextUtils.isEmpty(selectDate)){
            selectIndex = adapter.getPositionByString(selectDate);
            TvLogger.d("selectDate:" + selectDate + "  selectIndex:" +selectIndex);
            if(selectIndex == -1)
                selectIndex = size;
        }
        scrollToPosition(selectIndex);
        // Sort menus keep the fixed title that initView set.
        if(!showSortMenu){
            updateTitleText();
        }
    }

    private void scrollToPosition(final int position){
        if(recyclerView != null){
            // Posted so the move runs after the popup is shown and the data change has gone
            // through a layout pass.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.moveFocusToPosition(position);
                    isHasLeftViewHolder(position);
                }
            });
        }
    }

    private void initAdapter() {
        if(showSortMenu){
            // Entries run upload time reverse, upload time forward, creation time reverse,
            // creation time forward; updateTitleText treats stored values 0 and 1 as the
            // upload-time pair.
            String[] titles = new String[]{context.getString(R.string.sort_upload_time_reverse_order),
                    context.getString(R.string.sort_upload_time_positive_order),
                    context.getString(R.string.sort_create_time_reverse_order),
                    context.getString(R.string.sort_create_time_positive_order)};
            List<String> menu= Arrays.asList(titles);
            adapter  = new DetailRightMenuAdapter(context,this,menu,sharedPrefKey,dataType,selectable);
        }
        else{
            adapter  = new DetailRightMenuAdapter(context,this,dataType,selectable,sharedPrefKey);
        }
        layoutManager = new LinearLayoutManager(context);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ItemSpaceDecoration());

    }

    private void initModifyTimeAdapter() {
        // Same as initAdapter, except that a sort menu offers only the two modification-time
        // orders.
        if(showSortMenu){
            String[] titles = new String[]{context.getString(R.string.sort_modify_time_reverse_order),
                    context.getString(R.string.sort_modify_time_positive_order) };
            List<String> menu= Arrays.asList(titles);
            adapter  = new DetailRightMenuAdapter(context,this,menu,sharedPrefKey,dataType,selectable);
        }
        else{
            adapter  = new DetailRightMenuAdapter(context,this,dataType,selectable,sharedPrefKey);
        }
        layoutManager = new LinearLayoutManager(context);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ItemSpaceDecoration());
    }

    private void initView() {
        // Inflated with a null root, so the popup window created below is what hosts the view.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_detail_rightmenu_new, null);
        recyclerView = (MenuRecylerView) contentView.findViewById(R.id.detail_rightmenu_rv);
        titleView = (TextView) contentView.findViewById(R.id.detail_rightmenu_title_tv);
        if(showSortMenu) titleView.setText("选择排序方式");
        popupWindow = new TVPopupWindow(contentView);
    }
}
