/*
 * Shows one row per FileItem, inflated from item_file, and reuses rows on refresh. Existing rows
 * are rebound in order, extra rows are removed and missing ones are appended. Each bind sets the
 * icon, name, date, size, background and a download overlay. The overlay shows a downloaded badge,
 * live progress from the DownloadManager's active Downloader, or is hidden. Each row is tagged
 * with its FileItem under R.id.fl_state, so download callbacks that arrive after the row shows
 * another item leave its views alone. setFocusPosition picks one child that getChildDrawingOrder
 * draws last.
 */
package com.chinamobile.mcloudtv.ui.component;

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

import com.chinamobile.caiyun.utils.StringUtil;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.FileItem;
import com.chinamobile.caiyun.utils.IconUtils;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.List;
import java.util.Locale;

public class FileGroupView extends LinearLayout {

    /**
     * Starts as px1760 and is replaced by the measured width in onMeasure; only rows added
     * afterwards use the new width.
     */
    private int imgW;
    private int imgH;
    /**
     * -1 means no focused child; the same swap as in the drawing-order override draws the focused
     * row after all others.
     */
    private int focusPosition = -1;

    public FileGroupView(Context context) {
        super(context);
        initChildren();
    }

    private void initChildren() {
        setChildrenDrawingOrderEnabled(true);
        setClipChildren(false);
        imgW = (int) getResources().getDimension(R.dimen.px1760);
        imgH = (int) getResources().getDimension(R.dimen.px160);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        if (focusPosition >= childCount) {
            focusPosition = -1;
        }
        if (focusPosition == -1) {
            return i;
        }
        if (i == childCount - 1) {// 如果是最后一个，将其绘制在 指定位置上
            // Example: with 3 rows and focus 0, the drawing order is 2, 1, 0, so row 0 is drawn on
            // top.
            return focusPosition;
        }
        if (i == focusPosition) {// 如果是focusPosition 位置
            return childCount - 1;// 则换成绘制最后一个
        }
        return i;
    }

    public void initView(List<FileItem> fileItems, Integer aim) {
        // A null or empty list leaves the current rows as they are.
        if (fileItems != null && fileItems.size() != 0) {
            refreshFileItems(fileItems, aim);
        }
    }

    private void refreshFileItems(List<FileItem> fileItems, Integer aim) {
        int childCount = getChildCount();
        int fileItemSize = fileItems.size();

        if (getChildCount() == 0) {
            for (int i = 0; i < fileItemSize; i++) {
                addFileItemView(fileItems.get(i), aim != null && i == aim);
            }
        } else if (childCount > fileItemSize) {
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (child != null) {
                    if (i >= fileItemSize) {
                        this.removeViews(i, childCount - i);
                        return;
                    } else {
                        updateFileItemView(fileItems.get(i), child, aim != null && i == aim);
                    }
                }
            }
        } else if (childCount <= fileItemSize) {
            for (int i = 0; i < fileItemSize; i++) {
                if (i < childCount) {
                    View child = getChildAt(i);
                    if (child != null) {
                        updateFileItemView(fileItems.get(i), child, aim != null && i == aim);
                    }
                } else {
                    addFileItemView(fileItems.get(i), aim != null && i == aim);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Rows already added keep the width they were given when created.
        imgW = MeasureSpec.getSize(widthMeasureSpec) / 1;
        TvLogger.d("FileGroupView", "onMeasure imgW is " + imgW);
    }

    public void setFocusPosition(int focusPosition) {
        this.focusPosition = focusPosition;
        postInvalidate();
    }


    public FileGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChildren();
    }

    public FileGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initChildren();
    }

    private void addFileItemView(FileItem fileItem, boolean isFocused) {
        RelativeLayout fileItemView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_file, null);
        bindFileItem(fileItem, fileItemView, isFocused);
        addView(fileItemView, new LinearLayout.LayoutParams(imgW, imgH));
    }

    private void updateFileItemView(FileItem fileItem, View fileItemView, boolean isFocused) {
        bindFileItem(fileItem, fileItemView, isFocused);
    }

    private void bindFileItem(final FileItem fileItem, final View fileItemView, boolean isFocused) {
        // Set first so download listeners can tell whether this row still shows this item.
        fileItemView.setTag(R.id.fl_state, fileItem);
        ImageView iconImageView = (ImageView) fileItemView.findViewById(R.id.iv_file);
        // A catalog entry gets the folder icon; otherwise cloudContent must be non-null for its
        // suffix.
        if (fileItem.cloudCatalogInfo != null) {
            iconImageView.setImageResource(R.drawable.file_icon_folder);
        } else {
            String suffix = fileItem.cloudContent.getContentSuffix();
            iconImageView.setImageResource(IconUtils.getImgResBySuffix(suffix));
        }
        TextView fileName = (TextView) fileItemView.findViewById(R.id.tv_file_name);
        fileName.setText(StringUtil.getDefaultString(fileItem.fullName));

        final View stateLayout = fileItemView.findViewById(R.id.fl_state);
        final View stateDownloadedView = fileItemView.findViewById(R.id.tv_state_downloaded);
        final View stateAnimLayout = fileItemView.findViewById(R.id.ll_state_downloading);
        final TextView progressView = (TextView) fileItemView.findViewById(R.id.tv_progress);
        final ProgressBar progressBar = (ProgressBar) fileItemView.findViewById(R.id.pb_download);

        TextView itemSize = (TextView) fileItemView.findViewById(R.id.tv_file_size);
        //更新时间
        TextView itemTime = (TextView) fileItemView.findViewById(R.id.tv_date);

        // Cleared when empty, so a reused row does not keep the previous item's date.
        if (!com.chinamobile.mcloudtv.utils.StringUtil.isEmpty(fileItem.lastUpdateTime)) {
            itemTime.setText(fileItem.lastUpdateTime);
        } else {
            itemTime.setText("");
        }

        if (!com.chinamobile.mcloudtv.utils.StringUtil.isEmpty(fileItem.contentSize)) {
            itemSize.setVisibility(View.VISIBLE);
            itemSize.setText(fileItem.contentSize);
        } else {
            // INVISIBLE keeps the size view's space, so the layout does not shift between rows.
            itemSize.setVisibility(View.INVISIBLE);
        }

        // The background comes from the item's isFocus flag.
        if (fileItem.isFocus) {
            fileItemView.setBackgroundResource(R.drawable.file_btn_focus_new);
        } else {
            fileItemView.setBackgroundResource(R.drawable.file_btn_default);
        }

        // A Downloader is looked up only for items with cloudContent; it is null when none is
        // running for that content id.
        Downloader downloader = null;
        if (fileItem.cloudContent != null) {
            String contentId = fileItem.cloudContent.getContentID();
            downloader = DownloadManager.getInstance().isDownloading(contentId);
        }

        // Precedence: a downloaded item shows the badge even while a downloader exists, then
        // in-progress, and otherwise the overlay is hidden.
        if (fileItem.downloaded) {
            stateLayout.setVisibility(View.VISIBLE);
            stateDownloadedView.setVisibility(View.VISIBLE);
            stateAnimLayout.setVisibility(View.INVISIBLE);
        } else if (downloader != null) {// 判断文件是否正在下载中，是的话需要更新进度
            // Converted to KB. Example: 2,048,000 total and 512,000 downloaded bytes give 2000 and
            // 500, so the bar shows 25 and the text reads "500/2000k". A zero total gives 0
            // progress and empty text.
            long totalSize = downloader.getContentLenght() / 1024;
            long downloadedSize = downloader.getDownloadedTotal() / 1024;
            progressBar.setProgress(totalSize != 0 ? (int) (downloadedSize * 100d / totalSize) : 0);
            if(totalSize!=0){
                progressView.setText(String.format(Locale.CHINA, "%d/%dk", downloadedSize, totalSize));
            }else{
                progressView.setText("");
            }

            // Each bind sets a new listener on the downloader. It writes into the views of this
            // bind only while the row is still bound to this item.
            downloader.setDownloadListener(new DownloadListener() {

                @Override
                public void onError(String msg, Throwable e) {
                    TvLogger.e("FileGroupView", "文件下载失败，id：" + msg + ",msg:" + e.getMessage());
                    // The item is reset so it can be downloaded again, and the overlay is hidden.
                    fileItem.resetDownloadState();
                    if (fileItemView.getTag(R.id.fl_state) != fileItem) {
                        return;
                    }
                    stateLayout.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onDownloadStart(long totalSize, String contentId) {

                }

                @Override
                public void onProgress(String contentId, int progress, long downloadedSize) {
                    long totalSize = downloadedSize / 1024;
                    // The item is marked as downloading even after its row shows another item;
                    // only the views are skipped.
                    fileItem.downloading = true;
                    if (fileItemView.getTag(R.id.fl_state) != fileItem) {
                        return;
                    }
                    progressBar.setProgress(progress);
                    progressView.setText(String.format(Locale.CHINA, "%d/%dk", (long) (progress / 100d * totalSize), totalSize));
                }

                @Override
                public void onCompleted(String contentId, String localPath) {
                    // Set on the item first, so a later bind shows the downloaded badge even if
                    // this row has moved on.
                    fileItem.downloaded = true;
                    if (fileItemView.getTag(R.id.fl_state) != fileItem) {
                        return;
                    }
                    stateLayout.setVisibility(View.VISIBLE);
                    stateDownloadedView.setVisibility(View.VISIBLE);
                    stateAnimLayout.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onFileNotFound(String contentId) {

                }
            });
            // A running download shows the progress layout and hides the badge.
            stateLayout.setVisibility(View.VISIBLE);
            stateAnimLayout.setVisibility(View.VISIBLE);
            stateDownloadedView.setVisibility(View.INVISIBLE);
        } else {
            // Hiding the overlay also clears any download state left from the item this row showed
            // before.
            stateLayout.setVisibility(View.INVISIBLE);
        }
    }
}
