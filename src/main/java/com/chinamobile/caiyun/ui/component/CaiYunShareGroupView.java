/*
 * Shows shared-group entries, files or folders, as full-width rows, reusing existing rows when the
 * list is bound again. initView hands a non-empty list to bindList, which adds, rebinds or trims
 * children. bindItem fills each row with an icon, name, date, size, background and a download
 * overlay driven by the download manager. getIconRes picks a file's icon from its suffix through
 * static suffix tables. setFocusPosition and getChildDrawingOrder move the focused row to the last
 * drawing slot so it is drawn on top.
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
import com.chinamobile.caiyun.bean.FileItemShareGroup;
import com.chinamobile.caiyun.utils.StringUtil;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.List;
import java.util.Locale;

public class CaiYunShareGroupView extends LinearLayout {
    /**
     * Index of the row drawn on top; -1 means none, and it is reset to -1 once it is not below the
     * child count.
     */
    private int focusPosition = -1;
    /**
     * Size given to a row's LayoutParams when it is added; existing rows keep the size they got
     * then.
     */
    private int itemHeight;
    private int itemWidth;

    /**
     * Inflates a new row and appends it, so row i always shows list item i.
     */
    private void addItem(FileItemShareGroup item, boolean isFocus) {
        // Inflated without a parent; the row's size comes from the LayoutParams passed to addView.
        RelativeLayout ll = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_caiyun_file_new, null);
        bindItem(item, ll, isFocus);
        addView(ll, new LayoutParams(itemWidth, itemHeight));
    }

    /**
     * Fills a row, new or reused, with one entry. Every widget is set in both branches of each
     * check, so a reused row shows nothing from the entry it held before.
     */
    private void bindItem(final FileItemShareGroup item, final View itemView, boolean isFocus) {
        ImageView imageView = itemView.findViewById(R.id.iv_file);
        itemView.setTag(R.id.fl_state, item);
        // An entry with catalog info is a folder and gets the folder icon; otherwise the icon
        // comes from its content's suffix.
        if (item.cloudCatalogInfo != null) {
            imageView.setImageResource(R.drawable.file_icon_folder);
        } else {
            imageView.setImageResource(getIconRes(item.cloudContent.contentSuffix));
        }
        TextView textView = itemView.findViewById(R.id.tv_file_name);
        textView.setText(StringUtil.getDefaultString(item.fullName));

        // 下载进度
        final View stateLayout = itemView.findViewById(R.id.fl_state);
        final View downloaded = itemView.findViewById(R.id.tv_state_downloaded);
        final View downloading = itemView.findViewById(R.id.ll_state_downloading);
        final TextView tvProgress = itemView.findViewById(R.id.tv_progress);
        final ProgressBar pbDownload = itemView.findViewById(R.id.pb_download);

        //文件大小
        TextView sizeView = itemView.findViewById(R.id.tv_file_size);
        TextView dateView = itemView.findViewById(R.id.tv_date);
        // A missing date clears the text, and a missing size hides the view while keeping its
        // space (INVISIBLE), so the layout does not shift.
        if(!StringUtil.isEmpty(item.lastUpdateTime)){
            dateView.setText(item.lastUpdateTime);
        } else {
            dateView.setText("");
        }
        if (!StringUtil.isEmpty(item.contentSize)) {
            sizeView.setVisibility(View.VISIBLE);
            sizeView.setText(item.contentSize);
        } else {
            sizeView.setVisibility(View.INVISIBLE);
        }

        //焦点状态
        if(item.isFocus){
            itemView.setBackgroundResource(R.drawable.file_btn_focus_new);
        }else{
            itemView.setBackgroundResource(R.drawable.file_btn_default);
        }

        Downloader downloader = null;
        // Only entries with content have an ID to look up; folders keep a null downloader and get
        // a hidden overlay unless they are marked downloaded.
        if (item.cloudContent != null) {
            downloader = DownloadManager.getInstance().isDownloading(item.cloudContent.contentID);
        }

        // A finished download wins over a running one, so only the downloaded mark shows.
        if (item.downloaded) {
            stateLayout.setVisibility(View.VISIBLE);
            downloaded.setVisibility(View.VISIBLE);
            downloading.setVisibility(View.INVISIBLE);
        } else {
            if (downloader != null) {
                // Sizes are converted to kilobytes first. Example: 1048576 of 4194304 bytes gives
                // curr 1024, total 4096, progress 25 and text "1024/4096k". A total under 1024
                // bytes becomes 0, and then the bar shows 0 and the text is empty.
                long curr = downloader.getDownloadedTotal() / 1024;
                final long total = downloader.getContentLenght() / 1024;
                pbDownload.setProgress(total != 0 ? (int) ((double) curr * 100 / (double) total) : 0);
                if (total == 0) {
                    tvProgress.setText("");
                } else {
                    tvProgress.setText(String.format(Locale.CHINA, "%d/%dk", curr, total));
                }

                // Callbacks update the entry's flags first and touch the widgets only while this
                // row's tag still holds the entry, because the row may have been rebound in the
                // meantime.
                downloader.setDownloadListener(new DownloadListener() {
                    @Override
                    public void onDownloadStart(long totalSize, String url) {

                    }

                    @Override
                    public void onProgress(String id, int progress, long downloadedSize) {
                        // downloadedSize is the file's total size (Downloader passes its contentLength).
                        long curr = downloadedSize / 1024;
                        item.downloading = true;
                        if (itemView.getTag(R.id.fl_state) != item) {
                            return;
                        }
                        pbDownload.setProgress(progress);
                        // The shown amount is derived from the percentage. Example: progress 75
                        // with downloadedSize 1024000 gives curr 1000 and the text "750/1000k".
                        tvProgress.setText(String.format(Locale.CHINA, "%d/%dk", (long) ((double) progress / 100d * curr), curr));
                    }

                    @Override
                    public void onCompleted(String id, String localPath) {
                        // Recorded even when the row now shows another entry, so the next bind
                        // shows it as downloaded.
                        item.downloaded = true;
                        if (itemView.getTag(R.id.fl_state) != item) {
                            return;
                        }
                        stateLayout.setVisibility(View.VISIBLE);
                        downloaded.setVisibility(View.VISIBLE);
                        downloading.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onError(String id, Throwable error) {
                        // Errors are logged, the item is reset so it can be downloaded again, and
                        // the download overlay is hidden.
                        TvLogger.e("FileGroupView", "文件下载失败，id：" + id + ",msg:" + error.getMessage());
                        item.resetDownloadState();
                        if (itemView.getTag(R.id.fl_state) != item) {
                            return;
                        }
                        stateLayout.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onFileNotFound(String id) {

                    }
                });

                // The overlay switches to the in-progress state, showing the figures computed
                // above until the first callback.
                stateLayout.setVisibility(View.VISIBLE);
                downloading.setVisibility(View.VISIBLE);
                downloaded.setVisibility(View.INVISIBLE);
            } else {
                // No download is running and none has finished, so the overlay is hidden.
                stateLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The tables are split on a literal bar. The character class is needed because a bare | is
     * regex alternation, which would split between every character. Matching ignores case, so
     * pairs such as jpeg and JPEG add nothing.
     */
    private static String[] imageSuffixes = "bmp|ilbm|png|gif|jpeg|JPEG|jpg|mng|ppm".split("[|]");
    private static String[] audioSuffixes = "mp3|m4a".split("[|]");
    private static String[] videoSuffixes = "AVI|MPEG|MPG|DAT|DIVX|XVID|RM|RMVB|MOV|QT|ASF|WMV|nAVI|vob|3gp|mp4|flv|AVS|MKV|ogm|ts|tp|nsv|swf".split("[|]");
    private static String[] excelSuffixes = "xls|xlsx".split("[|]");
    private static String[] pptSuffixes = "ppt|pptx".split("[|]");
    private static String[] wordSuffixes = "doc|docx".split("[|]");
    private static String[] zipSuffixes = "zip|tar|rar|7z".split("[|]");

    /**
     * Each table helper scans its array with equalsIgnoreCase, so a null suffix matches nothing
     * and the helper returns false.
     */
    private boolean isImage(String suffix) {
        for (String i : imageSuffixes) {
            if (i.equalsIgnoreCase(suffix)) return true;
        }
        return false;
    }

    private boolean isAudio(String suffix) {
        for (String i : audioSuffixes) {
            if (i.equalsIgnoreCase(suffix)) return true;
        }
        return false;
    }

    private boolean isVideo(String suffix) {
        for (String i : videoSuffixes) {
            if (i.equalsIgnoreCase(suffix)) return true;
        }
        return false;
    }

    /**
     * txt and pdf each have a single suffix, so they are compared directly.
     */
    private boolean isTxt(String suffix) {
        return "txt".equalsIgnoreCase(suffix);
    }

    private boolean isExcel(String suffix) {
        for (String i : excelSuffixes) {
            if (i.equalsIgnoreCase(suffix)) return true;
        }
        return false;
    }

    private boolean isPpt(String suffix) {
        for (String i : pptSuffixes) {
            if (i.equalsIgnoreCase(suffix)) return true;
        }
        return false;
    }

    private boolean isWord(String suffix) {
        for (String i : wordSuffixes) {
            if (i.equalsIgnoreCase(suffix)) return true;
        }
        return false;
    }

    private boolean isZip(String suffix) {
        for (String i : zipSuffixes) {
            if (i.equalsIgnoreCase(suffix)) return true;
        }
        return false;
    }

    private boolean isPdf(String suffix) {
        return "pdf".equalsIgnoreCase(suffix);
    }

    /**
     * Tests the types in a fixed order and keeps the unknown-file icon when none match, for
     * example for a null suffix. Example: "MP4" matches the video table ignoring case and gives
     * the video icon.
     */
    private int getIconRes(String suffix) {
        int resId = R.drawable.file_icon_unknow;
        if (isVideo(suffix)) {
            resId = R.drawable.file_icon_vedio;
        } else if (isAudio(suffix)) {
            resId = R.drawable.file_icon_audio;
        } else if (isImage(suffix)) {
            resId = R.drawable.file_icon_img;
        } else if (isExcel(suffix)) {
            resId = R.drawable.file_icon_excel;
        } else if (isPpt(suffix)) {
            resId = R.drawable.file_icon_ppt;
        } else if (isWord(suffix)) {
            resId = R.drawable.file_icon_word;
        } else if (isTxt(suffix)) {
            resId = R.drawable.file_icon_txt;
        } else if (isZip(suffix)) {
            resId = R.drawable.file_icon_zip;
        } else if (isPdf(suffix)) {
            resId = R.drawable.file_icon_pdf;
        }
        return resId;
    }


    /**
     * Rebinds in place; the row keeps its original LayoutParams.
     */
    private void updateItem(FileItemShareGroup item, View childView, boolean isFocus) {
        bindItem(item, childView, isFocus);
    }

    public CaiYunShareGroupView(Context context) {
        super(context);
        initDimens();
    }

    public CaiYunShareGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimens();
    }

    public CaiYunShareGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimens();
    }

    private void initDimens() {
        // The drawing-order flag makes getChildDrawingOrder take effect, and the clipping flag
        // lets rows draw past their bounds.
        setChildrenDrawingOrderEnabled(true);
        setClipChildren(false);
        // Starting size from dimension resources; onMeasure later replaces the width.
        itemWidth = (int) getResources().getDimension(R.dimen.px1760);
        itemHeight = (int) getResources().getDimension(R.dimen.px160);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // One column: each row added after measuring takes the whole measured width, for example
        // 1600 px in a 1600 px wide view.
        int imgW = width / 1;
        itemWidth = imgW;
        TvLogger.d("FileGroupView", "onMeasure imgW is " + imgW);
    }

    /**
     * Swaps the focused row with the last drawing slot so it is drawn over the others. Example: 3
     * rows with focus 0 draw in the order 2, 1, 0.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Drops a focus index left over from a longer list.
        if (focusPosition >= childCount) {
            focusPosition = -1;
        }
        if (focusPosition != -1 && i == childCount - 1) {
            return focusPosition;
        }
        if (focusPosition != -1 && i == focusPosition) {
            return childCount - 1;
        }
        return i;
    }

    /**
     * A null or empty list returns early and keeps the current rows.
     */
    public void initView(List<FileItemShareGroup> items, Integer focusPos) {
        if (items == null || items.size() == 0) {
            return;
        }
        bindList(items, focusPos);
    }

    /**
     * Only requests a redraw so the new drawing order applies; row backgrounds are unchanged.
     */
    public void setFocusPosition(int focusPosition) {
        this.focusPosition = focusPosition;
        postInvalidate();
    }

    /**
     * Matches the row count to the list. Example: 4 rows and 1 item rebind row 0 and remove rows 1
     * to 3; 1 row and 3 items rebind row 0 and append two rows.
     */
    private void bindList(List<FileItemShareGroup> items, Integer focusPos) {
        int existChildCount = getChildCount();
        int itemCount = items.size();
        if (getChildCount() == 0) {
            // 说明第一次绑定，addItem
            for (int i = 0; i < itemCount; i++) {
                addItem(items.get(i), focusPos != null && i == focusPos);
            }
        } else if (existChildCount > itemCount) {
            // 已有项超过当前绑定项
            for (int i = 0; i < existChildCount; i++) {
                View childView = getChildAt(i);
                if (childView == null) {
                    continue;
                }
                if (i < itemCount) {
                    updateItem(items.get(i), childView, focusPos != null && i == focusPos);
                } else {
                    // 后面的项不需要绘制，删掉
                    removeViews(i, existChildCount - i);
                    break;
                }
            }
        } else if (existChildCount <= itemCount) {
            // 需要绑定的项多于已有项
            for (int i = 0; i < itemCount; i++) {
                if (i < existChildCount) {
                    // 已有项不足部分绑定数据
                    View view = getChildAt(i);
                    if (view != null) {
                        updateItem(items.get(i), view, focusPos != null && i == focusPos);
                    }
                } else {
                    // 多出的部分addItem
                    addItem(items.get(i), focusPos != null && i == focusPos);
                }
            }
        }
    }
}
