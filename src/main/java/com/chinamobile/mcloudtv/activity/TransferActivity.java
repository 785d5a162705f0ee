/*
 * Shows the progress and final result of a transfer batch run by CloudConnectionService. initData
 * checks cloud availability first: when online it binds to the service without creating it, and
 * otherwise it hands over to CloudErrorActivity. On connection the activity gives the service its
 * Handler. The service's WHAT_* messages then update the progress text until a batch-end message
 * with a negative arg1 switches to the done layout with success and fail counts. The cancel dialog
 * can stop the current batch through the binder before returning to CloudIndexActivity.
 */
package com.chinamobile.mcloudtv.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.presenter.CloudAvailabilityPresenter;
import com.chinamobile.mcloudtv.service.CloudConnectionService;
import com.chinamobile.mcloudtv.utils.FormatUtil;
import com.chinamobile.mcloudtv.utils.ShowUtil;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Locale;

/**
 * 传输页面
 */
public class TransferActivity extends BaseActivity {
    /**
     * Intent extra holding the starting batch size, read in initData.
     */
    public static final String KEY_BATCH_SIZE = "batch_size";

    private View rootLayout;

    private View transferringLayout;
    private View doneLayout;
    private TextView deviceNameText;
    private TextView totalCountText;
    private TextView successCountText;
    private TextView failCountText;
    private TextView deviceText;
    private TextView tvProgress;
    private Dialog cancelDialog;

    private TextView transferWaitingText;

    //传输本次批次大小
    private int batchSize = 0;

    /**
     * Set in onServiceConnected and null until then, which the cancel dialog's onOk checks.
     */
    private CloudConnectionService.ServiceBinder serviceBinder;

    /**
     * Result of bindService; onDestroy unbinds only when this is true.
     */
    private boolean serviceBound;

    private Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Every known code returns true, including WHAT_BATCH_ADD and a non-final
            // WHAT_BATCH_END through the break; only unknown codes return false.
            switch (msg.what) {
                case CloudConnectionService.WHAT_BATCH_START:
                    // At batch start the first item is shown as in progress: with arg2 = 5 the
                    // text reads 1/5.
                    showProgress(1, msg.arg2);
                    return true;
                case CloudConnectionService.WHAT_BATCH_END:
                    //所有的任务传输完成
                    if (msg.arg1 < 0) {
                        // Detaching the handler keeps later service messages from reaching this
                        // screen once the done layout is shown.
                        serviceBinder.setActivityHandler(null);
                        CloudConnectionService.CountHolder countHolder = (CloudConnectionService.CountHolder) msg.obj;
                        showDoneState(countHolder.successCount, countHolder.failCount);
                        return true;
                    }
                    break;
                case CloudConnectionService.WHAT_BATCH_ITEM_START:
                    return true;
                case CloudConnectionService.WHAT_BATCH_ITEM_END:
                    // arg1 and arg2 carry the done and total counts, so an item error advances the
                    // progress the same way a success does.
                    showProgress(msg.arg1, msg.arg2);
                    return true;
                case CloudConnectionService.WHAT_BATCH_ITEM_ERROR:
                    showProgress(msg.arg1, msg.arg2);
                    return true;
                case CloudConnectionService.WHAT_BATCH_ADD:
                    // More items were queued, so the total is read again from the binder.
                    showAccumulatedBatchSize(TransferActivity.this.serviceBinder);
                    break;
                default:
                    return false;
            }
            return true;
        }
    };

    private Handler handler = new Handler(handlerCallback);

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            CloudConnectionService.ServiceBinder bindService = (CloudConnectionService.ServiceBinder) iBinder;
            // The handler is attached before the state is read, so messages sent after this point
            // reach this screen.
            bindService.setActivityHandler(handler);
            TransferActivity.this.serviceBinder = bindService;
            // When joining mid-transfer, the device name, total and progress are restored from the
            // binder; otherwise the stored counts go straight to the done layout.
            if (bindService.isTransferring()) {
                deviceText.setText(String.format(Locale.CHINA, "传输设备:%s", bindService.getBindingDeviceName()));
                showAccumulatedBatchSize(bindService);
                showProgress(bindService.getTransferringCount(), bindService.getTransferTaskCount());
            } else {
                showDoneState(bindService.getSuccessCount(), bindService.getFailCount());
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    private void showDoneState(int success, int fail) {
        // Uses serviceBinder, so this is only reached after onServiceConnected.
        deviceNameText.setText(serviceBinder.getBindingDeviceName());

        // The total comes from batchSize: either the intent extra or, once
        // showAccumulatedBatchSize has run, the binder's accumulated size.
        totalCountText.setText(FormatUtil.formatString("%d个", batchSize));
        successCountText.setText(FormatUtil.formatString("%d个", success));
        failCountText.setText(FormatUtil.formatString("%d个", fail));

        transferringLayout.setVisibility(View.GONE);
        doneLayout.setVisibility(View.VISIBLE);
        doneLayout.requestFocus();
    }

    private void showAccumulatedBatchSize(CloudConnectionService.ServiceBinder bindService) {
        int bs = bindService.getAccumulateBatchSize();
        // Overwrites the intent value so showDoneState reports the accumulated total.
        this.batchSize = bs;
        transferWaitingText.setText(String.format(Locale.CHINA, "总传输任务:%d", bs));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_transfer);
    }

    @Override
    public void initView() {
        rootLayout = findViewById(R.id.layout_root);
        transferringLayout = findViewById(R.id.ll_transferring);
        doneLayout = findViewById(R.id.ll_done);
        deviceNameText = (TextView) doneLayout.findViewById(R.id.tv_device_name);
        totalCountText = (TextView) doneLayout.findViewById(R.id.tv_total_transfer_count);
        successCountText = (TextView) doneLayout.findViewById(R.id.tv_success_count);
        failCountText = (TextView) doneLayout.findViewById(R.id.tv_fail_count);
        doneLayout.findViewById(R.id.btn_back_to).setOnClickListener(this);

        SimpleDraweeView progressImage = (SimpleDraweeView) findViewById(R.id.sdv_progress);
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(UriUtil.getUriForResourceId(R.drawable.loading_gif))
                .build();
        progressImage.setController(controller);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        deviceText = (TextView) findViewById(R.id.tv_device);
        transferWaitingText = (TextView) findViewById(R.id.tv_transfer_waiting);
        ((TextView) findViewById(R.id.tv_cancel)).setOnClickListener(this);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing extra leaves the size at 0 until the binder supplies one.
            batchSize = bundle.getInt(KEY_BATCH_SIZE, 0);
        }

        CloudAvailabilityPresenter cloudAvailabilityPresenter = CloudAvailabilityPresenter.getInstance(this);
        cloudAvailabilityPresenter.isCloudAvailable(new CloudAvailabilityPresenter.AvailabilityListener() {
            @Override
            public void available(boolean online) {
                if (online) {
                    rootLayout.setVisibility(View.VISIBLE);
                    Intent bindService = new Intent(TransferActivity.this, CloudConnectionService.class);
                    // Flags 0 omit BIND_AUTO_CREATE, so the connection only arrives while the
                    // service is already running.
                    serviceBound = bindService(bindService, serviceConnection, 0);
                } else {
                    // Each unavailable outcome opens a CloudErrorActivity variant and then calls
                    // delayFinish.
                    goNext(CloudErrorActivity.class, null, null);
                    delayFinish(null);
                }
            }

            @Override
            public void onCloudDelete() {
                CloudErrorActivity.startFromDelete(TransferActivity.this);
                delayFinish(null);
            }

            @Override
            public void onUserNoMember() {
                CloudErrorActivity.startFromNoMember(TransferActivity.this);
                delayFinish(null);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_to:
                // While the cancel dialog is open, this button closes the dialog instead of
                // leaving the screen.
                if (cancelDialog != null && cancelDialog.isShowing()) {
                    cancelDialog.dismiss();
                } else {
                    goNext(CloudIndexActivity.class, null, this);
                }
                break;
            case R.id.tv_cancel:
                showCancelDialog();
                break;
        }
    }

    private void showCancelDialog() {
        // The dialog is built once and reused; onCancel only dismisses it.
        if (cancelDialog == null) {
            Dialog dialog = ShowUtil.createTipsDialog(this, "取消操作将终止当前正在传输的内容，\n确定要取消吗？"
                    , new ShowUtil.TipsClickListener() {
                        @Override
                        public void onOk() {
                            // The batch is cancelled only while the transfer is still running and
                            // the binder is connected; in every case OK then navigates away.
                            if (doneLayout.getVisibility() != View.VISIBLE && serviceBinder != null) {
                                serviceBinder.cancelCurrentBatch();
                            }
                            goNext(CloudIndexActivity.class, null, TransferActivity.this);
                        }

                        @Override
                        public void onCancel() {
                            cancelDialog.dismiss();
                        }
                    });
            dialog.show();
            cancelDialog = dialog;
        } else {
            cancelDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The binding is registered even before a connection is delivered, so it is released
        // whenever bindService succeeded.
        if (serviceBound) {
            unbindService(serviceConnection);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open cancel dialog, in the same way as the back button in onClick.
        if (cancelDialog != null && cancelDialog.isShowing()) {
            cancelDialog.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    private void showProgress(int done, int total) {
        // With done 3 and total 10 this shows 当前传输任务进度:3/10.
        tvProgress.setText(FormatUtil.formatString("当前传输任务进度:%d/%d", done, total));
    }
}
