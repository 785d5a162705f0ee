/*
 * Entry screen of the picture book feature, showing an AR button and a second button that stays
 * hidden until the presenter reports a successful load. initData checks the network, shows a
 * blocking loading dialog and asks PictureBookMainPresenter to load data. loadInfoListSuccess or
 * loadInfoListFail then hides the dialog on the UI thread and shows or hides the second button.
 * Each button logs a click key and opens PictureBookActivity with mType 1 or 2. The voice scene is
 * built in onCreate, initialised in onResume and released in onPause.
 */
package com.chinamobile.mcloudtv.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.chinamobile.caiyun.record.LogContentUploader;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.contract.PictureBookMainContract;
import com.chinamobile.mcloudtv.presenter.PictureBookMainPresenter;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingViewAr;
import com.chinamobile.caiyun.ui.component.anim.ScaleRelativeLayout;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.XiriSceneUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.iflytek.xiri.Feedback;
import com.iflytek.xiri.scene.ISceneListener;
import com.iflytek.xiri.scene.Scene;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PictureBookMainActivity extends BaseActivity implements PictureBookMainContract.view, ISceneListener {


    private ScaleRelativeLayout arBtn;
    private ScaleRelativeLayout pureBtn;
    private AlbumLoadingViewAr arLoadingView;
    private DialogInterface.OnKeyListener loadingKeyListener2;

    private Scene xiriScene;
    private Feedback feedback;
    private String sceneJson;
    private String sceneKey = "PictureBookMainActivity";

    /**
     * Created the first time data is loaded and reused by later loads.
     */
    private PictureBookMainPresenter presenter = null;


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void initData() {
        loadPictureBookData();
    }


    @Override
    public void initView() {
        arBtn = findViewById(R.id.ar_btn);
        pureBtn = findViewById(R.id.pure_btn);
        // Kept hidden until loadInfoListSuccess reveals it.
        pureBtn.setVisibility(View.GONE);

        arBtn.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The click log is sent before navigating; mType 1 selects the AR path in
                // PictureBookActivity, and the second button sends 2.
                LogContentUploader.newBuilder().setKey("Tv.Family.Fairyland.AR.Click").setDefault(PictureBookMainActivity.this).build().send();
                Bundle bundle = new Bundle();
                bundle.putInt("mType", 1);
                goNext(PictureBookActivity.class, bundle, null);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        pureBtn.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                LogContentUploader.newBuilder().setKey("Tv.Family.Fairyland.PURE.Click").setDefault(PictureBookMainActivity.this).build().send();
                Bundle bundle = new Bundle();
                bundle.putInt("mType", 2);
                goNext(PictureBookActivity.class, bundle, null);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void loadInfoListFail(String msg) {
        TvLogger.d("chengwenqiang", "loadInfoListFail");
        // Runs the view changes on the UI thread whatever thread the presenter reports from; on
        // failure the second button stays hidden.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideArLoading();
                Toast.makeText(getApplicationContext(), getString(R.string.net_error_1), Toast.LENGTH_LONG).show();
                pureBtn.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void loadInfoListSuccess(String msg) {
        TvLogger.d("chengwenqiang", "loadInfoListSuccess");

        // Success hides the loading dialog and reveals the second button.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideArLoading();
                pureBtn.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        xiriScene.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        xiriScene.init(this);
    }

    private void initScene() {
        sceneJson = XiriSceneUtil.onSceneJsonText(this, sceneKey);
        xiriScene = new Scene(this);
        feedback = new Feedback(this);
    }


    @Override
    public void onExecute(Intent intent) {
        // Only starts the feedback; this screen reacts to no specific voice command.
        feedback.begin(intent);
    }

    @Override
    public String onQuery() {
        return sceneJson;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_picture_book_main);
        // The scene is built here, after the layout is set, so xiriScene exists before onResume
        // initialises it.
        initScene();
    }

    private void loadPictureBookData() {

        // Without a network the method returns before the dialog is shown or the presenter is
        // created, so the second button stays hidden.
        if (!CommonUtil.isNetWorkConnected(this)) {
            Toast.makeText(this, getString(R.string.net_error), Toast.LENGTH_LONG).show();
            return;
        }

        if (null == presenter) {
            presenter = new PictureBookMainPresenter(this, this);
        }
        showArLoading();
        presenter.loadData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private void hideArLoading() {
        TvLogger.d("chengwenqiang", "hideARLoading----------------");
        // Safe to call before the dialog exists or when it is already hidden.
        if (arLoadingView != null && arLoadingView.isShowing()) {
            arLoadingView.hideLoading();
        }
    }

    private void showArLoading() {
        TvLogger.d("chengwenqiang", "showARLoading----------------");
        // The dialog is created once and marked not cancelable; a key listener is attached only if
        // one has been set.
        if (arLoadingView == null) {
            arLoadingView = new AlbumLoadingViewAr(this);
            arLoadingView.isCancelable(false);
            if (loadingKeyListener2 != null) {
                arLoadingView.setOnKeyListener(loadingKeyListener2);
            }
        }

        // Skipping the show when the dialog is already visible keeps repeated loads from showing
        // it twice.
        if (!arLoadingView.isShowing()) {
            arLoadingView.showLoading();
        }
    }
}
