/*
 * Runs a fixed three-row settings list for album settings, binding each row's title and default
 * icon from the static tables in SetItemResources by adapter position. Each bound row gets a focus
 * listener that restores the default icon and hides the tick on both focus gain and loss, but only
 * forwards gains to the listener from setOnItemFocusChangeListener. The first holder bound at each
 * position is kept in holderCache, so setOnFocusChange can later move focus to a row by its
 * position.
 */
package com.chinamobile.mcloudtv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.activity.AlbumSettingActivity;

public class AlbumSetItemAdapter extends RecyclerView.Adapter<AlbumSetItemAdapter.ItemViewHolder> {

    private Context mContext;
    /**
     * Maps an adapter position to the first holder bound there; a later bind at the same position
     * never replaces the entry.
     */
    private SparseArray<ItemViewHolder> holderCache;
    /**
     * Called directly from the row focus listener on every focus gain, so it must be set before
     * any row can take focus.
     */
    private AlbumSettingActivity.OnItemFocusChangeListener focusChangeListener;

    public AlbumSetItemAdapter(Context context) {
        mContext = context;
        holderCache = new SparseArray<>();
    }

    public void setOnItemFocusChangeListener(
            AlbumSettingActivity.OnItemFocusChangeListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_album_setitem_layout,
                parent, false);
        ItemViewHolder item = new ItemViewHolder(view);
        // Focusability, the position tag and the focus listener all go on this inner layout view,
        // while setOnFocusChange requests focus on the holder's itemView.
        item.itemLayout = view.findViewById(R.id.adapter_album_setitem_layout);
        item.iconImage = (ImageView) view.findViewById(R.id.adapter_album_setitem_iv);
        item.titleText = (TextView) view.findViewById(R.id.adapter_album_setitem_tv);
        item.tickImage = (ImageView) view.findViewById(R.id.adapter_album_setitem_tick_iv);
        return item;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.titleText.setText(SetItemResources.getTitle(position));
        holder.iconImage.setImageResource(SetItemResources.getIconRes(position));
        holder.itemLayout.setFocusable(true);
        // The row position is stored as the view's tag, so the View passed on to the focus
        // listener carries which row it is.
        holder.itemLayout.setTag(position);
        holder.itemLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 获取焦点，恢复默认图标，隐藏勾号并通知监听器
                    holder.iconImage.setImageResource(SetItemResources.getIconRes(position));
                    holder.tickImage.setVisibility(View.GONE);
                    // Only a focus gain reaches the outside listener; losing focus just resets the
                    // row's own visuals.
                    focusChangeListener.onFocusChange(v, hasFocus);
                } else {
                    // 失去焦点，恢复默认图标，隐藏勾号
                    holder.iconImage.setImageResource(SetItemResources.getIconRes(position));
                    holder.tickImage.setVisibility(View.GONE);
                }
            }
        });
        // Only the first bind per position is cached; a recycled holder rebound at an already
        // cached position is not recorded.
        if (holderCache.get(position) == null) {
            holderCache.put(position, holder);
        }
    }

    @Override
    public int getItemCount() {
        // Matches the three entries in each resource table, so positions 0 to 2 are the only ones
        // ever bound.
        return 3;
    }

    /**
     * Does nothing if the position has not been bound yet. Otherwise it makes the inner layout
     * focusable again and asks the whole item view for focus.
     */
    public void setOnFocusChange(int position) {
        ItemViewHolder holder = holderCache.get(position);
        if (holder != null) {
            holder.itemLayout.setFocusable(true);
            holder.itemView.requestFocus();
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        public View itemLayout;
        public ImageView iconImage; // 显示设置项的图标
        public TextView titleText;  // 显示设置项的文字标题
        public ImageView tickImage; // 显示设置完成的勾号图片

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Parallel tables indexed by row position: titles and default icons for 0, 1 and 2 are read by
     * the getters below.
     */
    static class SetItemResources {
        private static String titles[] = {"账号", "清理缓存", "退出账号"};
        private static int defaultIcons[] = {R.drawable.ic_setitem_user_def, R.drawable
                .ic_setitem_clear_def, R.drawable.ic_setitem_logout_def};
        private static int focusIcons[] = {R.drawable.ic_setitem_user_foc, R.drawable
                .ic_setitem_clear_foc, R.drawable.ic_setitem_logout_foc};

        public static String getTitle(int position) {
            // Positions above 3 give an empty string instead of indexing the table.
            return position > 3 ? "" : titles[position];
        }

        public static int getIconRes(int position) {
            // Positions above 3 give resource id 0 instead of indexing the table.
            return position > 3 ? 0 : defaultIcons[position];
        }
    }


}
