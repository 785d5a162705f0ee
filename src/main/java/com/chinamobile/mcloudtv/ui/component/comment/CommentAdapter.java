/*
 * Shows one page of comments in a RecyclerView, with one page-indicator row after the comments.
 * CommentPopView drives it by handing over a page with refreshPage and the page position with
 * setCurrentPage and setTotalPages. The adapter keeps its own list of the current page's comments,
 * plus the current page number and the total page count, which the indicator row reads when it is
 * bound. setTotalPages does not notify the RecyclerView, so the indicator shows the new total only
 * after a later refreshPage or setCurrentPage.
 */
package com.chinamobile.mcloudtv.ui.component.comment;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.CommentDetail;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Row types are chosen by position. Comment rows come first, then one indicator row at index
 * comments.size().
 */
public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds copies of the current page's element references. refreshPage clears it and refills it,
     * so later changes to the caller's list do not show until the next refresh.
     */
    private List<CommentDetail> comments = new ArrayList<>();
    private Context context;
    /**
     * Zero-based page index. It is shown as currentPage + 1 in the indicator row.
     */
    private int currentPage;
    private int totalPages;
    public static final int COMMENTITEM_TYPE = 0;
    public static final int INDICATOR_TYPE = 100;
    public static final int VOTEANDCOMMENTITEM_TYPE = 200;
    private String voteText;
    public static final int MAX_COMMENT_ITEMS = 3;

    public CommentAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // An empty page yields no rows at all, not even the indicator. After refresh2EmptyView,
        // the indicator's totalPages of 0 is therefore never rendered.
        if (comments.isEmpty()) {
            return 0;
        }
        // Adds one row for the page indicator. For example, three comments give four rows, at
        // indices 0 to 2 for comments and index 3 for the indicator.
        return comments.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == comments.size() ? INDICATOR_TYPE : COMMENTITEM_TYPE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case COMMENTITEM_TYPE:
                CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
                final CommentDetail commentDetail = comments.get(position);
                commentViewHolder.contentView.setText(commentDetail.getComment());
                String time = commentDetail.getCreateTime();
                // Expects createTime to start with at least 12 characters in the form
                // yyyyMMddHHmm; any characters after that are ignored. For example, "abcdefghijkl"
                // is shown as "abcd.ef.gh ij:kl". A shorter string makes substring throw
                // StringIndexOutOfBoundsException.
                String timeDisplay = time.substring(0,4) + "." +
                        time.substring(4,6) + "." + time.substring(6,8) + " " +
                        time.substring(8,10) + ":" + time.substring(10,12);
                commentViewHolder.timeView.setText(timeDisplay);
                commentViewHolder.nickNameView.setText(commentDetail.getNickName());
                // Fresco decodes the avatar at a square size taken from the px60 dimension, not at
                // the image's full size.
                int deviceWidth = (int) this.context.getResources().getDimension(R.dimen.px60);
                int deviceHeight = deviceWidth;
                TvLogger.e("TAG", "onBindViewHolder: " + commentDetail.getUserImageURL());
                ImageRequest imageRequest = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(commentDetail.getUserImageURL()))
                        .setResizeOptions(new ResizeOptions(deviceWidth, deviceHeight))
                        .build();
                PipelineDraweeController draweeController =
                        (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                                .setImageRequest(imageRequest)
                                .setControllerListener(new BaseControllerListener())
                                .setOldController(commentViewHolder.avatarView.getController())
                                .build();
                commentViewHolder.avatarView.setController(draweeController);
                break;
            case INDICATOR_TYPE:// 重新设置页码
                MoreViewHolder moreViewHolder = (MoreViewHolder) holder;
                // Only one page hides both arrows. Otherwise the last page shows only "prev", the
                // first page shows only "next", and any middle page shows both. For example, with
                // totalPages 3 and currentPage 2, "prev" is visible and "next" is hidden.
                if (totalPages != 1) {
                    if (totalPages >= 1 && totalPages - 1 == currentPage) {
                        moreViewHolder.prevButton.setVisibility(View.VISIBLE);
                        moreViewHolder.nextButton.setVisibility(View.INVISIBLE);
                    } else if (currentPage == 0 && totalPages >= 1) {
                        moreViewHolder.prevButton.setVisibility(View.INVISIBLE);
                        moreViewHolder.nextButton.setVisibility(View.VISIBLE);
                    } else {
                        moreViewHolder.prevButton.setVisibility(View.VISIBLE);
                        moreViewHolder.nextButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    moreViewHolder.prevButton.setVisibility(View.INVISIBLE);
                    moreViewHolder.nextButton.setVisibility(View.INVISIBLE);
                }
                // Caps the shown page number at totalPages. For example, currentPage 4 with
                // totalPages 3 shows "3/3" rather than "5/3".
                int currentPageInt = (currentPage + 1) >= totalPages ? totalPages : (currentPage + 1);
                moreViewHolder.pageIndicator.setText(String.format(Locale.CHINA, "%d/%d", currentPageInt, totalPages));
                break;
            case VOTEANDCOMMENTITEM_TYPE:
                LikeViewHolder likeViewHolder = (LikeViewHolder) holder;
                likeViewHolder.likeCountView.setText(voteText);
                if (comments.size() > 1) {
                    likeViewHolder.dividerView.setVisibility(View.VISIBLE);
                } else {
                    likeViewHolder.dividerView.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case INDICATOR_TYPE:
                // Inflating with a null parent drops the layout root's own params. The indicator
                // row is therefore given MATCH_PARENT width and WRAP_CONTENT height explicitly.
                view = inflater.inflate(R.layout.ablum_comment_activity_moreitem, null);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                viewHolder = new MoreViewHolder(view);
                break;
            case VOTEANDCOMMENTITEM_TYPE:
                view = inflater.inflate(R.layout.ablum_comment_activity_voteitem, null);
                viewHolder = new LikeViewHolder(view);
                break;
            case COMMENTITEM_TYPE:
            // Any view type not listed falls back to a plain comment row.
            default:
                view = inflater.inflate(R.layout.ablum_comment_activity_item, null);
                viewHolder = new CommentViewHolder(view);
                break;
        }
        return viewHolder;
    }

    /**
     * Clearing the comments makes getItemCount return 0, so the RecyclerView shows nothing after
     * the notify.
     */
    public void refresh2EmptyView() {
        comments.clear();
        currentPage = 0;
        totalPages = 0;
        notifyDataSetChanged();
    }

    public void refreshPage(List<CommentDetail> comments) {
        this.comments.clear();
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    /**
     * Triggers a full rebind, so both the arrows and the "n/m" text of the indicator pick up the
     * new page.
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        notifyDataSetChanged();
    }

    /**
     * Does not notify. The new total is drawn on the next refreshPage or setCurrentPage.
     */
    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    class LikeViewHolder extends RecyclerView.ViewHolder {
        TextView likeCountView;
        View dividerView;

        public LikeViewHolder(View itemView) {
            super(itemView);
            likeCountView = (TextView) itemView.findViewById(R.id.tv_album_like_count);
            dividerView = itemView.findViewById(R.id.divider_line);
            TextView uploadTimeView = (TextView) itemView.findViewById(R.id.tv_upload_time);
            TextView sourceView = (TextView) itemView.findViewById(R.id.tv_ablum_name);
            TextView rightInfoView = (TextView) itemView.findViewById(R.id.tv_right);
        }
    }

    class MoreViewHolder extends RecyclerView.ViewHolder {
        ImageView prevButton;
        ImageView nextButton;
        TextView pageIndicator;

        public MoreViewHolder(View itemView) {
            super(itemView);
            prevButton = (ImageView) itemView.findViewById(R.id.iv_prev_page);
            nextButton = (ImageView) itemView.findViewById(R.id.iv_next_page);
            pageIndicator = (TextView) itemView.findViewById(R.id.tv_page_indicator);
        }
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatarView = null;
        TextView nickNameView = null;
        TextView timeView = null;
        TextView contentView = null;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.iv_comment_userhead);
            nickNameView = (TextView) itemView.findViewById(R.id.tv_comment_username);
            timeView = (TextView) itemView.findViewById(R.id.tv_comment_time);
            contentView = (TextView) itemView.findViewById(R.id.tv_comment_content);
        }
    }
}
