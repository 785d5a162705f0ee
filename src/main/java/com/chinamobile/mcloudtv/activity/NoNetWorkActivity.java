/*
 * Offline screen whose focused refresh button retries the start-up path. A click shows a loading
 * view; with a stored token it asks ChooseAlbumPresenter to query the photo directory, and the
 * answer arrives in isHadAlbum, which hides the loading and opens CloudIndexActivity. Without a
 * token it waits one second, hides the loading and opens LoginGuideActivity only when the network
 * is connected. The Xiri scene is registered in onResume and released in onPause, and command
 * "key1" calls onEixt.
 */
package com.chinamobile.mcloudtv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.contract.ChooseAlbumContract;
import com.chinamobile.mcloudtv.presenter.ChooseAlbumPresenter;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.XiriSceneUtil;
import com.iflytek.xiri.Feedback;
import com.iflytek.xiri.scene.ISceneListener;
import com.iflytek.xiri.scene.Scene;

public class NoNetWorkActivity extends BaseActivity implements ChooseAlbumContract.View, ISceneListener {
    private TextView refreshButton;
    private ChooseAlbumPresenter presenter;
    private AlbumLoadingView loadingView;
    private Scene scene;
    private Feedback feedback;
    private String sceneJsonText;
    private String sceneName = "NoNetWorkActivity";

    @Override
    public void isHadAlbum(String mPhotoDir) {
        hideLoading();
        // HAD_ALBUM and HAD_NO_ALBUM both lead to CloudIndexActivity; any other value only hides
        // the loading. mPhotoDir must be non-null because equals is called on it.
        if (mPhotoDir.equals(ChooseAlbumPresenter.HAD_ALBUM)) {
            goNext(CloudIndexActivity.class, null, this);
        } else if (mPhotoDir.equals(ChooseAlbumPresenter.HAD_NO_ALBUM)) {
            goNext(CloudIndexActivity.class, null, this);
        }
    }

    @Override
    public void createAlbumSuccess() {

    }

    @Override
    public void createAlbumFail(String message) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_nonetwork);
        loadingView = new AlbumLoadingView(this);
        refreshButton = (TextView) findViewById(R.id.album_detail_error_refresh_btn);
        // Focus starts on the refresh button so the remote's center key reaches it without
        // navigation.
        refreshButton.requestFocus();
        refreshButton.setFocusable(true);
        refreshButton.setOnClickListener(this);
        presenter = new ChooseAlbumPresenter(this, this);
        initMessageBoxView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.album_detail_error_refresh_btn) {
            // Checked so repeated clicks do not show the loading view again while it is already
            // up.
            if (!loadingView.isShowing()) {
                loadingView.showLoading("正在刷新...");
            }
            String token = SharedPrefManager.getString("token", "");
            if (!TextUtils.isEmpty(token)) {
                presenter.queryPhotoDir();
                // Returning here skips super.onClick on the token path; the no-token path and
                // clicks on other views still reach it.
                return;
            } else {
                // The one-second delay keeps the loading visible before the network check; when
                // offline, the user stays on this screen with the button.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        if (CommonUtil.isNetWorkConnected(NoNetWorkActivity.this)) {
                            goNext(LoginGuideActivity.class, null, NoNetWorkActivity.this);
                        }
                    }
                }, 1000);

            }
        }
        super.onClick(v);
    }

    /**
     * The null and showing checks let both refresh paths call this whether or not the loading view
     * is up.
     */
    private void hideLoading() {
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.hideLoading();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        scene.release();
    }

    @Override
    public String onQuery() {
        return sceneJsonText;
    }

    @Override
    protected void onResume() {
        super.onResume();
        scene.init(this);
    }

    @Override
    public void onExecute(Intent intent) {
        feedback.begin(intent);
        XiriSceneUtil.onExecute(intent, sceneName, new XiriSceneUtil.onCommandsResult() {
            @Override
            public void onCommands(String key) {
                if ("key1".equals(key)) {
                    BootApplication.getInstance().onEixt();
                }

            }
        });
    }

    /**
     * Builds the scene JSON and the Scene and Feedback objects that onResume, onPause and
     * onExecute use.
     */
    private void initMessageBoxView() {
        sceneJsonText = XiriSceneUtil.onSceneJsonText(this, sceneName);
        scene = new Scene(this);
        feedback = new Feedback(this);
    }
}
