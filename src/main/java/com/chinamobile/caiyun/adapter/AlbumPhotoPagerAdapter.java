/*
 * Shows a paged photo browser in which each page holds a full photo over an optional blurred copy
 * of the same thumbnail. instantiateItem takes a pooled view, tags its blur and image layers with
 * the position, and starts the image load. loadImage uses a full-size URL stored in the database
 * or asks the model for one, then loads it with the thumbnail as a low-res preview. Each failure
 * falls back to the thumbnail alone and then to a built-in drawable. getItemPosition reads the
 * blur tags to decide which pages survive a refresh, and onAdapterDestroy tears down the pools at
 * the end.
 */
package com.chinamobile.caiyun.adapter;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.AnyRes;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.caiyun.CaiyunBootApplication;
import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.bean.AlbumDetailItem;
import com.chinamobile.caiyun.bean.DownloadFileUrl;
import com.chinamobile.caiyun.db.DbManager;
import com.chinamobile.caiyun.model.AlbumPhotoPagerModel;
import com.chinamobile.caiyun.model.GetWatchFileModel;
import com.chinamobile.caiyun.net.bean.ContentInfo;
import com.chinamobile.caiyun.net.bean.UserTagInfo;
import com.chinamobile.caiyun.net.rsp.GetFileDownLoadOutput;
import com.chinamobile.caiyun.ui.component.AlbumBrowserItemView;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.RAMUtil;
import com.chinamobile.caiyun.utils.StringUtil;
import com.chinamobile.caiyun.utils.ToastUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * ViewPager adapter that shows one photo per page over an optional blurred background. Item views
 * are pooled: four pre-inflated views go out first, then views returned by destroyItem, and a new
 * view is inflated only when both pools are empty.
 */
public class AlbumPhotoPagerAdapter extends PagerAdapter {

    /**
     * Used for inflating pages, showing toasts, checking the network and reading resources and
     * strings.
     */
    private Context context;
    /**
     * Held by reference, so both updateContents overloads change the caller's list, and getCount
     * and instantiateItem read it directly.
     */
    private ArrayList<ContentInfo> contents;
    private String TAG = "AlbumPhotoPagerAdapter";
    /**
     * Built from the album item list, and the only source of full-size download URLs:
     * getDownloadFileURLByDao reads a stored one and getDownloadFileURL requests one.
     */
    private AlbumPhotoPagerModel model;
    /**
     * Views inflated up front that have never been handed out; obtainItemView drains this pool
     * before it touches recycledViews.
     */
    private List<View> cachedViews;
    /**
     * Views that destroyItem handed back, reused in arrival order once cachedViews is empty.
     */
    private List<View> recycledViews;
    /**
     * -1 means no page is pinned. updateContents(list, pos) sets it, and getItemPosition consumes
     * it.
     */
    private int currentPosition = -1;

    /**
     * userTagInfo is not read here; itemList only goes to the model.
     */
    public AlbumPhotoPagerAdapter(Context context, ArrayList<ContentInfo> contents,
            UserTagInfo userTagInfo, ArrayList<AlbumDetailItem> itemList) {
        this.cachedViews = new ArrayList<>();
        this.recycledViews = new ArrayList<>();
        this.context = context;
        this.contents = contents;
        this.model = new AlbumPhotoPagerModel(itemList);
        new LinkedList<>();
        new GetWatchFileModel();
        // Inflated with a null parent, so no layout params are attached yet; instantiateItem
        // supplies MATCH_PARENT for both sides when it adds the view.
        for (int i = 0; i < 4; i++) {
            View view = LayoutInflater.from(this.context)
                    .inflate(R.layout.adapter_album_photo_pager_layout_new, null, false);
            this.cachedViews.add(view);
        }
    }

    /**
     * Each view is taken from the head of its pool and removed, so it is handed out once until
     * destroyItem returns it to recycledViews.
     */
    private View obtainItemView() {
        if (this.cachedViews.size() > 0) {
            TvLogger.d("adapter",
                    "------------------------------getView-------mViews-------------size:"
                            + this.cachedViews.size());
            View view = this.cachedViews.get(0);
            this.cachedViews.remove(0);
            return view;
        } else if (this.recycledViews.size() > 0) {
            TvLogger.d("adapter",
                    "------------------------------getView-------mRecyclerViews-------------size:"
                            + this.recycledViews.size());
            View view = this.recycledViews.get(0);
            this.recycledViews.remove(0);
            return view;
        } else {
            TvLogger.d("adapter",
                    "-----------------getItemView ----new View----------------");
            return LayoutInflater.from(this.context)
                    .inflate(R.layout.adapter_album_photo_pager_layout_new, null, false);
        }
    }

    public void setVideoList(ArrayList<ContentInfo> contentInfos) {
    }

    public void setCameraMemoirs(boolean isCameraMemoirs) {
    }

    @Override
    public final void destroyItem(ViewGroup container, int pos, Object obj) {
        TvLogger.d("adapter",
                "-----------------destroyItem--------------------position:" + pos);
        View view = (View) obj;
        if (view != null) {
            // The ViewHolder tag is set in instantiateItem, so every view passed here already
            // carries one.
            ViewHolder holder = (ViewHolder) view.getTag();
            AlbumBrowserItemView child = holder.mAlbumBrowserItemView;
            if (child != null) {
                child.onDestroy();
            }
            // The child is torn down before pooling, and instantiateItem reloads every image on
            // reuse.
            this.recycledViews.add(view);
            TvLogger.d("adapter",
                    "-----------------destroyItem--------------------mRecyclerViews size:"
                            + this.recycledViews.size());
        }
        container.removeView(view);
        System.gc();
    }

    @Override
    public int getCount() {
        // A null list reports zero pages, so the pager creates nothing.
        return this.contents == null ? 0 : this.contents.size();
    }

    /**
     * No range check: an index outside 0..size-1 makes ArrayList.get throw.
     */
    public ContentInfo getCurrentPhoto(int currentPosition) {
        return this.contents.get(currentPosition);
    }

    /**
     * After notifyDataSetChanged, only the page whose blur tag matches the pinned position is
     * kept. Every other page returns POSITION_NONE and is rebuilt. For example,
     * updateContents(list, 3) keeps the page tagged "albumBgSdv3". Because currentPosition is
     * reset to -1 on a match, only the first match is kept.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        // A fresh holder is filled by looking the child up by id, not by reading the view's tag,
        // so the check works on any view that contains album_browser_item_view.
        final ViewHolder retrievedHolder = new ViewHolder();
        View itemView = (View) object;
        retrievedHolder.mAlbumBrowserItemView = (AlbumBrowserItemView) itemView.findViewById(R.id.album_browser_item_view);
        // With no pinned page currentPosition is -1, so the expected tag is "albumBgSdv-1".
        // Positions are never negative, so no page matches and every page returns POSITION_NONE
        // and is rebuilt.
        SimpleDraweeView simpleDraweeView = retrievedHolder.mAlbumBrowserItemView.getAlbumBgSdv();
        //判断当前模糊层的tag是否相等
        if (simpleDraweeView.getTag() != null && simpleDraweeView.getTag()
                .equals("albumBgSdv" + currentPosition)) {
            currentPosition = -1;
            return POSITION_UNCHANGED;
        }
        return POSITION_NONE;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        TvLogger.d("adapter",
                "-----------------instantiateItem-------------------- positon:" + position);

        // A new holder is made on each bind and stored as the view's tag, and destroyItem and
        // destroyRecycledViews later read it to reach the child.
        ViewHolder viewHolder = new ViewHolder();
        View view = obtainItemView();
        viewHolder.mAlbumBrowserItemView = (AlbumBrowserItemView) view.findViewById(R.id.album_browser_item_view);

        view.setTag(viewHolder);
        // The position comes from the pager and must be within contents, otherwise get throws
        // before the view is attached.
        ContentInfo content = this.contents.get(position);

        SimpleDraweeView backgroudSdv = viewHolder.mAlbumBrowserItemView.getAlbumBgSdv();//模糊层
        //先设置模糊层Tag，方便后面判断同步问题
        backgroudSdv.setTag("albumBgSdv" + position);

        // This tag, for example "albumImgSdv6" on page 6, is what loadImage captures to drop
        // replies that arrive after the view was reused.
        SimpleDraweeView imageview = viewHolder.mAlbumBrowserItemView.getAlbumImgSdv();
        //设置图片层tag
        imageview.setTag("albumImgSdv" + position);
        // Clears whatever a previous binding stored under the view's own id as key, so a reused
        // view starts without it.
        imageview.setTag(imageview.getId(), null);
        String thumBig = content.bigthumbnailURL;
        // Both branches run the same steps, so contentType does not change what is shown or
        // loaded.
        if (content.contentType == 1) {
            setViewsVisible(imageview, backgroudSdv);

            //添加高斯模糊背景
            if (CommonUtil.isGaussianBlur()) {
                // The blur layer gets its own controller, separate from the image layer, and it
                // loads the same thumbnail URL.
                loadBlurBackground(backgroudSdv, thumBig);
            }

            // Both tags hold the thumbnail URL, and loadImage sets them again on each path it
            // takes.
            imageview.setTag(R.id.url_img_rotate, thumBig);
            imageview.setTag(R.id.url_small_img, thumBig);

            loadImage(content, imageview, thumBig);

        } else {
            setViewsVisible(imageview, backgroudSdv);
            //添加高斯模糊背景
            if (CommonUtil.isGaussianBlur()) {

                loadBlurBackground(backgroudSdv, thumBig);
            }
            imageview.setTag(R.id.url_img_rotate, thumBig);
            imageview.setTag(R.id.url_small_img, thumBig);

            loadImage(content, imageview, thumBig);
        }
        // addView throws if the view still has a parent, so it is detached from its former
        // container first. A failure is only logged, and the view is still returned.
        try {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } catch (Exception e) {
            e.printStackTrace();
            TvLogger.d("adapter",
                    "------------------------------AlbumPhotoPagerAdapter---------------------");
        }

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Calls onDestroy on every pooled child, then nulls both pools. This happens only for pools
     * that are non-empty.
     */
    public void onAdapterDestroy() {
        destroyCachedViews();
        destroyRecycledViews();
        System.gc();
    }

    /**
     * Appends to the list given to the constructor and pins currentPosition, so that page survives
     * the refresh. With a null list only currentPosition changes.
     */
    public void updateContents(List<ContentInfo> contents, int currentPosition) {

        this.currentPosition = currentPosition;
        if (this.contents != null) {
            int size = this.contents.size();
            // The items are appended after the current ones, so existing pages keep their indexes;
            // a null argument makes addAll throw.
            this.contents.addAll(contents);
            notifyDataSetChanged();
        }
    }

    private void loadBlurBackground(SimpleDraweeView backgroudSdv, String thumBurl) {
        // Five blur iterations with radius 5.
        loadBlurredImage(backgroudSdv, thumBurl, 5, 5);
    }

    private void setDefaultHierarchy(SimpleDraweeView imageView) {
        try {
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(
                    CaiyunBootApplication.getAppContext().getResources())
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                    .setFailureImage(R.drawable.bg_album_big_default, ScalingUtils.ScaleType.FIT_XY)
                    .setFadeDuration(0).build();
            imageView.setHierarchy(hierarchy);
        } catch (Exception e) {
            TvLogger.e(this.TAG, e.getMessage());
        }
    }

    /**
     * Replaces every item but leaves currentPosition as it was.
     */
    public void updateContents(List<ContentInfo> contents) {
        if (this.contents != null) {
            int size = this.contents.size();
            // If the argument is the same list object as contents, clear empties both and the
            // pager ends up with no pages.
            this.contents.clear();
            this.contents.addAll(contents);
            this.notifyDataSetChanged();
        }
    }

    private void setViewsVisible(SimpleDraweeView imageview,
            SimpleDraweeView backgroudSdv) {
        imageview.setVisibility(View.VISIBLE);
        backgroudSdv.setVisibility(View.VISIBLE);
    }

    private void loadBlurredImage(SimpleDraweeView imageView, String uri, int iterations,
            int blurRadius) {

        try {
            // Uri.parse throws on a null URL; the catch below only prints it, so the blur layer
            // keeps its previous controller.
            Uri source = Uri.parse(uri);
            // The blurred copy is cached in the small-image cache, apart from full-size images.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(source)
                    .setCacheChoice(ImageRequest.CacheChoice.SMALL)
                    .setPostprocessor(new IterativeBoxBlurPostProcessor(iterations, blurRadius))
                    .build();
            // Passing the old controller lets Fresco reuse it for the new request on a recycled
            // view.
            PipelineDraweeControllerBuilder controller =
                    Fresco.newDraweeControllerBuilder().setOldController(imageView.getController())
                            .setImageRequest(request);
            imageView.setController(controller.build());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showThumbnailFallback(SimpleDraweeView imageView, String thumbnailUrl) {
        // A null view is ignored; otherwise both URL tags are reset to the thumbnail before it is
        // loaded.
        if (imageView != null) {
            TvLogger.d(" 加载失败时显示 thumbnailUrl = " + thumbnailUrl);
            imageView.setTag(R.id.url_img_rotate, thumbnailUrl);
            imageView.setTag(R.id.url_small_img, thumbnailUrl);
            loadThumbnail(imageView, thumbnailUrl);
        }
    }

    /**
     * 销毁回收的视图对象
     */
    private void destroyRecycledViews() {
        // Each pooled view with a ViewHolder tag has its child destroyed before the list is
        // cleared and dropped; views without a tag are skipped.
        if (this.recycledViews != null && this.recycledViews.size() > 0) {
            for (int i = 0; i < this.recycledViews.size(); i++) {
                View itemView = this.recycledViews.get(i);
                if (itemView != null && itemView.getTag() != null) {
                    ViewHolder holder = (ViewHolder) itemView.getTag();
                    if (holder != null) {
                        AlbumBrowserItemView child = holder.mAlbumBrowserItemView;
                        if (child != null) {
                            child.onDestroy();
                        }
                    }
                }
            }
            this.recycledViews.clear();
            this.recycledViews = null;
        }
    }

    //加载图片
    private void loadImage(ContentInfo info, SimpleDraweeView simpleDraweeView,
            String thumbnail) {
        // A full-size URL already stored in the database is used without a network call. Otherwise
        // one is requested, and that needs a connection. Offline, only the toast is shown and no
        // image request is made.
        String localDownloadUrl = model.getDownloadFileURLByDao(info);
        if (StringUtil.isEmpty(localDownloadUrl)) {
            if (!CommonUtil.isNetWorkConnected(context)) {
                ToastUtils.show(context.getString(R.string.str_file_net_error));
                simpleDraweeView.setTag(R.id.url_small_img, thumbnail);
                simpleDraweeView.setTag(R.id.url_img_rotate, thumbnail);
                return;
            }
            // Captured before the request so the callbacks can tell whether the view still shows
            // the same page. For example, a request made for "albumImgSdv2" is ignored if the view
            // has since been bound to page 6 and tagged "albumImgSdv6". A null tag skips this
            // check.
            final Object requestTag = simpleDraweeView.getTag();
            model.getDownloadFileURL(info, new RxSubscribe<GetFileDownLoadOutput>() {
                @Override
                protected void _onError(String error) {
                    if (requestTag != null && !requestTag.equals(simpleDraweeView.getTag())) {
                        return;
                    }
                    // On a request error the toast is shown and the thumbnail is loaded instead,
                    // but only if the view still belongs to this page.
                    ToastUtils.show(context.getString(R.string.str_file_net_error));
                    simpleDraweeView.setTag(R.id.url_small_img, thumbnail);
                    simpleDraweeView.setTag(R.id.url_img_rotate, thumbnail);
                    loadThumbnail(simpleDraweeView, thumbnail);
                }

                @Override
                protected void _onNext(GetFileDownLoadOutput rsp) {
                    if (requestTag != null && !requestTag.equals(simpleDraweeView.getTag())) {
                        return;
                    }
                    if (rsp != null) {
                        TvLogger.d("GetDownloadFileURLRsp \n" + rsp.toString());
                        int resultCode = rsp.resultCode;
                        // Only resultCode 0 carries a usable downLoadUrl; any other code, or a
                        // null response, leaves the page on the thumbnail.
                        if (resultCode == 0) {
                            String downLoadUrl = rsp.downLoadUrl;
                            simpleDraweeView.setTag(R.id.url_small_img, thumbnail);
                            simpleDraweeView.setTag(R.id.url_img_rotate, thumbnail);
                            TvLogger.d(TAG, "Build.MODEL = " + Build.MODEL);
                            TvLogger.d(TAG, "Build.PRODUCT = " + Build.PRODUCT);
                            // Both MODEL and PRODUCT must equal "M321". That device and 1 GB RAM
                            // devices get only the thumbnail, never the full-size image.
                            if ("M321".equals(Build.MODEL) && "M321".equals(Build.PRODUCT)) {
                                loadThumbnail(simpleDraweeView, thumbnail);
                            } else if (RAMUtil.is1G) {
                                loadThumbnail(simpleDraweeView, thumbnail);
                            } else {
                                // The full-size image is loaded only on devices not excluded
                                // above, with the thumbnail as its preview.
                                loadImageWithLowRes(info, simpleDraweeView, thumbnail,
                                        downLoadUrl);
                            }
                        } else if (9149 == resultCode) {
                            ToastUtils.show(context.getString(R.string.str_picture_delete));
                            loadThumbnail(simpleDraweeView, thumbnail);
                        } else {
                            loadThumbnail(simpleDraweeView, thumbnail);
                        }
                    } else {
                        loadThumbnail(simpleDraweeView, thumbnail);
                    }
                }
            });
        } else {
            // The stored URL is used without a network check, so an offline device can still show
            // a full-size image it has loaded before.
            simpleDraweeView.setTag(R.id.url_img_rotate, thumbnail);
            simpleDraweeView.setTag(R.id.url_small_img, thumbnail);
            loadImageWithLowRes(info, simpleDraweeView, thumbnail, localDownloadUrl);
        }
    }

    //加载图片 LowRes
    private void loadImageWithLowRes(final ContentInfo info,
            final SimpleDraweeView simpleDraweeView, final String thumbnail, final String downloadUrl) {
        try {
            // Each load resets the hierarchy: FIT_CENTER for the photo, the default drawable
            // stretched FIT_XY on failure, and no fade so recycled pages do not flash.
            setDefaultHierarchy(simpleDraweeView);

            // The thumbnail request uses the small-image cache and is shown while the full-size
            // request, cached in the default cache, completes.
            ImageRequest lowImageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(thumbnail))
                    .setCacheChoice(ImageRequest.CacheChoice.SMALL).build();

            ImageRequest highImageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(downloadUrl))
                    .setCacheChoice(ImageRequest.CacheChoice.DEFAULT).build();

            PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                            super.onFinalImageSet(id, imageInfo, animatable);
                            // The URL is saved only after the full image is set, so the next
                            // loadImage for this contentID skips the network. For example, a photo
                            // opened once online opens from the stored URL later.
                            if (info != null) {
                                saveDownloadUrl(info, downloadUrl);
                            }
                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            // Checked when the failure happens, so it tells apart a URL read from
                            // the database from one just fetched, which is not stored until
                            // success.
                            if (hasLocalDownloadUrl(info)) {
                                // An empty string counts as no stored URL, so the retry fetches a
                                // fresh URL. A second failure then finds nothing stored and falls
                                // back to the thumbnail instead of looping.
                                saveDownloadUrl(info, "");
                                loadImage(info, simpleDraweeView, thumbnail);
                            } else {
                                showThumbnailFallback(simpleDraweeView, thumbnail);
                            }
                        }
                    })
                    .setLowResImageRequest(lowImageRequest)
                    .setImageRequest(highImageRequest)
                    .setOldController(simpleDraweeView.getController());

            simpleDraweeView.setController(controller.build());

        } catch (Exception e) {
            TvLogger.e(this.TAG, e.getMessage());
        }

    }

    /**
     * Shows only the thumbnail. If that fails too, the built-in default drawable is shown.
     */
    private void loadThumbnail(final SimpleDraweeView simpleDraweeView, String thumbnail) {
        try {
            setDefaultHierarchy(simpleDraweeView);

            // Unlike loadImageWithLowRes, this controller saves nothing on success, so a
            // thumbnail-only load never stores a download URL.
            PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder().setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFailure(String id, Throwable throwable) {
                    showDefaultImage(simpleDraweeView);
                }
            }).setImageRequest(buildImageRequest(thumbnail)).setOldController(simpleDraweeView.getController());
            simpleDraweeView.setController(controller.build());
        } catch (Exception e) {
            TvLogger.e(this.TAG, e.getMessage());
        }
    }

    /**
     * An empty or null url goes through the String overload, so Uri.parse is never called on it.
     */
    private ImageRequest buildImageRequest(final String url) {
        // Both fromUri overloads build a plain request with no postprocessor or cache choice, so
        // thumbnails go to the default cache here.
        ImageRequest imageRequest;
        if (StringUtil.isEmpty(url)) {
            imageRequest = ImageRequest.fromUri(url);
        } else {
            imageRequest = ImageRequest.fromUri(Uri.parse(url));
        }
        return imageRequest;
    }

    /**
     * A null info counts as having no stored URL, which sends a failed full-size load straight to
     * the thumbnail.
     */
    private boolean hasLocalDownloadUrl(final ContentInfo info) {
        boolean hasUrl = false;
        if (info != null) {
            hasUrl = !StringUtil.isEmpty(model.getDownloadFileURLByDao(info));
        }
        return hasUrl;
    }

    /**
     * The URL is stored under info.contentID. Writing "" marks it as absent for
     * hasLocalDownloadUrl.
     */
    private void saveDownloadUrl(final ContentInfo info, final String downloadUrl) {
        // insertOrReplace keeps one row per contentID, so a later save overwrites the earlier URL.
        DownloadFileUrl fileURL = new DownloadFileUrl(info.contentID, downloadUrl);
        DbManager.getInstance().getDownloadFileUrlDao().insertOrReplace(fileURL);
        // The database is closed after every write, so each save and each later read deals with
        // reopening it.
        DbManager.getInstance().getDownloadFileUrlDao().getDatabase().close();
    }

    private void showDefaultImage(SimpleDraweeView simpleDraweeView) {
        try {
            // Loads the bundled drawable through an android.resource URI instead of a network URL,
            // so this last fallback does not depend on the network.
            Uri resourceUri = this.getResourceUri(context, R.drawable.bg_album_big_default);
            PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(ImageRequest.fromUri(resourceUri))
                    .setOldController(simpleDraweeView.getController());
            simpleDraweeView.setController(controller.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Uri getResourceUri(@NonNull Context context, @AnyRes int resId) {
        StringBuilder sb = new StringBuilder();
        sb.append("android.resource://")
                .append(context.getResources().getResourcePackageName(resId)).append('/')
                .append(context.getResources().getResourceTypeName(resId)).append('/')
                .append(context.getResources().getResourceEntryName(resId));
        return Uri.parse(sb.toString());
    }

    /**
     * 销毁正在缓存的视图对象
     */
    private void destroyCachedViews() {
        // Same teardown as destroyRecycledViews; afterwards cachedViews is null, which
        // obtainItemView does not check, so this runs only when the pager is finished.
        if (this.cachedViews != null && this.cachedViews.size() > 0) {
            for (int i = 0; i < this.cachedViews.size(); i++) {
                View itemView = this.cachedViews.get(i);
                if (itemView != null && itemView.getTag() != null) {
                    ViewHolder holder = (ViewHolder) itemView.getTag();
                    if (holder != null) {
                        AlbumBrowserItemView child =
                                holder.mAlbumBrowserItemView;
                        if (child != null) {
                            child.onDestroy();
                        }
                    }
                }
            }
            this.cachedViews.clear();
            this.cachedViews = null;
        }
    }

    /**
     * The only state kept per page: the child view whose layers are loaded and whose onDestroy
     * runs when the page leaves the pager.
     */
    public class ViewHolder {
        public AlbumBrowserItemView mAlbumBrowserItemView;
    }
}
