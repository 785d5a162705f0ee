/*
 * Builds a horizontal row of group cards, each with a round head image loaded through Fresco and a
 * name label, and draws the focused card above its neighbours. initView hands a non-empty group
 * list to populateGroups, which creates, rebinds or removes child cards so there is one card per
 * group, in list order. setFocusPosition stores the index that getChildDrawingOrder then moves to
 * the last drawing slot. Each head view's tag holds the url it last loaded, so a rebind requests
 * an image only when the url changes.
 */
package com.chinamobile.caiyun.ui.component;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.net.bean.sharedgroup.Group;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

public class ShareGroupRootItemView extends LinearLayout {
    /**
     * Index of the child to draw last, so it appears on top; -1 keeps the natural order.
     * getChildDrawingOrder resets it to -1 once it is no longer below the child count.
     */
    private int focusPosition = -1;

    public ShareGroupRootItemView(Context context) {
        super(context);
        setupView();
    }

    public ShareGroupRootItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public ShareGroupRootItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    private void setupView() {
        // Custom drawing order makes the framework ask getChildDrawingOrder for each slot, and
        // turning off child clipping lets a card draw past this layout's bounds.
        setChildrenDrawingOrderEnabled(true);
        setClipChildren(false);
    }

    /**
     * Swaps the focused child with the last drawing slot. Example: 4 children with focus 1 map
     * slots 0,1,2,3 to children 0,3,2,1, so child 1 is drawn last and child 3 takes its place.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        // After children are removed, a stale index would point past the end, so it falls back to
        // the natural order.
        if (focusPosition >= childCount) {
            focusPosition = -1;
        }
        if (focusPosition != -1) {
            if (drawingPosition == childCount - 1){
                return focusPosition;//返回焦点view的下标，即重新排序
            }else if (drawingPosition == focusPosition){
                return childCount - 1;
            }
        }
        return drawingPosition;
    }

    /**
     * A null or empty list returns at once and leaves the current cards as they are, so it never
     * clears the row.
     */
    public void initView(List<Group> datas) {
        if (datas == null || datas.size() == 0) {
            return;
        }
        populateGroups(datas);
    }

    /**
     * postInvalidate asks for a redraw, so the new order takes effect on the next frame.
     */
    public void setFocusPosition(int focusPosition) {
        this.focusPosition = focusPosition;
        postInvalidate();
    }

    /**
     * Reconciles children with the list in one of three ways: with no children it inflates a card
     * per group; with more children than groups it rebinds the first ones and removes the rest;
     * otherwise it rebinds every existing child and inflates cards for the extra groups.
     */
    private void populateGroups(List<Group> datas) {
        // The same size serves as each card's layout size and as the Fresco resize target, so
        // images are decoded at card size.
        int width = (int) getResources().getDimension(R.dimen.px295);
        int height = (int) getResources().getDimension(R.dimen.px380);
        int count = datas.size();
        int childSize = getChildCount();
        // With no children yet, every group gets a new card, appended in list order.
        if (getChildCount() == 0) {
            for (int i = 0; i < count; i ++){
                LinearLayout contentView = (LinearLayout) LinearLayout.inflate(getContext(), R.layout.layout_share_group_root_item, null);
                SimpleDraweeView headView = (SimpleDraweeView) contentView.findViewById(R.id.sdv_headView);
                ImageView memberView = (ImageView) contentView.findViewById(R.id.iv_member);
                TextView nameView = (TextView) contentView.findViewById(R.id.tv_name);
                Group group = datas.get(i);
                nameView.setText(group.groupName);
                // With an empty url no request is made and the view keeps its placeholder, but the
                // url is still stored in the tag below.
                if (!TextUtils.isEmpty(group.headUrl)) {
                    final ImageRequest imageRequest = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(group.headUrl))
                            .setResizeOptions(new ResizeOptions(width, height))
                            .setCacheChoice(ImageRequest.CacheChoice.SMALL)
                            .build();
                    // Passing the view's current controller lets Fresco reuse it instead of
                    // building a new one.
                    DraweeController controller = Fresco.newDraweeControllerBuilder().setOldController(headView.getController()).setImageRequest(imageRequest).build();
                    headView.setController(controller);
                }
                headView.getHierarchy().setRoundingParams(RoundingParams.asCircle());
                // The tag keeps the loaded url, which the rebind branches compare against to skip
                // reloading the same image.
                headView.setTag(group.headUrl);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
                addView(contentView, lp);
            }
        } else if (childSize > count) {
            for (int i = 0; i < childSize; i ++){
                View childView = getChildAt(i);
                if (childView == null) {
                    continue;
                }
                if (i >= count) {
                    // Removes every child from index i to the end in one call, then the loop
                    // breaks, because the removed children are gone.
                    removeViews(i, childSize - i);
                    break;
                }
                SimpleDraweeView headView = (SimpleDraweeView) childView.findViewById(R.id.sdv_headView);
                ImageView memberView = (ImageView) childView.findViewById(R.id.iv_member);
                TextView nameView = (TextView) childView.findViewById(R.id.tv_name);
                Group group = datas.get(i);
                nameView.setText(group.groupName);
                // The url this head view last loaded, or an empty or null value if none was
                // loaded.
                String currentUrl = (String) headView.getTag();
                // The image reloads only when the url differs from the tag. An empty group url
                // clears the image instead of requesting one.
                if (TextUtils.isEmpty(group.headUrl)) {
                    headView.setController(null);
                    headView.setTag(group.headUrl);
                } else if (TextUtils.isEmpty(currentUrl) || !currentUrl.equals(group.headUrl)) {
                    ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(group.headUrl))
                            .setResizeOptions(new ResizeOptions(width, height))
                            .setCacheChoice(ImageRequest.CacheChoice.SMALL)
                            .build();
                    DraweeController controller = Fresco.newDraweeControllerBuilder().setOldController(headView.getController()).setImageRequest(imageRequest).build();
                    headView.setController(controller);
                    // In the rebind branches the circle rounding is set again only when a new
                    // image is requested.
                    headView.getHierarchy().setRoundingParams(RoundingParams.asCircle());
                    headView.setTag(group.headUrl);
                }
            }
        } else if (childSize <= count) {
            for (int i = 0; i < count; i ++) {
                // Indices below the child count reuse the existing card; higher indices fall
                // through to inflating a new one.
                if (i < childSize) {
                    View childView = getChildAt(i);
                    if (childView == null) {
                        continue;
                    }
                    SimpleDraweeView headView = (SimpleDraweeView) childView.findViewById(R.id.sdv_headView);
                    ImageView memberView = (ImageView) childView.findViewById(R.id.iv_member);
                    TextView nameView = (TextView) childView.findViewById(R.id.tv_name);
                    Group group = datas.get(i);
                    nameView.setText(group.groupName);
                    String currentUrl = (String) headView.getTag();
                    if (TextUtils.isEmpty(group.headUrl)) {
                        headView.setController(null);
                        headView.setTag(group.headUrl);
                    } else if (TextUtils.isEmpty(currentUrl) || !currentUrl.equals(group.headUrl)) {
                        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(group.headUrl))
                                .setResizeOptions(new ResizeOptions(width, height))
                                .setCacheChoice(ImageRequest.CacheChoice.SMALL)
                                .build();
                        DraweeController controller = Fresco.newDraweeControllerBuilder().setOldController(headView.getController()).setImageRequest(imageRequest).build();
                        headView.setController(controller);
                        headView.getHierarchy().setRoundingParams(RoundingParams.asCircle());
                        headView.setTag(group.headUrl);
                    }
                } else {
                    // Extra groups beyond the existing children get new cards, built the same way
                    // as in the first branch and appended at the end.
                    LinearLayout contentView = (LinearLayout) LinearLayout.inflate(getContext(), R.layout.layout_share_group_root_item, null);
                    SimpleDraweeView headView = (SimpleDraweeView) contentView.findViewById(R.id.sdv_headView);
                    ImageView memberView = (ImageView) contentView.findViewById(R.id.iv_member);
                    TextView nameView = (TextView) contentView.findViewById(R.id.tv_name);
                    Group group = datas.get(i);
                    nameView.setText(group.groupName);
                    if (!TextUtils.isEmpty(group.headUrl)) {
                        final ImageRequest imageRequest = ImageRequestBuilder
                                .newBuilderWithSource(Uri.parse(group.headUrl))
                                .setResizeOptions(new ResizeOptions(width, height))
                                .setCacheChoice(ImageRequest.CacheChoice.SMALL)
                                .build();
                        DraweeController controller = Fresco.newDraweeControllerBuilder().setOldController(headView.getController()).setImageRequest(imageRequest).build();
                        headView.setController(controller);
                    }
                    headView.getHierarchy().setRoundingParams(RoundingParams.asCircle());
                    headView.setTag(group.headUrl);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
                    addView(contentView, lp);
                }
            }
        }
    }
}
