/*
 * Shows a feedback screen of three focusable QR-code panels whose labels slide on focus changes.
 * For one distribution channel it also switches to a channel-specific layout and tip text, and
 * asks FeedbackPresenter for an app-download QR code. The presenter's result comes back through
 * the FeedbackView method setAppDownloadQrCodeView, which puts the bitmap into that layout's
 * image.
 */
package com.chinamobile.mcloudtv.activity;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.presenter.FeedbackPresenter;
import com.chinamobile.caiyun.ui.component.anim.ScaleLinearLayout;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.chinamobile.mcloudtv.view.FeedbackView;

public class FeedbackActivity extends BaseActivity implements ScaleLinearLayout.OnAnimaStartListener, FeedbackView {
    ScaleLinearLayout appQrCodeLayout;
    ScaleLinearLayout h5QrCodeLayout;
    ScaleLinearLayout wechatQrCodeLayout;
    TextView appText;
    TextView h5Text;
    TextView wechatText;
    LinearLayout fujianLayout;
    LinearLayout otherLayout;
    private ImageView appQrCodeImage;/*应用下载二维码*/
    private FeedbackPresenter feedbackPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_feedback);
        TextView tvfeedbackTitle = (TextView) findViewById(R.id.tv_feedback_title);
        tvfeedbackTitle.getPaint().setFakeBoldText(true);

        fujianLayout = (LinearLayout) findViewById(R.id.fujian_ll_l);
        otherLayout = (LinearLayout) findViewById(R.id.other_ll_l);
        // appQrCodeImage and feedbackPresenter are assigned only on this branch; on any other
        // channel both stay null.
        if (isFujianChannel()) {
            fujianLayout.setVisibility(View.VISIBLE);
            otherLayout.setVisibility(View.GONE);
            appQrCodeImage = (ImageView) findViewById(R.id.feed_back_iv_qr_code_app);
            TextView tvfeedbackTips1 = (TextView) findViewById(R.id.tv_feedback_tips1);
            tvfeedbackTips1.setText(R.string.person_feedback_tips1_fujian);
            feedbackPresenter = new FeedbackPresenter(this, this);
            feedbackPresenter.getAppDownloadQrCode(Constant.FUJIAN_APP_DOWNLOAD_URL);
        }
        appQrCodeLayout = (ScaleLinearLayout) findViewById(R.id.qrcode1);
        h5QrCodeLayout = (ScaleLinearLayout) findViewById(R.id.qrcode2);
        wechatQrCodeLayout = (ScaleLinearLayout) findViewById(R.id.qrcode3);

        appText = (TextView) findViewById(R.id.tv_app);
        h5Text = (TextView) findViewById(R.id.tv_h5);
        wechatText = (TextView) findViewById(R.id.tv_wechat);


        // Each panel reports its focus animation here, and onAnimaStart picks the label to move
        // from the panel's view id.
        appQrCodeLayout.setOnAnimaStartListener(this);
        h5QrCodeLayout.setOnAnimaStartListener(this);
        wechatQrCodeLayout.setOnAnimaStartListener(this);
        appText.getPaint().setFakeBoldText(true);
        h5Text.getPaint().setFakeBoldText(true);
        wechatText.getPaint().setFakeBoldText(true);


    }

    @Override
    public void onAnimaStart(boolean hasfocuse, View view) {

        TextView textview = null;
        // For a view id other than the three panels, textview stays null.
        switch (view.getId()) {
            case R.id.qrcode1:
                textview = appText;
                break;
            case R.id.qrcode2:
                textview = h5Text;
                break;
            case R.id.qrcode3:
                textview = wechatText;
                break;
            default:
                break;
        }

        // Gaining focus slides the label 30 px down over 200 ms; losing focus slides it back to 0.
        if (hasfocuse) {
            ObjectAnimator.ofFloat(textview, "translationY", new float[]{30.0F}).
                    setDuration(200).start();
        } else {
            ObjectAnimator.ofFloat(textview, "translationY", new float[]{0}).
                    setDuration(200).start();

        }


    }

    private boolean isFujianChannel() {
        String xhuaweichannedSrc = Constant.xhuaweichannedSrc;
        // True only when the channel source is non-empty and equals this fixed code.
        return !StringUtil.isEmpty(xhuaweichannedSrc) && "10208716".equals(xhuaweichannedSrc);
    }

    /**
     * 应用下载二维码
     */
    @Override
    public void setAppDownloadQrCodeView(Bitmap bitmap) {
        // A null bitmap is ignored, so the image keeps whatever it showed before.
        if (null != bitmap) {
            appQrCodeImage.setImageBitmap(bitmap);
        }

    }
}
