/*
 * Adapter over a list of generated strings. The constructor fills the inherited data list with
 * labels for the given size. Each row gets only a click handler, which passes its position and
 * string to the inherited click listener and then reports the click to the analytics helper.
 */
package com.chinamobile.mcloudtv.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TestAdapter extends BaseAdapter<String, TestAdapter.ViewHolder> {
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * A size of 3 adds "item 0", "item 1" and "item 2"; a size of 0 or less adds nothing.
     */
    public TestAdapter(int layoutId, int size) {
        super(layoutId);
        for (int i = 0; i < size; i++)
            data.add("item " + i);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at click time, so it reflects any moves since the row
                    // was bound.
                    onItemClickListener.OnItemClick(holder.getAdapterPosition(), data.get(holder.getAdapterPosition()));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
