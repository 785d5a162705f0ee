/*
 * Shows one album cover inside a LinearLayout. The constructors only set the drawing flags.
 * initView inflates the cover layout, gives its drawee view a rounded, centre-cropped hierarchy
 * with default images, and adds it so it fills this view. setImageURI turns relative paths into
 * full http addresses, and setImageURIAssets passes URIs through unchanged.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Album cover view. initView must run before either setImageURI method, because coverSdv is only
 * assigned there.
 */
public class AlbumCoverImageView extends LinearLayout {

	/**
	 * Drawee view taken from the inflated layout; it stays null until initView runs.
	 */
	private SimpleDraweeView coverSdv;

	public AlbumCoverImageView(Context context) {
		super(context);
		setupDrawing();
	}

	public AlbumCoverImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupDrawing();
	}

	public AlbumCoverImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setupDrawing();
	}

	/**
	 * 初始化
	 */
	private void setupDrawing() {
		// Custom child drawing order is allowed, and children may draw outside this view's bounds.
		this.setChildrenDrawingOrderEnabled(true);
		this.setClipChildren(false);
	}

	/**
	 * 初始化父相册封面控件
	 */
	public void initView() {
		// 添加相册封面布局
		View view = LinearLayout.inflate(getContext(),
				R.layout.layout_albumcover_imageview, null);
		// Each call to initView inflates and adds one more child, and coverSdv then points at the
		// newest one.
		coverSdv = (SimpleDraweeView) view
				.findViewById(R.id.albumcover_imageview_sdv);
		// Corners are rounded by px10 and the loaded image is centre-cropped. The placeholder and
		// failure images are stretched with FIT_XY.
		GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(BootApplication.getAppContext().getResources())
				.setRoundingParams(RoundingParams.fromCornersRadius(getResources().getDimension(R.dimen.px10)))
				.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
				.setPlaceholderImage(R.drawable.bg_album_big_default)
				.setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_XY)
				.setFailureImage(R.drawable.bg_album_cover_default)
				.setFailureImageScaleType(ScalingUtils.ScaleType.FIT_XY)
				.build();
		// Replaces the view's current hierarchy, so the rounding, scale types and default images
		// all come from the builder above.
		coverSdv.setHierarchy(hierarchy);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		addView(view,lp);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setImageURI(String imageURI) {
		// Null or empty strings skip the prefix and reach the view unchanged.
		if(!TextUtils.isEmpty(imageURI)) {
			if (!imageURI.startsWith("http://") && !imageURI.startsWith("https://")) {
				imageURI = "http://cloud.example" + imageURI;
			}
		}
		coverSdv.setImageURI(imageURI);
	}

	/**
	 * 加载assets中的文件
	 */
	public void setImageURIAssets(Uri uri){
		// Asset URIs go to the view as given, with no host prefix.
		coverSdv.setImageURI(uri);
	}

}
