/*
 * Lays out a row of recent cloud files as inflated item views, reusing existing children when the
 * list is bound again. initView passes a non-empty list to bindList, which adds, rebinds or trims
 * children so their count matches the list. bindItem fills each child with a thumbnail or type
 * icon, a name styled by focus, and a download overlay driven by the download manager.
 * setFocusPosition makes getChildDrawingOrder draw the focused child last, so it sits above its
 * neighbours, and child clipping is off so its enlarged image can spill past its slot. Item width
 * starts from a resource and is then replaced by a sixth of the measured width.
 */
package com.chinamobile.caiyun.ui.component;

import android.content.Context;
import android.text.TextUtils;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.net.rsp.QryRecentContentInfo;
import com.chinamobile.mcloudtv.ui.component.roundimageview.RoundedImageView;
import com.chinamobile.caiyun.utils.IconUtils;
import com.chinamobile.caiyun.utils.StringUtil;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.List;
import java.util.Locale;

public class CaiYunRecentGroupView extends LinearLayout {
    /**
     * Index of the child drawn on top; -1 means none, and getChildDrawingOrder resets it to -1
     * when it is not below the child count.
     */
    private int focusPosition = -1;
    /**
     * Width and height handed to a child's LayoutParams when it is added; children already added
     * keep the size they got then.
     */
    private int itemHeight;
    private int itemWidth;

    /**
     * Inflates a new child, binds it and appends it at the end of the row; bindList relies on this
     * append order so that child i always shows list item i.
     */
    private void addItem(QryRecentContentInfo item, boolean isFocus) {
        // Inflated without a parent, so the item's size comes only from the LayoutParams given to
        // addView below.
        LinearLayout ll = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_caiyun_file, null);
        bindItem(item, ll, isFocus);
        addView(ll, new LayoutParams(itemWidth, itemHeight));
    }

    /**
     * Fills a child, new or reused, with one item's thumbnail, name, focus look and download
     * state. Because views are reused, each branch sets every widget explicitly so nothing from
     * the previously bound item lingers.
     */
    private void bindItem(final QryRecentContentInfo item, final View itemView, boolean isFocus) {
        RoundedImageView imageView = itemView.findViewById(R.id.iv_file);
        RelativeLayout flBg = itemView.findViewById(R.id.iv_file_bg);
        ImageView ivFileIcon = itemView.findViewById(R.id.iv_file_icon);
        // Remembers which item this view currently shows, so listeners from earlier binds leave it alone.
        itemView.setTag(R.id.fl_state, item);
        // Hidden by default; only the video branch can show it.
        ivFileIcon.setVisibility(View.GONE);
        final RequestOptions options;
        // Images and videos load their thumbnail URL through Glide, with the type icon as both
        // placeholder and error image; every other type gets a static icon chosen from its suffix.
        if (IconUtils.isImg(item.contentSuffix)) {
            options = new RequestOptions().placeholder(R.drawable.file_icon_img).error(R.drawable.file_icon_img);
            Glide.with(getContext())
                    .load(item.bigthumbnailURL)
                    .thumbnail(Glide.with(getContext()).load(item.bigthumbnailURL))
                    .apply(options)
                    .into(imageView);
        } else if (IconUtils.isVideo(item.contentSuffix)) {
            ivFileIcon.setVisibility(View.VISIBLE);
            // With no thumbnail URL only the placeholder shows, so the overlay icon is hidden
            // again.
            if (StringUtil.isEmpty(item.bigthumbnailURL)) {
                ivFileIcon.setVisibility(View.GONE);
            }
            options = new RequestOptions().placeholder(R.drawable.file_icon_vedio).error(R.drawable.file_icon_vedio);
            Glide.with(getContext())
                    .load(item.bigthumbnailURL)
                    .thumbnail(Glide.with(getContext()).load(item.bigthumbnailURL))
                    .apply(options)
                    .into(imageView);
        } else {
            // Cancels any Glide load still pending on this reused view, which could otherwise
            // overwrite the static icon when it finished.
            Glide.with(getContext()).clear(imageView);
            imageView.setImageResource(IconUtils.getImgResBySuffix(item.contentSuffix));
        }
        TextView textView = itemView.findViewById(R.id.tv_file_name);
        // The focused item shows the full name as a marquee, which TextView runs only while
        // selected, and both images jump to 110% (duration 0). Unfocused items show the shortened
        // name if one exists, else the full name, ellipsized at the end and at normal scale.
        if (isFocus) {
            flBg.setBackgroundResource(R.drawable.file_btn_focus_);
            textView.setText(item.fullName);
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setSelected(true);
            imageView.animate().scaleX(1.1f).scaleY(1.1f).setDuration(0).start();
            ivFileIcon.animate().scaleX(1.1f).scaleY(1.1f).setDuration(0).start();
        } else {
            flBg.setBackgroundResource(R.drawable.file_btn_default);
            String elName = item.ellipsizedName;
            textView.setText(elName == null ? item.fullName : elName);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setSelected(false);
            imageView.animate().scaleX(1).scaleY(1).setDuration(0).start();
            ivFileIcon.animate().scaleX(1).scaleY(1).setDuration(0).start();

        }

        // 下载进度
        final View stateLayout = itemView.findViewById(R.id.fl_state);
        final View downloaded = itemView.findViewById(R.id.tv_state_downloaded);
        final View downloading = itemView.findViewById(R.id.ll_state_downloading);
        final TextView tvProgress = itemView.findViewById(R.id.tv_progress);
        final ProgressBar pbDownload = itemView.findViewById(R.id.pb_download);

        // Asks the download manager for an active download of this content ID; null means none is
        // running.
        Downloader downloader = null;
        if (item != null) {
            downloader = DownloadManager.getInstance().isDownloading(item.contentID);
        }
        // A finished download wins over a running one, so the overlay shows only the downloaded
        // mark.
        if (item.downloaded) {
            stateLayout.setVisibility(View.VISIBLE);
            downloaded.setVisibility(View.VISIBLE);
            downloading.setVisibility(View.INVISIBLE);
        } else {
            if (downloader != null) {
                // Both sizes are turned into kilobytes before the ratio. Example: 512000 of
                // 2048000 bytes gives curr 500, total 2000, progress 25 and text "500/2000k". A
                // total under 1024 bytes becomes 0 KB, and then the bar shows 0 and the text is
                // empty.
                long curr = downloader.getDownloadedTotal() / 1024;
                final long total = downloader.getContentLenght() / 1024;
                pbDownload.setProgress(total != 0 ? (int) ((double) curr * 100 / (double) total) : 0);
                if (total == 0) {
                    tvProgress.setText("");
                } else {
                    tvProgress.setText(String.format(Locale.CHINA, "%d/%dk", curr, total));
                }

                // The listener holds this item and these widgets. Each callback updates the item's
                // flags first and touches the widgets only while the view's tag still points at
                // this item, because the view may have been rebound to another item in the
                // meantime.
                downloader.setDownloadListener(new DownloadListener() {
                    @Override
                    public void onDownloadStart(long totalSize, String url) {

                    }

                    @Override
                    public void onProgress(String id, int progress, long downloadedSize) {
                        // A canceled item hides its overlay and skips the rest of the progress
                        // update.
                        if (item.canceled) {
                            if (itemView.getTag(R.id.fl_state) == item) {
                                stateLayout.setVisibility(View.INVISIBLE);
                            }
                            return;
                        }
                        // downloadedSize is the file's total size (Downloader passes its contentLength).
                        long curr = downloadedSize / 1024;
                        item.downloading = true;
                        if (itemView.getTag(R.id.fl_state) != item) {
                            return;
                        }
                        pbDownload.setProgress(progress);
                        // The shown downloaded amount is derived from the percentage. Example:
                        // progress 40 with downloadedSize 2048000 gives curr 2000 and the text
                        // "800/2000k".
                        tvProgress.setText(String.format(Locale.CHINA, "%d/%dk", (long) ((double) progress / 100d * curr), curr));
                    }

                    @Override
                    public void onCompleted(String id, String localPath) {
                        // Set even when the view now shows another item, so the next bind of this
                        // item shows it as downloaded.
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
                        // the overlay is hidden.
                        TvLogger.e("CaiYunRecentGroupView", "文件下载失败，id：" + id + ",msg:" + error.getMessage());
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
                // above until the first callback arrives.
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
     * Rebinds in place; the child keeps the LayoutParams it was given when it was added.
     */
    private void updateItem(QryRecentContentInfo item, View childView, boolean isFocus) {
        bindItem(item, childView, isFocus);
    }

    public CaiYunRecentGroupView(Context context) {
        super(context);
        initDimens();
    }

    public CaiYunRecentGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimens();
    }

    public CaiYunRecentGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimens();
    }

    private void initDimens() {
        // Without this flag getChildDrawingOrder is never consulted.
        setChildrenDrawingOrderEnabled(true);
        // Lets the focused child's 110% image draw outside its own bounds.
        setClipChildren(false);
        // Starting size read from dimension resources; onMeasure later replaces the width.
        itemWidth = (int) getResources().getDimension(R.dimen.px295);
        itemHeight = (int) getResources().getDimension(R.dimen.px370);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // Six columns per row. Example: a measured width of 1200 px gives 200 px items; only
        // children added after this measure use the new width.
        int imgW = width / 6;
        itemWidth = imgW;
        TvLogger.d("CaiYunRecentGroupView", "onMeasure imgW is " + imgW);
    }

    /**
     * Swaps the focused child with the last drawing slot, so it is drawn after, and over, every
     * other child. Example: 5 children with focus 1 draw in the order 0, 4, 2, 3, 1.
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
     * A null or empty list returns early and leaves the current children as they are.
     */
    public void initView(List<QryRecentContentInfo> items, Integer focusPos) {
        if (items == null || items.size() == 0) {
            return;
        }
        bindList(items, focusPos);
    }

    /**
     * Only asks for a redraw so the new drawing order applies; the backgrounds and scale set in
     * bindItem are unchanged.
     */
    public void setFocusPosition(int focusPosition) {
        this.focusPosition = focusPosition;
        postInvalidate();
    }

    /**
     * Matches the child count to the list: all children are new on the first bind, extra children
     * are trimmed, and missing ones are appended. Example: 5 children and 3 items rebind children
     * 0 to 2 and then remove 3 and 4; 2 children and 4 items rebind 0 and 1 and add 2 and 3.
     */
    private void bindList(List<QryRecentContentInfo> items, Integer focusPos) {
        int existChildCount = getChildCount();
        int itemCount = items.size();
        if (getChildCount() == 0) {
            // 说明第一次绑定，addItem
            for (int i = 0; i < itemCount; i++) {
                // focusPos may be null, and then no item is shown as focused.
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
