/*
 * Renders a list of cloud files as rows inside a LinearLayout and reuses existing rows when the
 * list is rebound, instead of inflating new ones. Each row shows an icon, name, date, size and
 * download state, read from FileItem and DownloadManager. A row with an active download gets a
 * listener that updates both the item and the row as the download progresses. The row's tag
 * records which FileItem it currently shows, so late callbacks for a row that was rebound update
 * only the item. A custom drawing order paints the child at focusPosition last so that it is drawn
 * over its neighbours.
 */
package com.chinamobile.caiyun.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.weldabex.updownloadlib.download.DownloadListener;
import cn.weldabex.updownloadlib.download.DownloadManager;
import cn.weldabex.updownloadlib.download.Downloader;

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.bean.FileItem;
import com.chinamobile.caiyun.utils.IconUtils;
import com.chinamobile.caiyun.utils.StringUtil;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.List;
import java.util.Locale;

public class CaiYunFileGroupView extends LinearLayout {
    private int itemHeight;
    private int itemWidth;
    /**
     * The index of the child drawn last; -1 means the default order.
     */
    private int focusPosition =-1;

    public CaiYunFileGroupView(Context context) {
        super(context);
        initChildren();
    }

    public CaiYunFileGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChildren();
    }

    public CaiYunFileGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initChildren();
    }

    private void initChildren() {
        // getChildDrawingOrder is consulted only when this is enabled; unclipped children may draw
        // outside their own bounds.
        setChildrenDrawingOrderEnabled(true);
        setClipChildren(false);
        // This is the starting width from resources; onMeasure replaces it with the measured
        // width, so only rows added before the first measure use this value.
        this.itemWidth = (int) getResources().getDimension(R.dimen.px1760);
        this.itemHeight = (int) getResources().getDimension(R.dimen.px160);
    }

    private void addItem(FileItem deviceItem, boolean isFocus) {
        RelativeLayout itemView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_caiyun_file_new, null);
        bindItem(deviceItem, itemView, isFocus);
        addView(itemView, new LayoutParams(this.itemWidth, this.itemHeight));
    }

    private void updateItem(FileItem deviceItem, View view, boolean isFocus) {
        bindItem(deviceItem, view, isFocus);
    }

    private void bindItem(final FileItem deviceItem, final View item, boolean isFocus) {
        // The tag keyed by fl_state records the bound FileItem, and download callbacks compare
        // against it before touching the views.
        item.setTag(R.id.fl_state, deviceItem);
        ImageView ivIcon = (ImageView) item.findViewById(R.id.iv_file);
        // A non-null cloudCatalogInfo marks a folder; otherwise cloudContent must be present so
        // the icon can be picked by suffix.
        if (deviceItem.cloudCatalogInfo != null) {
            ivIcon.setImageResource(R.drawable.file_icon_folder);
        } else {
            ivIcon.setImageResource(IconUtils.getImgResBySuffix(deviceItem.cloudContent.contentSuffix));
        }
        ((TextView) item.findViewById(R.id.tv_file_name)).setText(StringUtil.getDefaultString(deviceItem.fullName));
        final View flDownOuter = item.findViewById(R.id.fl_state);
        final View fileFinished = item.findViewById(R.id.tv_state_downloaded);
        final View downloading = item.findViewById(R.id.ll_state_downloading);
        final TextView tvProgress = (TextView) item.findViewById(R.id.tv_progress);
        final ProgressBar progres = (ProgressBar) item.findViewById(R.id.pb_download);
        TextView tvFileSize = (TextView) item.findViewById(R.id.tv_file_size);
        TextView tvFileTime = (TextView) item.findViewById(R.id.tv_date);
        if (!(StringUtil.isEmpty(deviceItem.lastUpdateTime))) {
            tvFileTime.setText(deviceItem.lastUpdateTime);
        } else {
            tvFileTime.setText("");
        }
        if (!(StringUtil.isEmpty(deviceItem.contentSize))) {
            tvFileSize.setVisibility(View.VISIBLE);
            tvFileSize.setText(deviceItem.contentSize);
        } else {
            tvFileSize.setVisibility(View.INVISIBLE);
        }
        if (deviceItem.isFocus) {
            item.setBackgroundResource(R.drawable.file_btn_focus_new);
        } else {
            item.setBackgroundResource(R.drawable.file_btn_default);
        }
        Downloader downloader = null;
        if (deviceItem.cloudContent != null) {
            downloader = DownloadManager.getInstance().isDownloading(deviceItem.cloudContent.contentID);
        }
        // A finished download takes priority over an active one, because the item's downloaded
        // flag is checked before the downloader.
        if (deviceItem.downloaded) {
            flDownOuter.setVisibility(View.VISIBLE);
            fileFinished.setVisibility(View.VISIBLE);
            downloading.setVisibility(View.INVISIBLE);
        } else if (downloader != null) {
            // Sizes are in kilobytes; 524288 of 2097152 bytes gives 512/2048k and 25%. A zero
            // total yields 0% and empty text, which avoids dividing by zero.
            final long total = downloader.getContentLenght() / 1024;
            long downloaded = downloader.getDownloadedTotal() / 1024;
            progres.setProgress(total != 0 ? (int) ((double) downloaded * 100.0 / (double) total) : 0);
            if (total == 0) {
                tvProgress.setText("");
            } else {
                tvProgress.setText(String.format(Locale.CHINA, "%d/%dk", downloaded, total));
            }
            // The listener writes into the views captured by this bind only while the row is
            // still bound to this item.
            downloader.setDownloadListener(new DownloadListener() {
                @Override
                public void onFileNotFound(String fileId) {
                }

                @Override
                public void onError(String fileId, Throwable e) {
                    TvLogger.e("FileGroupView", "文件下载失败，id：" + fileId + ",msg:" + e.getMessage());
                    // The item is reset so it can be downloaded again, and the overlay is hidden.
                    deviceItem.resetDownloadState();
                    if (item.getTag(R.id.fl_state) != deviceItem) {
                        return;
                    }
                    flDownOuter.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onProgress(String fileId, int percent, long downloadedSize) {
                    // The third argument is the file's total size (Downloader passes its
                    // contentLength), e.g. 40 percent of 10240 bytes gives "4/10k".
                    long contentLength = downloadedSize / 1024;
                    // The downloading flag is set before the tag check, so the item stays accurate
                    // even when its row now shows another item.
                    deviceItem.downloading = true;
                    if (item.getTag(R.id.fl_state) != deviceItem) {
                        return;
                    }
                    progres.setProgress(percent);
                    tvProgress.setText(String.format(Locale.CHINA, "%d/%dk", (long) (((percent / 100.0) * contentLength)), contentLength));
                }

                @Override
                public void onDownloadStart(long length, String fileId) {
                }

                @Override
                public void onCompleted(String fileId, String savePath) {
                    // Marking the item before the tag check means any later bind of this item
                    // shows the finished state, even if this row has moved on.
                    deviceItem.downloaded = true;
                    if (item.getTag(R.id.fl_state) != deviceItem) {
                        return;
                    }
                    flDownOuter.setVisibility(View.VISIBLE);
                    fileFinished.setVisibility(View.VISIBLE);
                    downloading.setVisibility(View.INVISIBLE);
                }
            });
            // While a download is active, only the in-progress part of the status overlay is
            // shown.
            flDownOuter.setVisibility(View.VISIBLE);
            downloading.setVisibility(View.VISIBLE);
            fileFinished.setVisibility(View.INVISIBLE);
        } else {
            // When the item is neither downloaded nor downloading, the whole status overlay is
            // hidden.
            flDownOuter.setVisibility(View.INVISIBLE);
        }
    }

    // Swaps the focused child with the last one so it is drawn on top.
    @Override
    protected int getChildDrawingOrder(int childCount, int index) {
        // A position left over from a longer list is dropped; for example, focusPosition 6 with 4
        // children falls back to the normal order.
        if (this.focusPosition >= childCount) {
            this.focusPosition = -1;
        }
        if (this.focusPosition == -1) {
            return index;
        }
        // With 5 children and focus 1, drawing step 4 paints child 1 and step 1 paints child 4;
        // every other step is unchanged.
        if (index == childCount - 1) {
            return this.focusPosition;
        }
        if (index == this.focusPosition) {
            return childCount - 1;
        }
        return index;
    }

    public void initView(List<FileItem> items, Integer focusedPosition) {
        // A null or empty list changes nothing, so rows from an earlier bind stay on screen.
        if (items != null && items.size() != 0) {
            addOrUpdateItems(items, focusedPosition);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each row added later spans the full measured width of this view.
        this.itemWidth = MeasureSpec.getSize(widthMeasureSpec) / 1;
        TvLogger.d("FileGroupView", "onMeasure imgW is " + this.itemWidth);
    }

    private void addOrUpdateItems(List<FileItem> items, Integer focusedPosition) {
        int lastChildCount = getChildCount();
        int size = items.size();
        // There are three cases: no rows yet, so every item is inflated; more rows than items; or
        // as many or fewer rows than items.
        if (getChildCount() == 0) {
            for (int i = 0; i < size; i++) {
                // A null focusedPosition marks no row as focused.
                addItem(items.get(i), focusedPosition != null && i == focusedPosition.intValue());
            }
        } else if (lastChildCount > size) {
            for (int i = 0; i < lastChildCount; i++) {
                View itemView = getChildAt(i);
                if (itemView != null) {
                    if (i >= size) {
                        // At the first surplus row, all remaining rows are removed in one call;
                        // for example, 5 rows for 3 items update rows 0–2 and then remove 2 rows
                        // starting at index 3.
                        removeViews(i, lastChildCount - i);
                        return;
                    }
                    updateItem(items.get(i), itemView, (focusedPosition != null && i == focusedPosition.intValue()));
                }
            }
        } else if (lastChildCount <= size) {
            for (int i = 0; i < size; i++) {
                // Existing rows are rebound in place, and rows beyond the old count are inflated
                // and appended; for example, 2 rows and 4 items update rows 0–1 and add rows 2 and
                // 3.
                if (i < lastChildCount) {
                    View itemView = getChildAt(i);
                    if (itemView != null) {
                        updateItem(items.get(i), itemView, (focusedPosition != null && i == focusedPosition.intValue()));
                    }
                } else {
                    addItem(items.get(i), focusedPosition != null && i == focusedPosition.intValue());
                }
            }
        }
    }

    public void setFocusPosition(int focusPosition) {
        this.focusPosition = focusPosition;
        // postInvalidate may be called off the UI thread, and it triggers a redraw that uses the
        // new order.
        postInvalidate();
    }
}
