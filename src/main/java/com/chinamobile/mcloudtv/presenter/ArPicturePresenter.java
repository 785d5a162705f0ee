/*
 * Drives a screen that plays looping media, shows a QR code and polls a server for event updates,
 * reporting each outcome to the view. One MediaPlayer is created up front, reused across play
 * calls and released by onDestroy, and stop and restart share a saved position. Polling runs on a
 * single background thread: delayQueryEvent sleeps, then calls queryEvent and queues itself again
 * until setDestroy(true) or the view reports the game ended. A successful event query with data
 * chains into uploadEventCheck. Server and QR results go through PictureBookModel callbacks.
 */
package com.chinamobile.mcloudtv.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;

import com.chinamobile.mcloudtv.bean.net.json.request.QueryArGiftReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryEventReq;
import com.chinamobile.mcloudtv.bean.net.json.request.UploadEventCheckReq;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryArGiftRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryEventRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.UploadEventCheckRsp;
import com.chinamobile.mcloudtv.contract.ArPictureContract;
import com.chinamobile.mcloudtv.model.PictureBookModel;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ArPicturePresenter implements ArPictureContract.Presenter {
    private ArPictureContract.View view;
    private PictureBookModel pictureBookModel;
    /**
     * Playback offset in milliseconds, saved by stop and used by restart to resume from the same
     * point.
     */
    private int pausePosition;
    /**
     * Set to null by onDestroy, and play(Uri) builds a new one when it finds null.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private Context context;
    /**
     * One worker thread, so polling tasks run one at a time in the order queued, never
     * overlapping.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Checked by each polling task after its sleep, so setting it stops the loop at the next
     * wake-up.
     */
    private boolean destroyed;

    public ArPicturePresenter(ArPictureContract.View view, Context context) {
        this.view = view;
        this.context = context;
        pictureBookModel = new PictureBookModel();
        // Restarting on completion makes playback loop without setLooping.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.start();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                view.onMediaError("播放失败,错误码:" + String.valueOf(what));

                // Returning true marks the error handled, so MediaPlayer does not also call the
                // completion listener, which would restart playback.
                return true;
            }
        });
        // Playback starts only once async preparation finishes, so play returns before anything is
        // audible.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Stop, reset and release free the native player; nulling the field lets a later play(Uri)
        // create a fresh instance.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void play(String source) {
        play(Uri.parse(source));
    }

    @Override
    public void play(Uri uri) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            // An IOException is reported to the view and returns early, so prepareAsync is not
            // reached for a source that failed to load.
            mediaPlayer.setDataSource(context, uri);
        } catch (IOException e) {
            view.onMediaError(e.getMessage());
            return;
        }

        mediaPlayer.prepareAsync();
    }

    public void stop() {
        // Saves the position only while playing, so a second stop on a paused player keeps the
        // first saved position.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            pausePosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.pause();
       }
    }

    public void restart(Uri uri) {
       // Uses the position saved by the last stop, or 0 if stop has not saved one yet.
       play(pausePosition, uri);
    }

    public void play(final int position, Uri uri) {
        try {
            // Reset returns the player to its idle state, which lets a new data source be set on a
            // player that has already played.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.setLooping(true);
            mediaPlayer.prepareAsync();
            // This replaces the constructor's prepared and error listeners for good, so later
            // play(Uri) calls also seek to this position before starting.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Seek happens only after preparation, since a player that is not prepared
                    // cannot seek.
                    ArPicturePresenter.this.mediaPlayer.seekTo(position);
                    ArPicturePresenter.this.mediaPlayer.start();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    return false;
                }
            });
        } catch (Exception e) {
            TvLogger.d("log", "line:210--GuidVideoActivity--Play--error");
        }
    }

    @Override
    public void queryArGifts(final QueryArGiftReq req) {
        pictureBookModel.queryArGifts(req, new RxSubscribe<QueryArGiftRsp>() {
            @Override
            protected void _onNext(QueryArGiftRsp queryArGiftRsp) {
                // Result code "0" means success. A null response is only logged, so the view gets
                // neither callback.
                if (queryArGiftRsp != null) {
                    if ("0".equals(queryArGiftRsp.getResultCode())) {
                        TvLogger.eToFile("ArPicturePresenter", "  _onNext  queryArGifts  queryArGiftsSuccess");
                        view.queryArGiftsSuccess(queryArGiftRsp);
                    } else {
                        TvLogger.eToFile("ArPicturePresenter", "  _onNext  queryArGifts  queryArGiftsFail  getResultCode = " + queryArGiftRsp.getResultCode());
                        view.queryArGiftsFail(queryArGiftRsp.getResultDesc());
                    }
                } else {
                    TvLogger.eToFile("ArPicturePresenter", "  _onNext  queryArGifts  queryArGiftsFail  = " + "queryArGiftRsp is null");
                    TvLogger.e("ArPicturePresenter","queryArGiftRsp is null");
                }
            }

            @Override
            protected void _onError(String msg) {
                TvLogger.eToFile("ArPicturePresenter", "  _onError  queryArGifts  queryArGiftsFail  = " + msg);
                view.queryArGiftsFail(msg);
            }
        });
    }

    @Override
    public void delayQueryEvent(final String activityId, final String itemId, final long delay) {
        // A fresh request with a new GUID is built on every round, because each re-queued call
        // runs this method again.
        final QueryEventReq req = new QueryEventReq();
        req.setGuid(CommonUtil.getUUID());
        req.setActivityId(activityId);
        req.setItemId(itemId);
        req.setAccount(CommonUtil.getCommonAccountInfo().getAccount());
        TvLogger.d("ArPicturePresenter","queryEvent req="+req.toString());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocks only the executor thread. For example, with delay 5000 the first
                    // query goes out after about 5 s, then about every 2 s after that.
                    Thread.sleep(delay);
                    // The stop check runs after waking, so a task already sleeping when
                    // setDestroy(true) is called still finishes its sleep, then exits without
                    // querying.
                    if (!isDestroy() && !view.isGameEnd()) {
                        TvLogger.e("ArPicturePresenter", "等待数据响应");
                        queryEvent(req);
                        // Queues the next round instead of looping here, so each round is its own
                        // task on the single thread.
                        delayQueryEvent(activityId, itemId, 2000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void queryEvent(final QueryEventReq req) {
        pictureBookModel.queryEvent(req, new RxSubscribe<QueryEventRsp>() {
            @Override
            protected void _onNext(QueryEventRsp queryEventRsp) {
                TvLogger.d("ArPicturePresenter","queryEvent rsp="+queryEventRsp);
                // Success needs a non-null response with code "0". Any other case goes to
                // queryEventFail with the description or a fixed message.
                if (queryEventRsp != null && "0".equals(queryEventRsp.getResultCode())) {
                    TvLogger.eToFile("ArPicturePresenter", "  _onNext  queryEvent  queryEventSuccess");
                    // The view is notified before the upload check is sent, so it sees the event
                    // even if the upload later fails.
                    if (view != null) {
                        view.queryEventSuccess(queryEventRsp);
                    }
                    // The status and event id from the response are echoed back as an upload
                    // check. A success with no data skips the upload.
                    if (null != queryEventRsp.getData()) {
                        UploadEventCheckReq uploadEventCheckReq = new UploadEventCheckReq();
                        uploadEventCheckReq.setAccount(CommonUtil.getCommonAccountInfo().getAccount());
                        uploadEventCheckReq.setGuid(CommonUtil.getUUID());
                        uploadEventCheckReq.setStatus(queryEventRsp.getData().getStatus());
                        if (queryEventRsp.getData() != null) {
                            uploadEventCheckReq.setEventId(queryEventRsp.getData().getEventId());
                        }
                        uploadEventCheck(uploadEventCheckReq);
                    }
                } else {
                    TvLogger.eToFile("ArPicturePresenter", "  _onNext  _onNext  queryEventFail  getResultCode = " + (queryEventRsp != null ? queryEventRsp.getResultCode() : "queryEventRsp is null"));
                    if (view != null) {
                        view.queryEventFail(queryEventRsp != null ? queryEventRsp.getResultDesc() : "queryEventRsp is null");
                    }
                }
            }

            @Override
            protected void _onError(String msg) {
                TvLogger.eToFile("ArPicturePresenter", "  _onError  _onNext  queryEventFail  = " + msg);
                if (view != null) {
                    view.queryEventFail(msg);
                }
            }
        });
    }

    @Override
    public void uploadEventCheck(UploadEventCheckReq req) {
        // The outcome is only logged, never passed to the view, so a failed check does not change
        // the screen.
        pictureBookModel.uploadEventCheck(req, new RxSubscribe<UploadEventCheckRsp>() {
            @Override
            protected void _onNext(UploadEventCheckRsp uploadEventCheckRsp) {
                if (uploadEventCheckRsp != null) {
                    if ("0".equals(uploadEventCheckRsp.getResultCode())) {
                        TvLogger.eToFile("ArPicturePresenter", "  _onNext  uploadEventCheck  ok");
                        TvLogger.e("ArPicturePresenter","ok");
                    } else {
                        TvLogger.eToFile("ArPicturePresenter", "  _onNext  uploadEventCheck  uploadEventCheckRsp:" + uploadEventCheckRsp.getResultCode() + " "
                                + uploadEventCheckRsp.getResultDesc());
                        TvLogger.e("ArPicturePresenter","uploadEventCheckRsp:" + uploadEventCheckRsp.getResultCode() + " "
                                + uploadEventCheckRsp.getResultDesc());
                    }
                } else {
                    TvLogger.eToFile("ArPicturePresenter", "  _onNext  uploadEventCheck  uploadEventCheckRsp is null");
                    TvLogger.e("ArPicturePresenter","uploadEventCheckRsp is null");
                }
            }

            @Override
            protected void _onError(String msg) {
                TvLogger.eToFile("ArPicturePresenter", "  _onNext  uploadEventCheck  uploadEventCheckRsp  = " + msg);
                TvLogger.e("ArPicturePresenter","ok"+ msg);
            }
        });
    }

    public void setDestroy(boolean destroy) {
        destroyed = destroy;
        // Shutdown lets queued or running tasks finish but makes later execute calls fail. Setting
        // false only clears the flag and does not restart the executor.
        if (destroy) {
            executor.shutdown();
            System.gc();
        }
    }

    public boolean isDestroy() {
        return destroyed;
    }
    /**
     * Callback through which the model hands back the QR bitmap it generated.
     */
    public interface GetQrCodeResultListener{
         void getQrCodeResult(Bitmap bitmap);
    }
    @Override
    public void setArQrCode(String arUrl) {
        // The bitmap goes straight to the view as soon as the model calls back.
        pictureBookModel.getQrCodeBitmap(arUrl, new GetQrCodeResultListener() {
            @Override
            public void getQrCodeResult(Bitmap bitmap) {
                view.setQrCodeView(bitmap);
            }
        });
    }
}
