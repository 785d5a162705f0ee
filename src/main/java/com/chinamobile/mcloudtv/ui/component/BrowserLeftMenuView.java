/*
 * Builds and drives a popup side menu listing the photos of an album. The constructor inflates the
 * layout, wraps it in a TVPopupWindow and wires a MenuRecylerView to a BrowserLeftMenuAdapter.
 * showLeftMenuView opens the popup, brings the requested item into view through moveToItem and
 * scrollByPosition, and starts an auto-hide loop on a main-thread Handler. Each key passed to
 * onKey refreshes lastActionTime, so the menu closes only after about five seconds without keys.
 * Left and right keys close it; up/down, center/enter and menu keys go to the registered
 * listeners.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.adapter.BrowserLeftMenuAdapter;
import com.chinamobile.mcloudtv.bean.net.common.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.interfaces.OnBrowserLeftMenuViewClickListener;
import com.chinamobile.mcloudtv.interfaces.OnItemLeftMenuSelectListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import com.chinamobile.caiyun.ui.component.MenuLinearLayoutManager;

public class BrowserLeftMenuView {

    private Context context = null;

    private MenuRecylerView recyclerView = null;
    private BrowserLeftMenuAdapter adapter = null;
    private MenuLinearLayoutManager layoutManager = null;

    private TVPopupWindow popupWindow = null;
    private OnItemLeftMenuSelectListener menuSelectListener = null;
    private OnBrowserLeftMenuViewClickListener enterClickListener;

    private View contentView = null;
    private TextView titleView;

    private CloudPhoto photo;
    private ArrayList<ContentInfo> albumPhotos;

    /**
     * Time of the latest key press or menu opening; checkAutoHide compares it with the current
     * time.
     */
    private Date lastActionTime;

    /**
     * Bound to the main looper so checkAutoHide can touch the popup. Every message, whatever its
     * what value, triggers one check.
     */
    private Handler hideHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            checkAutoHide();
        }
    };

    /**
     * initViews must run before setupRecycler, which needs the titleView and recyclerView it
     * creates. photo supplies the title and albumPhotos the list items.
     */
    public BrowserLeftMenuView(Context context, CloudPhoto photo, ArrayList<ContentInfo> albumPhotos) {
        this.context = context;
        this.photo = photo;
        this.albumPhotos = albumPhotos;
        initViews();
        setupRecycler();
    }

    private void initViews() {
        contentView =
                LayoutInflater.from(context).inflate(R.layout.layout_browser_leftmenu, null);
        titleView = contentView.findViewById(R.id.album_browser_title_tv);
        recyclerView = (MenuRecylerView) contentView.findViewById(R.id.browser_leftmenu__rv);
        popupWindow = new TVPopupWindow(contentView);
    }

    private void updateLastActionTime() {
        lastActionTime = Calendar.getInstance().getTime();
    }

    public ArrayList<ContentInfo> getAlbumPhotos() {
        if (adapter != null) {
            return adapter.getAlbumPhotos();
        }
        return null;
    }

    public void hideLeftMenuView() {
        if (popupWindow != null) {
            popupWindow.hideMenuView();
        }
    }

    /**
     * True only when the item at that adapter position currently has a bound view holder, that is,
     * it is laid out in the list.
     */
    public boolean isHasLeftViewHolder(int position) {
        BrowserLeftMenuAdapter.LeftMenuViewHolder curViewHolder =
                (BrowserLeftMenuAdapter.LeftMenuViewHolder) recyclerView
                        .findViewHolderForAdapterPosition(position);
        return curViewHolder != null;
    }

    /**
     * Every key counts as activity and pushes back the auto-hide. Enter and menu keys act only on
     * ACTION_UP, so one press fires once. Both listeners must be set before those keys arrive.
     */
    public void onKey(View v, int keyCode, KeyEvent event) {
        updateLastActionTime();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                hideLeftMenuView();
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                handleVerticalKey(v, event);
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    enterClickListener.onEnterClick();
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    menuSelectListener.onItemLeftMenuSelect(null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Scans every adapter position for the holder of position. It scrolls the list by that item's
     * top offset so the item lands at the top, then focuses it. Nothing happens if the holder is
     * not bound.
     */
    public void scrollByPosition(int position) {
        for (int currentPosition = 0; currentPosition < adapter.getItemCount();
             currentPosition++) {
            RecyclerView.ViewHolder currentHolder = adapter.getViewHolderByPosition(
                    currentPosition);
            if (null != currentHolder && currentPosition == position) {
                int y = currentHolder.itemView.getTop();
                recyclerView.scrollBy(0, y);
                recyclerView.postInvalidate();
                recyclerView.requestFocusFromTouch();
                currentHolder.itemView.requestFocus();
            }
        }
    }

    public void setOnEnterClickListener(OnBrowserLeftMenuViewClickListener enterClickListener) {
        this.enterClickListener = enterClickListener;
    }

    public void setOnItemMenuSelectListener(
            OnItemLeftMenuSelectListener selectListener) {
        this.menuSelectListener = selectListener;
    }

    public void showLeftMenuView(View alignView, final int position) {
        if (popupWindow != null) {
            popupWindow.showMenuView(alignView);
            moveToItem(position);
            startAutoHide();
        }
    }

    private void moveToItem(final int position) {
        // Lists of more than five items treat the last four positions specially. With 10 items the
        // threshold is 6, so positions 7 to 9 take the inner branch.
        int itemCount = adapter.getItemCount();
        if (itemCount > 5) {
            itemCount = itemCount - 4;
            if (position > itemCount) {
                // An item without a bound holder is first moved towards. After 300 ms, once layout
                // has had time to bind it, scrollByPosition scrolls it to the top.
                if (!isHasLeftViewHolder(position)) {
                    recyclerView.moveToPosition(position);
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollByPosition(position);
                        }
                    }, 300);
                } else {
                    recyclerView.moveToPosition(position);
                }
            } else {
                recyclerView.moveToPosition(position);
            }
        } else {
            // In short lists an unbound item is only scrolled after the 300 ms delay, without
            // moveToPosition first.
            if (!isHasLeftViewHolder(position)) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollByPosition(position);
                    }
                }, 300);
            } else {
                recyclerView.moveToPosition(position);
            }
        }
    }

    private void checkAutoHide() {
        Date nowTime = Calendar.getInstance().getTime();
        // Hides once more than 5000 ms have passed since the last action; otherwise it checks
        // again one second later. The polling stops after the menu hides, because no further
        // message is sent.
        if (nowTime.getTime() - lastActionTime.getTime() > 5 * 1000) {
            hideLeftMenuView();
        } else {
            hideHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    private void setupRecycler() {
        titleView.setText(photo.getPhotoName());
        layoutManager = new MenuLinearLayoutManager(context, recyclerView);
        adapter = new BrowserLeftMenuAdapter(context, albumPhotos, this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new MenuItemDecoration());
    }

    /**
     * Resets the idle clock so the five seconds count from the moment the menu opens.
     */
    private void startAutoHide() {
        updateLastActionTime();
        hideHandler.sendEmptyMessageDelayed(1, 1000);
    }

    private void handleVerticalKey(View v,
                                   KeyEvent event) {
        // Up and down releases report the focused view only while the popup is showing.
        if (event.getAction() == KeyEvent.ACTION_UP && popupWindow.isShowMenuView()) {
            menuSelectListener.onItemLeftMenuSelect(v);
        }
    }

    /**
     * Adds px12 of space above the first item and below the last one. A single item gets both,
     * since it is first and last at once.
     */
    class MenuItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            int position = parent.getChildLayoutPosition(view);
            int count = adapter.getItemCount();
            int resPX12 = (int) context.getResources().getDimension(R.dimen.px12);
            if (position != RecyclerView.NO_POSITION) {
                if (position == 0) {
                    outRect.top = resPX12;
                    outRect.bottom = 0;
                    if (adapter.getItemCount() == 1) {
                        outRect.bottom = resPX12;
                    }
                } else if (position == count - 1) {
                    outRect.top = 0;
                    outRect.bottom = resPX12;
                }
                parent.requestLayout();
            }
        }

    }


}
