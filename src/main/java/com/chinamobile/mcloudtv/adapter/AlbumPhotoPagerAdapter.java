/*
 * Feeds a ViewPager with one page per ContentInfo and draws each photo or video preview into
 * pooled item views with Fresco. Pages come first from four pre-inflated spare views, then from
 * views returned by destroyItem, and only then from fresh inflation. For photos, a full-size
 * download URL cached in the local database is loaded with the thumbnail as a low-res preview.
 * With no cached URL, the adapter asks the OnRequestImageUrl callback for one and stores it once
 * the image shows; a stored URL that fails is cleared and fetched again. updateContents and
 * getItemPosition share tagIndex so that appending items keeps one page alive while the others are
 * rebuilt.
 */
package com.chinamobile.mcloudtv.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.AnyRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chinamobile.mcloudtv.utils.RAMUtil;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.activity.AlbumPhotoPagerActivity;
import com.chinamobile.mcloudtv.bean.DownloadFileUrl;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.response.GetFileDownLoadURLRsp;
import com.chinamobile.mcloudtv.db.DbManager;
import com.chinamobile.mcloudtv.db.DownloadFileUrlDao;
import com.chinamobile.mcloudtv.model.GetWatchFileModel;
import com.chinamobile.mcloudtv.ui.component.AlbumBrowserItemView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.chinamobile.mcloudtv.utils.ToastUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import rx.functions.Func2;

public class AlbumPhotoPagerAdapter extends PagerAdapter {
    private String logTag = "AlbumPhotoPagerAdapter";
    private Context context;
    /**
     * Pre-inflated views that obtainView hands out first; once this list is empty, pages come from
     * recycledViews.
     */
    private List<View> spareViews;
    /**
     * Views released by destroyItem and kept for reuse; a non-empty pool becomes null after
     * onAdapterDestroy.
     */
    private List<View> recycledViews;
    /**
     * The adapter's own copy of the items, so later edits to the caller's list do not change the
     * pages; there is one page per entry.
     */
    private ArrayList<ContentInfo> contents;
    /**
     * Position whose page getItemPosition keeps on the next refresh; at -1 no page is kept, since
     * no tag ends in -1.
     */
    private int tagIndex = -1;
    /**
     * Supplies fresh download URLs when none is cached; while it is unset, loadContentImage loads
     * no main image for a photo without a cached URL.
     */
    private OnRequestImageUrl imageUrlRequester;

    public AlbumPhotoPagerAdapter(Context context, List<ContentInfo> itemList) {
        this.spareViews = new ArrayList<>();
        this.recycledViews = new ArrayList<>();
        this.context = context;
        this.contents = new ArrayList<>();
        this.contents.addAll(itemList);
        new GetWatchFileModel();
        // Four views are inflated up front so the first pages the pager builds need no inflation.
        for (int i = 0; i < 4; i++) {
            View view =
                    LayoutInflater.from(this.context).inflate(R.layout.adapter_album_photo_pager_layout, null, false);
            spareViews.add(view);
        }
    }

    @Override
    public int getCount() {
        int count = 0;
        if (contents == null) {
            count = 0;
        } else {
            count = contents.size();
        }
        TvLogger.d(logTag, "getCount = " + count);
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        TvLogger.d("adapter", "-----------------destroyItem--------------------" + "position:" + position);
        View view = (View) object;
        if (view != null) {
            // instantiateItem tags every view it returns with a ViewHolder, so this cast holds;
            // the item view's onDestroy runs before the view goes into the reuse pool.
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            AlbumBrowserItemView mAlbumBrowserItemView = viewHolder.mAlbumBrowserItemView;
            if (mAlbumBrowserItemView != null) {
                mAlbumBrowserItemView.onDestroy();
            }
            // recycledViews is null after onAdapterDestroy, so this must not run after that call.
            recycledViews.add(view);
            TvLogger.d("adapter"
                    , "-----------------destroyItem--------------------" + "mRecyclerViews size:" + recycledViews.size());
        }
        container.removeView(view);
        System.gc();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        TvLogger.d("adapter", "-----------------instantiateItem--------------------"
                + " positon:" + position);
        // A new holder is built on every call, even for a reused view, and it replaces any earlier
        // tag.
        ViewHolder viewHolder = new ViewHolder();
        View view = obtainView();
        AlbumBrowserItemView mAlbumBrowserItemView = (AlbumBrowserItemView) view.findViewById(R.id.album_browser_item_view);
        viewHolder.mAlbumBrowserItemView = mAlbumBrowserItemView;
        view.setTag(viewHolder);
        ContentInfo content = contents.get(position);
        final SimpleDraweeView albumBgSdv = viewHolder.mAlbumBrowserItemView.getAlbumBgSdv();
        // Position-stamped tags let getItemPosition and the async reply in loadContentImage tell
        // whether this view still shows the same item; for example, page 7 gets albumBgSdv7 and
        // albumImgSdv7.
        albumBgSdv.setTag("albumBgSdv" + position);
        final SimpleDraweeView albumImgSdv = viewHolder.mAlbumBrowserItemView.getAlbumImgSdv();
        albumImgSdv.setTag("albumImgSdv" + position);
        // Clears the keyed tag stored under the view's own id, which a recycled view may still
        // carry from a previous page.
        albumImgSdv.setTag(albumImgSdv.getId(), null);
        FrameLayout layout = (FrameLayout) view.findViewById(R.id.fl_progress_bar);
        layout.setTag("videolayout" + position);
        // The progress overlay stays hidden unless the item is content type 3.
        layout.setVisibility(View.GONE);

        String url = content.getBigthumbnailURL();
        // Type 1 goes through the download URL path and type 3 shows the overlay with a thumbnail
        // preview; other types also call toShowVideoPreview, which loads only for type 3.
        if (content.getContentType() == 1) {
            setViewsVisible(albumImgSdv, albumBgSdv);
            if (CommonUtil.isGaussianBlur()) {
                showBlurredImage(albumBgSdv, url);
            }
            // Both keyed tags start as the thumbnail URL, and later branches set them to the same
            // value again.
            albumImgSdv.setTag(R.id.url_img_rotate, url);
            albumImgSdv.setTag(R.id.url_small_img, url);
            loadContentImage(content, albumImgSdv, url);
        } else if (content.getContentType() == 3) {
            layout.setVisibility(View.VISIBLE);
            toShowVideoPreview(albumImgSdv, albumBgSdv, content, true);
        } else {
            toShowVideoPreview(albumImgSdv, albumBgSdv, content, true);
        }
        // A pooled view may still be attached to an old parent, and addView throws if the child
        // already has one.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // A failure while adding is only logged, and the view is still returned to the pager.
        try {
            container.addView(view, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
        } catch (Throwable t) {
            t.printStackTrace();
            TvLogger.d("chengwenqiang", "------------------------------AlbumPhotoPagerAdapter---------------------");
        }
        return view;
    }

    /**
     * Decides which pages survive notifyDataSetChanged: only the page whose background tag equals
     * albumBgSdv plus tagIndex answers POSITION_UNCHANGED, and that match resets tagIndex to -1.
     * For example, after updateContents(list, 4) the page tagged albumBgSdv4 stays, while every
     * other page is destroyed and instantiated again.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        ViewHolder viewHolder = new ViewHolder();
        View view = ((View) object);
        AlbumBrowserItemView mAlbumBrowserItemView = (AlbumBrowserItemView) view.findViewById(R.id.album_browser_item_view);
        viewHolder.mAlbumBrowserItemView = mAlbumBrowserItemView;
        SimpleDraweeView sdraweeView = viewHolder.mAlbumBrowserItemView.getAlbumBgSdv();
        if (sdraweeView.getTag() != null && sdraweeView.getTag().equals("albumBgSdv" + tagIndex)) {
            tagIndex = -1;
            return POSITION_UNCHANGED;
        }
        return POSITION_NONE;
    }

    /**
     * An implementer takes the item and a subscriber, starts the download URL request and delivers
     * the response or error to that subscriber; the Void it returns is ignored.
     */
    public interface OnRequestImageUrl extends Func2<ContentInfo, RxSubscribe<GetFileDownLoadURLRsp>, Void> {
    }

    public void setOnRequestImageUrl(OnRequestImageUrl requester) {
        this.imageUrlRequester = requester;
    }

    /**
     * Takes index 0 of the spare pool first, then index 0 of the recycled pool, removing the view
     * it takes, and inflates a new view only when both pools are empty.
     */
    private View obtainView() {
        if (spareViews.size() > 0) {
            TvLogger.d("adapter"
                    , "------------------------------getView-------mViews-------------size:" + spareViews.size());
            View view = spareViews.get(0);
            spareViews.remove(0);
            return view;
        } else if (recycledViews.size() > 0) {
            TvLogger.d("adapter", "------------------------------getView-------mRecyclerViews-------------"
                    + "size:" + recycledViews.size());
            View view = recycledViews.get(0);
            recycledViews.remove(0);
            return view;
        } else {
            TvLogger.d("adapter", "-----------------getItemView ----new View----------------");
            return LayoutInflater.from(context).inflate(R.layout.adapter_album_photo_pager_layout, null, false);
        }
    }

    /**
     * The blur is fixed: radius 5, applied over 5 box-blur iterations.
     */
    private void showBlurredImage(SimpleDraweeView imgView, String thumbnailUrl) {
        loadBlurredImage(imgView, thumbnailUrl, 5, 5);
    }

    public class ViewHolder {
        public AlbumBrowserItemView mAlbumBrowserItemView;
    }

    /**
     * Replaces the whole hierarchy, so a failed load shows the default album image stretched to
     * fill, while a successful image is fitted centred with no fade-in; an error here is only
     * logged.
     */
    private void showFailureImage(SimpleDraweeView imgView) {
        try {
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(BootApplication.getAppContext().getResources()).setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).
                    setFailureImage(R.drawable.bg_album_big_default, ScalingUtils.ScaleType.FIT_XY).
                    setFadeDuration(0).
                    build();
            imgView.setHierarchy(hierarchy);
        } catch (Exception e) {
            TvLogger.e(logTag, e.getMessage());
        }
    }

    /**
     * Reuses the view's old controller and keeps the blurred thumbnail in the small-image cache; a
     * bad URL or a builder error is printed and the background is left as it was.
     */
    private void loadBlurredImage(final SimpleDraweeView imgView, String imgUrl, int blurRadius, int iterations) {
        try {
            PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                    .setOldController(imgView.getController());
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imgUrl))
                    .setCacheChoice(ImageRequest.CacheChoice.SMALL)
                    .setPostprocessor(new IterativeBoxBlurPostProcessor(blurRadius, iterations)).build();
            DraweeController backgroundController = controllerBuilder.setImageRequest(request).build();
            imgView.setController(backgroundController);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null becomes an empty string, so Uri.parse never receives null.
     */
    private static Uri parseUri(String uri) {
        return Uri.parse(uri != null ? uri : "");
    }

    private void setViewsVisible(SimpleDraweeView photoSDV, SimpleDraweeView backgoundSDV) {

        photoSDV.setVisibility(View.VISIBLE);
        backgoundSDV.setVisibility(View.VISIBLE);
    }

    /**
     * Only views tagged with a ViewHolder, meaning ones that went through instantiateItem, get
     * onDestroy; the list is then cleared and dropped, while an already empty list is left in
     * place.
     */
    private void destroyRecycledViews() {
        if (null != recycledViews && recycledViews.size() > 0) {
            for (int i = 0; i < recycledViews.size(); i++) {
                View view = recycledViews.get(i);
                if (view != null && view.getTag() != null && view != null) {
                    ViewHolder viewHolder = (ViewHolder) view.getTag();
                    AlbumBrowserItemView mAlbumBrowserItemView;
                    if (viewHolder != null) {
                        mAlbumBrowserItemView = viewHolder.mAlbumBrowserItemView;
                        if (mAlbumBrowserItemView != null) {
                            mAlbumBrowserItemView.onDestroy();
                        }
                    }
                }
            }
            recycledViews.clear();
            recycledViews = null;
        }
    }
    /**
     * Spare views that were never used carry no tag and are skipped; as with the recycled pool, a
     * non-empty list ends up null while an empty one is kept.
     */
    private void destroySpareViews() {
        if (null != spareViews && spareViews.size() > 0) {
            for (int i = 0; i < spareViews.size(); i++) {
                View view = spareViews.get(i);
                if (view != null && view.getTag() != null && view != null) {
                    ViewHolder viewHolder = (ViewHolder) view.getTag();
                    AlbumBrowserItemView mAlbumBrowserItemView;
                    if (viewHolder != null) {
                        mAlbumBrowserItemView = viewHolder.mAlbumBrowserItemView;
                        if (mAlbumBrowserItemView != null) {
                            mAlbumBrowserItemView.onDestroy();
                        }
                    }
                }
            }
            spareViews.clear();
            spareViews = null;
        }
    }

    /**
     * Reads the cached rows for the item's content ID; when several rows match, the last one
     * listed wins. A null item, a missing ID, no row or a database error all give an empty string.
     */
    public String getDownloadFileURLByDao(ContentInfo content) {
        String contentUrl = "";
        try {
            if (null != content && null != content.getContentID()) {
                QueryBuilder queryBuilder = DbManager.getInstance().getDownloadFileUrlDao().queryBuilder()
                        .where(DownloadFileUrlDao.Properties.ContentID.eq(content.getContentID()));
                if (null != queryBuilder) {
                    for (DownloadFileUrl downloadFileUrl : (List<DownloadFileUrl>) queryBuilder.list()) {
                        contentUrl = downloadFileUrl.getContentUrl();
                    }
                }
            }
        } catch (Exception e) {
            TvLogger.e("", e.getMessage());
        }
        return contentUrl;
    }

    /**
     * Chooses between the cached download URL and a fresh request. Offline with no cache, it only
     * shows a toast and records the thumbnail URL in the tags, so nothing is loaded. With result
     * code 0, the response URL is loaded with the thumbnail as a preview, except when RAMUtil.is1G
     * is set, which gets the thumbnail only. The deleted-file code, any other code, a null
     * response and an error all fall back to the thumbnail.
     */
    private void loadContentImage(final ContentInfo content, final SimpleDraweeView view, final String url) {
        // A cached URL skips both the network check and the request; if it has expired, the
        // failure listener in loadImageWithUrls clears it and calls this method again.
        String downloadURL = getDownloadFileURLByDao(content);
        if (StringUtil.isEmpty(downloadURL)) {
            if (!CommonUtil.isNetWorkConnected(this.context)) {
                ToastUtils.show(this.context.getString(R.string.str_file_net_error));
                view.setTag(R.id.url_small_img, url);
                view.setTag(R.id.url_img_rotate, url);
                return;
            }
            // call getFileUrl due to the empty downloadUrl columns.
            if (imageUrlRequester != null) {
                // The view's tag at request time identifies the page; if the view is reused for
                // another position before the reply arrives, the tag differs and the reply is
                // dropped. For example, a reply sent with albumImgSdv3 that finds albumImgSdv9 is
                // ignored.
                final Object requestTag = view.getTag();
                imageUrlRequester.call(content, new RxSubscribe<GetFileDownLoadURLRsp>() {

                    @Override
                    protected void _onNext(GetFileDownLoadURLRsp getFileDownLoadURLRsp) {
                        if (requestTag != null && !requestTag.equals(view.getTag())) {
                            return;
                        }
                        if (getFileDownLoadURLRsp == null) {
                            loadImage(view, url);
                            return;
                        }
                        TvLogger.d("GetDownloadFileURLRsp " + "\n" + getFileDownLoadURLRsp.toString());
                        Result result = getFileDownLoadURLRsp.getResult();
                        if ("0".equals(result.getResultCode())) {
                            String downloadURL = getFileDownLoadURLRsp.getDownloadURL();
                            view.setTag(R.id.url_small_img, url);
                            view.setTag(R.id.url_img_rotate, url);
                            TvLogger.d(logTag, "Build.MODEL = " + Build.MODEL);
                            TvLogger.d(logTag, "Build.PRODUCT = " + Build.PRODUCT);
                            if (RAMUtil.is1G) {
                                loadImage(view, url);
                            } else {
                                loadImageWithUrls(content, view, url, downloadURL);
                            }
                        } else if ("1809111402".equals(result.getResultCode())) {
                            ToastUtils.show(AlbumPhotoPagerAdapter.this.context.getString(R.string.str_picture_delete));
                            loadImage(view, url);
                        } else {
                            // This branch casts the context to AlbumPhotoPagerActivity, so the
                            // adapter must be built with that activity as its context.
                            CommonUtil.showDialogFormTokenFailure((AlbumPhotoPagerActivity) context, result.getResultCode());
                            loadImage(view, url);
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        if (requestTag != null && !requestTag.equals(view.getTag())) {
                            return;
                        }
                        ToastUtils.show(AlbumPhotoPagerAdapter.this.context.getString(R.string.str_file_net_error));
                        view.setTag(R.id.url_small_img, url);
                        view.setTag(R.id.url_img_rotate, url);
                        loadImage(view, url);
                    }

                });
            }

        } else {
            // load images with cache urls.
            view.setTag(R.id.url_img_rotate, url);
            view.setTag(R.id.url_small_img, url);
            loadImageWithUrls(content, view, url, downloadURL);
        }
    }

    /**
     * Loads the thumbnail from the small cache as the low-res request and the full download URL
     * from the default cache. The URL is saved to the database only after the final image is set,
     * so a freshly fetched URL that fails was never stored, and onFailure then finds no cached URL
     * and shows the thumbnail. A stored URL that fails is cleared and loadContentImage asks for a
     * new one, so each load retries once.
     */
    private void loadImageWithUrls(final ContentInfo content, final SimpleDraweeView view, final String url, final String downloadUrl) {
        try {
            showFailureImage(view);
            ImageRequest thumbRequest = ImageRequestBuilder.newBuilderWithSource(parseUri(url))
                    .setCacheChoice(ImageRequest.CacheChoice.SMALL).build();
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(parseUri(downloadUrl))
                    .setCacheChoice(ImageRequest.CacheChoice.DEFAULT).build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(new BaseControllerListener<ImageInfo>() {

                        @Override
                        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                            super.onFinalImageSet(id, imageInfo, animatable);
                            // save the download url to db.
                            if (content != null) {
                                saveDownloadUrl(content, downloadUrl);
                            }
                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            // 1.clear old download url
                            // 2.update a new download url and build the image.
                            if (hasDownloadUrl(content)) {
                                saveDownloadUrl(content, "");
                                loadContentImage(content, view, url);

                            } else {
                                showThumbnail(view, url);
                            }
                        }
                    }).setLowResImageRequest(thumbRequest)
                    .setImageRequest(request)
                    .setOldController(view.getController()).build();
            view.setController(controller);
        } catch (Exception e) {
            TvLogger.e(logTag, e.getMessage());
        }

    }

    /**
     * Empty or null URLs go to the String overload instead of being parsed.
     */
    private ImageRequest buildImageRequest(String imageUrl) {
        if (StringUtil.isEmpty(imageUrl)) {
            return ImageRequest.fromUri(imageUrl);
        } else {
            return ImageRequest.fromUri(Uri.parse(imageUrl));
        }
    }

    private boolean hasDownloadUrl(ContentInfo content) {
        return content != null ? !StringUtil.isEmpty(getDownloadFileURLByDao(content)) : false;
    }

    /**
     * insertOrReplace overwrites any row with the same key, so saving an empty URL replaces the
     * earlier one; the database is closed after each write.
     */
    private void saveDownloadUrl(ContentInfo content, String downloadURL) {
        DownloadFileUrl downloadFileUrl = new DownloadFileUrl(content.getContentID(), downloadURL);
        //存本地数据库
        DbManager.getInstance().getDownloadFileUrlDao().insertOrReplace(downloadFileUrl);
        DbManager.getInstance().getDownloadFileUrlDao().getDatabase().close();
    }

    /**
     * Loads a single request with the default failure image set in the hierarchy; if the request
     * fails, the controller is swapped for one that loads the bundled default drawable.
     */
    private void loadImage(final SimpleDraweeView imgView, String imgUrl) {
        try {
            showFailureImage(imgView);
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(new BaseControllerListener<ImageInfo>() {

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            showFallbackImage(imgView);
                        }
                    })
                    .setImageRequest(buildImageRequest(imgUrl))
                    .setOldController(imgView.getController()).build();
            imgView.setController(controller);
        } catch (Exception e) {
            TvLogger.e(logTag, e.getMessage());
        }
    }

    /**
     * Loads the default album drawable through an android.resource URI, reusing the current
     * controller; an error is printed and the view is left unchanged.
     */
    private void showFallbackImage(SimpleDraweeView imgView) {
        try {
            Uri uri = getResourceUri(this.context, R.drawable.bg_album_big_default);
            DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(ImageRequest.fromUri(uri))
                    .setOldController(imgView.getController()).build();
            imgView.setController(draweeController);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Uri getResourceUri(@NonNull Context context, @AnyRes int resId) {

        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                context.getResources().getResourcePackageName(resId)
                + '/' + context.getResources().getResourceTypeName(resId)
                + '/' + context.getResources().getResourceEntryName(resId));
    }

    /**
     * Tears down both view pools; afterwards obtainView and destroyItem would dereference a null
     * pool, so this must be the last call on the adapter.
     */
    public void onAdapterDestroy() {
        destroySpareViews();
        destroyRecycledViews();
        System.gc();
    }

    /**
     * There is no bounds check: a position outside 0 to getCount()-1 throws
     * IndexOutOfBoundsException.
     */
    public ContentInfo getCurrentPhoto(int position) {
        return contents.get(position);
    }

    public void setCameraMemoirs(boolean cameraMemoirs) {
    }

    public void setVideoList(ArrayList<ContentInfo> videoList) {
    }

    /**
     * Replaces all items; unless a tagIndex from updateContents is still pending, every page
     * answers POSITION_NONE and is rebuilt.
     */
    public void setContents(List<ContentInfo> contentInfos) {
        if (contents != null) {
            contents.clear();
            contents.addAll(contentInfos);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends rather than replaces, and records index so the page showing that position is kept
     * while the others are rebuilt.
     */
    public void updateContents(List<ContentInfo> contentInfos, int index) {
        this.tagIndex = index;
        if (contents != null) {
            int currentSize = contents.size();
            contents.addAll(contentInfos);
            notifyDataSetChanged();
        }
    }

    /**
     * Points both keyed tags at the thumbnail before loading it, so later readers of those tags
     * see the URL actually shown.
     */
    private void showThumbnail(SimpleDraweeView imgView, String thumbnailUrl) {
        if (null != imgView) {
            TvLogger.d(" 加载失败时显示 thumbnailUrl = " + thumbnailUrl);
            imgView.setTag(R.id.url_img_rotate, thumbnailUrl);
            imgView.setTag(R.id.url_small_img, thumbnailUrl);
            loadImage(imgView, thumbnailUrl);
        }
    }

    /**
     * Acts only for non-null content of type 3: it loads the big thumbnail into the front view
     * and, when Gaussian blur is on, a blurred copy behind it; isInit is not read.
     */
    public void toShowVideoPreview(SimpleDraweeView defaultImg, SimpleDraweeView defaultBackGroud, ContentInfo content, boolean isInit) {
        if (null != content && content.getContentType() == 3) {
            setViewsVisible(defaultImg, defaultBackGroud);
            loadImage(defaultImg, content.getBigthumbnailURL());
            if (CommonUtil.isGaussianBlur()) {
                showBlurredImage(defaultBackGroud, content.getBigthumbnailURL());
            }
        }
    }
}
