/*
 * Shows family members as a row of cards, each inflated from layout_family_cloud_item with a
 * circular avatar, a nickname and an icon that is visible only for relation 0. initView syncs the
 * children with the given list. It rebinds existing cards in order and reloads an avatar only when
 * its URL differs from the one stored in the image view's tag. It then removes surplus cards and
 * inflates missing ones. setFocusPosition picks one child that getChildDrawingOrder draws last,
 * and with clipping off that child can overlap its neighbours.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.CloudMemberCreater;
import com.chinamobile.mcloudtv.bean.net.common.CloudMember;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

public class FamilyMemberItemView extends LinearLayout {

    /**
     * -1 means no focused child, so children are drawn in normal order.
     */
    private int focusPosition = -1;

    public FamilyMemberItemView(Context context) {
        super(context);
        initChildren();
    }

    private void initChildren() {
        // Custom drawing order must be enabled for getChildDrawingOrder to be called; turning
        // clipping off lets a child draw outside its own bounds.
        setChildrenDrawingOrderEnabled(true);
        setClipChildren(false);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // A stale index beyond the current children resets to normal order.
        if (focusPosition >= childCount) {
            focusPosition = -1;
        }
        if (focusPosition == -1) {
            return i;
        }
        // Swaps the focused child with the last one. Example: with 4 children and focus 1, i=0→0,
        // i=1→3, i=2→2, i=3→1, so child 1 is drawn on top.
        if (i == childCount - 1) {// 如果是最后一个，将其绘制在 指定位置上
            return focusPosition;
        }
        if (i == focusPosition) {// 如果是focusPosition 位置
            return childCount - 1;// 则换成绘制最后一个
        }
        return i;
    }

    public void initView(List<CloudMember> familyMemberList) {
        // A null or empty list changes nothing, so the cards already shown stay.
        if (familyMemberList != null && familyMemberList.size() != 0) {
            refreshMemberViews(familyMemberList);
        }
    }

    public void setFocusPosition(int focusPosition) {
        this.focusPosition = focusPosition;
        // postInvalidate triggers a redraw with the new order and may be called off the UI thread.
        postInvalidate();
    }

    private void refreshMemberViews(List<CloudMember> familyMemberList) {
        int childCount = getChildCount();
        int memberSize = familyMemberList.size();
        // Each card and its decoded avatar use the same px260 by px380 size.
        int imgW = (int) getResources().getDimension(R.dimen.px260);
        int imgH = (int) getResources().getDimension(R.dimen.px380);

        CloudMember member;
        SimpleDraweeView imageView;
        ImageView iconView;
        TextView tvName;
        ImageRequest imagerequest;
        String imgUrl;
        // First fill: one card per member.
        if (getChildCount() == 0) {
            for (int i = 0; i < memberSize; i++) {
                LinearLayout memberView = (LinearLayout) LinearLayout.inflate(getContext(), R.layout.layout_family_cloud_item, null);
                imageView = (SimpleDraweeView) memberView.findViewById(R.id.sdv_headView);
                iconView = (ImageView) memberView.findViewById(R.id.iv_member);
                tvName = (TextView) memberView.findViewById(R.id.tv_name);
                member = familyMemberList.get(i);
                bindMemberView(member, iconView);
                tvName.setText(member.getCloudNickName());
                // With an empty URL, no image request is made.
                if (!TextUtils.isEmpty(member.getUserImageURL())) {
                    imagerequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(member.getUserImageURL()))
                            .setResizeOptions(new ResizeOptions(imgW, imgH))
                            .setCacheChoice(ImageRequest.CacheChoice.SMALL).build();
                    // setOldController passes the view's current controller to the builder for
                    // reuse.
                    PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                            .setOldController(imageView.getController());
                    imageView.setController(controllerBuilder.setImageRequest(imagerequest).build());
                }
                imageView.getHierarchy().setRoundingParams(RoundingParams.asCircle());
                // The tag holds the URL this view was loaded with; the rebind branches compare
                // against it to skip identical reloads.
                imageView.setTag(member.getUserImageURL());
                addView(memberView, new LayoutParams(imgW, imgH));
            }
        } else if (childCount > memberSize) {
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (child != null) {
                    if (i >= memberSize) {
                        this.removeViews(i, childCount - i);
                        return;
                    } else {
                        imageView = (SimpleDraweeView) child.findViewById(R.id.sdv_headView);
                        iconView = (ImageView) child.findViewById(R.id.iv_member);
                        tvName = (TextView) child.findViewById(R.id.tv_name);
                        member = familyMemberList.get(i);
                        tvName.setText(member.getCloudNickName());
                        bindMemberView(member, iconView);
                        imgUrl = (String) imageView.getTag();
                        // The image request is skipped when the URL is empty or equal to the tag.
                        // An empty URL also clears the controller and tag, so the next non-empty
                        // URL always reloads.
                        if (TextUtils.isEmpty(member.getUserImageURL()) || member.getUserImageURL().equals(imgUrl)) {
                            if (TextUtils.isEmpty(member.getUserImageURL())) {
                                // No image: the previous member's image is not kept.
                                imageView.setController(null);
                                imageView.setTag(null);
                            }
                            continue;
                        }
                        imagerequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(member.getUserImageURL()))
                                .setResizeOptions(new ResizeOptions(imgW, imgH))
                                .setCacheChoice(ImageRequest.CacheChoice.SMALL).build();
                        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                                .setOldController(imageView.getController());
                        imageView.setController(controllerBuilder.setImageRequest(imagerequest).build());
                        imageView.getHierarchy().setRoundingParams(RoundingParams.asCircle());
                        imageView.setTag(member.getUserImageURL());
                    }
                }
            }
        } else if (childCount <= memberSize) {
            for (int i = 0; i < memberSize; i++) {
                if (i < childCount) {
                    View child = getChildAt(i);
                    if (child != null) {
                        imageView = (SimpleDraweeView) child.findViewById(R.id.sdv_headView);
                        iconView = (ImageView) child.findViewById(R.id.iv_member);
                        tvName = (TextView) child.findViewById(R.id.tv_name);

                        member = familyMemberList.get(i);
                        tvName.setText(member.getCloudNickName());
                        bindMemberView(member, iconView);
                        imgUrl = (String) imageView.getTag();
                        if (TextUtils.isEmpty(member.getUserImageURL()) || member.getUserImageURL().equals(imgUrl)) {
                            if (TextUtils.isEmpty(member.getUserImageURL())) {
                                // No image: the previous member's image is not kept.
                                imageView.setController(null);
                                imageView.setTag(null);
                            }
                            continue;
                        }
                        imagerequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(member.getUserImageURL()))
                                .setResizeOptions(new ResizeOptions(imgW, imgH))
                                .setCacheChoice(ImageRequest.CacheChoice.SMALL).build();
                        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                                .setOldController(imageView.getController());
                        imageView.setController(controllerBuilder.setImageRequest(imagerequest).build());
                        imageView.getHierarchy().setRoundingParams(RoundingParams.asCircle());
                        imageView.setTag(member.getUserImageURL());
                    }
                } else {
                    // Appended cards are built the same way as on the first fill.
                    LinearLayout memberView = (LinearLayout) LinearLayout.inflate(getContext(), R.layout.layout_family_cloud_item, null);
                    imageView = (SimpleDraweeView) memberView.findViewById(R.id.sdv_headView);
                    iconView = (ImageView) memberView.findViewById(R.id.iv_member);
                    tvName = (TextView) memberView.findViewById(R.id.tv_name);
                    member = familyMemberList.get(i);
                    bindMemberView(member, iconView);
                    tvName.setText(member.getCloudNickName());
                    if (!TextUtils.isEmpty(member.getUserImageURL())) {
                        imagerequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(member.getUserImageURL()))
                                .setResizeOptions(new ResizeOptions(imgW, imgH))
                                .setCacheChoice(ImageRequest.CacheChoice.SMALL).build();
                        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                                .setOldController(imageView.getController());
                        imageView.setController(controllerBuilder.setImageRequest(imagerequest).build());
                    }
                    imageView.getHierarchy().setRoundingParams(RoundingParams.asCircle());
                    imageView.setTag(member.getUserImageURL());
                    addView(memberView, new LayoutParams(imgW, imgH));
                }
            }
        }
    }

    public FamilyMemberItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChildren();
    }

    public FamilyMemberItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initChildren();
    }

    private void bindMemberView(CloudMember member, ImageView icon) {
        // getRelation must be non-null. Each relation-0 member bound is passed to
        // CloudMemberCreater.setmCloudMember, so with several such members the last one bound is
        // the one passed.
        if (member.getRelation().intValue() == 0) {
            CloudMemberCreater.setmCloudMember(member);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
    }
}
