/*
 * Shows a QR code for downloading the app under a fixed title, with a different image when
 * CommonUtil reports the Fujian channel.
 */
package com.chinamobile.mcloudtv.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.utils.CommonUtil;

public class ContactManagementActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_contact_management);

        ImageView ivAppQrCode = (ImageView) findViewById(R.id.iv_app_qr_code);
        TextView qrCodeTitleTv = (TextView) findViewById(R.id.tv_download_title);
        qrCodeTitleTv.setText(R.string.scan_qr_code_download_app);

        // Only the image differs between channels; the title text is the same in both cases.
        if (CommonUtil.isFujianChannel()) {
            ivAppQrCode.setImageResource(R.drawable.ic_img_empty_fujian);
        } else {
            ivAppQrCode.setImageResource(R.drawable.qr_code_app);
        }
    }
}
