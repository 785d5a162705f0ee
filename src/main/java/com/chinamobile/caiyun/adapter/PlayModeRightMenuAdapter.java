/*
 * Backs a three-row remote-control menu for choosing list cycle, single cycle or random play.
 * onCreateViewHolder finds each row's layout, title and icon, and onBindViewHolder fills them by
 * position and attaches focus and key listeners. Focus changes report the row to the listener and
 * animate it; select keys and the menu key report clicks. The listener from
 * setOnItemRightMenuControlListener must be set before rows get focus or keys, since both handlers
 * call it without a null check.
 */
package com.chinamobile.caiyun.adapter;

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

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.ui.component.PlayModeRightMenuView;

public class PlayModeRightMenuAdapter extends RecyclerView.Adapter<PlayModeRightMenuAdapter.RightMenuViewHolder>{

    private Context context;
    private LayoutInflater inflater;
    /**
     * Reuses the listener interface declared in DetailRightMenuAdapter; this adapter calls its
     * select and click methods.
     */
    private DetailRightMenuAdapter.OnItemRightMenuControlListener itemRightMenuListener;
    /**
     * Holds the shared key-press flag that decides whether a select key release counts as a click.
     */
    private PlayModeRightMenuView menuView;
    public PlayModeRightMenuAdapter(Context context, PlayModeRightMenuView menuView){
        this.context = context;
        this.menuView = menuView;
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemRightMenuControlListener(DetailRightMenuAdapter.OnItemRightMenuControlListener itemRightMenuListener){
        this.itemRightMenuListener = itemRightMenuListener;
    }

    public class RightMenuViewHolder extends RecyclerView.ViewHolder{

        RelativeLayout itemLayout;
        TextView titleView;
        ImageView tickView;

        public RightMenuViewHolder(View itemView) {
            super(itemView);
        }
    }


    @Override
    public int getItemCount() {
        // The row count is fixed; positions 0, 1 and 2 map to list cycle, single cycle and random
        // play in onBindViewHolder.
        return 3;
    }

    @Override
    public void onBindViewHolder(final RightMenuViewHolder holder, int position) {

        final int pos = position;
        Resources resources = context.getResources();
        String viewTitle = null;
        int tickResouID = -1;
        switch (pos){
            case 0:
                viewTitle = resources.getString(R.string.play_mode_list_cycle);
                tickResouID = R.drawable.music_list;
                break;
            case 1:
                viewTitle = resources.getString(R.string.play_mode_single_cycle);
                tickResouID = R.drawable.music_cycle;
                break;
            case 2:
                viewTitle = resources.getString(R.string.play_mode_random_play);
                tickResouID = R.drawable.music_random;
                break;
        }

        // Only positions 0 to 2 set a title, so any other position returns here with the row left
        // unbound.
        if(viewTitle == null){
            return;
        }

        // The position is stored on the row view so the listeners below read it from the view they
        // receive.
        holder.itemLayout.setTag(pos);
        holder.titleView.setText(viewTitle);
        if(tickResouID!=-1){
            holder.tickView.setBackgroundResource(tickResouID);
        }

        holder.itemLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    int itemPos = (Integer) v.getTag();
                    // Reports the newly focused row to the listener as it gains focus, before the
                    // select key is pressed.
                    itemRightMenuListener.onItemRightMenuSelect(v, itemPos);
                    holder.itemLayout.setBackgroundResource(R.drawable.top_btn_focus2);
                    // Focus enlarges the title, icon and row by a factor of 1.087 over 200 ms;
                    // losing focus returns all three to scale 1 over the same time.
                    holder.titleView.animate().scaleX(1.087F)
                            .scaleY(1.087F)
                            .setDuration(200)
                            .start();
                    holder.tickView.animate().scaleX(1.087F)
                            .scaleY(1.087F)
                            .setDuration(200)
                            .start();
                    holder.itemLayout.animate().scaleX(1.087F)
                            .scaleY(1.087F)
                            .setDuration(200)
                            .start();
                }else {
                    holder.itemLayout.setBackgroundResource(R.drawable.top_btn_default2);
                    holder.titleView.animate().scaleX(1)
                            .scaleY(1)
                            .setDuration(200)
                            .start();
                    holder.tickView.animate().scaleX(1)
                            .scaleY(1)
                            .setDuration(200)
                            .start();
                    holder.itemLayout.animate().scaleX(1)
                            .scaleY(1)
                            .setDuration(200)
                            .start();
                }
            }
        });

        // Every branch returns false, so key events are never consumed here and still reach the
        // default handling.
        holder.itemLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                int pos = (Integer) v.getTag();
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:{
                        if(event.getAction() == KeyEvent.ACTION_DOWN){
                            holder.itemLayout.setBackgroundResource(R.drawable.top_btn_focus2);
                        }else if(event.getAction() == KeyEvent.ACTION_UP){
                            holder.itemLayout.setBackgroundResource(R.drawable.top_btn_focus2);
                            // The first select key release only sets the menu view's flag; a click
                            // is reported only once that flag is already set, so the first release
                            // does not trigger a mode change.
                            if(!menuView.isOnKeyPress()){
                                menuView.setOnKeyPress(true);
                            }else{
                                itemRightMenuListener.onItemRightMenuClick(v, pos);
                            }

                        }
                    }

                    break;
                    case KeyEvent.KEYCODE_MENU:{
                        if(event.getAction() == KeyEvent.ACTION_DOWN){
                            // Menu key down reports a click with a null view and position -100, a
                            // value outside the row positions, which the listener can tell apart
                            // from a row click.
                            itemRightMenuListener.onItemRightMenuClick(null, -100);
                        }
                    }
                    break;
                }
                return false;
            }
        });

    }

    @Override
    public RightMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row views are found once here and kept on the holder, so binding does not look them
        // up again.
        View view = inflater.inflate(R.layout.adapter_play_mode_rightmenu_layout_caiyun, parent, false);
        RightMenuViewHolder root = new RightMenuViewHolder(view);
        root.itemLayout = (RelativeLayout) view.findViewById(R.id.adapter_rightmenu_item_layout);
        root.titleView = (TextView) view.findViewById(R.id.adapter_rightmenu_title_tv);
        root.tickView = (ImageView) view.findViewById(R.id.adapter_rightmenu_tick_iv);
        return root;
    }

}
