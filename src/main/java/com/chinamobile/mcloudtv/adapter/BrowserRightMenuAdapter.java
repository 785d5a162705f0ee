/*
 * Shows the photo viewer's right-side menu as three fixed entries: slide show, rotate left and set
 * as cover. Their titles and icons come from parallel arrays in MenuItems. Focus swaps each entry
 * between its normal and focused icon, text colour, tick and background. The centre or Enter key
 * shows a pressed background while held, and releasing the Menu key hides the whole menu through
 * BrowserRightMenuView.
 */
package com.chinamobile.mcloudtv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.interfaces.OnItemRightMenuClickListener;
import com.chinamobile.mcloudtv.ui.component.BrowserRightMenuView;

/**
 * Description: 右边栏适配器
 */

public class BrowserRightMenuAdapter extends RecyclerView.Adapter<BrowserRightMenuAdapter.RightMenuViewHolder> {

    private LayoutInflater inflater = null;
    private BrowserRightMenuView menuView;
    private MenuItems menuItems;

    public BrowserRightMenuAdapter(Context context, BrowserRightMenuView menuView) {
        inflater = LayoutInflater.from(context);
        this.menuView = menuView;
        menuItems = new MenuItems();
    }

    @Override
    public long getItemId(int position) {
        // The base adapter returns RecyclerView.NO_ID here.
        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(final RightMenuViewHolder holder, final int position) {

        holder.iconView.setImageResource(menuItems.getNormalIcon(position));
        holder.titleView.setText(menuItems.getTitle(position));
        holder.itemLayout.setTag(Integer.valueOf(position));
        holder.itemLayout.setFocusable(true);

        holder.itemLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // The listener captures this bind's position to pick the matching icon pair.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    holder.iconView.setImageResource(menuItems.getFocusedIcon(position));
                    // Focused titles use 0xFF36A2F6 and unfocused ones 0xFFEBEBEB, both ARGB
                    // colours with full alpha; the tick appears only on the focused entry.
                    holder.titleView.setTextColor(0xFF36A2F6);
                    holder.tickView.setVisibility(View.VISIBLE);
                    holder.itemLayout.setBackgroundResource(R.drawable.bg_item_foucus);
                } else {
                    holder.iconView.setImageResource(menuItems.getNormalIcon(position));
                    holder.titleView.setTextColor(0xFFEBEBEB);
                    holder.tickView.setVisibility(View.INVISIBLE);
                    holder.itemLayout.setBackgroundResource(R.color.transparent);
                }
            }
        });

        holder.itemLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Both centre and Enter give the pressed look on key down and restore the focused
                // background on key up; other keys leave the background alone.
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        holder.itemLayout.setBackgroundResource(R.drawable.bg_item_pressed);
                    } else if (event.getAction() == KeyEvent.ACTION_UP) {
                        holder.itemLayout.setBackgroundResource(R.drawable.bg_item_foucus);
                    }
                } else if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_UP) {
                    // Only the release of the Menu key hides the menu; its key down is ignored
                    // here.
                    menuView.hideRightMenuView();
                }
                // Always false, so the event keeps going to the view's own handling, including any
                // click on centre or Enter.
                return false;
            }
        });

    }

    @Override
    public RightMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.adapter_browser_rightmenu_layout, parent, false);
        RightMenuViewHolder holder = new RightMenuViewHolder(itemView);
        holder.itemLayout = itemView.findViewById(R.id.adapter_browser_rightmenu_item_layout);
        holder.iconView = (ImageView) itemView.findViewById(R.id.adapter_browser_rightmenu_icon_iv);
        holder.titleView = (TextView) itemView.findViewById(R.id.adapter_browser_rightmenu_title_tv);
        holder.tickView = (ImageView) itemView.findViewById(R.id.adapter_browser_rightmenu_tick_iv);
        return holder;
    }

    @Override
    public int getItemCount() {
        // Matches the three entries in each MenuItems array.
        return 3;
    }

    class RightMenuViewHolder extends RecyclerView.ViewHolder {
        /**
         * The row container that takes focus and key events; the icon, title and tick views are
         * found inside the item layout.
         */
        View itemLayout;
        ImageView iconView;
        TextView titleView;
        ImageView tickView;

        public RightMenuViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds titles, focused icons and normal icons in three arrays, all indexed alike by row
     * position.
     */
    class MenuItems {
        private String[] titles = {
            "幻灯片播放",
            "左旋转",
            "设为封面"};

        private int[] focusedIcons = {
            R.drawable.ic_play_slide_foc,
            R.drawable.ic_left_rotate_foc,
            R.drawable.ic_set_cover_foc};

        private int[] normalIcons = {
            R.drawable.ic_play_slide_def,
            R.drawable.ic_left_rotate_def,
            R.drawable.ic_set_cover_def};

        public int getNormalIcon(int position) {
            // Positions 3 and above yield 0 (no drawable) instead of indexing past the array; a
            // negative position would still throw.
            return position >= 3 ? 0 : normalIcons[position];
        }

        public int getFocusedIcon(int position) {
            return position >= 3 ? 0 : focusedIcons[position];
        }

        public String getTitle(int position) {
            // Out-of-range positions give an empty title.
            return position >= 3 ? "" : titles[position];
        }
    }


    public void setOnItemRightMenuClickListener(OnItemRightMenuClickListener listener) {


    }




}
