/*
 * Shows a row of family cloud members as square avatar tiles with phone number and nickname,
 * reusing existing tiles when the list is bound again. bindMembers picks one of three paths from
 * the old child count and the new list size. With no children, it inflates every tile. With more
 * children than members, it rebinds the first ones and removes the surplus. Otherwise it rebinds
 * the existing tiles and appends the rest. Each avatar's tag holds the URL it was last loaded
 * from, so an unchanged URL skips a new image request. Focused-tile drawing order works as in
 * TaskZoneItemView.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.CloudMember;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

public class VideoMemberItemView extends LinearLayout {
    /**
     * Child index painted last; -1 means none, and it is reset to -1 when it is not below the
     * child count.
     */
    private int focusPosition = -1;

    public VideoMemberItemView(Context context) {
        super(context);
        init();
    }

    public VideoMemberItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoMemberItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        // Needed for getChildDrawingOrder to be used; unclipped children let a raised tile spill
        // over its neighbours.
        this.setChildrenDrawingOrderEnabled(true);
        this.setClipChildren(false);
    }

    public void initView(List<CloudMember> memberList) {
        // A null or empty list returns at once, so tiles from the last bind stay on screen rather
        // than being cleared.
        if (memberList == null || memberList.size() == 0) {
            return;
        }
        bindMembers(memberList);
    }

    private void bindMembers(List<CloudMember> memberList) {
        // Captured before any child is added or removed; the branch below is chosen from this
        // value.
        int originSize = this.getChildCount();
        int size = memberList.size();

        // Tiles are square, with px287 as both width and height; the same size bounds image
        // decoding.
        int width = (int) getResources().getDimension(R.dimen.px287);
        int height = (int) getResources().getDimension(R.dimen.px287);
        // The first bind: no tiles exist yet, so one is inflated per member.
        if (this.getChildCount() == 0) {
            //新增
            for (int i = 0; i < size; i++) {
                LinearLayout content = (LinearLayout) LinearLayout.inflate(this.getContext(),R.layout.layout_video_member_item,null);
                SimpleDraweeView headImg = (SimpleDraweeView) content.findViewById(R.id.sdv_headView);
                TextView tv_number = (TextView) content.findViewById(R.id.tv_number);
                TextView tv_name = (TextView) content.findViewById(R.id.tv_name);
                CloudMember data = memberList.get(i);
                // A member without account info shows an empty number.
                String phone = data.getCommonAccountInfo() != null ? data.getCommonAccountInfo().getAccount() : "";
                tv_number.setText(phone);
                String name = data.getCloudNickName();
                tv_name.setText(name);
                // No image request is made for an empty URL, so the tile keeps whatever the layout
                // shows by default.
                if (!TextUtils.isEmpty(data.getUserImageURL())) {
                    // ResizeOptions lets Fresco decode near tile size instead of full resolution,
                    // and the SMALL cache choice routes it to the small-image disk cache.
                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(data.getUserImageURL()))
                            .setResizeOptions(new ResizeOptions(width, height))
                            .setCacheChoice(ImageRequest.CacheChoice.SMALL).build();
                    headImg.setController(Fresco.newDraweeControllerBuilder().setOldController(headImg.getController())
                            .setImageRequest(request).build());
                }
                // Corner radius comes from the px6 dimension via CommonUtil.convert and is applied
                // whether or not an image was requested.
                headImg.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(CommonUtil.convert(R.dimen.px6)));
                // The URL, even if null or empty, is kept as the tag so a later bind can tell
                // whether the avatar must change.
                headImg.setTag(data.getUserImageURL());
                this.addView(content, new LinearLayout.LayoutParams(width, height));
            }
        } else if (originSize > size) {
            //已有元素多于新数据，多余的移除
            for (int i = 0; i < originSize; i++) {
                View view = this.getChildAt(i);
                if (view == null) {
                    continue;
                } else {
                    // The removal comes before memberList.get(i), which would be out of range for
                    // i >= size.
                    if (i >= size) {
                        this.removeViews(i, originSize - i);
                        break;
                    }
                }
                //重用已有的item
                SimpleDraweeView familyCloudHeadView = (SimpleDraweeView) view.findViewById(R.id.sdv_headView);
                TextView familyCloudNumberView = (TextView) view.findViewById(R.id.tv_number);
                TextView familyCloudNameView = (TextView) view.findViewById(R.id.tv_name);
                CloudMember data = memberList.get(i);
                familyCloudNameView.setText(data.getCloudNickName());
                String phone = data.getCommonAccountInfo() != null ? data.getCommonAccountInfo().getAccount() : "";
                familyCloudNumberView.setText(phone);
                String tag = (String) familyCloudHeadView.getTag();
                // The avatar is reloaded only when it had no tag or a different URL, so an
                // unchanged image is not requested again.
                if (TextUtils.isEmpty(tag) || !tag.equals(data.getUserImageURL())) {
                    if (TextUtils.isEmpty(data.getUserImageURL())) {
                        // A member with no URL clears the controller so the previous member's face
                        // does not linger.
                        familyCloudHeadView.setController(null);
                    } else {
                        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(data.getUserImageURL()))
                                .setResizeOptions(new ResizeOptions(width, height))
                                .setCacheChoice(ImageRequest.CacheChoice.SMALL).build();
                        familyCloudHeadView.setController(Fresco.newDraweeControllerBuilder().setOldController(familyCloudHeadView.getController())
                                .setImageRequest(request).build());
                    }
                    familyCloudHeadView.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(CommonUtil.convert(R.dimen.px6)));
                    familyCloudHeadView.setTag(data.getUserImageURL());
                }
                // The avatar's own layout params are reset to the tile size; the tile keeps the
                // params it was added with.
                ViewGroup.LayoutParams layoutParams = familyCloudHeadView.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;

            }
        } else if (originSize <= size) {
            // Example: 2 tiles and 4 members. Indexes 0 and 1 are rebound in place, and 2 and 3
            // are inflated and appended.
            for (int i = 0; i < size; i++) {
                if (i < originSize) {
                    View view = this.getChildAt(i);
                    if (view == null) {
                        continue;
                    }
                    //重用已有的view
                    SimpleDraweeView familyCloudHeadView = (SimpleDraweeView) view.findViewById(R.id.sdv_headView);
                    TextView familyCloudNumberView = (TextView) view.findViewById(R.id.tv_number);
                    TextView familyCloudNameView = (TextView) view.findViewById(R.id.tv_name);
                    CloudMember data = memberList.get(i);
                    familyCloudNameView.setText(data.getCloudNickName());
                    String phone = data.getCommonAccountInfo() != null ? data.getCommonAccountInfo().getAccount() : "";
                    familyCloudNumberView.setText(phone);
                    String tag = (String) familyCloudHeadView.getTag();
                    // Same tag check as in the shrinking path: an unchanged URL keeps the current
                    // image.
                    if (TextUtils.isEmpty(tag) || !tag.equals(data.getUserImageURL())) {
                        if (TextUtils.isEmpty(data.getUserImageURL())) {
                            familyCloudHeadView.setController(null);
                        } else {
                            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(data.getUserImageURL()))
                                    .setResizeOptions(new ResizeOptions(width, height))
                                    .setCacheChoice(ImageRequest.CacheChoice.SMALL).build();
                            familyCloudHeadView.setController(Fresco.newDraweeControllerBuilder().setOldController(familyCloudHeadView.getController())
                                    .setImageRequest(request).build());
                        }
                        familyCloudHeadView.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(CommonUtil.convert(R.dimen.px6)));
                        familyCloudHeadView.setTag(data.getUserImageURL());
                    }
                    ViewGroup.LayoutParams layoutParams = familyCloudHeadView.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.height = height;
                } else {
                    //新增item
                    LinearLayout content = (LinearLayout) LinearLayout.inflate(this.getContext(),
                            R.layout.layout_video_member_item,null);
                    SimpleDraweeView headImg = (SimpleDraweeView) content.findViewById(R.id.sdv_headView);
                    TextView tv_number = (TextView) content.findViewById(R.id.tv_number);
                    TextView tv_name = (TextView) content.findViewById(R.id.tv_name);
                    CloudMember data = memberList.get(i);
                    String phone = data.getCommonAccountInfo() != null ? data.getCommonAccountInfo().getAccount() : "";
                    tv_number.setText(phone);
                    String name = data.getCloudNickName();
                    tv_name.setText(name);
                    if (!TextUtils.isEmpty(data.getUserImageURL())) {
                        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(data.getUserImageURL()))
                                .setResizeOptions(new ResizeOptions(width, height))
                                .setCacheChoice(ImageRequest.CacheChoice.SMALL).build();
                        headImg.setController(Fresco.newDraweeControllerBuilder().setOldController(headImg.getController())
                                .setImageRequest(request).build());
                    }
                    headImg.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(CommonUtil.convert(R.dimen.px6)));
                    headImg.setTag(data.getUserImageURL());
                    // addView appends at the end, and indexes below originSize already exist, so
                    // the new tile lands at index i.
                    this.addView(content, new LinearLayout.LayoutParams(width, height));
                }
            }
        }
    }


    /**
     * postInvalidate schedules a redraw, during which getChildDrawingOrder reads the new index.
     */
    public void setFocusPosition(int focusPosition) {
        this.focusPosition = focusPosition;
        this.postInvalidate();
    }

    /**
     * Moves the focused child to the final slot and the last child into its place. With 3 children
     * and focus 0, children draw as 2, 1, 0.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {

        //focusPosition 不小于 childCount 时视为无效
        if (focusPosition >= childCount) {
            // Once reset, the index stays -1 until setFocusPosition is called again, even if more
            // tiles are added later.
            focusPosition = -1;
        }
        if (focusPosition != -1) {
            if (i == childCount - 1) {
                return focusPosition;
            } else if (i == focusPosition) {
                return childCount - 1;
            }
        }
        return i;
    }

}
