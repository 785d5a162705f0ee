/*
 * Fills a fixed three-row play-mode menu (list cycle, single cycle, random) with a title and icon
 * chosen by position. Each row reports focus and key events to an OnItemRightMenuControlListener
 * and scales up while it has focus. A confirm key release produces a click only once the
 * PlayModeRightMenuView's key-press flag is already set; the first release only sets that flag.
 * The Menu key reports a click with a null view and position -100. The listener has to be set
 * before any row gets focus or a key, because it is called without a null check.
 */
package com.chinamobile.mcloudtv.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.interfaces.OnItemRightMenuControlListener;
import com.chinamobile.mcloudtv.ui.component.PlayModeRightMenuView;

public class PlayModeRightMenuAdapter extends RecyclerView.Adapter<PlayModeRightMenuAdapter.RightMenuViewHolder> {

    private Context context;
    private PlayModeRightMenuView menuView;
    private LayoutInflater inflater;
    private OnItemRightMenuControlListener menuListener;

    public PlayModeRightMenuAdapter(Context context, PlayModeRightMenuView playModeRightMenuView) {
        this.context = context;
        this.menuView = playModeRightMenuView;
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemRightMenuControlListener(OnItemRightMenuControlListener listener) {
        menuListener = listener;
    }

    @Override
    public void onBindViewHolder(final RightMenuViewHolder holder, int position) {
        // A null title and -1 icon mean no row matched; with getItemCount at 3, the default branch
        // is not reached.
        String itemTitle = null;
        int resId = -1;
        Resources resources = context.getResources();
        switch (position) {
            case 0:
                itemTitle = resources.getString(R.string.play_mode_list_cycle);
                resId = R.drawable.music_list;
                break;
            case 1:
                itemTitle = resources.getString(R.string.play_mode_single_cycle);
                resId = R.drawable.music_cycle;
                break;
            case 2:
                itemTitle = resources.getString(R.string.play_mode_random_play);
                resId = R.drawable.music_random;
                break;
            default:
                break;
        }
        if (itemTitle == null) return;
        // The position is stored on the view so the listeners below read the position from the
        // latest bind instead of a captured one.
        holder.itemLayout.setTag(position);
        holder.titleView.setText(itemTitle);
        if (resId != -1) {
            holder.tickView.setBackgroundResource(resId);
        }
        // On gaining focus, the listener is told of the selection first, then the row switches to
        // the focus background and scales to 1.087 over 200 ms; losing focus reverses both.
        holder.itemLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    int position = (Integer) v.getTag();
                    menuListener.onItemRightMenuSelect(v, position);
                    holder.itemLayout.setBackgroundResource(R.drawable.top_btn_focus2);
                    holder.titleView.animate().scaleX(1.087f).scaleY(1.087f).setDuration(200).start();
                    holder.tickView.animate().scaleX(1.087f).scaleY(1.087f).setDuration(200).start();
                    holder.itemLayout.animate().scaleX(1.087f).scaleY(1.087f).setDuration(200).start();
                }else {
                    holder.itemLayout.setBackgroundResource(R.drawable.top_btn_default2);
                    holder.titleView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
                    holder.tickView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
                    holder.itemLayout.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
                }
            }
        });
        holder.itemLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                int position = (Integer) v.getTag();
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        // A press only shows the focus background; all action happens on release.
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            holder.itemLayout.setBackgroundResource(R.drawable.top_btn_focus2);
                        } else if(event.getAction() == KeyEvent.ACTION_UP){
                            holder.itemLayout.setBackgroundResource(R.drawable.top_btn_focus2);
                            // If the menu view's key-press flag is false, this release just sets
                            // it and sends no click; the click goes out on a later release while
                            // the flag is true.
                            if (!menuView.isOnKeyPress()) {
                                menuView.setOnKeyPress(true);
                            }else{
                                menuListener.onItemRightMenuClick(v, position);
                            }
                        }
                        break;
                    case KeyEvent.KEYCODE_MENU:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            // Acts on ACTION_DOWN only, and the null view with position -100 tells
                            // the listener that the Menu key was pressed rather than a row.
                            menuListener.onItemRightMenuClick(null, -100);
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves every key, including the ones handled above, to default
                // handling such as focus movement.
                return false;
            }
        });
    }

    @Override
    public RightMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_play_mode_rightmenu_layout, parent, false);
        RightMenuViewHolder holder = new RightMenuViewHolder(view);
        // The child views are looked up here instead of in the holder's constructor, so a holder
        // built any other way has null fields.
        holder.itemLayout = (RelativeLayout) view.findViewById(R.id.adapter_rightmenu_item_layout);
        holder.titleView = (TextView) view.findViewById(R.id.adapter_rightmenu_title_tv);
        holder.tickView = (ImageView) view.findViewById(R.id.adapter_rightmenu_tick_iv);
        return holder;
    }

    @Override
    public int getItemCount() {
        // The count is fixed and must stay in line with the three cases in onBindViewHolder.
        return 3;
    }

    public class RightMenuViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout itemLayout;
        TextView titleView;
        ImageView tickView;

        public RightMenuViewHolder(View itemView) {
            super(itemView);
        }
    }
}
