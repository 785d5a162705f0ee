/*
 * Shows a full-screen preview of one image loaded through Fresco, with a loading indicator up
 * while it loads. onCreate reads two Uri extras and passes them to loadImage, which sets a
 * fit-centre hierarchy with a failure placeholder. When a full-image Uri is present, the
 * controller first shows a low-resolution request from the small cache and then the full request.
 * The indicator is hidden once the final image is set or the load fails.
 */
package com.chinamobile.mcloudtv.activity;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;

import com.chinamobile.mcloudtv.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.huawei.familyalbum.core.logger.TvLogger;

public class ImagePreviewActivity extends BaseActivity {
	public static final String KEY_DOWNLOAD_URI = "file_uri";
	public static final String KEY_BIG_THUMBNAIL_URI = "file_uri";

	/**
	 * Only hides the loading indicator. It is called on the final image, on failure, when there is
	 * no full image to load and in onDestroy.
	 */
	private void initMessageBoxView() {
		hide();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentLayout(R.layout.activity_image_preview);

		Bundle extras = getIntent().getExtras();
		// Without extras, nothing is loaded and the indicator is never shown.
		if (extras != null) {
			Uri bigThumbUri = (Uri)extras.getParcelable(ImagePreviewActivity.KEY_BIG_THUMBNAIL_URI);
			Uri downloadUri = (Uri)extras.getParcelable(ImagePreviewActivity.KEY_DOWNLOAD_URI);
			// The indicator goes up before loading starts; each path in loadImage, and onDestroy,
			// hides it again.
			show();
			loadImage(bigThumbUri, downloadUri);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		initMessageBoxView();
	}

	private void loadImage(Uri uri, Uri bigImage) {
		SimpleDraweeView imageView = (SimpleDraweeView) findViewById(R.id.iv);
		// A zero fade duration swaps images at once, so the change from low-resolution to full
		// image has no cross-fade.
		GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources())
				.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
				.setFailureImage(R.drawable.bg_album_big_default, ScalingUtils.ScaleType.FIT_XY)
				.setFadeDuration(0);

		GenericDraweeHierarchy hierarchy = builder.build();
		imageView.setHierarchy(hierarchy);
		if (bigImage == null) {
			// Both keys are one extra, so there is no thumbnail either: nothing loads.
			imageView.setImageURI(uri);
			initMessageBoxView();
		} else {
			// The thumbnail uses Fresco's small-image cache and the full image uses the default
			// cache, which keeps the two kinds of image in separate disk caches.
			ImageRequest thumbnailRequest = ImageRequestBuilder
					.newBuilderWithSource(uri).setCacheChoice(ImageRequest.CacheChoice.SMALL)
					.build();

			ImageRequest bigRequest = ImageRequestBuilder
					.newBuilderWithSource(bigImage)
					.setCacheChoice(ImageRequest.CacheChoice.DEFAULT)
					.build(); // 设置图片请求
					
			DraweeController draweeController = Fresco.newDraweeControllerBuilder()
					.setControllerListener(new BaseControllerListener<ImageInfo>() {
						@Override
						public void 	onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
							super.onFinalImageSet(id, imageInfo, animatable);
							TvLogger.d("ImagePreviewActivity", "onFinalImageSet");
							initMessageBoxView();
						}

						@Override
						public void onFailure(String id, Throwable throwable) {
							TvLogger.e("ImagePreviewActivity", "预览图片失败:" + throwable.getMessage());
							initMessageBoxView();
						}
					})
					.setLowResImageRequest(thumbnailRequest)
					.setImageRequest(bigRequest)
					.setOldController(imageView.getController()).build();
			imageView.setController(draweeController);
		}
	}
}
