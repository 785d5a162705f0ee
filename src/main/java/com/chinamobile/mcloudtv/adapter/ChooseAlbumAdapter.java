/*
 * Shows a fixed three-entry album picker in a RecyclerView, in one of two layouts chosen once by
 * the style passed to the constructor. onCreateViewHolder reads style to pick the holder class,
 * and onBindViewHolder dispatches on that class, so style must not change after rows exist. In the
 * plain layout each row gets an icon, a title, a focus zoom and a click handler that turns the row
 * index into a type code for the registered listener. The shadow layout only sets a background
 * image.
 */
package com.chinamobile.mcloudtv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ChooseAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener itemClickListener;
    private Context context;
    private int style;//0 正常图片  1 带圆角阴影

    /**
     * The length of this array sets the row count, and a position indexes iconResIds and
     * shadowIconResIds in parallel, so all three arrays must keep the same length.
     */
    private String[] titles = {"亲子", "旅行", "生活点滴"};
    private int[] iconResIds = new int[3];//标题图资源id
    private int[] shadowIconResIds = new int[3];//阴影标题图资源id

    public ChooseAlbumAdapter(Context context, int style) {
        this.context = context;
        this.style = style;
    }

    @Override
    public int getItemCount() {
        return titles == null ? 0 : titles.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Rows are made focusable so they can be reached with focus navigation as well as
            // touch.
            itemHolder.itemView.setFocusable(true);
            itemHolder.image.setImageResource(iconResIds[position]);
            itemHolder.title.setText(titles[position]);
            itemHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Row index and type code differ: row 0 sends 1, row 1 sends 2 and row 2 sends
                    // 0; any other position would keep the default 0.
                    int type = 0;
                    switch (position){
                        case 0:
                            type = 1;
                            break;
                        case 1:
                            type = 2;
                            break;
                        case 2:
                            type = 0;
                            break;
                    }


                    //图集 0  1 亲自相册  2  旅行相册
                    if (itemClickListener != null) {
                        itemClickListener.itemClick(type);
                    }
                    // Analytics tracking runs on every click, whether or not a listener is
                    // registered.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            itemHolder.itemLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    // Scales the tile to 105% over 200 ms when it gains focus and back to 100%
                    // when it loses it.
                    if (b){
                        itemHolder.itemLayout.animate().scaleX(1.05f)
                                .scaleY(1.05f)
                                .setDuration(200).start();
                    }else{
                        itemHolder.itemLayout.animate().scaleX(1.0f)
                                .scaleY(1.0f)
                                .setDuration(200).start();
                    }
                }
            });
        }else if (holder instanceof ShadowViewHolder){
            ShadowViewHolder shadowViewHolder = (ShadowViewHolder) holder;
            shadowViewHolder.bgImage.setImageResource(shadowIconResIds[position]);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any style other than 0 gets the shadow layout; getItemViewType is not overridden, so
        // every row from one adapter shares a layout.
        if(style == 0){
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_choose_album_item,
                    null, false);
            ItemViewHolder holder = new ItemViewHolder(view);
            return holder;
        }else{
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_choose_album_item_shadow,
                    null, false);
            ShadowViewHolder shadowViewHolder = new ShadowViewHolder(view);
            return shadowViewHolder;
        }

    }


    class ItemViewHolder extends RecyclerView.ViewHolder {
        FrameLayout itemLayout;
        ImageView image;
        TextView title;

        public ItemViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.fl_item);
            image = itemView.findViewById(R.id.iv_bg);
            title = itemView.findViewById(R.id.tv_title);
        }
    }

    class ShadowViewHolder extends RecyclerView.ViewHolder{
        ImageView bgImage;
        public ShadowViewHolder(View itemView) {
            super(itemView);
            FrameLayout itemLayout = itemView.findViewById(R.id.fl_item);
            bgImage = (ImageView) itemView.findViewById(R.id.iv_bg);
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void itemClick(int index);
    }

    @Override
    public long getItemId(int position) {
        // Returns the row index as the item id.
        return position;
    }
}
