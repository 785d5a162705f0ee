/*
 * Shows the intro screen of a picture-book activity on a TV and hands off to the preface screen.
 * The intent's content info and "mType" extra choose the mode. Type 1 fetches watch URLs through
 * the preface presenter, caches each type-0 URL in shared preferences, and retries failed
 * requests. Type 2 loads a background image from the content's URL with Glide and offers a retry
 * dialog if it fails. The start button, voice commands and the back key lead to other screens, the
 * AR presenter is used only to send event queries, and the voice scene is built in onCreate, bound
 * in onResume and released in onPause.
 */
package com.chinamobile.mcloudtv.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.ArWatchUrl;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryEventReq;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryArGiftRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryArWatchURLListRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryEventRsp;
import com.chinamobile.mcloudtv.contract.ArPictureContract;
import com.chinamobile.mcloudtv.dialog.ArVideoErrorDialog;
import com.chinamobile.mcloudtv.presenter.ArPicturePresenter;
import com.chinamobile.mcloudtv.presenter.PictureBookPrefacePresenter;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingViewAr;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.DoubleClickUtil;
import com.chinamobile.mcloudtv.utils.PictureBookUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.chinamobile.mcloudtv.utils.ToastUtils;
import com.chinamobile.mcloudtv.utils.ViewUtils;
import com.chinamobile.mcloudtv.utils.XiriSceneUtil;
import com.chinamobile.mcloudtv.view.PictureBookPrefaceView;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.iflytek.xiri.Feedback;
import com.iflytek.xiri.scene.ISceneListener;
import com.iflytek.xiri.scene.Scene;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class PictureBooIntroductionActivity extends BaseActivity implements PictureBookPrefaceView, ArPictureContract.View, ISceneListener {
    private PictureBookPrefacePresenter prefacePresenter;

    private ArPicturePresenter arPresenter;

    private ContentInfo contentInfo;

    private Feedback feedback;
    private Scene scene;
    /**
     * 场景本体
     */
    private String sceneJsonText;

    private ImageView startView;

    private AlbumLoadingViewAr loadingView;
    private ArVideoErrorDialog errorDialog;
    /**
     * Set when start was pressed before the URLs were ready, so that a later successful fetch
     * opens the next page by itself.
     */
    private boolean clickedStart = false;

    /**
     * True only after a success returned a non-empty URL list; every failure callback resets it to
     * false.
     */
    private boolean urlsReady = false;

    /**
     * Requests counted against the limit of three; a start click sets it straight to 3 so that
     * request gets no retries.
     */
    private int requestCount = 0;
    /**
     * 语音场景名
     */
    private String sceneName = "PictureBooIntroductionActivity";

    /**
     * Read from the intent's "mType" extra with 1 as the default; for any value other than 1 or 2,
     * initView sets no background and the start button only records the click.
     */
    private int pageType = 1;

    @Override
    public void initData() {
        arPresenter = new ArPicturePresenter(this, this);
        prefacePresenter = new PictureBookPrefacePresenter(this, this);
        // The first request counts as 1. With the failure handlers this allows two retries:
        // failure at 1 retries as 2, failure at 2 retries as 3, and failure at 3 stops.
        if (pageType == 1) {
            showLoadingView();
            requestCount++;
            prefacePresenter.queryArWatchURLList(contentInfo);
        }

        ViewUtils.startFlick(this, startView);


        startView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (pageType == 1) {
                    // Skips fetching only when a list has arrived and the cache holds a non-empty
                    // URL under the content ID followed by "1", which is the entry with sort 1.
                    if (urlsReady && !StringUtil.isEmpty(SharedPrefManager.getString(contentInfo.getContentID() +
                            "1", ""))) {
                        openNextPage();
                    } else {
                        clickedStart = true;
                        showLoadingView();
                        prefacePresenter.queryArWatchURLList(contentInfo);
                        // Marks the retry budget as spent, so if this request fails the loader is
                        // hidden and the error toast is shown instead of a retry.
                        requestCount = 3;
                    }
                } else if (pageType == 2) {
                    openNextPage();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void initView() {
        View introductionLayout = findViewById(R.id.introduction_layout);

        startView = (ImageView) findViewById(R.id.iv_picture_book_start);

        //点击图书选中的活动列表进入的页面
        if (pageType == 1) {
            introductionLayout.setBackgroundResource(PictureBookUtil.getIntroductionBg(""));
            hideLoadingView();
            //点击活动详情进入的页面
        } else if (pageType == 2) {
            // Type 2 draws its background from the content's URL, and the start button stays
            // hidden until that image arrives.
            String sceneUrl = contentInfo.getPresentLURL().trim();
            TvLogger.d("tvdev", "url:" + sceneUrl);
            startView.setVisibility(View.GONE);
            showLoadingView();

            // Returning false from the listener lets each outcome also reach the target. On
            // success the listener shows and focuses the start button, and the target then hides
            // the loader and sets the drawable as the layout background.
            RequestBuilder<Drawable> requestBuilder = Glide.with(this)
                    .load(sceneUrl)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            hideLoadingView();
                            errorDialog.show();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            startView.setVisibility(View.VISIBLE);
                            startView.requestFocus();
                            return false;
                        }
                    });
            Target target = new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                        hideLoadingView();
                        // The listener usually shows the button first; this guard avoids
                        // requesting focus a second time.
                        if (startView.getVisibility() != View.VISIBLE) {
                            startView.setVisibility(View.VISIBLE);
                            startView.requestFocus();
                        }
                        introductionLayout .setBackground(drawable);
                }
            };

            requestBuilder.into(target);

            // The retry button reuses the same builder and target, so a second attempt runs
            // through the same listener and background logic.
            errorDialog = new ArVideoErrorDialog(this,new View.OnClickListener(){
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    errorDialog.dismiss();
                    showLoadingView();
                    requestBuilder.into(target);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }) {
                @Override
                public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
                    // Forwards keys to the activity so the back key behaves the same while the
                    // dialog is showing.
                    return PictureBooIntroductionActivity.this.onKeyDown(keyCode, event);
                }
            };
            errorDialog.setCancelable(false);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contentInfo = (ContentInfo) getIntent().getSerializableExtra("contentInfo");
        pageType = getIntent().getIntExtra("mType", 1);
        // Without content info nothing is set up: no voice scene, no layout and no event report.
        if (contentInfo != null) {
            initVoiceScene();

            // Stores the content ID as the current activity ID, which queryActivityEvents later
            // reads to choose its item IDs.
            PictureBookUtil.setActivityId(contentInfo.getContentID());
            PictureBookUtil.setItemId("");
            setContentLayout(R.layout.activity_picture_boo_introduction);

            queryActivityEvents();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (errorDialog != null) {
            errorDialog.dismiss();
        }
        if (arPresenter != null) {
            // Marks the presenter as destroyed as well as releasing it.
            arPresenter.onDestroy();
            arPresenter.setDestroy(true);
        }
    }

    @Override
    public void onExecute(Intent intent) {
        // Each voice command is mapped by key: key1 opens the preface page, key2 goes to the book
        // list without the content info, and key31 exits the application.
        feedback.begin(intent);
        XiriSceneUtil.onExecute(intent, sceneName, new XiriSceneUtil.onCommandsResult() {
            @Override
            public void onCommands(String key) {
                if ("key1".equals(key)) {
                    openNextPage();
                } else if ("key2".equals(key)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("mType", pageType);
                    goNext(PictureBookActivity.class, bundle, PictureBooIntroductionActivity.this);
                } else if ("key31".equals(key)) {// 退出
                    BootApplication.getInstance().onEixt();
                }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Leaves for the book list, carrying the content info and type, only when
            // isFastExitClick returns true; otherwise it shows a hint.
            if (DoubleClickUtil.isFastExitClick()) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("contentInfo", contentInfo);
                bundle.putInt("mType", pageType);
                goNext(PictureBookActivity.class, bundle, PictureBooIntroductionActivity.this);
            } else {
                ToastUtils.show(R.string.back_ar_game);
                // Returns before super.onKeyDown, so this press does not get the default back
                // handling.
                return false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the voice scene on pause; onResume initializes it again, so voice commands work
        // only while the screen is in the foreground.
        if (scene != null) {
            scene.release();
        }
    }

    @Override
    public String onQuery() {
        return sceneJsonText;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The scene is null when no content info arrived; in that case the focus request is
        // skipped too.
        if (scene == null) {
            return;
        }
        scene.init(this);
        startView.setFocusable(true);
        startView.requestFocus();
    }

    /**
     * The gift, QR code, event-result and media callbacks of the AR contract are left empty,
     * because this screen only sends event queries and ignores the answers.
     */
    @Override
    public void queryArGiftsFail(String rsp) {

    }

    @Override
    public void queryArGiftsSuccess(QueryArGiftRsp rsp) {

    }

    @Override
    public void setQrCodeView(Bitmap bitmap) {

    }

    @Override
    public void queryEventFail(String rsp) {

    }

    @Override
    public void queryEventSuccess(QueryEventRsp rsp) {

    }

    @Override
    public boolean isGameEnd() {
        // Always reports the game as not ended.
        return false;
    }

    @Override
    public void onMediaError(String msg) {

    }


    @Override
    public void queryArWatchURLListFail(String rsp) {
        // Worked case: with requestCount at 2, a failure shows the retry toast, raises the count
        // to 3 and requests again; a further failure then hides the loader and shows the link
        // error.
        if (requestCount >= 3) {
            hideLoadingView();
            showToastMessage(getString(R.string.ar_link_error));
        } else {
            showToastMessage(getString(R.string.ar_again));
            requestCount++;
            prefacePresenter.queryArWatchURLList(contentInfo);
        }
        urlsReady = false;
        TvLogger.d("PictureBooIntroductionActivity", " reqNumber " + requestCount);
        TvLogger.d("PictureBooIntroductionActivity", "queryArWatchURLList rsp " + rsp);
    }

    @Override
    public void queryArWatchURLListSuccess(String activityId, QueryArWatchURLListRsp rsp) {
        hideLoadingView();
        // A null data block or an empty list leaves urlsReady unchanged, and it is false at that
        // point unless an earlier call succeeded.
        if (rsp.getData() != null) {
            List<ArWatchUrl> arWatchUrlList = rsp.getData().getArWatchUrlList();
            if (arWatchUrlList != null && arWatchUrlList.size() > 0) {
                urlsReady = true;
                for (int i = 0; i < arWatchUrlList.size(); i++) {
                    ArWatchUrl arWatchUrl = arWatchUrlList.get(i);
                    // Only entries with file type 0 are cached, each under the activity ID
                    // followed by its sort value, so sort 1 gives activityId + "1".
                    if (arWatchUrl.getFileType() == 0) {
                        SharedPrefManager.putString(activityId + arWatchUrl.getSort(), arWatchUrl.getWatchURL());
                    }
                }

                // Opens the page automatically only if the user already pressed start and the
                // sort-1 URL is now cached, after a 500 ms delay on the main thread.
                if (clickedStart && urlsReady && !StringUtil.isEmpty(SharedPrefManager.getString(contentInfo.getContentID()
                        + "1", ""))) {
                    new Handler().postDelayed(new Runnable(){
                        @Override
                        public void run() {
                            //execute the task
                            openNextPage();
                        }
                    }, 500L);

                }
            }
        }
    }

    @Override
    public void queryNetFail(String rsp) {
        // Uses the same three-request budget as the URL failure path, but retries silently without
        // the retry toast.
        if (requestCount >= 3) {
            hideLoadingView();
            showToastMessage(getString(R.string.ar_net_error));
        } else {
            requestCount++;
            prefacePresenter.queryArWatchURLList(contentInfo);
        }
        urlsReady = false;
    }

    private void openNextPage() {
        // Reports the activity's events again each time the preface page is opened.
        queryActivityEvents();
        ViewUtils.stopFlick(startView);
        Bundle bundle = new Bundle();
        bundle.putSerializable("contentInfo", contentInfo);
        bundle.putInt("mType", pageType);
        goNext(PictureBookPrefaceActivity.class, bundle, PictureBooIntroductionActivity.this);
    }

    private void hideLoadingView() {
        // Safe to call before any loader exists, or when it is already hidden.
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.hideLoading();
        }
    }

    // Reports the event items belonging to the current activity
    private void queryActivityEvents() {
        // Sends one event query for each item ID listed for the current activity ID; activity IDs
        // that are not listed send nothing.
        String activityId = PictureBookUtil.getActivityId();
        if ("20190123".equals(activityId)) {
            sendEventQuery(activityId, "20190123130000");
        } else if ("20190710".equals(activityId)) {
            sendEventQuery(activityId, "20190710130001");
            sendEventQuery(activityId, "20190710130000");
        } else if ("20190722".equals(activityId) || "20190723".equals(activityId)) {
            sendEventQuery(activityId, "0010");
            sendEventQuery(activityId, "0020");
        }
    }

    private void initVoiceScene() {
        // Loads the scene description for this screen's scene name; onQuery returns this text to
        // the voice service.
        sceneJsonText = XiriSceneUtil.onSceneJsonText(this, sceneName);
        scene = new Scene(this);
        feedback = new Feedback(this);
    }
    private void showLoadingView() {
        // The loader is created once and reused. It cannot be cancelled, so keys reach the
        // activity only through the key listener below.
        if (loadingView == null) {
            loadingView = new AlbumLoadingViewAr(this);
            loadingView.isCancelable(false);
            loadingView.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Forwards only key-down events, so each press reaches onKeyDown once rather
                    // than again on key-up.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        return onKeyDown(keyCode, event);
                    }
                    return false;

                }
            });
        }
        if (!loadingView.isShowing()) {
            loadingView.showLoading();
        }
    }

    private void sendEventQuery(String activityId, String itemId) {
        QueryEventReq req = new QueryEventReq();
        // Each query gets a fresh UUID together with the current account.
        req.setGuid(CommonUtil.getUUID());
        req.setActivityId(activityId);
        req.setItemId(itemId);
        req.setAccount(CommonUtil.getCommonAccountInfo().getAccount());
        arPresenter.queryEvent(req);
    }

    private void showToastMessage(String msg) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }
}
