/*
 * Bottom-aligned overlay that shows an album item's like text, description, upload source and
 * time, and a paged list of comments. Comments arrive in batches through addComments. They are
 * split into pages of at most three and kept in pages. The view then feeds one page at a time,
 * plus page numbers, to a CommentAdapter. setTotalCommentCount should be called so that nextPage
 * knows how many pages exist overall, and isReady2GetNextPage tells the caller when to fetch the
 * next batch. The show and hide methods slide commentsLayout vertically with one shared
 * ValueAnimator, cancelling any running slide first.
 */
package com.chinamobile.mcloudtv.ui.component.comment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.CommentDetail;
import com.chinamobile.mcloudtv.bean.net.common.VoteDetail;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CommentPopView extends RelativeLayout {
    private RecyclerView recyclerView;
    CommentAdapter adapter;

    private FrameLayout emptyView;

    private View commentsLayout;

    TextView uploadTimeView;
    TextView sourceView;
    TextView rightInfoView;
    private TextView likeCountView;
    private TextView contentDescView;

    public boolean isShowComment = false;

    /**
     * Slide duration in milliseconds, used by both the show and the hide animations.
     */
    private int animDuration = 500;

    /**
     * Holds the running slide animation so that a new show or hide call can cancel it before
     * starting its own.
     */
    private ValueAnimator slideAnimator;

    private Integer voteCount = 0;
    private String voteNames;

    /**
     * Every page loaded so far, in order. Each inner list holds at most
     * CommentAdapter.MAX_COMMENT_ITEMS comments.
     */
    private List<List<CommentDetail>> pages = new ArrayList<>();

    private int currentPage;// 从0开始
    /**
     * Page count derived from the server-side comment total. It can be larger than pages.size()
     * while more batches are still to be fetched.
     */
    private int totalPages;
    private OnPreLoadErrListener preLoadErrListener;

    public CommentPopView(Context context) {
        this(context, null);
    }

    public CommentPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.comment_view_layout, null);
        commentsLayout = view.findViewById(R.id.ll_comments);
        recyclerView = (RecyclerView) view.findViewById(R.id.commentRecycleView);
        likeCountView = (TextView) view.findViewById(R.id.tv_album_like_count);
        contentDescView = (TextView) view.findViewById(R.id.tv_content_desc);
        uploadTimeView = (TextView) view.findViewById(R.id.tv_upload_time);
        sourceView = (TextView) view.findViewById(R.id.tv_ablum_name);
        rightInfoView = (TextView) view.findViewById(R.id.tv_right);
        emptyView = (FrameLayout) view.findViewById(R.id.fl_empty_comment);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        adapter = new CommentAdapter(this.getContext());
        recyclerView.setAdapter(adapter);
        // Pins the inflated content to the bottom of this layout at full width.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(view, params);
    }

    private void refreshVoteText() {
        // With zero votes, the like line is cleared whatever names are set.
        if (voteCount == 0) {
            likeCountView.setText(null);
            return;
        }
        if (!TextUtils.isEmpty(voteNames) && voteCount == null) {
            likeCountView.setText(String.format(Locale.CHINA, "%s觉得很赞", voteNames));
        } else if (voteCount != null && TextUtils.isEmpty(voteNames)) {
            likeCountView.setText(String.format(Locale.CHINA, "%d人觉得很赞", voteCount));
        } else if (voteCount == null || TextUtils.isEmpty(voteNames)) {
            likeCountView.setText("");
        } else {
            // With both names and a count, more than three votes appends the total. For example,
            // names "A、B、C" and 5 votes give "A、B、C等5人觉得很赞", while 3 votes give "A、B、C觉得很赞".
            String suffix = voteCount > 3 ? String.format(Locale.CHINA, "等%d人觉得很赞", voteCount) : "觉得很赞";
            likeCountView.setText(String.format(Locale.CHINA, "%s%s", voteNames, suffix));
        }
    }

    public void addComments(List<CommentDetail> voteCommentAll) {
        if (voteCommentAll == null || voteCommentAll.isEmpty()) {
            return;
        }
        // Only the first batch ever loaded is displayed right away. Later batches are just
        // appended for nextPage to reach.
        boolean isEmpty = pages.isEmpty();
        List<CommentDetail> subList = new ArrayList<>();
        // Each batch starts a fresh page and never tops up a partly filled last page. For example,
        // a batch of 7 gives pages of 3, 3 and 1, and a following batch of 2 adds a page of 2.
        pages.add(subList);
        for (int i = 0; i < voteCommentAll.size(); i++) {
            CommentDetail commentDetail = voteCommentAll.get(i);
            if (subList.size() < CommentAdapter.MAX_COMMENT_ITEMS) {
                subList.add(commentDetail);
            } else {
                subList = new ArrayList<>();
                subList.add(commentDetail);
                pages.add(subList);
            }
        }
        if (isEmpty) {
            showPage(pages.get(0));
        }
    }

    public CommentDetail getLastCommentDetail(){
        // Requires at least one loaded page; with none, pages.get(-1) throws
        // IndexOutOfBoundsException.
        List<CommentDetail> lastPageList = pages.get(pages.size() - 1);
        return lastPageList.get(lastPageList.size() - 1);
    }

    public void hideLikeAndCommentWithAnim(boolean withAnim) {
        final int height = commentsLayout.getHeight();
        if (commentsLayout.getAnimation() != null) {
            commentsLayout.getAnimation().cancel();
        }
        if (slideAnimator != null) {
            slideAnimator.cancel();
        }
        // Slides the content down, from no offset to its own height. The whole view is set to GONE
        // once the final frame reaches that height.
        ValueAnimator animator = ValueAnimator.ofInt(0, height);
        slideAnimator = animator;
        animator.setDuration(animDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int v = (int) animation.getAnimatedValue();
                commentsLayout.setTranslationY(v);
                if (v == height) {
                    setVisibility(GONE);
                }
            }
        });
        animator.start();
        isShowComment = false;
    }

    /**
     * 预加载判断
     */
    public boolean isReady2GetNextPage() {
        // True only on the one page exactly five before the last loaded page. For example, with 10
        // pages loaded it is true only at currentPage 4.
        return currentPage + 5 == pages.size() - 1;
    }

    public void nextPage() {
        if (pages == null || pages.size() == 0) {
            return;
        }
        // On the last loaded page, paging stops. If the server still has more pages, the only
        // effect is a log entry.
        if (currentPage == pages.size() - 1) {
            if (pages.size() < totalPages) {
                TvLogger.e("CommentPopView", "预加载失败");
            }
            return;
        }
        currentPage++;
        // Caps the index at the last page the total count allows.
        if (currentPage > totalPages - 1) {
            currentPage = totalPages - 1;
            return;
        }
        showPage(pages.get(currentPage));
        adapter.setCurrentPage(currentPage);
        // When more pages remain to be fetched and the user reaches the second-to-last loaded
        // page, the listener is told. For example, with 4 pages loaded out of 6, this fires when
        // currentPage becomes 2.
        if (pages.size() < totalPages) {
            if (currentPage == pages.size() - 2) {
                if (preLoadErrListener != null) {
                    preLoadErrListener.onErr();// 预加载失败回调
                }
            }
        }
    }

    private void showPage(List<CommentDetail> page) {
        // A null or empty page swaps the list for the empty-comment placeholder and leaves the
        // adapter's data as it was.
        if (page == null || page.isEmpty()) {
            recyclerView.setVisibility(GONE);
            emptyView.setVisibility(VISIBLE);
        } else {
            emptyView.setVisibility(GONE);
            recyclerView.setVisibility(VISIBLE);
            adapter.refreshPage(page);
        }
    }

    public void prevPage() {
        // Already on the first page, so nothing changes.
        if (currentPage == 0) {
            return;
        }
        currentPage--;
        showPage(pages.get(currentPage));
        adapter.setCurrentPage(currentPage);
    }

    /**
     * Clears loaded pages, the upload texts and the adapter, so the next addComments call is
     * treated as a first batch and shown at once. voteCount, voteNames and the description text
     * are not touched here.
     */
    public void reset() {
        pages.clear();
        likeCountView.setText("");
        uploadTimeView.setText("");
        sourceView.setText("");
        rightInfoView.setText("");
        recyclerView.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
        adapter.refresh2EmptyView();
        totalPages = 0;
        currentPage = 0;
    }

    public void setContentDescText(String contentDesc) {
        // 长度大于80做文字截取
        if (contentDescView != null) {
            String text = contentDesc;
            // Text longer than 80 characters is cut to 80 and given "...". For example, 100
            // characters become 83.
            if (contentDesc.length() > 80) {
                text = contentDesc.substring(0, 80) + "...";
            }
            contentDescView.setVisibility(VISIBLE);
            contentDescView.setText(text);
        }
    }

    public void setContentDescVisible(int visibility) {
        if (contentDescView != null) {
            contentDescView.setVisibility(visibility);
        }
    }

    public void setPreLoadErrListener(OnPreLoadErrListener listener) {
        this.preLoadErrListener = listener;
    }

    public void setTotalCommentCount(int commentCount) {
        // Rounds up to whole pages of three. For example, 7 comments give 2 + 1 = 3 pages and 6
        // give exactly 2. The adapter learns the total here but is not redrawn until the next page
        // change.
        totalPages = commentCount / 3 + (commentCount % 3 == 0 ? 0 : 1);
        adapter.setTotalPages(totalPages);
    }

    public void setUpLoadSource(String source) {
        if (TextUtils.isEmpty(source)) {
            sourceView.setText("");
            rightInfoView.setText("");
        } else {
            // The title is wrapped in 《 》, with the opening mark on sourceView and the closing
            // mark on rightInfoView.
            sourceView.setText("《" + source);
            rightInfoView.setText("》");
        }
    }

    public void setUpLoadTime(String time) {
        if (TextUtils.isEmpty(time)) {
            uploadTimeView.setText("");
            return;
        }
        uploadTimeView.setText("上传于" + time);
    }

    public void setVoteCount(int count) {
        this.voteCount = count;
        refreshVoteText();
    }

    public void setVoteDetails(List<VoteDetail> details) {
        if (details == null || details.isEmpty()) {
            // Empty names let refreshVoteText fall back to the count-only form.
            voteNames = "";
            refreshVoteText();
            return;
        }
        StringBuilder builder = new StringBuilder();
        int len = details.size();
        // Only the first three voters are named. Each sign longer than six characters is cut to
        // six plus "...", and the names are joined with "、".
        if (len > 3) {
            len = 3;
        }
        for (int i = 0; i < len; i++) {
            String sign = details.get(i).getSign();
            // 超过6个字符时截取
            if (sign.length() > 6) {
                sign = sign.substring(0, 6) + "...";
            }
            builder.append(sign);
            if (i != len - 1) {
                builder.append("、");
            }
        }
        voteNames = builder.toString();
        refreshVoteText();
    }

    public void showLikeAndCommentWithAnim(boolean withAnim) {
        // The whole view must be visible before the slide. Otherwise, after a hide, the animated
        // content would stay inside a GONE parent.
        setVisibility(VISIBLE);
        final int height = commentsLayout.getHeight();
        if (commentsLayout.getAnimation() != null) {
            commentsLayout.getAnimation().cancel();
        }
        if (slideAnimator != null) {
            slideAnimator.cancel();
        }
        // Slides from the content's full height back to no offset, so it rises into place from the
        // bottom.
        ValueAnimator animator = ValueAnimator.ofInt(height, 0);
        slideAnimator = animator;
        animator.setDuration(animDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int v = (int) animation.getAnimatedValue();
                commentsLayout.setTranslationY(v);
            }
        });
        if (commentsLayout.getVisibility() != VISIBLE) {
            commentsLayout.setVisibility(VISIBLE);
        }
        animator.start();
        isShowComment = true;
    }

    public interface OnPreLoadErrListener {
        void onErr();
    }

}
