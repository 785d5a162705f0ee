/*
 * Shows one card per shared-group Member in a LinearLayout, each with a nickname, an admin badge
 * and a circular portrait loaded through Fresco at px295 by px380. initView rebuilds the cards
 * from a list and reuses existing children. All cards are inflated on the first fill, surplus
 * cards are removed when the list shrinks, and extra ones are inflated when it grows. Each
 * portrait URL is kept in the drawee's tag so that a reused card with the same URL is not
 * reloaded. Children are not clipped, and the card at focusPosition is drawn last so it can
 * overlap its neighbours.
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
import com.chinamobile.caiyun.net.bean.sharedgroup.Member;
import com.chinamobile.caiyun.utils.StringUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

public class ShareGroupMemberItemView extends LinearLayout {

    /**
     * Index of the card drawn on top, or -1 for normal order; set through setFocusPosition.
     */
    private int focusPosition = -1;

    public ShareGroupMemberItemView(Context context) {
        super(context);
        configureLayout();
    }

    public ShareGroupMemberItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureLayout();
    }

    public ShareGroupMemberItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configureLayout();
    }

    private void configureLayout() {
        // Custom drawing order makes getChildDrawingOrder take effect, and turning off clipping
        // lets a child draw beyond its own bounds.
        setChildrenDrawingOrderEnabled(true);
        setClipChildren(false);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // A stale index, for example after the list shrank, is reset to -1 here before it can name
        // a child that no longer exists.
        if (focusPosition >= childCount) {
            focusPosition = -1;
        }
        // With four children and focusPosition 1, passes 0 to 3 draw children 0, 3, 2, 1, so child
        // 1 is drawn last.
        if (focusPosition != -1) {
            if (i == childCount - 1) {
                return focusPosition;
            } else if (i == focusPosition) {
                // The focused view swaps places with the last one so it is drawn on top
                return childCount - 1;
            }
        }
        return i;
    }

    public void initView(List<Member> value) {
        // A null or empty list leaves the current cards as they are rather than clearing them.
        if (null == value || value.size() == 0) {
            return;
        }
        populateMembers(value);
    }

    public void setFocusPosition(int position) {
        this.focusPosition = position;
        // postInvalidate schedules the redraw and may be called from a non-UI thread.
        postInvalidate();
    }

    private void populateMembers(List<Member> memberItems) {
        int previousCount = getChildCount();
        int currentCount = memberItems.size();
        // Dimension values are truncated to whole pixels and serve both as the card size and as
        // the decode resize target.
        int px295 = (int) getResources().getDimension(R.dimen.px295);
        int px380 = (int) getResources().getDimension(R.dimen.px380);
        // With no children yet, one card is inflated per member, so a previous count of 0 never
        // reaches the reuse branches.
        if (getChildCount() == 0) {
            for (int i = 0; i < currentCount; i++) {
                LinearLayout itemView = (LinearLayout) LinearLayout.inflate(getContext(),
                        R.layout.layout_share_group_member_item, null);
                SimpleDraweeView headView = itemView.findViewById(R.id.sdv_headView);
                ImageView iv_cloudOwner = itemView.findViewById(R.id.iv_member);
                TextView name = itemView.findViewById(R.id.tv_name);
                Member albumFamilyMember = memberItems.get(i);

                updateAdminBadge(albumFamilyMember, iv_cloudOwner);
                name.setText(albumFamilyMember.nickName);
                // A member without a portrait object or URL gets no picture request.
                if (null != albumFamilyMember.headPortrait && !TextUtils.isEmpty(albumFamilyMember.headPortrait.getPortraitUrl())) {
                    // The resize options ask Fresco to decode near the card size, and the SMALL
                    // cache choice puts the image in its small-image disk cache.
                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(albumFamilyMember.headPortrait.getPortraitUrl()))
                            .setResizeOptions(new ResizeOptions(px295, px380))
                            .setCacheChoice(ImageRequest.CacheChoice.SMALL)
                            .build();
                    // setOldController lets the drawee reuse its previous controller where
                    // possible instead of building a new one.
                    headView.setController(
                            Fresco.newDraweeControllerBuilder().setOldController(headView.getController())
                            .setImageRequest(request)
                            .build());
                    // The tag records the loaded URL for the comparison made on later calls.
                    headView.setTag(albumFamilyMember.headPortrait.getPortraitUrl());
                }
                RoundingParams roundingParams = RoundingParams.asCircle();
                headView.getHierarchy().setRoundingParams(roundingParams);
                addView(itemView, new LinearLayout.LayoutParams(px295, px380));
            }
        } else if (previousCount > currentCount) {
            for (int i = 0; i < previousCount; i++) {
                View view = getChildAt(i);
                if (null != view) {
                    if (i >= currentCount) {
                        removeViews(i, previousCount - i);
                        break;
                    } else {
                        SimpleDraweeView headView = view.findViewById(R.id.sdv_headView);
                        ImageView iv_cloudOwner = view.findViewById(R.id.iv_member);
                        TextView name = view.findViewById(R.id.tv_name);
                        Member albumFamilyMember = memberItems.get(i);

                        name.setText(albumFamilyMember.nickName);
                        updateAdminBadge(albumFamilyMember, iv_cloudOwner);

                        // Compared with the new URL so that a card already showing that portrait
                        // keeps its image.
                        String url = (String) headView.getTag();
                        // With no portrait, the picture and tag are cleared so that a reused card
                        // does not keep the previous member's image.
                        if (null == albumFamilyMember.headPortrait || StringUtil.isEmpty(albumFamilyMember.headPortrait.getPortraitUrl())) {
                            headView.setController(null);
                            headView.setTag(null);
                        } else if (TextUtils.isEmpty(url) || !url.equals(albumFamilyMember.headPortrait.getPortraitUrl())) {
                            ImageRequest request = ImageRequestBuilder
                                    .newBuilderWithSource(Uri.parse(albumFamilyMember.headPortrait.getPortraitUrl()))
                                    .setResizeOptions(new ResizeOptions(px295, px380))
                                    .setCacheChoice(ImageRequest.CacheChoice.SMALL)
                                    .build();
                            headView.setController(
                                    Fresco.newDraweeControllerBuilder().setOldController(headView.getController())
                                    .setImageRequest(request)
                                    .build());
                            headView.setTag(albumFamilyMember.headPortrait.getPortraitUrl());
                        }
                        RoundingParams roundingParams = RoundingParams.asCircle();
                        headView.getHierarchy().setRoundingParams(roundingParams);
                    }
                }
            }
        } else if (previousCount <= currentCount) {
            for (int i = 0; i < currentCount; i++) {
                if (i < previousCount) {
                    View view = getChildAt(i);
                    if (null != view) {
                        SimpleDraweeView headView = view.findViewById(R.id.sdv_headView);
                        ImageView iv_cloudOwner = view.findViewById(R.id.iv_member);
                        TextView name = view.findViewById(R.id.tv_name);
                        Member albumFamilyMember = memberItems.get(i);

                        name.setText(albumFamilyMember.nickName);
                        updateAdminBadge(albumFamilyMember, iv_cloudOwner);

                        // If the tag holds the same URL, the card is left as it is, rounding
                        // included.
                        String url = (String) headView.getTag();
                        if (null == albumFamilyMember.headPortrait || StringUtil.isEmpty(albumFamilyMember.headPortrait.getPortraitUrl())) {
                            headView.setController(null);
                            headView.setTag(null);
                        } else if (TextUtils.isEmpty(url) || !url.equals(albumFamilyMember.headPortrait.getPortraitUrl())) {
                            // When the new member has no portrait URL, the card's picture and tag
                            // are cleared above.
                            if (null != albumFamilyMember.headPortrait && !StringUtil.isEmpty(albumFamilyMember.headPortrait.getPortraitUrl())) {
                                    ImageRequest request = ImageRequestBuilder
                                            .newBuilderWithSource(Uri.parse(albumFamilyMember.headPortrait.getPortraitUrl()))
                                            .setResizeOptions(new ResizeOptions(px295, px380))
                                            .setCacheChoice(ImageRequest.CacheChoice.SMALL)
                                            .build();
                                    headView.setController(
                                            Fresco.newDraweeControllerBuilder().setOldController(headView.getController())
                                            .setImageRequest(request)
                                            .build());
                                    headView.setTag(albumFamilyMember.headPortrait.getPortraitUrl());
                                }
                            // For a reused card, circle rounding is reapplied only when a new
                            // picture was requested.
                            RoundingParams roundingParams = RoundingParams.asCircle();
                            headView.getHierarchy().setRoundingParams(roundingParams);
                        }
                    }
                } else {
                    // Cards beyond the old count are inflated and appended in list order, since i
                    // runs upward.
                    LinearLayout itemView = (LinearLayout) LinearLayout.inflate(getContext(),
                            R.layout.layout_share_group_member_item, null);
                    SimpleDraweeView headView = itemView.findViewById(R.id.sdv_headView);
                    ImageView iv_cloudOwner = itemView.findViewById(R.id.iv_member);
                    TextView name = itemView.findViewById(R.id.tv_name);
                    Member albumFamilyMember = memberItems.get(i);

                    updateAdminBadge(albumFamilyMember, iv_cloudOwner);
                    name.setText(albumFamilyMember.nickName);
                    // Without a portrait, the new card gets no controller, tag or rounding here.
                    if (null != albumFamilyMember.headPortrait && !StringUtil.isEmpty(albumFamilyMember.headPortrait.getPortraitUrl())) {
                        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(albumFamilyMember.headPortrait.getPortraitUrl()))
                                .setResizeOptions(new ResizeOptions(px295, px380))
                                .setCacheChoice(ImageRequest.CacheChoice.SMALL)
                                .build();
                        headView.setController(
                                Fresco.newDraweeControllerBuilder().setOldController(headView.getController())
                                .setImageRequest(request)
                                .build());
                        RoundingParams roundingParams = RoundingParams.asCircle();
                        headView.getHierarchy().setRoundingParams(roundingParams);
                        headView.setTag(albumFamilyMember.headPortrait.getPortraitUrl());
                    }
                    // Each card gets fixed layout parameters of px295 by px380.
                    addView(itemView, new LinearLayout.LayoutParams(px295, px380));
                }
            }
        }
    }

    private void updateAdminBadge(Member albumFamilyMember, ImageView iv_cloudOwner) {
        // Only the value 1 shows the badge; any other value, such as 0, hides it and gives up its
        // space.
        if (1 == albumFamilyMember.isAdmin) {
            iv_cloudOwner.setVisibility(View.VISIBLE);
        } else {
            iv_cloudOwner.setVisibility(View.GONE);
        }
    }
}
