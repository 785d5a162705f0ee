/*
 * Shows one image full screen with Fresco. onCreate reads the image URI from the intent extras,
 * shows the loading view and calls loadImage. loadImage builds a fit-center hierarchy with a
 * default failure image, then loads a small-cache preview ahead of the full image. The controller
 * listener hides the loading view when the final image is set or when loading fails, and onDestroy
 * hides it as well in case the activity closes first. With no extras nothing is loaded and the
 * loading view is never shown.
 */
package com.chinamobile.caiyun.activity;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;

import com.chinamobile.caiyun.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.huawei.familyalbum.core.logger.TvLogger;

public class ImagePreviewActivity extends CaiYunBaseActivity{

    /**
     * Both keys hold the same string, so the preview URI and the full URI always come from the
     * same extra.
     */
    public static final String KEY_BIG_THUMBNAIL_URI = "file_uri";
    public static final String KEY_DOWNLOAD_URI = "file_uri";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_image_preview);
        Bundle params = getIntent().getExtras();
        if (null != params) {
            // getParcelable returns null for an absent key, which sends loadImage to its else
            // branch.
            Uri iconUri = params.getParcelable(KEY_BIG_THUMBNAIL_URI);
            Uri uri = params.getParcelable(KEY_DOWNLOAD_URI);
            show();
            loadImage(iconUri,uri);
        }
    }
    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideLoading();
    }

    private void hideLoading() {
        hide();
    }
    private void loadImage(Uri iconUri, Uri downloadUri) {
        SimpleDraweeView imageView = (SimpleDraweeView) this
                .findViewById(R.id.iv);

        // FIT_CENTER keeps the image's aspect ratio, FIT_XY stretches the failure image, and a
        // fade of 0 shows each image without a fade-in.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .setFailureImage(R.drawable.bg_album_big_default,ScalingUtils.ScaleType.FIT_XY)
                .setFadeDuration(0)
                .build();
        imageView.setHierarchy(hierarchy);
        // Only a download URI gets the two-stage load and the listener. Otherwise there is no icon
        // either (both keys are one extra), so nothing loads and the loading view is hidden.
        if (null != downloadUri) {
            // The preview goes through Fresco's small-image disk cache and the full image through
            // the default one; the low-res request is displayed until the full request completes.
            ImageRequest iconRequest = ImageRequestBuilder.newBuilderWithSource(iconUri).setCacheChoice(ImageRequest.CacheChoice.SMALL).build();
            ImageRequest bigRequest = ImageRequestBuilder.newBuilderWithSource(downloadUri).setCacheChoice(ImageRequest.CacheChoice.DEFAULT).build();
            imageView.setController(Fresco.newDraweeControllerBuilder()
                    .setControllerListener(new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id,
                                                    ImageInfo imageInfo,
                                                    Animatable animatable) {
                            super.onFinalImageSet(id, imageInfo, animatable);
                            TvLogger.d("ImagePreviewActivity","onFinalImageSet");
                            //预览加载完成去除loading
                            hideLoading();
                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            TvLogger.e("ImagePreviewActivity","预览图片失败:"+throwable.getMessage());
                            hideLoading();
                        }
                    }).setLowResImageRequest(iconRequest)
                    .setImageRequest(bigRequest)
                    .setOldController(imageView.getController())
                    .build());
        } else {
            imageView.setImageURI(iconUri);
            hideLoading();
        }
    }
}
