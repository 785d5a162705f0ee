/*
 * Builds Fresco DraweeControllers or hierarchy settings for a SimpleDraweeView in four cases:
 * slideshow images, cache prefetch, blurred backgrounds, and images with a placeholder or rounded
 * corners. For slideshows, downLoadImageRequestToCachekey first prefetches the thumbnail into the
 * bitmap cache. The contentId overload of downLoadImageRequest then shows that thumbnail as the
 * low-res image until the full image at url arrives. Each controller built here is passed the
 * view's current controller as the old one.
 */
package com.chinamobile.mcloudtv.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.huawei.familyalbum.core.logger.TvLogger;

/**
 * Fresco 图片加载: 幻灯片图片(先显示已预取的缩略图, 再换成原图)、缩略图预取、模糊背景、带占位图或圆角的图片
 */
public class ImageLoadController {

    private static final String TAG = "ImageLoadController";

    private ImageLoadController() {
    }

    /**
     * 加载幻灯片图片: lowResUrl(大缩略图, 已由 downLoadImageRequestToCachekey 预取)先显示, url 的原图加载完成后替换
     *
     * @param contentId 图片的内容 ID, 只用于日志
     */
    public static void downLoadImageRequest(final String contentId, SimpleDraweeView view, String lowResUrl, String url) {
        // With an empty url the thumbnail request becomes the main request, and with an empty
        // lowResUrl the low-res request is null. If both are empty, the view gets a null request.
        ImageRequest lowResRequest = TextUtils.isEmpty(lowResUrl) ? null : ImageRequest.fromUri(lowResUrl);
        ImageRequest request = TextUtils.isEmpty(url) ? lowResRequest : ImageRequest.fromUri(url);
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setLowResImageRequest(request == lowResRequest ? null : lowResRequest)
                .setImageRequest(request)
                .setOldController(view.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        // Only failures are handled. contentId is final so that this listener can
                        // capture it for the log line.
                        TvLogger.e(TAG, "load image failed, contentId: " + contentId + ", " + throwable);
                    }
                })
                .build();
        view.setController(controller);
    }

    /**
     * 预取图片到内存缓存, 之后以同一地址加载时可立即显示
     */
    public static void downLoadImageRequestToCachekey(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The decoded image goes into the in-memory bitmap cache. A later load is served from it
        // only if it asks for the same URI.
        Fresco.getImagePipeline().prefetchToBitmapCache(ImageRequest.fromUri(url), null);
    }

    /**
     * 以模糊效果显示图片(作背景)
     *
     * @param iterations 模糊迭代次数
     * @param blurRadius 模糊半径
     */
    public static void setImageBlurByUrl(SimpleDraweeView view, String url, int iterations, int blurRadius) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The blur runs as a postprocessor on the decoded bitmap, using iterations passes of a box
        // blur of radius blurRadius.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setPostprocessor(new IterativeBoxBlurPostProcessor(iterations, blurRadius))
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .build();
        view.setController(controller);
    }

    /**
     * 加载图片, 加载完成前与失败时显示占位图
     *
     * @param placeholderResId 占位图资源 ID
     */
    public static void downLoadImageRequest(SimpleDraweeView view, String url, int placeholderResId) {
        // The placeholder and failure images are set on the view's hierarchy, so they stay in
        // place for later loads into the same view.
        view.getHierarchy().setPlaceholderImage(placeholderResId);
        view.getHierarchy().setFailureImage(placeholderResId);
        // An empty url is passed as a null URI instead of being parsed.
        view.setImageURI(TextUtils.isEmpty(url) ? null : Uri.parse(url));
    }

    /**
     * 加载图片, 四角为半径 cornerRadius(px) 的圆角
     */
    public static void downLoadImageRequest(SimpleDraweeView view, String url, float cornerRadius) {
        // The rounding settings also stay on the hierarchy, so later images in this view get the
        // same corners.
        view.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(cornerRadius));
        view.setImageURI(TextUtils.isEmpty(url) ? null : Uri.parse(url));
    }
}
