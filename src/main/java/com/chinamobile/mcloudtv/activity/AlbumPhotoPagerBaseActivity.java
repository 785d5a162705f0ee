/*
 * Runs a remote-controlled, full-screen album viewer for TV. It has a ViewPager of photos and
 * videos, a preview strip that slides up from the bottom, a like-and-comment pop view, an inline
 * video player and voice-scene commands. onCreate reads the intent extras, asks the subclass for a
 * presenter and the starting item, and copies the presenter's content list. It then wires the
 * adapters and fires the vote and comment queries. The presenter answers through the view
 * callbacks, which update the counters and pop view. dispatchKeyEvent routes every remote key
 * through the shared state: current item, pager index, preview and comment visibility, and the
 * like tip. That state must stay in step across these methods.
 */
package com.chinamobile.mcloudtv.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chinamobile.caiyun.record.LogContentUploader;
import com.chinamobile.caiyun.ui.component.tv.video.TvVideoAdapter;
import com.chinamobile.caiyun.ui.component.tv.video.TvVideoView;
import com.chinamobile.caiyun.ui.component.tv.video.VideoSetting;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.adapter.AlbumPhotoPagerAdapter;
import com.chinamobile.mcloudtv.adapter.PreBigImgAdapter;
import com.chinamobile.mcloudtv.bean.net.common.CloudContent;
import com.chinamobile.mcloudtv.bean.net.common.CommentDetail;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.GetFileDownLoadURLRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryVoteDetailRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.VotePhotoRsp;
import com.chinamobile.mcloudtv.contract.AlbumMessageContract;
import com.chinamobile.mcloudtv.contract.AlbumPhotoPagerContract;
import com.chinamobile.mcloudtv.db.AlbumCacheConfig;
import com.chinamobile.mcloudtv.presenter.AlbunMessagePresenter;
import com.chinamobile.mcloudtv.ui.component.AlbumPhotoMenuView;
import com.chinamobile.mcloudtv.ui.component.MarqueTextView;
import com.chinamobile.mcloudtv.ui.component.comment.CommentPopView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.ShowUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.chinamobile.mcloudtv.utils.ToastUtils;
import com.chinamobile.mcloudtv.utils.ValueCacheUtil;
import com.chinamobile.mcloudtv.utils.XiriSceneUtil;
import com.chinamobile.mcloudtv.view.AlbumPhotoPagerView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;
import com.iflytek.xiri.Feedback;
import com.iflytek.xiri.scene.ISceneListener;
import com.iflytek.xiri.scene.Scene;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract base: subclasses supply the presenter for a cache type and the item to open on. They
 * may also change the album name, comment availability, description availability and the bitmap
 * used for rotating resource images.
 */
public abstract class AlbumPhotoPagerBaseActivity extends BaseActivity implements AlbumPhotoPagerView,AlbumMessageContract.View,ISceneListener {
    private static final String TAG = "AlbumPhotoPagerActivity";
    /**
     * Intent extra read in onCreate; when true the top bar is hidden and descHidden is set, so the
     * upload description never shows for the rest of the activity.
     */
    public static final String KEY_HIDE_TOP_BAR="hide_top_bar";
    //是否禁点赞
    public static final String KEY_LIKE_DISABLE="like_disable";

    @BindView(R.id.cl_top)
    ConstraintLayout mLayout;
    @BindView(R.id.comment_pop_view)
    CommentPopView mCommentPopView;
    @BindView(R.id.tv_comment_count)
    TextView tvCommentCount;
    @BindView(R.id.tv_like_count)
    TextView tvLikeCount;
    @BindView(R.id.iv_like)
    ImageView ivLike;
    @BindView(R.id.tv_desc_update)
    TextView tvDescUpdate;
    @BindView(R.id.pre_recyclerView)
    RecyclerView mPreRecyclerView;
    @BindView(R.id.pre_recyclerView_bg)
    RelativeLayout mPreRecyclerViewPanel;
    @BindView(R.id.album_photo_vp)
    ViewPager mAlbumPhotoVp;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;

    //next
    @BindView(R.id.ll_next_video)
    LinearLayout llNextVideo;
    //next name
    @BindView(R.id.tv_next_video_name)
    MarqueTextView tvNextVideoName;

    /**
     * Its isShow() state decides whether dispatchKeyEvent hands keys to the player before any
     * other handling.
     */
    @BindView(R.id.tv_video_view)
    TvVideoView tv_video_view;

    /**
     * Container of the one-time "press up to like" hint; its visibility is checked by most key
     * branches, which dismiss it and consume the key.
     */
    @BindView(R.id.ll_like_tip)
    View llLikeTip;
    @BindView(R.id.tv_like_tip)
    TextView tvLikeTip;


    /**
     * Read from the "cache_type" extra; it selects the presenter and switches many branches, such
     * as memoirs mode, AI-people mode, and where the uploader name comes from.
     */
    protected int mCacheType;


    private Unbinder unbinder;
    private AlbumPhotoPagerAdapter photoPagerAdapter;
    /**
     * Item on screen; replaced on page selection and on preview clicks. Many methods dereference
     * it without a null check, so getInitCurrentPhoto must return a non-null item.
     */
    private ContentInfo currentContent;
    private Toast toast;
    /**
     * Whether the current user has already liked the current item; set from vote details or a
     * successful vote, and checked before sending another vote.
     */
    private boolean voted;
    private boolean hideTopBar;
    private CommonAccountInfo accountInfo;
    private Scene scene;
    private Feedback feedback;
    private PreBigImgAdapter previewAdapter;

    /**
     * Videos only (content type 3) in the same order as mAlbumContentInfos; the player's indices
     * refer to this list, so callers convert with videoContentList.indexOf(currentContent).
     */
    ArrayList<ContentInfo> videoContentList;
    /**
     * Prompt shown by loadComplete when not everything was loaded; its OK button requests another
     * page.
     */
    Dialog loadMoreDialog;
    /**
     * Once true (hidden top bar), setTvDescVisiable always hides the upload description.
     */
    private boolean descHidden = false;
    /**
     * Every item the pager shows; replaced in onCreate by a copy of the presenter's list and
     * appended to by loadComplete.
     */
    public ArrayList<ContentInfo> mAlbumContentInfos=new ArrayList<>();
    /**
     * Pager position of currentContent; -1 until onCreate resolves it through getCurrentPosition.
     */
    private int currentIndex=-1;
    protected AlbumPhotoPagerContract.presenter mPresenter;

    /**
     * Last preview item that reported focus; left/right use it to move inside the strip, and
     * showPreviewPanel uses it to pick a scroll direction.
     */
    private int focusPosition = -1;//记录预览列表焦点所在位置

    /**
     * Time of the last accepted left/right key; presses closer than 500 ms (pager) or 100 ms
     * (preview strip) are consumed and ignored.
     */
    private long lastKeyTime = 0;
    /**
     * When true, closing the photo menu reopens the comment view; set when comments are opened by
     * the double up press, cleared whenever a key handler closes them.
     */
    private boolean commentPending=true;//菜单关闭后是否恢复显示评论
    private boolean likeDisabled =false;//是否禁止点赞


    /**
     * Guards against a second vote request while one is in flight; both vote callbacks reset it.
     */
    private boolean voting=false;
    /**
     * Main-thread handler (the activity is built on the UI thread) for the delayed like-tip and
     * preview-click runnables; emptied in onDestroy.
     */
    private Handler handler3 = new Handler();

    private boolean previewShown = false;
    /**
     * Set when a preview click selects a video on a different page, so onPageSelected starts
     * playback once the pager arrives there, then clears it.
     */
    private boolean autoPlay=false;

    private AlbumPhotoMenuView photoMenuView;

    private AlbunMessagePresenter messagePresenter;

    /**
     * Set once the like tip is hidden, so the 5-second timer from initLikeTip does not animate it
     * again.
     */
    private boolean likeTipDismissed=false;
    /**
     * Must equal the case label in clickHandler, which handles delayed like messages sent from the
     * up-key branch.
     */
    private int clickMessageCode=11111;

    /**
     * 点赞
     */
    private Handler clickHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 11111:
                    // The message arrives 500 ms after an up press. For example, press at t sets
                    // lastClickTime2=t and the check sees 500 ≥ 500, so the item is liked. A
                    // second press at t+300 makes checkRapidClick move lastClickTime2 to t+300; at
                    // t+500 only 200 ms have passed, so no vote is sent and the comment view opens
                    // instead.
                    if (System.currentTimeMillis() - lastClickTime2 >= 500) {
                        voteCurrentContent();
                        // Content type 1 is a photo and 3 a video; each gets its own log key.
                        if(currentContent.getContentType()==1) {
                            LogContentUploader.newBuilder().setKey("Tv.Family.PhotoMode.Praise.Click").setDefault(AlbumPhotoPagerBaseActivity.this).build().send();
                        }else if(currentContent.getContentType()==3){
                            LogContentUploader.newBuilder().setKey("Tv.Family.VideoMode.Praise.Click").setDefault(AlbumPhotoPagerBaseActivity.this).build().send();
                        }
                    } else {//500ms内再次按键，不点赞
                        handler3.removeMessages(clickMessageCode);
                    }
                    break;
            }
        }
    };
    /**
     * Scene description built by XiriSceneUtil in initXiriScene and returned unchanged from
     * onQuery.
     */
    private String sceneJsonText;

    /**
     * 遥控器按键处理
     *
     * @param event 事件
     * @return dispatchKeyEvent
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //视频播放界面
        int keyCode = event.getKeyCode();

        // While the video player is visible it sees every key first. Only a BACK press it leaves
        // unconsumed closes the player; other unconsumed keys go to default handling, so none of
        // the gallery branches below run.
        if(tv_video_view.isShow()){
            if(tv_video_view.dispatchKeyEvent(event)){
                return true;
            }else {
                if (event.getAction() == KeyEvent.ACTION_DOWN){
                    if(KeyEvent.KEYCODE_BACK == keyCode){
                        hideVideoPlay();
                        return true;
                    }
                }
                return super.dispatchKeyEvent(event);
            }
        }
        // Key-up handles back, select, menu, down and up (tip only); key-down handles up (like or
        // comments), left, right and back in memoirs mode.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            boolean dismissed;
            // Back closes one layer at a time: the like tip first, then the preview strip, then
            // comments; only when none is open does default handling run.
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                dismissed=dismissLikeTip();
                if(dismissed){
                    return true;
                }else
                if(previewShown){
                    hidePreviewPanel();
                    setGuideIconsVisible(true);
                    return true;
                }else if(isShowMask()) {
                    hideComment(true);
                    setGuideIconsVisible(true);
                    commentPending=false;
                    return true;
                }
                return super.dispatchKeyEvent(event);
            } else  if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                // With the preview strip open, select is not consumed here, so the focused preview
                // item receives it through default handling.
                if (  !previewShown) {
                   // Memoirs mode always opens the full photo player, even for videos.
                   if(isCameFromMemoirs()){
                       gotoAlbumPlayPhoto();
                       return true;
                   }else {
                       dismissed=dismissLikeTip();
                       if(dismissed){
                           return true;
                       }
                       // Photos open the full-screen photo player; any other type starts inline
                       // playback on this page, closing comments first and fitting the top bar to
                       // the play mode.
                       if(currentContent.getContentType()==1) {
                            if(isShowMask()) {
                                hideComment(true);
                                commentPending=false;
                            }
                           LogContentUploader.newBuilder().setKey("Tv.BigPicture.Click").setDefault(this).build().send();
                        gotoAlbumPlayPhoto();
                    }else {
                            if(isShowMask()) {
                                hideComment(true);
                                commentPending=false;
                            }
                            setTvDescVisiable(false);
                            if(previewShown)
                                return super.dispatchKeyEvent(event);
                            adjustLayoutForPlayMode();
                            // Converts the pager item into the player's index in videoContentList.
                            startPlay(videoContentList.indexOf(currentContent));
                    }
                        return true;
                    }
                }
            } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                // Menu first just hides the like tip; otherwise it opens the photo menu for photos
                // only, closing the preview strip and comments. The key is consumed in every case.
                if(isLikeTipVisible()){
                    //隐藏提示
                    dismissLikeTip();
                   return true;
                }
                if (currentContent.getContentType()==1) {
                   if(previewShown){
                       hidePreviewPanel();
                   }
                    commentPending=false;
                   if(!isShowPhotoMenu()){
                       showPhotoMenu();
                       if(isShowMask()) {
                           hideComment(true);
                       }
                   }
               }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if(!previewShown) {
                    showPreviewPanel();

                    setGuideIconsVisible(false);
                }else{
                    hidePreviewPanel();

                    setGuideIconsVisible(true);
                }
                if(isCameFromMemoirs()){
                    return true;
                }
                dismissed=dismissLikeTip();
                if(dismissed){
                    return true;
                }
                if(isShowMask()) {
                    hideComment(true);
                    commentPending=false;
                }
                if (currentContent.getBigthumbnailURL() != null
                        && currentContent.getBigthumbnailURL().contains("res:")
                        && currentContent.getAlbumName() == null) {
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // AI-people and memoirs modes consume up on release; elsewhere it dismisses the
                // like tip while liking is allowed and the strip is closed.
                if (mCacheType == AlbumCacheConfig.TYPE.CACHE_AI_PEOPLE) {
                    return true;
                }
                if(isCameFromMemoirs()){
                    return true;
                }
                if(!likeDisabled&&!previewShown){
                    dismissLikeTip();
                }
            }
        } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Any key press while the like tip is showing starts its fade-out, then the press is
            // handled normally.
            if(isLikeTipVisible()){
                hideLikeTipAnimated();
            }
            // In memoirs mode back finishes on the press itself, before the release branch can
            // run.
            if (keyCode == KeyEvent.KEYCODE_BACK) {

                if(isCameFromMemoirs()){
                    finish();
                   return true;
                }

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {

                // Up acts only while the top bar shows. A single press schedules a like 500 ms
                // later; a second press within 500 ms makes checkRapidClick true and opens
                // comments, closing the preview strip and reloading counts.
                if (mLayout.getVisibility() == View.VISIBLE) {

                    if(!checkRapidClick()){
                        if(!previewShown&&!likeDisabled){
                            clickHandler.sendEmptyMessageDelayed(clickMessageCode, 500);
                        }
                        return true;
                    }
                    //快速连按两次上键显示评论
                    if (!isShowMask()) {
                        if(isCommentCanShow()) {
                            if(previewShown) {
                                hidePreviewPanel();
                                setGuideIconsVisible(false);
                            }
                            refreshPhotoStats();
                            LogContentUploader.newBuilder().setKey("Tv.Family.PhotoMode.Comment.Click").setDefault(this).build().send();
                            showComment(true);
                            commentPending=true;
                        }
                    }
                }

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if(isLikeTipVisible()){
                    dismissLikeTip();
                   return true;
                }
                if (!previewShown) {
                    // Presses less than 500 ms after the last accepted one are swallowed, so
                    // holding the key does not flip through many pages.
                    if(System.currentTimeMillis()-lastKeyTime<500)return true;
                    lastKeyTime =System.currentTimeMillis();
                    // While comments are showing, left pages through comments instead of photos.
                    if(mCommentPopView.isShowComment) {
                        mCommentPopView.prevPage();
                    }else {
                        if (currentIndex > 0) {
                            currentIndex--;
                            mAlbumPhotoVp.setCurrentItem(currentIndex);
                        } else {
                            showToast("当前已经是第一张");
                        }
                    }
                    return true;
                } else {
                    // Inside the strip the throttle is 100 ms. The list scrolls one item ahead and
                    // then falls through to default handling, which moves focus; at position 0
                    // only a toast appears.
                    if(System.currentTimeMillis()-lastKeyTime<100)return true;
                    lastKeyTime =System.currentTimeMillis();
                    if (focusPosition == 0) {
                        showToast("当前已经是第一张");
                        return true;
                    }
                    mPreRecyclerView.scrollToPosition(focusPosition - 1);
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if(isLikeTipVisible()){
                    dismissLikeTip();
                    return true;
                }
                if (!previewShown) {
                    if(System.currentTimeMillis()-lastKeyTime<500)return true;
                    lastKeyTime =System.currentTimeMillis();
                    if(mCommentPopView.isShowComment) {
                        mCommentPopView.nextPage();
                        // The comment view decides when its buffered page is nearly used up; the
                        // next server page is then requested.
                        if(mCommentPopView.isReady2GetNextPage()){
                            loadNextCommentPage();
                        }
                    }else {
                        if (currentIndex < photoPagerAdapter.getCount() - 1) {
                            currentIndex++;
                            mAlbumPhotoVp.setCurrentItem(currentIndex);
                            // Prefetch point: with more than 20 items loading starts 20 before the
                            // end (50 items gives index 30); with 20 or fewer it starts on the
                            // last item (15 items gives index 14).
                            if (photoPagerAdapter.getCount() > 20 && currentIndex == photoPagerAdapter.getCount() - 20) {
                                loadMoreContents();
                            } else if (photoPagerAdapter.getCount() <= 20 && currentIndex == photoPagerAdapter.getCount() - 1) {
                                loadMoreContents();
                            }
                        } else {
                            showToast("当前已经是最后一张");
                        }
                    }
                    return true;
                } else {
                    if(System.currentTimeMillis()-lastKeyTime<100)return true;
                    lastKeyTime =System.currentTimeMillis();
                    // Same boundary and prefetch rule as the pager, applied to the preview strip's
                    // focus position and item count.
                    if (focusPosition == previewAdapter.getItemCount() - 1) {
                        showToast("当前已经是最后一张");
                        return true;
                    }
                    int page = previewAdapter.getItemCount() - 20;
                    TvLogger.d(TAG, "mFocusViewPosition = " + focusPosition + "\n page= " + page);
                    TvLogger.d(TAG, "mFocusViewPosition = " + focusPosition + "\n getItemCount= " + previewAdapter.getItemCount());
                    if (previewAdapter.getItemCount() > 20 && focusPosition == previewAdapter.getItemCount() - 20) {
                        loadMoreContents();
                    } else if (previewAdapter.getItemCount() <= 20 && focusPosition == previewAdapter.getItemCount() - 1) {
                        loadMoreContents();
                    }
                    mPreRecyclerView.scrollToPosition(focusPosition + 1);
                }
            }
        }
        TvLogger.d("PagerDebug", "----------return super.dispatchKeyEvent-----" + keyCode+",action:"+event.getAction());
        return super.dispatchKeyEvent(event);
    }

    public boolean isShowMask() {
        // Mirrors the comment pop view's own flag; the key handlers treat it as "comments are
        // open".
        return mCommentPopView.isShowComment;
    }
    public boolean isShowPhotoMenu(){
        // Requires photoMenuView, which onCreate builds and onDestroy sets to null.
        return photoMenuView.isShowing();
    }
    public void showPhotoMenu() {
        photoMenuView.showMenu();
    }
    /**
     * Index is into videoContentList. Showing the player first makes showProgress hide the page's
     * video overlay.
     */
    public void startPlay(int index) {
        tv_video_view.setVisibility(View.VISIBLE);
        tv_video_view.setBackgroundColor(Color.TRANSPARENT);
        showProgress(false);
        tv_video_view.play(index);
    }
    /**
     * The pager page for currentIndex carries a view tagged "videolayout" plus the index; it is
     * visible only when asked and while the player is hidden.
     */
    public void showProgress(boolean add) {
        View viewWithTag = mAlbumPhotoVp.findViewWithTag("videolayout" + currentIndex);
        if(viewWithTag!=null){
            viewWithTag.setVisibility(add&&!tv_video_view.isShow()? View.VISIBLE :View.GONE);
        }
    }
    public void showNextVideoName(ContentInfo contentInfo) {
        // Skipped when there is no name or the banner is already showing, so repeated calls do not
        // restart it.
        if(contentInfo==null|| StringUtil.isEmpty(contentInfo.getContentName())||llNextVideo.getVisibility()==View.VISIBLE)return;
        TvLogger.d(TAG, "mContentInfoTemp = " + contentInfo.toString());
        llNextVideo.setVisibility(View.VISIBLE);
        tvNextVideoName.setText(contentInfo.getContentName());
    }

    /**
     * Guarded by isFinishing because it runs 5 seconds after onComingNext, possibly while the
     * activity is closing.
     */
    public void dissNextVideoName() {
        if(!isFinishing()) {
            llNextVideo.setVisibility(View.GONE);
        }
    }

    /**
     * 获得某一页评论列表数据
     */
    @Override
    public void getCommentDetailSuccess(List<CommentDetail> commentDetailList) {
        if(isFinishing())return;
        if (mCommentPopView != null) {
            mCommentPopView.addComments(commentDetailList);
            // Posted so the upload source and date are set after the view has taken the new
            // comments.
            mCommentPopView.post(new Runnable() {
                @Override
                public void run() {
                    setCommentUploadInfo();
                }
            });
        }
    }

    @Override
    public void getCommentDetailFailed(final String message) {
        if(isFinishing())return;
        if (mCommentPopView != null) {
            // On failure an empty page is still handed to the view, and the error dialog is shown
            // from a posted runnable.
            mCommentPopView.addComments(new ArrayList<CommentDetail>());
            mCommentPopView.post(new Runnable() {
                @Override
                public void run() {
                    CommonUtil.showDialogFormTokenFailure(AlbumPhotoPagerBaseActivity.this, message);
                    setCommentUploadInfo();
                }
            });

        }
    }

    @Override
    public void getCommentsCountSuccess(final int commentCount) {
        if (mCommentPopView != null) {
            // Posted to the comment view, then the same count goes to both the top-bar counter and
            // the pop view's total.
            mCommentPopView.post(new Runnable() {
                @Override
                public void run() {
                    tvCommentCount.setText(String.valueOf(commentCount));
                    mCommentPopView.setTotalCommentCount(commentCount);
                }
            });
        }
    }

    @Override
    public void getCommentsCountFailed(final String message) {
        if (mCommentPopView != null) {
            mCommentPopView.post(new Runnable() {
                @Override
                public void run() {
                    CommonUtil.showDialogFormTokenFailure(AlbumPhotoPagerBaseActivity.this, message);
                }
            });
        }
    }

    @Override
    public void getVoteCountSuccess(int voteCount) {
        if(isFinishing())return;
        // Updates the top-bar counter and the pop view together; no null check on the pop view,
        // unlike the comment callbacks.
        tvLikeCount.setText(String.valueOf(voteCount));
        mCommentPopView.setVoteCount(voteCount);
    }


    @Override
    public void getVoteCountFailed(final String error) {
        if(isFinishing())return;
        if (mCommentPopView != null) {
            mCommentPopView.post(new Runnable() {
                @Override
                public void run() {
                    CommonUtil.showDialogFormTokenFailure(AlbumPhotoPagerBaseActivity.this, error);
                }
            });
        }
    }

    @Override
    public void getVoteDetailSuccess(QueryVoteDetailRsp queryVoteDetailRsp) {
        if(isFinishing())return;
        // The presenter decides from the vote details whether this user has voted; image level 1
        // shows the voted state, 0 the unvoted one.
        voted = mPresenter.isVote(queryVoteDetailRsp.getVoteDetails());
        ivLike.setImageLevel(voted ? 1 : 0);
        mCommentPopView.setVoteDetails(queryVoteDetailRsp.getVoteDetails());
    }

    @Override
    public void getVoteDetailFailed(String error) {
        CommonUtil.showDialogFormTokenFailure(this, error);
    }

    @Override
    public void watchFileSuccess(ContentInfo contentInfoSet) {

    }

    @Override
    public void watchFileFailed(String message) {
        // The listed codes open the shared token-failure dialog; one other code means the video is
        // gone, so a toast appears and the player closes. Other codes are ignored.
        if ("4006".equals(message)||"1809111401".equals(message)||"1809010032".equals(message)||"1809010036".equals(message)) {
            CommonUtil.showDialogFormTokenFailure(this, message);
        }else if("1809111402".equals(message)){
            showToast(getString(R.string.str_video_delete));
            hideVideoPlay();
        }
    }

    protected ContentInfo getCurrentPhoto() {
        return currentContent;
    }
    /**
     * Linear search by content ID that also stores the result in currentIndex; if nothing matches,
     * currentIndex keeps its old value (initially -1).
     */
    public int getCurrentPosition(){

        for(int i=0; i < mAlbumContentInfos.size() ; i ++){

            ContentInfo contentInfo = mAlbumContentInfos.get(i);

            if(currentContent.getContentID().equals(contentInfo.getContentID())){

                currentIndex = i;
                break;
            }
        }
        return currentIndex;
    }


    public AlbumPhotoPagerContract.presenter getPresenter() {
        return mPresenter;
    }

    protected List<ContentInfo> getTotalContentList() {
        return mPresenter.getTotalContentList();
    }

    @Override
    public void onFileWatchUrlFailed(String message) {
        setUploadDesc("");
    }

    @Override
    public void onFileWatchUrlSuccess(CloudContent cloudContent) {
        // The cloud nickname is preferred, the plain nickname is the fallback, and an empty string
        // is used when both are empty.
        String nickName = cloudContent.getCloudNickName();
        if (StringUtil.isEmpty(nickName)) {
            nickName = cloudContent.getNickname();
        }
        String uploader = StringUtil.isEmpty(nickName) ? "" : nickName;
        TvLogger.d("nickname = " + cloudContent.getNickname() + "  &&&&  " + cloudContent.getCloudNickName());
        setUploadDesc(uploader);
    }

    /**
     * 动态设置底部照片描述文字的信息
     *
     * @param uploadDesc 上传者
     */
    private void setUploadDesc(String uploadDesc) {
        // The upload time is expected to start with eight digits, split 4/2/2 and joined by dots.
        // A shorter string throws inside the try and is only logged, leaving the previous text on
        // screen.
        if (currentContent == null) {
            return;
        }
        TvLogger.d("mCurrentPhoto", "mCurrentPhoto.toString()  = " + currentContent.toString());
        try {
            //xx上传于xxxx
            uploadDesc = StringUtil.isEmpty(uploadDesc) ? "" : uploadDesc;
            String uploadTime = currentContent.getUploadTime();
            String mUploadTime = "";
            if (!StringUtil.isEmpty(uploadTime)) {
                mUploadTime = uploadTime.substring(0, 4)
                        + "." + uploadTime.substring(4, 6)
                        + "." + uploadTime.substring(6, 8);
            }
            String mAlbumName = getAlbumName();
            String uploadStr = uploadDesc + "上传于" + mUploadTime + (StringUtil.isEmpty(mAlbumName) ? "" : "《" + mAlbumName + "》");
            // In memoirs and AI-people modes the line is blanked even though it was built.
            boolean isDescBelongToAlbum = isCameFromMemoirs() || mCacheType == AlbumCacheConfig.TYPE.CACHE_AI_PEOPLE;
            tvDescUpdate.setText(isDescBelongToAlbum ? "" : uploadStr);
        } catch (Exception e) {
            TvLogger.e(TAG, e.getMessage());
        }
    }

    /**
     * Empty by default, which drops the 《album》 suffix from descriptions and the comment view's
     * upload source.
     */
    protected String getAlbumName() {
        return "";
    }

    @Override
    public void loadComplete(ArrayList<ContentInfo> data,boolean isLoadComplete) {
            hide();
            if(!isLoadComplete){
                // 不是所有数据都加载完成，弹出提示
                loadMoreDialog.show();
            }
            if(data==null){
                return;
            }

        // New items go to both adapters, the full list and, filtered to type 3, the video list, so
        // player indices keep matching the pager.
        previewAdapter.updateContents(data);
        photoPagerAdapter.updateContents(data, currentIndex);
        mAlbumContentInfos.addAll(data);
        videoContentList.addAll(Collections2.filter(data, new Predicate<ContentInfo>() {
            @Override
            public boolean apply(ContentInfo input) {

                if (input.getContentType()==3) {
                    return true;
                }
                return false;
            }
        }));
    }

    private long lastClickTime2=0;


    public Bitmap getResBitmap() {
        return null;
    }




    public boolean isLikeTipVisible() {
        // Reports false in memoirs mode even when the view is visible, so key handlers there never
        // treat the tip as open.
        return llLikeTip.getVisibility()==View.VISIBLE&&!isCameFromMemoirs();
    }

    public boolean isCameFromMemoirs() {
        return mCacheType==AlbumCacheConfig.TYPE.CACHE_AI_PEOPLE_MEMOIRS;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_album_photo_pager);
        unbinder=ButterKnife.bind(this);
        initXiriScene();
        Bundle extras=getIntent().getExtras();
        mCacheType=extras.getInt("cache_type");
        likeDisabled=extras.getBoolean(KEY_LIKE_DISABLE,false);
        hideTopBar=extras.getBoolean(KEY_HIDE_TOP_BAR,false);
        accountInfo= CommonUtil.getCommonAccountInfo();
        mPresenter =createPresenter(mCacheType);
        loadCurrentContent();
        if(hideTopBar){
            mLayout.setVisibility(View.GONE);
            descHidden=true;
        }
        // The like tip is offered only when the opening item is a photo.
        if (currentContent != null && currentContent.getContentType()!=null&&currentContent.getContentType() == 1){
            initLikeTip();
        }
        // When the comment view's preload fails, the next page is requested again.
        mCommentPopView.setPreLoadErrListener(new CommentPopView.OnPreLoadErrListener() {
            @Override
            public void onErr() {
                loadNextCommentPage();
            }
        });
        messagePresenter=new AlbunMessagePresenter(this,this);
        // Copied so appends in loadComplete do not change the presenter's list directly.
        mAlbumContentInfos=new ArrayList<>(getTotalContentList());
        videoContentList = new ArrayList<>(Collections2.filter(mAlbumContentInfos, new Predicate<ContentInfo>() {
            @Override
            public boolean apply(ContentInfo input) {

                if (input.getContentType()==3) {
                    return true;
                }
                return false;
            }
        }));

        currentIndex=getCurrentPosition();
        photoPagerAdapter = new AlbumPhotoPagerAdapter(this, mAlbumContentInfos);
        // The pager adapter asks for image download URLs through the presenter, which reports to
        // the given subscriber.
        photoPagerAdapter.setOnRequestImageUrl(new AlbumPhotoPagerAdapter.OnRequestImageUrl() {
            @Override
            public Void call(ContentInfo contentInfo, RxSubscribe<GetFileDownLoadURLRsp> rxSubscribe) {
                mPresenter.getDownloadFileURL(contentInfo,rxSubscribe);
                return null;
            }
        });
        photoPagerAdapter.setVideoList(videoContentList);
        photoPagerAdapter.setCameraMemoirs(isCameFromMemoirs());
        mAlbumPhotoVp.setAdapter(photoPagerAdapter);
        mAlbumPhotoVp.setCurrentItem(currentIndex);
        // 滑动事件
        mAlbumPhotoVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                    //角度重置
                    rotateCurrentPhoto(true);
                    mCommentPopView.reset();
                    currentIndex = position;
                    currentContent = photoPagerAdapter.getCurrentPhoto(position);
                    refreshPhotoStats();
                    setTvDescVisiable(true);
                    // Uploader source depends on mode: the common album uses the item's sign
                    // field, footprints and thinfs show none, and the rest query the server, which
                    // answers in onFileWatchUrl*.
                    if(AlbumCacheConfig.TYPE.CACHE_COMMON_ALBUM== mCacheType){
                        //上传者取自图片的sign字段
                        setUploadDesc(currentContent.getSign());
                    }else if(AlbumCacheConfig.TYPE.CACHE_FOOTS!= mCacheType&& AlbumCacheConfig.TYPE.CACHE_THINFS!= mCacheType) {
                        messagePresenter.getFileWatchUrl(currentContent.getContentID(), currentContent.getParentCatalogId());
                    }
                    setGuideIconsVisible(false);
                    // The video overlay shows only on video pages, and a pending preview click
                    // starts playback here.
                    showProgress  ((currentContent.getContentType() == 3));
                    if(currentContent.getContentType()==3){
                        if(autoPlay) {
                            startPlay(videoContentList.indexOf(currentContent));
                            autoPlay=false;
                        }
                    }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        photoMenuView = new AlbumPhotoMenuView(this);
        // The slideshow entry is hidden in memoirs mode.
        photoMenuView.setPlayTvVisible(mCacheType!=AlbumCacheConfig.TYPE.CACHE_AI_PEOPLE_MEMOIRS);
        photoMenuView.setOnPlayListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                photoMenuView.hideMenu();
                if (mAlbumContentInfos.isEmpty()) {
                    Toast.makeText(AlbumPhotoPagerBaseActivity.this,R.string.album_is_empty,Toast.LENGTH_SHORT).show();
                }
                else {
                    gotoAlbumPlaySlide();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        photoMenuView.setOnRotateListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
               rotateCurrentPhoto(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        photoMenuView.setOnKeyCallBack(new AlbumPhotoMenuView.OnKeyCallBack() {
            @Override
            public void onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Menu or back on release closes the menu, reopening comments first if they were
                // open before it.
                if(event.getAction()==KeyEvent.ACTION_UP&&(keyCode==KeyEvent.KEYCODE_MENU||keyCode==KeyEvent.KEYCODE_BACK)){
                    if(photoMenuView.isShowing()){

                        if(commentPending) {
                            showComment(true);
                        }
                        dialogInterface.dismiss();
                    }
                }
            }
        });

        // Same per-item setup as onPageSelected, for the opening item, because setCurrentItem to
        // the same position does not report a selection.
        refreshPhotoStats();
        setTvDescVisiable(true);
        if(AlbumCacheConfig.TYPE.CACHE_COMMON_ALBUM== mCacheType){
            //上传者取自图片的sign字段
            setUploadDesc(currentContent.getSign());
        }else if(AlbumCacheConfig.TYPE.CACHE_FOOTS!= mCacheType&&AlbumCacheConfig.TYPE.CACHE_THINFS!= mCacheType) {
            messagePresenter.getFileWatchUrl(currentContent.getContentID(), currentContent.getParentCatalogId());
        }

        setGuideIconsVisible(true);
        // An opening video plays at once; start is posted so it runs after onCreate returns,
        // closing comments first.
        if (currentContent.getContentType() == 3) {
            adjustLayoutForPlayMode();
            setTvDescVisiable(false);
            showProgress(true);
            mAlbumPhotoVp.post(new Runnable() {
                @Override
                public void run() {
                    if(isShowMask()){
                        hideComment(true);
                        commentPending=false;
                    }
                    startPlay(videoContentList.indexOf(currentContent));
                    setGuideIconsVisible(false);
                }
            });
        }
        if(isCameFromMemoirs()){
            mLayout.setVisibility(View.GONE);
        }
        if(!isCommentCanShow()){
            tvCommentCount.setVisibility(View.GONE);
        }


        // Creates previewAdapter and loadMoreDialog, which the key handlers and loadComplete use.
        initPreviewList();



        tv_video_view.setAdapter(new TvVideoAdapter(AlbumPhotoPagerBaseActivity.this) {
            @Override
            public int getCount() {
                return videoContentList.size();
            }

            @Override
            public void onComingNext(int index) {
                // Shows the upcoming video's name for 5 seconds before it starts.
                showNextVideoName(videoContentList.get(index));
                tv_video_view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dissNextVideoName();
                    }
                },5000);
            }

            @Override
            public void onCompletion() {
                // In single-play mode the player closes when a video ends; other modes leave it to
                // the player.
                if(VideoSetting.play_mode.getSelectedSetting() == VideoSetting.PlayMode.mode_single_ones){
                    hideVideoPlay();
                }
            }

            @Override
            public void onCompletionWithError(int errorType) {
                // Error type 0 shows the "still transcoding" toast; every error closes the player.
                if(errorType==0){
                    showToast(getString(R.string.video_transcoding));
                }
                hideVideoPlay();
            }

            @Override
            public void onPlayModeSelected(VideoSetting.PlayMode playMode) {
                super.onPlayModeSelected(playMode);
                setTvDescVisiable(false);
                adjustLayoutForPlayMode();
            }

            @Override
            public Map<VideoSetting.VideoDefinition, String> getUrls(int index) {
                Map<VideoSetting.VideoDefinition,String> videodefinitionMap=new HashMap<>();
                ContentInfo contentInfo = videoContentList.get(index);
                //视频
                mPresenter.watchFile(contentInfo);

                // For local videos the parent catalog ID holds the playable URL, so it becomes the
                // low-definition URL.
                if (ValueCacheUtil.isLocalVideoUrl(contentInfo.getParentCatalogId())) {
                    contentInfo.setPresentLURL(contentInfo.getParentCatalogId());
                }
                mAlbumPhotoVp.setCurrentItem(mAlbumContentInfos.indexOf(contentInfo),true);

                String presentLURL = contentInfo.getPresentLURL();
                if(!TextUtils.isEmpty(presentLURL)){
                    videodefinitionMap.put(VideoSetting.VideoDefinition.definition_low,presentLURL);
                }


                String presentURL = contentInfo.getPresentURL();
                if(!TextUtils.isEmpty(presentURL)){
                    videodefinitionMap.put(VideoSetting.VideoDefinition.definition_high,presentURL);
                }

                String presentHURL = contentInfo.getPresentHURL();
                if(!TextUtils.isEmpty(presentHURL)){
                    videodefinitionMap.put(VideoSetting.VideoDefinition.definition_x_high,presentHURL);
                }
                return videodefinitionMap;
            }
        });
    }

    protected void hideVideoPlay() {
        setTvDescVisiable(true);
        // The top bar comes back only where it is shown at all: not hidden by extra, not memoirs,
        // not AI people.
        if(!hideTopBar&&!isCameFromMemoirs()&&mCacheType!=AlbumCacheConfig.TYPE.CACHE_AI_PEOPLE){
            mLayout.setVisibility(View.VISIBLE);
        }
        tv_video_view.setVisibility(View.GONE);
        tv_video_view.release();
        showProgress(true);
    }

    /**
     * 按视频播放模式调整顶部栏显示
     */
    private void adjustLayoutForPlayMode() {
        // Single-play mode keeps the top bar where allowed; other modes hide it for full-screen
        // playback.
        if (VideoSetting.play_mode.getSelectedSetting() == VideoSetting.PlayMode.mode_single_ones) {
            dissNextVideoName();
            if (!hideTopBar && !isCameFromMemoirs() && mCacheType != AlbumCacheConfig.TYPE.CACHE_AI_PEOPLE) {
                mLayout.setVisibility(View.VISIBLE);
            }
        } else {
            mLayout.setVisibility(View.GONE);
        }
    }

    private void loadCurrentContent() {
        // Top bar is made visible first; onCreate hides it afterwards when the extra or memoirs
        // mode says so.
        mLayout.setVisibility(View.VISIBLE);
        currentContent = getInitCurrentPhoto();

    }


    /**
     * Package-private hook; the result becomes mPresenter before anything else uses it.
     */
    abstract AlbumPhotoPagerContract.presenter createPresenter(int mCacheType);

    protected abstract ContentInfo getInitCurrentPhoto();

    private void initPreviewList() {
        // Starts INVISIBLE rather than GONE, and hidePreviewPanel returns it to INVISIBLE.
        mPreRecyclerViewPanel.setVisibility(View.INVISIBLE);
        previewAdapter=new PreBigImgAdapter(this,new ArrayList<ContentInfo>());
        LinearLayoutManager ms=new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        previewAdapter.setItemClickListener(new  PreBigImgAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View v, ContentInfo info) {

                TvLogger.d("PagerDebug", "info id:" + info.getContentID());
                // Clicks count only while the strip is open. A video already on the current page
                // starts at once, because setting the same page fires no selection. Otherwise
                // autoPlay lets onPageSelected start it after the pager moves.
                if(previewShown) {


                    currentContent = info;
                    autoPlay=false;
                    currentIndex = getCurrentPosition();
                    if (currentContent.getContentType() == 3) {
                        if(mAlbumPhotoVp.getCurrentItem()==currentIndex){
                            mAlbumPhotoVp.setCurrentItem(currentIndex);;
                            hidePreviewPanel();
                            startPlay(videoContentList.indexOf(currentContent));
                            return;
                        }else {
                            TvLogger.d("PagerDebug", "--------------------mAutoPlay--- mAutoPlay = true;-------------------");
                            autoPlay=true;
                        }
                    }
                    // For non-autoplay picks the arrow hints reappear 700 ms later, after the
                    // strip has started closing.
                    if(!autoPlay) {
                        handler3.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setGuideIconsVisible(true);
                            }
                        }, 700);
                    }
                    mAlbumPhotoVp.setCurrentItem(currentIndex);
                    hidePreviewPanel();
                }
            }
        });

        previewAdapter.setItemFocusListener(new PreBigImgAdapter.OnItemFocusListener() {
            @Override
            public void OnItemFocus(View v, ContentInfo info, Boolean hasFocus, int position) {
                // Focus changes are recorded on every focus event.
                focusPosition = position;
            }
        });

        mPreRecyclerView.setLayoutManager(ms);
        mPreRecyclerView.setAdapter(previewAdapter);



        loadMoreDialog = ShowUtil.createLoadMoreDialog(this, new ShowUtil.TipsClickListener() {
            @Override
            public void onCancel() {
                loadMoreDialog.dismiss();
            }

            @Override
            public void onOk() {
                loadMoreContents();
                loadMoreDialog.dismiss();
            }
        });

    }

    /**
     * 显示底部预览列表，并将焦点定位到当前图片
     */
    private void showPreviewPanel() {
        // The strip slides up 500 pixels in 500 ms. After 100 ms it is centred and scrolled near
        // the current item, and after a further 200 ms that item takes focus.
        LogContentUploader.newBuilder().setKey("Tv.Thumbnail.Click").setDefault(this).build().send();
        previewShown = true;
        autoPlay = false;
        mPreRecyclerViewPanel.setVisibility(View.VISIBLE);
        TranslateAnimation mShowAction = new TranslateAnimation(0f, 0f, 500f, 0f);
        mShowAction.setDuration(500);
        mPreRecyclerViewPanel.startAnimation(mShowAction);
        previewAdapter.setContents(mAlbumContentInfos);
        mPreRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int itemCount = previewAdapter.getItemCount();
                CommonUtil.setAncestralRecyclerCenterHor(mPreRecyclerView.getContext(), itemCount, 242, 20, mPreRecyclerView);
                for (int i = 0; i < itemCount; i++) {
                    if (!previewAdapter.getItem(i).getContentID().equals(currentContent.getContentID())) {
                        continue;
                    }
                    // Mid-list items (4 ≤ i < n−4) scroll three past the item, in the direction
                    // opposite the last focus. With n=30, i=10 and focusPosition 12, it scrolls to
                    // 7; otherwise to 13. Items near the end scroll to n−1, and items near the
                    // start scroll to themselves.
                    if (i >= 4 && i < itemCount - 4) {
                        if (focusPosition > i) {
                            mPreRecyclerView.scrollToPosition(i - 3);
                        } else {
                            mPreRecyclerView.scrollToPosition(i + 3);
                        }
                    } else if (i >= itemCount - 4) {
                        mPreRecyclerView.scrollToPosition(itemCount - 1);
                    } else {
                        mPreRecyclerView.scrollToPosition(i);
                    }
                    final int position = i;
                    mPreRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Focus is requested after a delay because
                            // findViewHolderForAdapterPosition returns null until the scrolled
                            // item is laid out; it quietly stops if still null.
                            RecyclerView.ViewHolder holder = mPreRecyclerView.findViewHolderForAdapterPosition(position);
                            if (holder == null) {
                                return;
                            }
                            View itemView = holder.itemView;
                            if (itemView == null) {
                                return;
                            }
                            itemView.requestFocus();
                        }
                    }, 200);
                    break;
                }
            }
        }, 100);
    }

    private void hidePreviewPanel() {
        // The flag clears at once so the next keys go to the pager, while the slide-down starts
        // 200 ms later and leaves the panel INVISIBLE when it ends.
        previewShown =false;
        mPreRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                TranslateAnimation mHiddenAction = new TranslateAnimation(0f, 0f, 0f, 500f);
                mHiddenAction.setDuration(500);
                if (mPreRecyclerViewPanel != null) mPreRecyclerViewPanel.startAnimation(mHiddenAction);
                mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mPreRecyclerViewPanel.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        },200);


    }
    private boolean isSpecialAlbumContent() {
        // Placeholder entries use a drawable resource ID as their content ID; matching ones never
        // get the like tip.
        String contentID = currentContent.getContentID();
        return contentID.equals(String.valueOf(R.drawable.album_empty_child))
                ||contentID.equals(String.valueOf(R.drawable.album_empty_travel))
                ||contentID.equals(String.valueOf(R.drawable.album_create_add));
    }

    private void voteCurrentContent() {
        // A vote goes out only if the user has not voted and no request is pending.
        if (!voted&& !voting) {
            voting=true;
            mPresenter.vote(currentContent);
        }
    }

    //预览数据加载
    private void loadMoreContents() {
        // show() puts up progress that loadComplete closes with hide().
        show();
        mPresenter.loadMoreData();
    }

    protected boolean isTvDescCanShow() {
        return true;
    }

    private void initXiriScene() {
        // Called early in onCreate; scene and feedback are then ready for onResume and onExecute.
        sceneJsonText = XiriSceneUtil.onSceneJsonText(this,sceneName);
        scene = new Scene(this);
        feedback=new Feedback(this);
    }

    protected boolean isCommentCanShow(){
        return true;
    }

    private String  sceneName="AlbumPhotoPagerActivity";

    @Override
    public String onQuery() {
        // Returns the scene description built in initXiriScene.
        return sceneJsonText;
    }

    @Override
    public void onExecute(Intent intent) {
        // key1 goes back a page, key2 forward, key31 exits the application. The boundary toast is
        // checked after moving: from index 1, key1 goes to 0 and toasts "当前已经是第一张" straight away.
        feedback.begin(intent);

        XiriSceneUtil.onExecute(intent,sceneName, new  XiriSceneUtil.onCommandsResult() {
            @Override
            public void onCommands(String commands) {
                if("key1".equals(commands)){
                    if(mAlbumPhotoVp==null)
                        return;
                    if(currentIndex>0)
                    {
                        currentIndex=currentIndex-1;
                        mAlbumPhotoVp.setCurrentItem(currentIndex);
                    }

                    if(currentIndex==0){
                        showToast("当前已经是第一张");
                    }

                }
                else if("key2".equals(commands)){
                    if(mAlbumPhotoVp==null)
                        return;
                    if(currentIndex<photoPagerAdapter.getCount()-1)
                    {
                        currentIndex=currentIndex+1;
                        mAlbumPhotoVp.setCurrentItem(currentIndex);
                    }

                    if(currentIndex==photoPagerAdapter.getCount()-1){
                        showToast("当前已经是最后一张");
                    }

                }

                else if("key3".equals(commands)){
                }
                else if( "key4".equals(commands)){}
                else if("key31".equals(commands)){
                    BootApplication.getInstance().onEixt();
                }
            }
        });

    }

    /**
     * 刷新点赞量、点赞明细、评论数、评论明细
     */
    private void refreshPhotoStats() {
        // Vote count and voter details are always requested; the comment count and first comment
        // page only when the subclass allows comments. Results return through the view callbacks.
        if(isFinishing())return;
        ContentInfo currentPhoto = currentContent;
        if(currentPhoto!=null) {
             String contentId = currentPhoto.getContentID();
            String cloudId = CommonUtil.getFamilyCloudId();
            mPresenter.queryVoteCount(currentContent);
            mPresenter.queryVoteDetail(currentContent);
            if(isCommentCanShow()) {
                mPresenter.queryCommentCount(contentId);
                mPresenter.queryCommentDetail(cloudId, contentId, null, 90, "1");

            }
        }
    }


    private void loadNextCommentPage(){
        //加载下一页的评论
        CommentDetail lastCommentDetail = mCommentPopView.getLastCommentDetail();
        String familyCloudId=CommonUtil.getFamilyCloud().getCloudID();
        mPresenter.queryNextPageCommentDetail(familyCloudId, currentContent.getContentID(),
                lastCommentDetail.getCommentID(), Long.parseLong(lastCommentDetail.getCommentID()), 90, "1");
    }

    private void setCommentUploadInfo() {
        // The comment view gets the album name and an upload date in the same dotted form as the
        // description. Any failure, including a missing time, passes null.
        String uploadSource=getAlbumName();
        mCommentPopView.setUpLoadSource(uploadSource);
        String uploadTime= null;
        try {
            uploadTime = currentContent.getUploadTime();
            mCommentPopView.setUpLoadTime(uploadTime.substring(0, 4) + "." + uploadTime.substring(4, 6) + "." + uploadTime.substring(6, 8));
        } catch (Exception ex) {
            mCommentPopView.setUpLoadTime(null);
        }
    }


    /**
     * 显示左右切换指引图标，3秒后自动隐藏
     */
    private void setGuideIconsVisible(boolean visibilityNew) {
        TvLogger.d("PagerDebug", "setVisibileGuideIv:" + visibilityNew);
        // Each show schedules its own 3-second hide, which checks for null and visibility first.
        if (visibilityNew) {
            ivLeft.setVisibility(View.VISIBLE);
            ivRight.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(ivLeft!=null&&ivLeft.getVisibility() == View.VISIBLE){
                        ivLeft.setVisibility(View.GONE);
                    }
                    if(ivRight!=null&&ivRight.getVisibility() == View.VISIBLE){
                        ivRight.setVisibility(View.GONE);
                    }

                }
            }, 3000);
        } else {
            if (ivLeft.getVisibility() == View.VISIBLE) {
                ivLeft.setVisibility(View.GONE);
            }
            if (ivRight.getVisibility() == View.VISIBLE) {
                ivRight.setVisibility(View.GONE);
            }
        }
    }


    private void rotateCurrentPhoto(boolean reset) {
        // Looks up the current page's image view by its "albumImgSdv" tag; the angle, rotate URL
        // and small-image URL live in view tags.
        SimpleDraweeView sdv = (SimpleDraweeView) mAlbumPhotoVp.findViewWithTag("albumImgSdv" + currentIndex);

        if (sdv == null) {
            TvLogger.d("PagerDebug", "---------------------setAlbumPhotoRotate--------------------");
            return;
        }
        Object tag = sdv.getTag(R.id.rotate_angle);
        int angle=tag!=null?(int) tag:0;
        //已经复位则不需要重复操作
        if(!reset||angle%360!=0) {
            if (mPresenter != null) {
                String url_img_rotate = (String) sdv.getTag(R.id.url_img_rotate);
                String url_small_img = (String) sdv.getTag(R.id.url_small_img);
                if (url_img_rotate != null) {
                    angle=computeRotateAngle(reset,angle);
                    sdv.setTag(R.id.rotate_angle,angle);
                    // Images from app resources are rotated from getResBitmap's bitmap, others
                    // from their URL. The presenter answers through setAlbumPhotoRotateView.
                    if (url_img_rotate.contains("res://")) {//固定图片需要动态设置
                        mPresenter.setAlbumPhotoRotate(getResBitmap(),currentIndex, url_img_rotate, url_small_img ,angle);
                    } else {
                        mPresenter.setAlbumPhotoRotate(null,currentIndex, url_img_rotate, url_small_img ,angle);
                    }
                } else {
                    TvLogger.e(TAG, "img url is null,can not rotate!");
                }
            }
        }
    }

    /**
     * 计算下一个旋转角度
     * @param reset true则表示角度重置为0
     */
    private int computeRotateAngle(boolean reset,int angle) {
        // Steps 0→90→180→270→0 by whole quarter turns: 270/90=3 falls to default and returns 0, as
        // does any angle of 360 or more.
        if (reset) {
            return 0;
        } else {
            int num2 = angle / 90;
            switch (num2) {
                case 0:
                    return 90;
                case 1:
                    return 180;
                case 2:
                    return 270;
                default:
                    return 0;
            }
        }
    }

    //显示评论和点赞
    public void showComment(boolean anim) {

        mCommentPopView.showLikeAndCommentWithAnim(anim);
        // The item's description appears only for common-album items that have one; otherwise the
        // description row is hidden.
        if (!TextUtils.isEmpty(currentContent.getContentDesc())&&mCacheType== AlbumCacheConfig.TYPE.CACHE_COMMON_ALBUM) {
            mCommentPopView.setContentDescText(currentContent.getContentDesc());
        } else {
            mCommentPopView.setContentDescVisible(View.GONE);
        }
    }
    //隐藏评论和点赞
    public void hideComment(boolean anim) {
        mCommentPopView.hideLikeAndCommentWithAnim(anim);

    }

    public void setTvDescVisiable(boolean show) {
        // Never shown when hidden by extra, blocked by the subclass, or in footprints/thinfs
        // modes. When asked to hide, or to show while the player is up, single-play mode still
        // keeps it visible.
        if(!descHidden&&isTvDescCanShow()&&AlbumCacheConfig.TYPE.CACHE_FOOTS != mCacheType&& AlbumCacheConfig.TYPE.CACHE_THINFS != mCacheType) {
            if (show&&!tv_video_view.isShow()) {
                tvDescUpdate.setVisibility(View.VISIBLE);
            } else {

                if (VideoSetting.play_mode.getSelectedSetting() == VideoSetting.PlayMode.mode_single_ones) {
                    tvDescUpdate.setVisibility(View.VISIBLE);
                } else {
                    tvDescUpdate.setVisibility(View.GONE);
                }

            }
        }else {
            tvDescUpdate.setVisibility(View.GONE);
        }
    }

    protected void gotoAlbumPlayPhoto() {
        // Both launchers pass the pager index and cache type, so the next screen opens on the same
        // item.
        AlbumPlayPhotoActivity.start(this,currentIndex, mCacheType, null);
    }
    protected void gotoAlbumPlaySlide() {
        AlbumPlaySlideActivity.start(this,currentIndex, mCacheType, null);
    }

    @Override
    protected void showToast(String msg) {
        // One Toast is reused, so a new message replaces the one on screen instead of queuing.
        if (toast == null) {
            toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        }
        toast.setText(msg);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Scene is released here and re-initialised in onResume, so voice commands reach this
        // screen only while it is in front.
        if(scene != null){
            scene.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        scene.init(this);

        // On each resume both adapters reload from the presenter's full list, if it has items.
        List<ContentInfo> data=getTotalContentList();
        if(data!=null&&!data.isEmpty()){
            //更新数据
            if(previewAdapter!=null){
                previewAdapter.setContents(data);
            }
            if(photoPagerAdapter!=null){
                photoPagerAdapter.setContents(data);
            }
        }
    }

public void initLikeTip(){
        // Shown at most once per account through a shared-preference flag, which is set as soon as
        // the tip appears. With no account info the tip is never shown. It fades after 5 seconds
        // unless already dismissed.
        if(likeDisabled)return;
        //是否已经提示过点赞
        boolean liked=true;
    if(accountInfo!=null) {
         liked = SharedPrefManager.getBoolean("pic_like_tiped_" + accountInfo.getAccount(), false);
    }
        boolean isSpecailAlbumContent=isSpecialAlbumContent();
        if(!liked&&!isSpecailAlbumContent){
            likeTipDismissed=false;
            llLikeTip.setVisibility(View.VISIBLE);
            SharedPrefManager.putBoolean("pic_like_tiped_" + accountInfo.getAccount(),true);
            //5s后隐藏
            handler3.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!likeTipDismissed) {
                        hideLikeTipAnimated();
                    }
                }
            },5000);
        }else{
            hideLikeTipAnimated();
        }
}

    private void hideLikeTipAnimated() {
        // The flag is set even when nothing is visible, which stops the pending 5-second timer
        // from acting later.
        likeTipDismissed=true;
        if(isLikeTipVisible()) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(500);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    TvLogger.d("PagerDebug","AlphaAnimationEnd-------------------");
                    llLikeTip.setVisibility(View.GONE);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            llLikeTip.startAnimation(alphaAnimation);
        }
    }




    private boolean dismissLikeTip() {
        // Hides the tip instantly and reports whether it did, so key handlers can consume the key
        // that closed it.
        boolean dismissed;
        if(llLikeTip!=null&&llLikeTip.getVisibility()==View.VISIBLE) {
            llLikeTip.setVisibility(View.GONE);
            dismissed = true;
        }else {
            dismissed = false;
        }
        return dismissed;
    }

    @Override
    public void onVoteFailed(String errorCode) {
        TvLogger.e("AlbumPhotoPagerActivity",errorCode);
        // Two codes mean the item was deleted, so a photo or video toast appears. One code
        // refreshes the stats instead of showing an error. Anything else shows the code, or a
        // generic message when empty.
        if("1809010116".equals(errorCode)||"1809011607".equals(errorCode)){
            if (currentContent.getContentType()==1) {
                ToastUtils.show(R.string.str_vote_fail_photo_delete);
            }
            if (currentContent.getContentType()==3) {
                ToastUtils.show(R.string.str_vote_fail_video_delete);
            }
        }
        else  if("1809010128".equals(errorCode)){
            refreshPhotoStats();
        }else{
            if(!isFinishing()) {
                if (TextUtils.isEmpty(errorCode)) {
                    ToastUtils.show(R.string.str_vote_fail);
                } else {
                    ToastUtils.show(errorCode);
                }
            }

        }
        // Reset on every path so a later like can be tried.
        voting=false;
    }

    @Override
    public void onVoteSuccess(VotePhotoRsp votePhotoRsp) {
        //加载点赞情况
        mPresenter.queryVoteCount(currentContent);
        // The liked state is shown at once; only the count is re-queried.
        ivLike.setImageLevel(1);
        voted=true;
        voting=false;
    }


    /**
     * 检测500ms内是否连续按键
     */
    private boolean checkRapidClick() {
        // The first call, or one more than 500 ms after the last, starts a new window and returns
        // false; a call within 500 ms returns true. Both cases restart the window from now.
        if(lastClickTime2<=0){//初次检测
            lastClickTime2 = System.currentTimeMillis();
            return false;
        }else {
            if (System.currentTimeMillis() - lastClickTime2 > 500) {
                lastClickTime2 = System.currentTimeMillis();
                return false;

            } else {// 快速连续按键
                handler3.removeMessages(clickMessageCode);
                lastClickTime2 = System.currentTimeMillis();
                return true;
            }
        }

    }

    @Override
    public void setAlbumPhotoRotateView(int photoIndex ,Bitmap bitmap) {
        // A non-null bitmap goes to the page tagged with photoIndex. On failure a toast appears
        // only if that page is still current; otherwise the error is just logged.
        if(bitmap!=null){//本地旋转
            SimpleDraweeView sdv = (SimpleDraweeView) mAlbumPhotoVp.findViewWithTag("albumImgSdv" + photoIndex);
            if (sdv != null) {
                sdv.setImageBitmap(bitmap);
            }
        }else if(currentIndex==photoIndex) {
            showToast(getString(R.string.rotate_photo_error));
        }else {
            TvLogger.e(TAG,"index="+photoIndex+","+getString(R.string.rotate_photo_error));
        }
    }



    @Override
    protected void onDestroy() {
        tv_video_view.release();
        if(unbinder!=null){
            unbinder.unbind();

        }
        if (photoPagerAdapter != null) {
            photoPagerAdapter.onAdapterDestroy();
            photoPagerAdapter = null;
        }
        photoMenuView = null;
        handler3.removeCallbacksAndMessages(null);
        clickHandler.removeCallbacksAndMessages(null);
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.clearMemoryCaches();

        mPresenter.onDestroy();
        super.onDestroy();
    }
}
