/*
 * Runs a second version of the AR picture-book game screen, sharing the layout and presenter
 * contract of the first. It also builds a QR-code URL from the ids stored by PictureBookUtil and
 * queries the event status after 5000 ms. Its branches serve activity "20190710", which picks both
 * background and item id from gameType. Status 1 leads to the preface for gameType "2" and ends
 * the game otherwise. A gift counts only for that activity's item "0020". The fail dialog, key
 * handling and lifecycle steps work as in the first screen.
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

public class ArPictureActivity2 extends BaseActivity implements ArPictureContract.View {
    private GameVideoView videoView;
    private ImageView qrCodeView;
    private ImageView qrCodeBg;
    private LinearLayout qrCodeLayout;
    private ArPicturePresenter presenter;
    private boolean gameEnd = false;
    /**
     * Both defaults are replaced from PictureBookUtil in initData before anything reads them.
     */
    private String gameType = "2";
    private String activityId = "";
    private String itemId = "0010";

    private ImageView pictureBookBg;

    private AlbumArDialogViewGameFail failDialog;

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
        ViewUtils.startFlick(this, downloadIcon);
        gifView = (ImageView) findViewById(R.id.iv_gif);
        failDialog = new AlbumArDialogViewGameFail(this);
        failDialog.isCancelable(true);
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
        // For activity "20190123", gameType and itemId are forced to fixed values, as in the first
        // screen.
        if ("20190123".equals(activityId)) {
            gameType = "1";
            itemId = "20190123130000";
            pictureBookBg.setBackgroundResource(R.drawable.ic_picture_book_ar_bg);
            presenter.play(UriUtil.fromRes(this, R.raw.bg_rain));
            videoView.setVisibility(View.GONE);
        } else if ("20190710".equals(activityId)) {

            // For activity "20190710", gameType "2" gives the apple background and item
            // 20190710130001, and "3" gives the ship background and item 20190710130000. Any other
            // gameType keeps the apple background and the stored itemId.
            pictureBookBg.setBackgroundResource(R.drawable.ar_pick_an_apple);
            if ("2".equals(gameType)) {
                pictureBookBg.setBackgroundResource(R.drawable.ar_pick_an_apple);
                itemId = "20190710130001";
            } else if ("3".equals(gameType)) {
                pictureBookBg.setBackgroundResource(R.drawable.build_ship);
                itemId = "20190710130000";
            }
        }

        // With the "20190710" and gameType "3" case, the query string carries
        // itemId=20190710130000 and gameType=3.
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
        // The status comes back through queryEventSuccess, and queryEventFail only logs.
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
                switch (status) {
                    // Only gameType "2" continues to the preface with item "0020". Any other
                    // gameType ends the game here: gameEnd is set and the presenter is stopped
                    // before PictureBookEndActivity2 opens.
                    case 1:
                        if ("2".equals(gameType)) {
                            initMessageBoxView();
                        } else {
                            gameEnd = true;
                            presenter.stop();
                            goNext(PictureBookEndActivity2.class, null, this);
                        }
                        break;
                    case 2:
                        registerPushReceiver();
                        break;
                    // The dialog's click calls removeMessageBox to show the QR panel again.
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
        TvLogger.d("ArPictureActivity", msg);
    }

    /**
     * Hides the QR panel and the download icon, which turns off the OK key. Only activity
     * "20190722" then plays the video saved under activityId + "3". For any other activity the
     * screen is left with just its background.
     */
    private void registerPushReceiver() {
        qrCodeView.setVisibility(View.GONE);
        qrCodeBg.setVisibility(View.GONE);
        qrCodeLayout.setVisibility(View.GONE);
        ViewUtils.stopFlick(downloadIcon);
        downloadIcon.setVisibility(View.GONE);
        gifView.setVisibility(View.GONE);
        if ("20190722".equals(activityId)) {
            String arVideoUrl = SharedPrefManager.getString(activityId + "3", "");
            showToastMessage(arVideoUrl);
        }
    }

    @Override
    public void queryArGiftsSuccess(QueryArGiftRsp queryArGiftRsp) {
        // Acts only when activity "20190710" has item "0020". Since initData replaces the item for
        // gameType "2" or "3", this requires some other gameType together with a stored item of
        // "0020". The first gift's stored URL is then copied before the end screen opens.
        if ("20190710".equals(activityId)) {
            if ("0020".equals(itemId)) {
                if (queryArGiftRsp.getData() != null) {
                    List<ArGift> giftList = queryArGiftRsp.getData().getGiftList();
                    if (giftList != null && giftList.size() > 0) {
                        gameEnd = true;
                        presenter.stop();
                        SharedPrefManager.putString("ar_picture_book_gitf_url",
                                SharedPrefManager.getString(
                                        giftList.get(0).getGiftId(), ""));
                        goNext(PictureBookEndActivity2.class, null, this);
                    }
                }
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
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed until DoubleClickUtil accepts a fast exit click, which opens
                // PictureBookActivity.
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
                // The arrow keys never reach super.onKeyDown.
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops on pause, and onRestart restores only the "20190123" audio.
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
     * Shows the video view and loops the clip by restarting it on completion. Earlier playback is
     * stopped and the render reset before the new path is set.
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
        // Stores "0020" as the item id before opening the preface screen.
        PictureBookUtil.setItemId("0020");
        goNext(PictureBookPrefaceActivity.class, null, this);
    }

    private void removeMessageBox() {
        if ("20190123".equals(activityId)) {
            pictureBookBg.setBackgroundResource(R.drawable.ic_picture_book_ar_bg);
            videoView.setVisibility(View.GONE);
            pictureBookBg.setVisibility(View.VISIBLE);
        } else if ("20190710".equals(activityId)) {
            pictureBookBg.setBackgroundResource(R.drawable.ar_pick_an_apple);
            pictureBookBg.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            if ("2".equals(gameType)) {
                pictureBookBg.setBackgroundResource(R.drawable.ar_pick_an_apple);
                itemId = "20190710130001";
            } else if ("3".equals(gameType)) {
                pictureBookBg.setBackgroundResource(R.drawable.build_ship);
                itemId = "20190710130000";
            }
        }

        qrCodeView.setVisibility(View.VISIBLE);
        qrCodeBg.setVisibility(View.VISIBLE);
        qrCodeLayout.setVisibility(View.VISIBLE);
        ViewUtils.startFlick(this, downloadIcon);
        downloadIcon.setVisibility(View.VISIBLE);
        gifView.setVisibility(View.VISIBLE);
        // Activity "20190123" plays through the presenter, so only the other activities stop and
        // reset videoView.
        if (!"20190123".equals(activityId)) {
            videoView.stopPlayback();
            videoView.resetRender();
        }
    }

}
