/*
 * Runs a TV screen for an AR picture-book game. It shows a QR code that encodes the activity,
 * item, account and device, then reacts to the game status that the presenter reports. initData
 * reads the ids from PictureBookUtil, picks a background, builds the H5 URL and schedules an event
 * query 5000 ms later. queryEventSuccess then moves to an end or preface screen, opens the fail
 * dialog, or swaps the QR panel for a looping video. Clicking the fail dialog calls
 * removeMessageBox, which restores the QR panel. queryArGiftsSuccess ends the game through the
 * gameEnd flag that isGameEnd exposes.
 */
package com.chinamobile.mcloudtv.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.ArGift;
import com.chinamobile.mcloudtv.bean.net.common.EventInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryArGiftRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryEventRsp;
import com.chinamobile.mcloudtv.contract.ArPictureContract;
import com.chinamobile.mcloudtv.presenter.ArPicturePresenter;
import com.chinamobile.mcloudtv.ui.component.AlbumArDialogViewGameFail;
import com.chinamobile.mcloudtv.ui.component.GameVideoView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.DoubleClickUtil;
import com.chinamobile.mcloudtv.utils.PictureBookUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.ToastUtils;
import com.chinamobile.mcloudtv.utils.UriUtil;
import com.chinamobile.mcloudtv.utils.ViewUtils;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class ArPictureActivity extends BaseActivity implements ArPictureContract.View {
    private GameVideoView videoView;
    private ImageView qrCodeView;
    private ImageView qrCodeBg;
    private LinearLayout qrCodeLayout;
    private ArPicturePresenter presenter;
    /**
     * Becomes true only in queryArGiftsSuccess, once a gift arrives, and is read back through
     * isGameEnd.
     */
    private boolean gameEnd = false;
    /**
     * These defaults are overwritten in initData. Until then activityId is "", which matches no
     * activity branch.
     */
    private String gameType = "1";
    private String activityId = "";
    private String itemId = "";

    private ImageView pictureBookBg;

    private AlbumArDialogViewGameFail failDialog;

    /**
     * Whether downloadIcon is visible also decides whether the OK key opens the download page in
     * onKeyDown.
     */
    private ImageView downloadIcon, gifView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_ar_picture);
    }

    @Override
    public void initView() {
        videoView = (GameVideoView) findViewById(R.id.ar_video);
        qrCodeView = (ImageView) findViewById(R.id.iv_game_qrcode);
        qrCodeBg = (ImageView) findViewById(R.id.iv_qr_code_bg);
        qrCodeLayout = (LinearLayout) findViewById(R.id.ly_qr_code_bg);
        pictureBookBg = (ImageView) findViewById(R.id.tab_picture_book_ar_bg);
        downloadIcon = (ImageView) findViewById(R.id.iv_to_download);
        // registerPushReceiver stops this flicking before it hides the icon, and removeMessageBox
        // starts it again.
        ViewUtils.startFlick(this, downloadIcon);
        gifView = (ImageView) findViewById(R.id.iv_gif);
        failDialog = new AlbumArDialogViewGameFail(this);
        failDialog.isCancelable(true);
        // A click returns the screen to its QR-code state, undoing registerPushReceiver's hiding.
        failDialog.setOnDialogClickListener(new AlbumArDialogViewGameFail.OnDialogClickListener() {
            @Override
            public void dialogClick() {
                removeMessageBox();
            }
        });
    }

    @Override
    public void initData() {
        activityId = PictureBookUtil.getActivityId();
        gameType = PictureBookUtil.getGameType();
        itemId = PictureBookUtil.getItemId();
        presenter = new ArPicturePresenter(this, this);
        // For activity "20190123" the stored gameType and itemId are replaced with fixed values
        // before the URL is built, so its QR code always carries gameType 1. The bg_rain raw
        // resource is played through the presenter instead of the video view, which stays hidden.
        if ("20190123".equals(activityId)) {
            gameType = "1";
            itemId = "20190123130000";
            pictureBookBg.setBackgroundResource(R.drawable.ic_picture_book_ar_bg);
            presenter.play(UriUtil.fromRes(this, R.raw.bg_rain));
            videoView.setVisibility(View.GONE);
        } else if ("20190722".equals(activityId)) {
            // Both of the other listed activities choose their background by whether the item is
            // "0010".
            if ("0010".equals(itemId)) {
                pictureBookBg.setBackgroundResource(R.drawable.bg_ar_new3_1);
            } else {
                pictureBookBg.setBackgroundResource(R.drawable.bg_ar_new3_ar);
            }

            videoView.setAct2keyevent(true);
        } else if ("20190723".equals(activityId)) {
            if ("0010".equals(itemId)) {
                pictureBookBg.setBackgroundResource(R.drawable.bg_ar_new4_1);
            } else {
                pictureBookBg.setBackgroundResource(R.drawable.bg_ar_new4_ar);
            }

            videoView.setAct2keyevent(true);

        }

        StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append(Constant.AR_PICTURE_BOOK_H5_URL)
                .append("?activityId=")
                .append(activityId)
                .append("&itemId=")
                .append(itemId)
                .append("&account=")
                .append(CommonUtil.getCommonAccountInfo().getAccount())
                .append("&guid=")
                .append(CommonUtil.getUUID())
                .append("&gameType=")
                .append(gameType);
        presenter.setArQrCode(urlBuffer.toString());
        // The result arrives later through queryEventSuccess or queryEventFail.
        presenter.delayQueryEvent(activityId, itemId, 5000L);
    }

    @Override
    public void setQrCodeView(Bitmap qrCode) {
        qrCodeView.setImageBitmap(qrCode);
    }

    @Override
    public void queryEventSuccess(QueryEventRsp eventRsp) {
        if (eventRsp.getData() != null) {
            EventInfo eventInfo = eventRsp.getData();
            if (eventInfo != null) {
                int status = eventInfo.getStatus();
                // Status 1 leaves through initMessageBoxView, status 2 hides the QR panel and
                // shows video or background, and status 0 opens the fail dialog. Any other status
                // changes nothing.
                switch (status) {
                    case 1:
                        initMessageBoxView();
                        break;
                    case 2:
                        registerPushReceiver();
                        break;
                    case 0:
                        if (null != failDialog) {
                            failDialog.showDialog();
                        }

                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void queryEventFail(String msg) {
        // A failure is only logged. No new query is scheduled from here.
        TvLogger.d("ArPictureActivity", msg);
    }

    /**
     * Hides the QR panel and the download icon, so from now on OK does nothing in onKeyDown. For
     * item "0010" it plays the URL saved under activityId + "3" (for example the key "201907223").
     * Other items show the AR background instead.
     */
    private void registerPushReceiver() {
        qrCodeView.setVisibility(View.GONE);
        qrCodeBg.setVisibility(View.GONE);
        qrCodeLayout.setVisibility(View.GONE);
        ViewUtils.stopFlick(downloadIcon);
        downloadIcon.setVisibility(View.GONE);
        gifView.setVisibility(View.GONE);

        if ("20190722".equals(activityId)) {
            if ("0010".equals(itemId)) {
                videoView.setBackgroundResource(R.drawable.bg_ar_new3_1_1);
                String arVideoUrl = SharedPrefManager.getString(activityId + "3", "");
                showToastMessage(arVideoUrl);
            } else {
                videoView.setVisibility(View.GONE);
                pictureBookBg.setVisibility(View.VISIBLE);
                pictureBookBg.setBackgroundResource(R.drawable.bg_ar_new3_ar);
            }
        } else if ("20190723".equals(activityId)) {
            if ("0010".equals(itemId)) {
                videoView.setBackgroundResource(R.drawable.bg_ar_new4_2_2);
                String arVideoUrl = SharedPrefManager.getString(activityId + "3", "");
                showToastMessage(arVideoUrl);
            } else {
                videoView.setVisibility(View.GONE);
                pictureBookBg.setVisibility(View.VISIBLE);
                pictureBookBg.setBackgroundResource(R.drawable.bg_ar_new4_ar);
            }
        }
    }

    @Override
    public void queryArGiftsSuccess(QueryArGiftRsp queryArGiftRsp) {
        // Only the first gift is used. Its giftId is a preference key, and the value found there
        // is copied to "ar_picture_book_gitf_url" before GameEndActivity opens. An empty or null
        // list leaves the screen as it is.
        if (queryArGiftRsp.getData() != null) {
            List<ArGift> giftList = queryArGiftRsp.getData().getGiftList();
            if (giftList != null && giftList.size() > 0) {
                gameEnd = true;
                presenter.stop();
                SharedPrefManager.putString("ar_picture_book_gitf_url",
                        SharedPrefManager.getString(
                                giftList.get(0).getGiftId(), ""));
                goNext(GameEndActivity.class, null, this);
            }
        }
    }

    @Override
    public void queryArGiftsFail(String msg) {
        TvLogger.e("ArPictureActivity", "queryArGiftRsp fail " + msg);
    }

    @Override
    public boolean isGameEnd() {
        return gameEnd;
    }

    @Override
    public void onMediaError(String msg) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.onDestroy();
        presenter.onDestroy();
        presenter.setDestroy(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed without calling super unless DoubleClickUtil reports a fast exit click.
        // In that case PictureBookActivity opens and the event falls through to super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (!DoubleClickUtil.isFastExitClick()) {
                    ToastUtils.show(R.string.back_ar_game);
                    return false;
                } else {
                    goNext(PictureBookActivity.class, null, this);
                }
                break;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (downloadIcon.getVisibility() == View.VISIBLE) {
                    goNext(DownloadAppPageActivityAR.class, null, null);
                }
                break;

            case KeyEvent.KEYCODE_DPAD_LEFT:

            case KeyEvent.KEYCODE_DPAD_RIGHT:

            case KeyEvent.KEYCODE_DPAD_UP:

            case KeyEvent.KEYCODE_DPAD_DOWN:
                // The arrow keys return before super.onKeyDown, so the default handling never sees
                // them.
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is stopped on every pause, but onRestart resumes only the bg_rain audio of
        // activity "20190123".
        presenter.stop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if ("20190123".equals(activityId)) {
            presenter.restart(UriUtil.fromRes(this, R.raw.bg_rain));
        }
    }

    /**
     * Shows the video view over the background and loops it by restarting on completion. It stops
     * playback and resets the render first, so an earlier clip is cleared before the new path
     * loads.
     */
    private void showToastMessage(String videoUrl) {
        videoView.setVisibility(View.VISIBLE);
        pictureBookBg.setVisibility(View.GONE);
        videoView.setStopWhenTerminate(false);
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                videoView.start();
            }
        });
        videoView.stopPlayback();
        videoView.resetRender();
        videoView.setVideoPath(videoUrl);
    }

    private void initMessageBoxView() {
        // Item "0020" goes to PictureBookEndActivity2 whatever the activity. Otherwise activity
        // "20190123" goes to PictureBookEndActivity, and every other activity stores item "0020"
        // before opening the preface.
        if ("0020".equals(itemId)) {
            goNext(PictureBookEndActivity2.class, null, this);
        }  else if ("20190123".equals(activityId)) {
            goNext(PictureBookEndActivity.class, null, this);
        }else {
            PictureBookUtil.setItemId("0020");
            goNext(PictureBookPrefaceActivity.class, null, this);
        }
    }

    private void removeMessageBox() {
        // Mirrors the per-activity setup in initData. For "20190123" it also puts back the fixed
        // gameType and itemId.
        if ("20190123".equals(activityId)) {
            gameType = "1";
            itemId = "20190123130000";
            pictureBookBg.setBackgroundResource(R.drawable.ic_picture_book_ar_bg);
            videoView.setVisibility(View.GONE);
            pictureBookBg.setVisibility(View.VISIBLE);
        } else if ("20190722".equals(activityId)) {
            if ("0010".equals(itemId)) {
                pictureBookBg.setBackgroundResource(R.drawable.bg_ar_new3_1);
            } else {
                pictureBookBg.setBackgroundResource(R.drawable.bg_ar_new3_ar);
            }

            videoView.setVisibility(View.GONE);
            pictureBookBg.setVisibility(View.VISIBLE);
        } else if ("20190723".equals(activityId)) {
            if ("0010".equals(itemId)) {
                pictureBookBg.setBackgroundResource(R.drawable.bg_ar_new4_1);
            } else {
                pictureBookBg.setBackgroundResource(R.drawable.bg_ar_new4_ar);
            }

            videoView.setVisibility(View.GONE);
            pictureBookBg.setVisibility(View.VISIBLE);
        }

        qrCodeView.setVisibility(View.VISIBLE);
        qrCodeBg.setVisibility(View.VISIBLE);
        qrCodeLayout.setVisibility(View.VISIBLE);
        ViewUtils.startFlick(this, downloadIcon);
        downloadIcon.setVisibility(View.VISIBLE);
        gifView.setVisibility(View.VISIBLE);
        // Activity "20190123" never plays through videoView, so only the other activities need
        // their playback stopped and the render reset.
        if (!"20190123".equals(activityId)) {
            videoView.stopPlayback();
            videoView.resetRender();
        }
    }

}
