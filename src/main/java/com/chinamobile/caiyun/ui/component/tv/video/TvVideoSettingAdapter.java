/*
 * Lists the options of one VideoSetting as focusable grid cells for a TV remote. The selected
 * option gets a leading icon, and clicks go to a selection listener. The hosting view swaps in a
 * different VideoSetting with setVideoSetting, which rebinds every cell. The bind and focus-change
 * callbacks record per-position focus in focusStates, and hasFocus reads that map so the host can
 * tell whether focus sits in this grid. getFocusPosition picks the cell that should receive focus
 * when moving into the grid.
 */
package com.chinamobile.caiyun.ui.component.tv.video;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.caiyun.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

public class TvVideoSettingAdapter extends RecyclerView.Adapter<TvVideoSettingAdapter.SettingViewHolder> {

    /**
     * Package-visible and set through setVideoSettingSelectedListener. It may stay null, in which
     * case clicks are only reported to the analytics helper.
     */
    TvVideoContract.VideoSettingSelectedListener selectedListener;

    private VideoSetting videoSetting;

    /**
     * Keyed by adapter position. Entries are overwritten but not removed when a different setting
     * is loaded.
     */
    private Map<Integer, Boolean> focusStates = new HashMap<>();

    /**
     * Returns the index of the first option whose isSettingSwitch is true, e.g. options [off, on,
     * off] give 1, and falls back to 0 when none is switched on. Requires setVideoSetting to have
     * run first.
     */
    public int getFocusPosition() {
        for (int i = 0; i < videoSetting.getSubs().length; i++) {
            if (videoSetting.getSubs()[i].isSettingSwitch()) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null setting means an empty grid.
        return videoSetting == null ? 0 : videoSetting.getSubs().length;
    }

    /**
     * ORs every recorded state, so a single true entry at any position makes the grid count as
     * focused.
     */
    public boolean hasFocus() {
        boolean has = false;
        for (Boolean isHasFocus : focusStates.values()) {
            has |= isHasFocus;
        }
        return has;
    }

    public void setVideoSetting(VideoSetting videoSetting) {
        this.videoSetting = videoSetting;
        notifyDataSetChanged();
    }

    public void setVideoSettingSelectedListener(TvVideoContract.VideoSettingSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    @Override
    public void onBindViewHolder(final SettingViewHolder holder, int position) {
        final VideoSetting.SettingOption option = videoSetting.getSubs()[position];
        final Context context = holder.itemView.getContext();
        holder.nameView.setText(option.getName());
        // Seeds the map with the recycled view's current focus, so hasFocus is meaningful before
        // any focus change fires.
        focusStates.put(holder.getAdapterPosition(), holder.itemView.hasFocus());
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Uses the holder's adapter position at callback time rather than the bound
                // position, so the key follows the holder if items shift.
                focusStates.put(holder.getAdapterPosition(), hasFocus);
                if (hasFocus){
                    holder.settingLayout.setBackground(context.getResources().getDrawable(R.drawable.top_btn_focus2));
                } else {
                    holder.settingLayout.setBackground(null);
                }
            }
        });
        ViewGroup.LayoutParams layoutParams= holder.settingLayout.getLayoutParams();
        // More than four options get the narrower px240 width, otherwise px340; e.g. five options
        // give px240 cells and three give px340.
        if (getItemCount() > 4){
            layoutParams.width = (int)context.getResources().getDimension(R.dimen.px240);
        } else {
            layoutParams.width = (int)context.getResources().getDimension(R.dimen.px340);
        }
        holder.settingLayout.setLayoutParams(layoutParams);

        // The selected option shows the current-selection icon at the start. The else branch
        // clears it, because a recycled holder would otherwise keep the icon from a previously
        // bound option.
        if (option.isSettingSwitch()) {
            holder.nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    context.getResources().getDrawable(R.drawable.icon_mussic_current_seclet),
                    null,
                    null,
                    null
            );
        } else {
            holder.nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null, null, null, null
            );
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The listener may be null; the click is still reported to the analytics helper
                // afterwards.
                if (selectedListener != null) {
                    selectedListener.call(option);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public SettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SettingViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.tv_video_setting_item, parent, false)
        );
    }

    static class SettingViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;

        LinearLayout settingLayout;

        public SettingViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_setting);
            settingLayout = (LinearLayout) itemView.findViewById(R.id.ll_setting);
        }
    }
}
