/*
 * Shows feedback contact details that vary by channel and lets the user upload the local TvLogger
 * log file in three chained network steps. The first request sends the log's name and size and
 * returns fileId, taskId and a url. uploadLogFile then sends the file using those values, and
 * showToastMessage submits the feedback with fileId and deletes the log directory on success. The
 * steps share logFileName and logFileLength, which are set in the first step. They also share the
 * static CaiyunConstant.isCancleFeedBackRequest, which the first step resets to false and a BACK
 * press sets to true. OkHttp callbacks do not run on the UI thread, so every UI change goes
 * through runOnUiThread in showLoading, showToast3 and showUploadDialog.
 */
package com.chinamobile.mcloudtv.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.weldabex.updownloadlib.download.DownLoadConfig;
import cn.weldabex.updownloadlib.util.FileUtils;

import com.chinamobile.caiyun.base.CaiyunConstant;
import com.chinamobile.caiyun.model.FeedbackModel;
import com.chinamobile.caiyun.model.OuterFeedbackFileUploadModel;
import com.chinamobile.caiyun.model.UploadFileServletModel;
import com.chinamobile.caiyun.utils.XmlCommonParser;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.dialog.UploadJournalDialog;
import com.chinamobile.caiyun.ui.component.anim.ScaleLinearLayout;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.FilesUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.chinamobile.mcloudtv.utils.ToastUtils;
import com.chinamobile.mcloudtv.utils.XiriSceneUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.iflytek.xiri.Feedback;
import com.iflytek.xiri.scene.ISceneListener;
import com.iflytek.xiri.scene.Scene;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class FeedBackNewActivity extends BaseActivity implements ISceneListener {
    private LinearLayout qrLayout;
    private TextView contentText;
    private TextView qqGroupText;
    private TextView shandongQqGroupText;
    private LinearLayout uploadLogLayout;
    private ScaleLinearLayout uploadLogButton;
    private UploadJournalDialog uploadJournalDialog; /*日志上传成功或失败弹框*/
    // 反馈日志文件名称
    private String logFileName;
    // 反馈日志总大小
    private long logFileLength;

    private String sceneJsonText;
    private Scene scene;
    private Feedback mFeedback;
    private String sceneName = FeedBackNewActivity.class.getSimpleName();

    /**
     * Decides whether the upload button can be offered. It does nothing on the Zhejiang channel.
     * Otherwise, when isSupportWriteFile is false, it is set to true, and if the log directory is
     * missing it is created. A failed create sets the flag back to false.
     */
    private void removeMessageBox() {
        if (CommonUtil.isZheJiangChannel()) {
            return;
        }
        // 判断sd卡是否有读写的权限
        if (!DownLoadConfig.getDownLoadConfig().isSupportWriteFile) {
            if (!FilesUtil.isHasFile(TvLogger.MYLOG_PATH_SDCARD_DIR)) {
                DownLoadConfig.getDownLoadConfig().isSupportWriteFile = true;
                createFilePath(TvLogger.MYLOG_PATH_SDCARD_DIR);
            } else {
                DownLoadConfig.getDownLoadConfig().isSupportWriteFile =
                    true;
            }
        }

    }

    /**
     * 创建本级路径或者多级路径文件
     *
     * @param filesPath 路径
     * @return 是否创建成功
     */
    public boolean createFilePath(String filesPath) {
        boolean isTrue = false;
        try {
            isTrue = FileUtils.mkdirs(new File(filesPath), true);
            if (!isTrue) {
                DownLoadConfig.getDownLoadConfig().isSupportWriteFile =
                    false;
            }
            if (filesPath.endsWith("/")) {

            } else {

            }
        } catch (Exception e) {
            DownLoadConfig.getDownLoadConfig().isSupportWriteFile = false;
            e.printStackTrace();
        }
        return isTrue;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                //按下的是back键，将标识位置为true，中止耗时请求
                CaiyunConstant.isCancleFeedBackRequest = true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void initData() {
        super.initData();
        if (CommonUtil.isShanDongChannel()) {
            shandongQqGroupText.setVisibility(View.VISIBLE);
            qqGroupText.setVisibility(View.GONE);
        } else {
            shandongQqGroupText.setVisibility(View.GONE);
            qqGroupText.setVisibility(View.VISIBLE);
        }

        if (CommonUtil.isFujianChannel()) {
            shandongQqGroupText.setVisibility(View.GONE);
            qqGroupText.setVisibility(View.GONE);
            qrLayout.setVisibility(View.GONE);
            contentText.setText(R.string.persn_feedback_content_fujian);
        }
    }

    @Override
    public void initView() {
        super.initView();
        qrLayout = (LinearLayout) findViewById(R.id.linear_qr);
        contentText = (TextView) findViewById(R.id.tv_content);
        qqGroupText = (TextView) findViewById(R.id.tv_qq_group);
        shandongQqGroupText = (TextView) findViewById(R.id.tv_qq_group_shandong);
        uploadLogLayout = (LinearLayout) findViewById(R.id.ll_upload_log);
        uploadLogButton = (ScaleLinearLayout) findViewById(R.id.sll_upload_log);

        // Must run before the check below, because it can change isSupportWriteFile.
        removeMessageBox();
        // Zhejiang always hides the upload section. Other channels show it only when the log
        // directory is writable.
        if (CommonUtil.isZheJiangChannel()) {
            uploadLogLayout.setVisibility(View.GONE);
        } else if (DownLoadConfig.getDownLoadConfig().isSupportWriteFile) {
            uploadLogLayout.setVisibility(View.VISIBLE);
            uploadLogButton.requestFocus();
            uploadLogButton.setOnClickListener(this);
            // 加载页面显示处理,捕获返回键事件时，设置标识为耗时请求要中止，dismiss
            setLoadingKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                     KeyEvent keyEvent) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                            CaiyunConstant.isCancleFeedBackRequest = true;
                            hide();
                        }
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        } else {
            uploadLogLayout.setVisibility(View.GONE);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        // Both the log directory and the log file must exist. If either is missing, the user gets
        // a "no log" toast and no request is sent.
        if (v.getId() == R.id.sll_upload_log) {
            File logFile = new File(TvLogger.MYLOG_PATH_SDCARD_DIR);
            File logFileLocation = new File(TvLogger.fileLog);
            if (!logFile.exists() || !logFileLocation.exists()) {
                ToastUtils.show(getString(R.string.str_upload_log_no_log));
            } else {
                initMessageBoxView();
            }
        }
        // Click tracking runs for every click, not only for the upload button.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the scene objects before the layout is set, so they exist before onResume calls
        // scene.init and onExecute uses mFeedback.
        registerPushReceiver();
        setContentLayout(R.layout.activity_feedback_new);
    }

    @Override
    public void onExecute(Intent intent) {
        mFeedback.begin(intent);
        XiriSceneUtil.onExecute(intent, sceneName,
            new XiriSceneUtil.onCommandsResult() {
                @Override
                public void onCommands(String command) {
                    if ("key1".equals(command)) {
                        BootApplication.getInstance().onEixt();
                    }
                }
            });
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

    /**
     * Despite its name, it only prepares the Xiri scene JSON, the Scene and the Feedback objects.
     */
    private void registerPushReceiver() {
        sceneJsonText = XiriSceneUtil.onSceneJsonText(this, sceneName);
        scene = new Scene(this);
        mFeedback = new Feedback(this);
    }

    /**
     * First upload step. The request is marked as not cancelled before anything else. Without a
     * network connection it shows the net_error toast and returns without showing the loading
     * dialog.
     */
    private void initMessageBoxView() {
        //设置标识为耗时请求不中止
        CaiyunConstant.isCancleFeedBackRequest = false;
        if (!CommonUtil.isNetWorkConnected(this)) {
            showToast3("");
            return;
        } else {
            showLoading(true);
        }
        // Name and length are stored in fields because uploadLogFile sends the same values in the
        // second step.
        logFileName = FilesUtil.getFileName(TvLogger.fileLog);
        logFileLength = FilesUtil.getFileLength(TvLogger.fileLog);
        new OuterFeedbackFileUploadModel(FeedBackNewActivity.this).getOuterFeedbackFileUpload(logFileLength, logFileName, new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                FeedBackNewActivity.this.showLoading(false);
                showToast3("");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only an HTTP 200 with a body is parsed. Any other response hides the loading
                // dialog, shows the network error toast and closes the body if there is one.
                if (response != null && response.code() == 200 && response.body() != null) {
                    String result = response.body().string();
                    TvLogger.d("OuterFeedbackFileUploadModel = ", result);
                    try {
                        Map<String, Object> model = XmlCommonParser.getInstance()
                            .parse(result);
                        String str = (String) model.get("code");
                        Map<String, Object> map = (Map<String, Object>) model.get("result");
                        // A code of "0" with a result map moves on to the upload, passing the
                        // "url" value as the check code. A missing code throws inside the try, so
                        // it ends in the failure dialog just like a non-zero code or a parse
                        // error.
                        if (str.equals("0") && map != null) {
                            String fileid = (String) map.get("fileId");
                            String taskid = (String) map.get("taskId");
                            String checkcode = (String) map.get("url");
                            uploadLogFile(fileid, taskid, checkcode);
                        } else {
                            FeedBackNewActivity.this.showLoading(false);
                            showUploadDialog(false);
                        }
                    } catch (Exception e) {
                        FeedBackNewActivity.this.showLoading(false);
                        showUploadDialog(false);
                        e.printStackTrace();
                    }
                } else {
                    FeedBackNewActivity.this.showLoading(false);
                    showToast3("");
                    if (response != null && response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    /*更新日志上传结果*/
    private void showUploadDialog(final boolean success) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (uploadJournalDialog == null) {
                    uploadJournalDialog = new UploadJournalDialog(FeedBackNewActivity.this);
                }
                uploadJournalDialog.setOnBtnClickListener(new UploadJournalDialog.OnBtnClickListener() {
                    @Override
                    public void btnClick(boolean isReTry) {
                        if (isReTry) {
                            initMessageBoxView();
                        }
                        uploadJournalDialog.dismiss();
                    }
                });

                uploadJournalDialog.show();
                uploadJournalDialog.initDialogType(success);
            }
        });
    }


    /**
     * Second upload step. It checks the network again before sending, and it uploads
     * TvLogger.fileLog with the name and length taken in the first step plus the ids returned by
     * it.
     */
    private void uploadLogFile(final String fileId, final String taskId, final String checkCode) {
        if (!CommonUtil.isNetWorkConnected(this)) {
            showLoading(false);
            showToast3("");
            return;
        }
        new UploadFileServletModel(this).getUploadFileServle(TvLogger.fileLog, logFileName,
            logFileLength, fileId, taskId, checkCode, new okhttp3.Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    FeedBackNewActivity.this.showLoading(false);
                    showToast3("");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response != null && response.code() == 200 && response.body() != null) {
                        String result = response.body().string();
                        TvLogger.d("UploadFileServletModel = ", result);
                        try {
                            // parseResult returns a map whose "result" entry holds the response
                            // fields. A resultCode of "0" moves on to showToastMessage. Any other
                            // code, a missing entry or a cast error shows the failure dialog.
                            Map mapModel = XmlCommonParser.getInstance()
                                .parseResult(result);
                            Map<String, Object> models = (Map<String, Object>) mapModel.get("result");
                            String resultCode = (String) models.get("resultCode");
                            if (resultCode.equals("0")) {
                                showToastMessage(fileId);
                            } else {
                                FeedBackNewActivity.this.showLoading(false);
                                showUploadDialog(false);
                            }
                        } catch (Exception e) {
                            FeedBackNewActivity.this.showLoading(false);
                            showUploadDialog(false);
                            e.printStackTrace();
                        }
                    } else {
                        FeedBackNewActivity.this.showLoading(false);
                        showToast3("");
                        if (response != null && response.body() != null) {
                            response.body().close();
                        }
                    }
                }
            });
    }

    /**
     * Third upload step. It checks the network again and then submits the feedback through
     * FeedbackModel using the fileId returned by the first step.
     */
    private void showToastMessage(String fileId) {
        if (!CommonUtil.isNetWorkConnected(this)) {
            showLoading(false);
            showToast3("");
            return;
        }
        new FeedbackModel(FeedBackNewActivity.this).getFeedback(fileId, new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                FeedBackNewActivity.this.showLoading(false);
                showToast3("");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response != null && response.code() == 200 && response.body() != null) {
                    String result = response.body().string();
                    TvLogger.d("FeedbackModel = ", result);
                    try {
                        Map<String, Object> model = XmlCommonParser.getInstance().parse(result);
                        String resultCode = (String) model.get("code");
                        String tips = (String) model.get("msg");
                        // The loading dialog is hidden before the branch, so both success and a
                        // non-zero code close it.
                        FeedBackNewActivity.this.showLoading(false);
                        if (resultCode.equals("0")) {
                            // On success the whole log directory is deleted, the server's msg is
                            // written to the log under sceneName, and the success dialog is shown.
                            FilesUtil.delete(TvLogger.MYLOG_PATH_SDCARD_DIR);
                            TvLogger.eToFile(sceneName, tips);
                            showUploadDialog(true);
                        } else {
                            showUploadDialog(false);
                        }
                    } catch (Exception e) {
                        FeedBackNewActivity.this.showLoading(false);
                        showUploadDialog(false);
                        e.printStackTrace();
                    }

                } else {
                    FeedBackNewActivity.this.showLoading(false);
                    showToast3("");
                    if (response != null && response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    /**
     * An empty message shows the net_error string resource and a non-empty one is shown as given.
     * Every call in this class passes an empty string.
     */
    private void showToast3(final String message) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (StringUtil.isEmpty(message)) {
                    ToastUtils.show(R.string.net_error);
                } else {
                    ToastUtils.show(message);
                }
            }
        });
    }

    /**
     * true shows the loading dialog with the upload tips text and false hides it. Both are posted
     * to the UI thread so that network callbacks can call this method.
     */
    private void showLoading(final boolean flag) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (flag) {
                    FeedBackNewActivity.this.show(getString(R.string.str_upload_log_tips));
                } else {
                    FeedBackNewActivity.this.hide();
                }
            }
        });
    }

}
