/*
 * Shows the visible VideoSetting categories as a horizontal row of tab titles and remembers which
 * tab was last focused. The constructor and every getItemCount call rebuild settings from
 * VideoSetting.values(), keeping entries whose isVisible is true, so the row follows visibility
 * changes on the next layout. When a title gains focus, its position becomes focusPosition and the
 * registered listener is told, which lets the hosting view load that category's options. focusOff
 * marks the row unfocused but keeps focusPosition, so the remembered tab still looks selected
 * without its indicator.
 */
package com.chinamobile.caiyun.ui.component.tv.video;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.caiyun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TvVideoSettingTitleAdapter extends RecyclerView.Adapter<TvVideoSettingTitleAdapter.TitleViewHolder> {

    private OnItemFocusChangeListener itemFocusChangeListener;

    /**
     * Starts true, is cleared only by focusOff, and is set again when any title gains focus.
     * hasFocus reports this flag, not the real view focus.
     */
    private boolean focused = true;

    /**
     * Position of the last title to gain focus. It is 0 until then, so the first visible setting
     * is chosen initially.
     */
    private int focusPosition = 0;

    private Map<Integer, Boolean> focusStates = new HashMap<>();

    private List<VideoSetting> settings = new ArrayList<>();

    public TvVideoSettingTitleAdapter() {
        VideoSetting[] videoSettings = VideoSetting.values();
        for (VideoSetting videoSetting: videoSettings) {
            if (videoSetting.isVisible()){
                settings.add(videoSetting);
            }
        }
    }

    public void focusOff (){
        focused = false;
        notifyItemChanged(focusPosition);
    }

    public int getFocusPosition() {
        return focusPosition;
    }

    /**
     * With no visible setting the list is empty and get(0) throws.
     */
    public VideoSetting getFocusSetting() {
        return settings.get(focusPosition);
    }

    @Override
    public int getItemCount() {
        // Clearing and refilling on each count request keeps settings in step with the current
        // isVisible values. onBindViewHolder and getFocusSetting read the list built here.
        settings.clear();
        for (VideoSetting videoSetting: VideoSetting.values()) {
            if (videoSetting.isVisible()){
                settings.add(videoSetting);
            }
        }
        return settings.size();
    }

    public boolean hasFocus() {
        return focused;
    }

    public void setOnItemFocusChangeListener(OnItemFocusChangeListener listener) {
        this.itemFocusChangeListener = listener;
    }

    @Override
    public void onBindViewHolder(final TitleViewHolder holder, int position) {
        final VideoSetting setting = settings.get(position);
        holder.titleView.setText(setting.getName());
        holder.itemView.setFocusable(true);
        focusStates.put(holder.getAdapterPosition(), holder.itemView.hasFocus());
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The listener is told about gains and losses alike, before focus state is stored;
                // the hosting view acts only on gains.
                if (itemFocusChangeListener != null){
                    itemFocusChangeListener.onFocusChanged(setting, hasFocus);
                }
                focusStates.put(holder.getAdapterPosition(),hasFocus);
                if (hasFocus) {
                    focusPosition = holder.getAdapterPosition();
                    focused = true;
                } else {
                    // On losing focus the item is rebound, so the position == focusPosition check
                    // below can restore the selected look on the remembered tab.
                    notifyItemChanged(holder.getAdapterPosition());
                }
                holder.updateSelectedStyle(hasFocus);
            }
        });
        // Binding forces the selected style on the remembered tab even without real focus. When
        // focusOff has cleared focused, the indicator is hidden again, so only text size and
        // colour mark the selection.
        if (position == focusPosition){
            holder.updateSelectedStyle(true);
            if (!focused){
                holder.indicator.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public TitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TitleViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.tv_video_setting_title, parent, false)
        );
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        View indicator;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_nav_title_item);
            indicator = itemView.findViewById(R.id.iv_indicator);
        }

        /**
         * Focused: visible indicator and px45 white text. Unfocused: px34 half-white text and a
         * hidden indicator.
         */
        public void updateSelectedStyle(boolean hasFocus) {
            if (hasFocus) {
                indicator.setVisibility(View.VISIBLE);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        titleView.getResources().getDimension(R.dimen.px45));
                titleView.setTextColor(
                        titleView.getResources().getColor(R.color.white));
            }else {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleView.getResources().getDimension(R.dimen.px34));
                titleView.setTextColor(titleView.getResources().getColor(R.color.half_white));
                indicator.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Package-visible callback; the settings view uses it to swap the options grid when a title
     * gains focus.
     */
    interface OnItemFocusChangeListener {

        void onFocusChanged(VideoSetting setting, boolean focused);
    }
}
