/*
 * Runs a four-step TV flow for binding a network device: scanning for devices, logging in to one,
 * browsing its shared directories and confirming a save location. The activity binds to
 * CloudConnectionService and gives it a main-thread Handler. The service's replies arrive as
 * messages, and the callback sends each one to a method that swaps the four step layouts and
 * slides the step indicator. currentStep holds the visible step, and moveStepIndicator must run
 * before it changes because that method compares against it. pathStack records the directories
 * entered so Back can climb to each parent, and a batch-transfer message can show a dialog that
 * also stops Back from returning to the device list.
 */
package com.chinamobile.mcloudtv.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.adapter.DeviceAdapter;
import com.chinamobile.mcloudtv.adapter.DirsAdapter;
import com.chinamobile.mcloudtv.bean.RemoteInfo;
import com.chinamobile.mcloudtv.service.CloudConnectionService;
import com.chinamobile.mcloudtv.ui.component.DeviceDivider;
import com.chinamobile.mcloudtv.utils.InputUtil;
import com.chinamobile.mcloudtv.utils.ShowUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class DeviceBindingActivity extends BaseActivity {
    private static final String TAG = "DeviceConnectionActivit";

    /**
     * Step ids run from 1 to 4 and double as one-based indices into stepOffsets, so
     * step_select_dir (3) reads stepOffsets[2].
     */
    private static final int step_select_device = 1;
    private static final int step_input_account = 2;
    private static final int step_select_dir = 3;
    private static final int step_finish = 4;

    private static final int step_count = 4;

    private View bindingLayout;

    private View stepIndicator;

    private View step1Layout;
    private View step2Layout;
    private View step3Layout;
    private View step4Layout;

    private RecyclerView dirsRecyclerView;

    DirsAdapter dirsAdapter;

    private View emptyView;

    /**
     * The visible step, which drives onBackPressed. Every transition calls moveStepIndicator
     * before assigning this field, because that method skips the animation when its target equals
     * the current value.
     */
    private int currentStep = step_select_device;

    /**
     * Indicator X offsets, one per step. They are computed lazily on the first move, because the
     * title row's width is zero until layout has run.
     */
    private float[] stepOffsets;

    /**
     * Cleared once a batch-transfer dialog is requested. From then on, Back on steps 2 and 3
     * leaves the activity instead of returning to step 1.
     */
    private boolean allowBack = true;

    /**
     * Dispatches CloudConnectionService results by message.what. Unknown codes return false so the
     * Handler can fall back to its own handling. A scan failure is consumed without any UI change.
     */
    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            boolean handled = true;
            switch (message.what) {
                case CloudConnectionService.WHAT_SCAN_SUCCESS:
                    //noinspection unchecked
                    onDevicesFound((List<RemoteInfo>) message.obj);
                    break;
                case CloudConnectionService.WHAT_SCAN_FAIL:
                    break;
                case CloudConnectionService.WHAT_LOAD_DIR_SUCCESS:
                    //noinspection unchecked
                    showDirs((List<RemoteInfo>) message.obj);
                    break;
                case CloudConnectionService.WHAT_LOAD_DIR_FAIL:
                    showLoadFailedToast();
                    break;
                case CloudConnectionService.WHAT_LOGIN_SUCCESS:
                    handleLoginDone();
                    break;
                case CloudConnectionService.WHAT_LOGIN_FAIL:
                    // Both explicit and automatic login failures hide the progress indicator and
                    // toast the same text.
                    showErrorMessage("账号或密码错误，请重新输入");
                    break;
                case CloudConnectionService.WHAT_AUTO_LOGIN_FAIL:
                    showErrorMessage("账号或密码错误，请重新输入");
                    break;
                case CloudConnectionService.WHAT_BATCH_ADD:
                    // The accumulated size is stored before the dialog is shown. The dialog itself
                    // only appears for a positive current batch size.
                    accumulateBatchSize = serviceBinder.getAccumulateBatchSize();
                    showTransferConflictDialog(serviceBinder.getBatchSize());
                    break;
                default:
                    handled = false;
            }
            return handled;
        }
    };

    /**
     * The handler is bound to the main looper, so every service callback runs on the UI thread and
     * may touch views directly.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), messageCallback);

    private void handleLoginDone() {
        hideProgress();
    }

    /**
     * A ViewStub can be inflated only once, so callers call this only while emptyView is still
     * null. The inflated view is then reused by being hidden or shown. Its retry target takes
     * focus so the remote's OK key starts a new scan.
     */
    private void showEmptyView() {
        ViewStub empty = (ViewStub) findViewById(R.id.vsb_empty);
        View view = empty.inflate();
        TextView networkFailedTv = (TextView) view.findViewById(R.id.network_failed_tv);
        TextView tvMvthods = (TextView) view.findViewById(R.id.tv_methods);
        networkFailedTv.setText("出了点问题~");
        tvMvthods.setText(getString(R.string.methods_of_retry_scan_device));
        View network_no_camera = view.findViewById(R.id.network_no_camera);
        network_no_camera.requestFocus();
        network_no_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                startScan();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        view.setVisibility(View.VISIBLE);
        bindingLayout.setVisibility(View.GONE);
        emptyView = view;
    }

    CloudConnectionService.ServiceBinder serviceBinder;

    /**
     * Scanning starts as soon as the binder arrives, because startScan and every other service
     * call dereference serviceBinder. A disconnect nulls it, so later calls would throw until the
     * activity reconnects.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            CloudConnectionService.ServiceBinder cloudBinder = (CloudConnectionService.ServiceBinder) binder;
            cloudBinder.setActivityHandler(handler);
            serviceBinder = cloudBinder;
            startScan();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBinder = null;
        }
    };

    private void showLoginProgress() {
        show("正在登录...");
    }

    private void showScanProgress() {
        show(getString(R.string.tip_scanning_device));
    }

    private void startScan() {
        showScanProgress();
        serviceBinder.startScanDevice();
    }

    @Override
    public void initView() {
        super.initView();
        bindingLayout = findViewById(R.id.rl_binding);
        stepIndicator = findViewById(R.id.iv_step_indicator);
        step1Layout = findViewById(R.id.layout_binding_device_step_1);
        step2Layout = findViewById(R.id.layout_binding_device_step_2);
        step3Layout = findViewById(R.id.layout_binding_device_step_3);
        step4Layout = findViewById(R.id.layout_binding_device_step_4);
    }

    @Override
    public void onBackPressed() {
        // While browsing, Back first climbs the directory history. It pops the directory just
        // entered and reloads its parentPath. It leaves the step only once the stack is empty.
        if (currentStep == step_select_dir && !pathStack.isEmpty()) {
            RemoteInfo info = pathStack.pollLast();
            RemoteInfo parent = new RemoteInfo();
            parent.path = info.parentPath;
            loadDir(parent);
        } else if (currentStep == step_input_account || currentStep == step_select_dir) {
            if (allowBack) {
                switchStep(step_select_device);
            } else {
                super.onBackPressed();
            }
        } else if (currentStep == step_finish) {
            // Leaving from the success screen reports RESULT_OK to the caller before the default
            // Back handling runs.
            finishWithResult();
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_device_binding);
        // Flags of 0 omit BIND_AUTO_CREATE, so onServiceConnected only fires if
        // CloudConnectionService is already running or is created elsewhere.
        bindService(new Intent(this, CloudConnectionService.class), serviceConnection, 0);
    }

    @Override
    protected void onDestroy() {
        unbindService(serviceConnection);
        super.onDestroy();
    }

    /**
     * The RecyclerView, its divider and its adapter are built only once. Later directory loads
     * only refresh the adapter's data.
     */
    private void initDirsList() {
        if (dirsRecyclerView == null) {
            RecyclerView rv = (RecyclerView) step3Layout.findViewById(R.id.rv_dirs);
            rv.addItemDecoration(new DeviceDivider());
            rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            DirsAdapter adapter = new DirsAdapter();
            adapter.setOnItemClickListener(new DirsAdapter.OnItemClickListener() {
                @Override
                public void goIntoSubDir(RemoteInfo next) {
                    pushPath(next);
                    loadDir(next);
                }

                @Override
                public void onDirChosen(RemoteInfo dir) {
                    // The indicator moves before currentStep changes; reversing the order would
                    // make moveStepIndicator return early. Transfer location 0 is set before the
                    // success screen runs, and that screen reports the chosen directory to the
                    // service.
                    moveStepIndicator(step_finish);
                    currentStep = step_finish;
                    serviceBinder.setCurrentTransferLocation(0);
                    showBindingSuccess(dir);
                }
            });
            rv.setAdapter(adapter);
            rv.requestFocus();
            dirsRecyclerView = rv;
            dirsAdapter = adapter;
        }
    }

    private void showLoadFailedToast() {
        Toast.makeText(this, "共享文件加载失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Binds a fresh adapter to the step-1 list. The retry screen is hidden if it was shown
     * earlier, and the step content is revealed.
     */
    private void showDeviceList(List<RemoteInfo> devices) {
        RecyclerView rv = (RecyclerView) step1Layout.findViewById(R.id.rv_devices);
        rv.addItemDecoration(new DeviceDivider());
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        DeviceAdapter adapter = new DeviceAdapter(devices);
        adapter.setOnItemClickListener(new DeviceAdapter.OnItemClickListener() {
            @Override
            public void onClick(RemoteInfo device) {
                // The indicator is moved before currentStep is assigned, as elsewhere, so the
                // animation is not skipped.
                moveStepIndicator(step_input_account);
                showLoginForm(device);
                currentStep = step_input_account;
            }
        });

        rv.setAdapter(adapter);
        rv.requestFocus();
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }

        step1Layout.setVisibility(View.VISIBLE);

        bindingLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        hide();
    }

    /**
     * An empty result shows the retry screen only the first time. Later empty scans leave the
     * already inflated view as it is.
     */
    private void onDevicesFound(List<RemoteInfo> devices) {
        hideLoading();
        if (devices.isEmpty()) {
            TvLogger.d(TAG, "find no device");
            if (emptyView == null) {
                showEmptyView();
            }
        } else {
            TvLogger.d(TAG, String.format(Locale.CHINA, "find %d device", devices.size()));
            showDeviceList(devices);
        }
    }

    /**
     * Hides step 1 and wires the step-2 form for the given device. Clicking either field hides the
     * other field's soft keyboard and opens its own. Login sends the trimmed username and
     * password.
     */
    private void showLoginForm(RemoteInfo remoteInfo) {
        step1Layout.setVisibility(View.GONE);
        EditText userNameEdit = (EditText) step2Layout.findViewById(R.id.et_user_name);
        EditText passwordEdit = (EditText) step2Layout.findViewById(R.id.et_password);

        userNameEdit.requestFocus();

        userNameEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                InputUtil.hideInputMethod(passwordEdit);
                InputUtil.showInputMethod(userNameEdit);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        passwordEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                InputUtil.hideInputMethod(userNameEdit);
                InputUtil.showInputMethod(passwordEdit);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        step2Layout.findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                String userName = userNameEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString().trim();
                login(remoteInfo, userName, password);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        step2Layout.setVisibility(View.VISIBLE);
    }

    /**
     * The progress indicator stays up until the handler receives a login success or failure
     * message, which hides it.
     */
    private void login(RemoteInfo remoteInfo, String userName, String password) {
        showLoginProgress();
        serviceBinder.login(remoteInfo, userName, password, false);
    }

    private void showErrorMessage(String message) {
        hideProgress();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * This is called for every directory load. The first call moves to step 3 and replaces the
     * login form. Later calls, such as entering a subfolder or going Back, only refresh the list
     * contents.
     */
    private void showDirs(List<RemoteInfo> dirs) {
        if (currentStep != step_select_dir) {
            moveStepIndicator(step_select_dir);
            currentStep = step_select_dir;
        }
        if (dirs.isEmpty()) {
        }
        if (step2Layout.getVisibility() == View.VISIBLE) {
            step2Layout.setVisibility(View.GONE);
        }
        initDirsList();
        refreshDirs(dirs);
        if (step3Layout.getVisibility() != View.VISIBLE) {
            step3Layout.setVisibility(View.VISIBLE);
        }
    }

    private void loadDir(RemoteInfo dir) {
        serviceBinder.loadDir(dir);
    }

    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * History of directories entered at step 3, with the most recent last. pushPath and
     * onBackPressed use it as a stack.
     */
    private LinkedList<RemoteInfo> pathStack = new LinkedList<>();

    private void refreshDirs(List<RemoteInfo> dirs) {
        dirsAdapter.refresh(dirs);
    }

    private int accumulateBatchSize;
    private Dialog transferDialog;

    /**
     * Nothing is shown while the activity is finishing or when the batch is empty. allowBack is
     * cleared before the check for an existing dialog, so a repeated batch message still blocks
     * returning to step 1 without creating a second dialog.
     */
    private void showTransferConflictDialog(int batchSize) {
        if (isFinishing()) {
            return;
        }
        if (batchSize <= 0) {
            return;
        }

        allowBack = false;
        if (transferDialog != null) {
            return;
        }
        transferDialog = ShowUtil.createConfirmDialog(this, "有新的传输任务，传输过程中不能更改传输设置，请耐心等待传输完成。", "查看进度", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        transferDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The Back key is consumed on both key-down and key-up, so the dialog is not
                // cancelled by default. Only the key-up event dismisses it and moves to
                // CloudIndexActivity.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        transferDialog.dismiss();
                        BaseActivity activity = DeviceBindingActivity.this;
                        activity.goNext(CloudIndexActivity.class, null, activity);
                    }
                    return true;
                }
                return false;
            }
        });
        transferDialog.show();
    }

    /**
     * Only a return to step 1 changes any layout. It hides whichever of step 2 or 3 is showing and
     * moves the indicator before currentStep is updated. Any other stepId only updates the field.
     */
    private void switchStep(int stepId) {
        if (stepId == currentStep) {
            return;
        }
        if (stepId == step_select_device) {
            if (currentStep == step_input_account) {
                step2Layout.setVisibility(View.GONE);
            } else if (currentStep == step_select_dir) {
                step3Layout.setVisibility(View.GONE);
            }
            step1Layout.setVisibility(View.VISIBLE);
            moveStepIndicator(step_select_device);
        }
        currentStep = stepId;
    }

    private void hideProgress() {
        hide();
    }

    /**
     * Fills the step-4 summary. The service is told about the chosen directory only after the
     * views are updated.
     */
    private void showBindingSuccess(RemoteInfo dir) {
        TextView savePathTextView = (TextView) step4Layout.findViewById(R.id.tv_save_path);
        TextView bindingDeviceTextView = (TextView) step4Layout.findViewById(R.id.tv_binding_device);
        bindingDeviceTextView.setText(String.format(Locale.CHINA, "绑定设备：%s", serviceBinder.getBindingDeviceName()));
        String path = dir.path;
        // Drops the first and last character, so "/photos/" displays as "photos". A two-character
        // path yields an empty string, and a null or one-character path is shown unchanged.
        if (path != null && path.length() > 1) {
            path = path.substring(1, path.length() - 1);
        }
        savePathTextView.setText(String.format(Locale.CHINA, "保存目录：%s", path));
        View confirmButton = step4Layout.findViewById(R.id.btn_back_to_front_page);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finishWithResult();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        confirmButton.requestFocus();
        step3Layout.setVisibility(View.GONE);
        step4Layout.setVisibility(View.VISIBLE);
        serviceBinder.onDirChosen(dir);
    }

    /**
     * A directory equal to the current top is not pushed again, so repeated clicks into the same
     * folder leave one entry. An empty stack gives null from peekLast, and the equals call then
     * returns false.
     */
    private void pushPath(RemoteInfo next) {
        if (!next.equals(pathStack.peekLast())) {
            pathStack.addLast(next);
        }
    }

    @Override
    public boolean noMsgBox() {
        return true;
    }

    /**
     * The offsets come from the title row's measured width, the indicator width and the title
     * width. Example with width 1200, indicator 60 and title 300: step = (1200 - 180) / 4 = 255,
     * so the offsets are 0, 60 + 255 + (255 - 300) / 2 = 292.5, 120 + 765 - 300 = 585, and 1200 -
     * 300 = 900.
     */
    private void moveStepIndicator(int targetStep) {
        if (targetStep == currentStep) {
            return;
        }
        if (stepOffsets == null) {
            View stepsTitle = findViewById(R.id.ll_steps_title);
            int width = stepsTitle.getWidth();
            float indicatorWidth = getResources().getDimension(R.dimen.px62);
            float titleWidth = getResources().getDimension(R.dimen.px310);
            float step = (width - 3 * indicatorWidth) / step_count;

            stepOffsets = new float[step_count];
            stepOffsets[0] = 0;
            stepOffsets[1] = indicatorWidth + step + (step - titleWidth) / 2;
            stepOffsets[2] = 2 * indicatorWidth + 3 * step - titleWidth;
            stepOffsets[3] = width - titleWidth;
        }
        // Animates only the horizontal translation, using the one-based step id shifted to a
        // zero-based index.
        stepIndicator.animate()
                .translationX(stepOffsets[targetStep - 1])
                .start();
    }
}
