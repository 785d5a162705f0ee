/*
 * Shows a QR code for an invitation link tied to a cloud id, plus a button that opens
 * AddCloudMemberActivity. initData picks the cloud id and asks InvitationPresenter for an
 * invitation. On success it builds the invitation URL, asks the presenter for a QR bitmap and
 * shows how long the code is valid. On failure or with no network, a retry view that repeats the
 * request on click replaces the QR area. The presenter drives the loading indicator through
 * showLoading and hideLoading, and the Xiri voice scene is built in onCreate, registered in
 * onResume and released in onPause.
 */
package com.chinamobile.mcloudtv.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.json.response.WechatInvitationRsp;
import com.chinamobile.mcloudtv.contract.InvitationContract;
import com.chinamobile.mcloudtv.presenter.InvitationPresenter;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.DataUtil;
import com.chinamobile.mcloudtv.utils.ViewUtils;
import com.chinamobile.mcloudtv.utils.XiriSceneUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.iflytek.xiri.Feedback;
import com.iflytek.xiri.scene.ISceneListener;
import com.iflytek.xiri.scene.Scene;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class InvitationMemberActivity extends BaseActivity implements InvitationContract.view,
        ISceneListener {
    private TextView inviteButton;
    private View qrView, qrFailView;
    private ImageView qrImage;
    private InvitationPresenter presenter;
    private String cloudId = "";
    private TextView qrText;
    private String sceneJson;
    private Scene scene;
    private Feedback feedback;
    private String sceneName = "InvitationMemberActivity";


    /**
     * Builds the voice-control state, meaning the scene JSON, the Scene and the Feedback, which
     * onQuery, onResume, onPause and onExecute rely on; it must run in onCreate, before onResume.
     */
    private void registerPushReceiver() {
        sceneJson = XiriSceneUtil.onSceneJsonText(this, sceneName);
        scene = new Scene(this);
        feedback = new Feedback(this);
    }

    @Override
    public void hideLoading() {
        hide();
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // An extras bundle without a CloudId entry leaves cloudId null, because getString
            // returns null for a missing key; only a null bundle falls back to getFamilyCloudId.
            cloudId = bundle.getString("CloudId");
        } else {
            cloudId = CommonUtil.getFamilyCloudId();
        }
        presenter = new InvitationPresenter(this, this);
        presenter.wechatInvitation(cloudId);
        // The activity itself handles both clicks, and onClick routes them by view id.
        qrFailView.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
        qrFailView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    qrFailView.setBackgroundResource(R.drawable.ic_invitation_qr_fail_f);
                } else {
                    qrFailView.setBackgroundResource(R.drawable.ic_invitation_qr_fail);
                }
            }
        });

        qrFailView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only the key-up of DPAD_DOWN moves focus, so one press changes focus once;
                // returning false still lets the system handle the event.
                if (i == KeyEvent.KEYCODE_DPAD_DOWN && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    ViewUtils.setViewFocus(inviteButton, true);
                }
                return false;
            }
        });
    }

    @Override
    public void initView() {
        qrView = findViewById(R.id.linear_qr);
        qrFailView = findViewById(R.id.linear_qr_fail);
        qrImage = (ImageView) findViewById(R.id.invitation_qr);
        qrText = (TextView) findViewById(R.id.invitation_qr_txt);
        inviteButton = (TextView) findViewById(R.id.invitation_btn);
    }

    @Override
    public void notNet() {
        Toast.makeText(InvitationMemberActivity.this, "当前网络未连接，请稍后再试", Toast.LENGTH_SHORT).show();
        qrView.setVisibility(View.GONE);
        qrFailView.setVisibility(View.VISIBLE);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_qr_fail:
                // The retry reuses the cloudId chosen in initData.
                presenter.wechatInvitation(cloudId);
                break;
            case R.id.invitation_btn:
                // Opens AddCloudMemberActivity, passing the current cloudId under the same CloudId
                // key that initData reads.
                initMessageBoxView();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_invitation_member);
        registerPushReceiver();
    }

    @Override
    public void onExecute(Intent intent) {
        feedback.begin(intent);
        XiriSceneUtil.onExecute(intent, sceneName, new XiriSceneUtil.onCommandsResult() {
            @Override
            public void onCommands(String key) {
                // Only key1 is handled here, and it exits the whole app; any other key is ignored.
                if ("key1".equals(key)) {
                    BootApplication.getInstance().onEixt();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This pairs with scene.init in onResume, so voice commands are only handled while this
        // screen is in front.
        scene.release();
    }

    @Override
    public String onQuery() {
        return sceneJson;
    }

    @Override
    protected void onResume() {
        super.onResume();
        scene.init(this);
    }

    @Override
    public void setQrCodeView(Bitmap url) {
        // The QR area and the retry view are always toggled together, so only one of them is
        // visible at a time.
        qrView.setVisibility(View.VISIBLE);
        qrFailView.setVisibility(View.GONE);
        qrImage.setImageBitmap(url);
    }

    @Override
    public void showLoading() {
        show();
    }

    @Override
    public void wechatInvitationFail() {
        Toast.makeText(InvitationMemberActivity.this, "网络异常，请稍后再重试", Toast.LENGTH_SHORT).show();
        qrView.setVisibility(View.GONE);
        qrFailView.setVisibility(View.VISIBLE);
        // Focus moves to the retry view and away from the invite button, so a press of the
        // remote's OK key retries at once.
        ViewUtils.setViewFocus(qrFailView, true);
        ViewUtils.setViewFocus(inviteButton, false);
    }

    @Override
    public void wechatInvitationSuccess(WechatInvitationRsp data) {
        String invitationURL = data.getInvitationURL();
        String invitationCode = data.getInvitationCode();
        int validePeriod = data.getValidePeriod();
        // For URL u, code c and cloud id f this gives
        // u?invitationCode=c&type=invitation&cloudID=f&source=TV; the parts are joined without URL
        // encoding.
        String invitation = invitationURL + "?invitationCode=" + invitationCode + "&type=invitation&cloudID=" + cloudId + "&source=TV";
        TvLogger.d("TAG", "invitation = " + invitation);
        presenter.getQrCodeBitmap(invitation);
        // DataUtil turns the numeric validity period into display text, and the tip is set here
        // whether or not the QR bitmap is ready yet.
        String qrTip = "该二维码" + DataUtil.getValidePeriod(validePeriod) + "内有效 \n 重新进入将更新";
        qrText.setText(qrTip);
        // On success focus goes to the invite button, the reverse of what wechatInvitationFail
        // does.
        ViewUtils.setViewFocus(qrFailView, false);
        ViewUtils.setViewFocus(inviteButton, true);
    }

    private void initMessageBoxView() {
        Bundle bundle = new Bundle();
        bundle.putString("CloudId", cloudId);
        goNext(AddCloudMemberActivity.class, bundle, null);
    }
}
