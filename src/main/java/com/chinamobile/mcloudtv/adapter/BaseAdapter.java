/*
 * Holds a RecyclerView adapter's item list and drives paged loading. When the last row attaches to
 * the window, requestLoadMore calls the OnLoadMoreListener once. The loadingMore flag then blocks
 * further calls until setData or addData delivers a non-empty page, while an empty or null page
 * sets allLoaded instead. Subclasses bind rows from the shared data list, and the click and focus
 * listeners are only stored here for them.
 */
package com.chinamobile.mcloudtv.adapter;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected OnItemClickListener<T> onItemClickListener;
    protected OnItemFocusListener<T> onItemFocusListener;

    /**
     * The adapter's own list. The constructor and setData copy elements into it, but getData hands
     * out this same list, so edits made through it send no change notification.
     */
    protected List<T> data = new ArrayList<>();

    private boolean loadingMore = false;
    private boolean allLoaded = false;
    private OnLoadMoreListener loadMoreListener;

    @LayoutRes
    protected final int layoutId;

    public BaseAdapter(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
    }

    public BaseAdapter(List<T> data, @LayoutRes int layoutId) {
        // Copies the given elements rather than keeping the caller's list; a null list throws
        // here.
        this.data.addAll(data);
        this.layoutId = layoutId;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    private void requestLoadMore() {
        if (!loadingMore) {
            loadingMore = true;
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        }
    }

    public final void setData(final List<T> data) {
        // A null or empty page clears the rows and sets allLoaded, but leaves loadingMore as it
        // was.
        if (data == null || data.size() == 0) {
            allLoaded = true;
            int removed = this.data.size();
            this.data.clear();
            notifyItemRangeRemoved(getItemCount(), removed);
        } else {
            loadingMore = false;
            allLoaded = false;
            int removed = this.data.size();
            this.data.clear();
            // The rows shown before (e.g. added by onResume) are replaced; rows before them (a
            // header) stay bound, so a focus inside them stays where it is.
            notifyItemRangeRemoved(getItemCount(), removed);
            // Example: with 5 old rows and 3 new ones, the clear makes getItemCount() 0, so the
            // removal reports range (0, 5). This insert then reports range (3 - 3, 3) = (0, 3).
            this.data.addAll(data);
            notifyItemRangeInserted(getItemCount() - data.size(), data.size());
        }
    }

    public final void addData(final List<T> data) {
        if (data == null || data.size() == 0) {
            // An empty page leaves loadingMore true, so attaching the last row makes no further
            // onLoadMore call until setData brings new rows.
            allLoaded = true;
        } else {
            loadingMore = false;
            this.data.addAll(data);
            // The start is taken after addAll: with 10 rows and 4 added, the insert starts at 14 -
            // 4 = 10.
            notifyItemRangeInserted(getItemCount() - data.size(), data.size());
        }
    }

    public void clearData() {
        data.clear();
        // Leaves loadingMore and allLoaded unchanged.
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onViewAttachedToWindow(VH holder) {
        super.onViewAttachedToWindow(holder);
        final int position = holder.getAdapterPosition();
        // Only the row at the last index triggers loading, and the loadingMore guard in
        // requestLoadMore keeps repeated attaches of that row from calling the listener twice.
        if (position == getItemCount() - 1) {
            // 显示的view为最后一个
            requestLoadMore();
        }
    }

    public boolean isLoadAll() {
        return allLoaded;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        onItemClickListener = listener;
    }

    public interface OnItemClickListener<T> {
        void OnItemClick(int position, T item);
    }

    public void setOnItemFocusListener(OnItemFocusListener<T> listener) {
        onItemFocusListener = listener;
    }

    public interface OnItemFocusListener<T> {
        void onItemFocus(int position, T item);
    }
}
