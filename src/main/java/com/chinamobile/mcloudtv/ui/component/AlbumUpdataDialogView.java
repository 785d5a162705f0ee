/*
 * Shows the app update dialog as a full-screen, non-cancelable Dialog and acts as the
 * VersionUpdataView for a VersionUpdataPresenter built from the version check response. The
 * VersionUpdataView callbacks switch between layouts: onUpdateStart shows progress, onProgress
 * updates the bar, onDone shows the install prompt and onFailure shows the retry prompt. Each
 * switch also sets updateState. That field decides whether a left-button click goes to the
 * caller's listener, installs the package or downloads again, while right clicks always go to the
 * listener. Focused buttons play grow and shrink animations that are loaded on first use.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.json.response.CheckVersionRsp;
import com.chinamobile.mcloudtv.presenter.VersionUpdataPresenter;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.view.LaunchView;
import com.chinamobile.mcloudtv.view.VersionUpdataView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AlbumUpdataDialogView implements VersionUpdataView, View.OnClickListener {

    private Context context;

    private LaunchView launchView;

    private Dialog dialog;
    private View contentView;

    private TextView updateContentTv;
    private TextView updateVerTv;
    private TextView updateDesTv;
    private View updateDefaultLayout;
    private View updateLayout;
    private View updateInfoLayout;
    private View progressLayout;
    private ProgressBar progressBar;
    private TextView progressTv;
    private View bottomLayout;

    private View leftView;
    private View rightView;
    private TextView leftBtn;
    private TextView rightBtn;

    private OnItemClickListenter onItemClickListener;

    private VersionUpdataPresenter presenter;
    private Animation bigAnim;
    private Animation smallAnim;

    /**
     * Decides what handleLeftClick does. It starts at 1, and setInstallState, the done view and
     * the fail view change it.
     */
    private int updateState = 1;// 1左键交给监听处理，2安装更新，3表示下载失败重新下载

    public AlbumUpdataDialogView(Context context, LaunchView launchView, CheckVersionRsp rspt) {
        this.context = context;
        this.launchView = launchView;
        // initView has to come first: the presenter receives this object and the dialog takes
        // contentView, so the views must already exist.
        initView();
        initPresenterAndDialog(rspt);
    }

    /***
     * Description : 执行下载   <br>
     */
    public void download() {
        presenter.startDownload();
    }

    /**
     * 隐藏对话框
     */
    public void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void installApk() {
        // Installation is delegated to launchView when one was given; with a null launchView this
        // call does nothing.
        if(launchView != null) {
            launchView.installApk();
        }
    }

    public boolean isForceupdate() {
        return presenter.isForceupdate();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // onItemClickListener is used without a null check, so setOnItemClickListenter must be
        // called before either button can be clicked.
        switch (v.getId()) {
            case R.id.album_dialog_leftView:
                handleLeftClick(v);
                break;
            case R.id.album_dialog_rightView:
                onItemClickListener.onRightItemClick(v);
                break;
        }
        // The click is reported to the Sensors Data tracking helper after it has been handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDone() {
        showDownloadDoenView();
    }

    @Override
    public void onFailure(String reason) {
        // The reason "notPermissions" sends the user to storage permissions through CommonUtil
        // instead of showing the failure view, and leaves updateState unchanged; any other reason
        // moves to the retry state. context must be an Activity for the cast to succeed.
        if("notPermissions".equals(reason)){
            CommonUtil.openStoragePermissions((Activity)context);
        }else {
            showDownloadFailView();
        }
    }

    @Override
    public void onProgress(int progress, long total) {
        setUpDataProgressBar(progress, total);
    }

    @Override
    public void onUpdateStart() {
        showProgressView();
    }

    public void setOnItemClickListenter(OnItemClickListenter onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 设置进度条显示
     *
     * @param progress
     * @param total
     */
    public void setUpDataProgressBar(int progress, long total) {
        // For example, progress 42 sets the bar to 42 and the label to "42%".
        progressBar.setProgress(progress);
        progressTv.setText(progress + "%");
    }

    public void showDialog(boolean install) {
        if (dialog != null && !dialog.isShowing()) {
            // setInstallState runs before show, so the buttons already read install when the
            // dialog appears. The content view is measured after show.
            setInstallState(install);
            contentView.requestFocus();
            dialog.show();
            measureDialog();
        }
    }

    /**
     * 下载完成的界面状态
     */
    public void showDownloadDoenView() {
        // 隐藏更新进度图布局
        updateDefaultLayout.setVisibility(View.VISIBLE);
        // The info and progress layouts are hidden, and the default message layout with its bottom
        // buttons takes their place.
        updateInfoLayout.setVisibility(View.GONE);
        updateLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
        updateContentTv.setText("已下载完成，是否立即安装");
        leftBtn.setText("立即安装");
        rightBtn.setText("稍后安装");
        // State 2 makes the next left click install through the presenter.
        updateState = 2;
    }

    /**
     * 下载失败的界面状态
     */
    public void showDownloadFailView() {
        updateDefaultLayout.setVisibility(View.VISIBLE);
        updateInfoLayout.setVisibility(View.GONE);
        updateLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
        updateContentTv.setText("下载失败，是否重新下载");
        leftBtn.setText("立即下载");
        rightBtn.setText("稍后下载");
        // State 3 makes the next left click start the download again.
        updateState = 3;
    }

    /***
     * Description :焦点变化时播放缩放动画   <br>
     */
    private void animateFocus(View view, boolean hasFocus) {
        // Losing focus plays the shrink animation, and gaining focus plays the grow animation.
        if (!hasFocus) {
            playSmallAnim(view);
        } else {
            playBigAnim(view);
        }
    }

    /***
     * Description :测量dialog的宽高   <br>
     */
    private void measureDialog() {
        // A size of 0 with UNSPECIFIED sets no limit from outside, so the measure pass lets
        // contentView take the size it asks for.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 显示下载进度界面状态
     */
    private void showProgressView() {
        // During a download only the progress layout is visible, and the bottom layout is hidden.
        updateLayout.setVisibility(View.VISIBLE);
        updateInfoLayout.setVisibility(View.GONE);
        updateDefaultLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
    }

    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_album_updata_dialog_view, null);

        updateDefaultLayout = contentView.findViewById(R.id.album_dialog_updata_default_layout);
        updateContentTv = (TextView) contentView.findViewById(R.id.album_dialog_updata_content);

        updateLayout = contentView.findViewById(R.id.album_dialog_updata_layout);
        updateInfoLayout = contentView.findViewById(R.id.album_dialog_updata_info_layout);
        updateVerTv = (TextView) contentView.findViewById(R.id.album_dialog_updata_ver);
        updateDesTv = (TextView) contentView.findViewById(R.id.album_dialog_updata_des);

        progressLayout = contentView.findViewById(R.id.album_dialog_updata_pros_layout);
        progressBar = (ProgressBar) contentView.findViewById(R.id.album_dialog_updata_prosbar);
        progressTv = (TextView) contentView.findViewById(R.id.album_dialog_updata_protv);

        bottomLayout = contentView.findViewById(R.id.album_dialog_bottom_layout);

        leftView = contentView.findViewById(R.id.album_dialog_leftView);
        rightView = contentView.findViewById(R.id.album_dialog_rightView);

        leftBtn = (TextView) contentView.findViewById(R.id.album_dialog_leftbtn);
        rightBtn = (TextView) contentView.findViewById(R.id.album_dialog_rightbtn);

        // The left view is made focusable explicitly, including in touch mode, so it can take
        // focus when showDialog requests focus on the content.
        leftView.setFocusable(true);
        leftView.setFocusableInTouchMode(true);
        leftView.setOnClickListener(this);
        leftView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    leftBtn.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    leftBtn.setTextColor(context.getResources().getColor(R.color.white));
                }

                // Whichever branch runs, the left view then gets its scale animation for the new
                // focus state.
                animateFocus(leftView, hasFocus);
            }
        });
        rightView.setOnClickListener(this);
        rightView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    rightBtn.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    rightBtn.setTextColor(context.getResources().getColor(R.color.white));
                }
                animateFocus(rightView, hasFocus);
            }
        });
    }

    private void playBigAnim(View view) {
        // The animation is loaded once and then reused for every view that gains focus; the same
        // applies to smallAnim.
        if (bigAnim == null) {
            bigAnim = AnimationUtils.loadAnimation(context, R.anim.anim_scale_big);
        }
        view.startAnimation(bigAnim);
    }

    @Override
    public void showDialog(String version, String upDataDes) {
        // The version string is placed after a fixed label ending in "V", and the description is
        // shown exactly as given.
        updateVerTv.setText(String.format("和彩云V%s",version));
        updateDesTv.setText(upDataDes);
    }

    private void playSmallAnim(View view) {
        if (smallAnim == null) {
            smallAnim = AnimationUtils.loadAnimation(context, R.anim.anim_scale_small);
        }
        view.startAnimation(smallAnim);
    }

    //初始化P 和 Dialog
    private void initPresenterAndDialog(CheckVersionRsp rspt) {
        // The presenter gets this object as its VersionUpdataView, together with the version check
        // response.
        presenter = new VersionUpdataPresenter(context, this, rspt);
        presenter.setDialog();

        dialog = new Dialog(context, R.style.loading_dialog);
        // Because the dialog is not cancelable, the back key cannot dismiss the update dialog.
        dialog.setCancelable(false);
        dialog.setContentView(contentView);
        Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The window width and height are set to the display size and then applied with
        // setAttributes.
        lp.width = display.getWidth();
        lp.height = display.getHeight();
        dialog.getWindow().setAttributes(lp);
    }

    //是否已经下载好，下载好则直接安装
    private void setInstallState(boolean install) {
        // Only true changes anything: it jumps to state 2 and sets the install labels. false keeps
        // the current state and labels.
        if (install) {
            updateState = 2;
            leftBtn.setText("立即安装");
            rightBtn.setText("稍后安装");
        }
    }

    // 点击监听
    private void handleLeftClick(View v) {
        // A state other than 1, 2 or 3 makes the left click do nothing.
        if (updateState == 1) {
            onItemClickListener.onLeftItemClick(v);
        } else if (updateState == 2) {
            presenter.installApk();
        } else if (updateState == 3) {
            presenter.startDownload();
        }
    }

    /**
     * The caller implements this to handle the left button in state 1 and the right button in
     * every state.
     */
    public interface OnItemClickListenter {
        void onLeftItemClick(View v);

        void onRightItemClick(View v);
    }

}
