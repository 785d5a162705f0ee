/*
 * Adds a single selected position on top of BaseAdapter. Each bind hands the row to bindItem and
 * then to bindSelection, which gets true only for the row at selectedPosition.
 */
package com.chinamobile.mcloudtv.adapter;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;

import java.util.List;

public abstract class ChooseAdapter<T, VH extends RecyclerView.ViewHolder> extends BaseAdapter<T, VH> {
    int selectedPosition = 0;

    public ChooseAdapter(List<T> data, @LayoutRes int layoutId) {
        super(data, layoutId);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bindItem(holder, position, data.get(position));
        bindSelection(holder, position == selectedPosition);
    }

    abstract void bindItem(VH holder, int position, T item);
    abstract void bindSelection(VH holder, boolean selected);

    public interface OnItemSelectedListener<T> {
        void onItemSelected(int position, T item);
    }

    OnItemSelectedListener<T> itemSelectedListener;

    public void setOnItemSelectedListener(OnItemSelectedListener<T> listener) {
        itemSelectedListener = listener;
    }

    public void setSelectedPosition(int position) {
        // Sends no change notification, so rows show the new selection only when they are rebound.
        // The listener gets data.get(position), which throws if the position is outside the list.
        selectedPosition = position;
        if (itemSelectedListener != null) {
            itemSelectedListener.onItemSelected(position, data.get(position));
        }
    }

}
