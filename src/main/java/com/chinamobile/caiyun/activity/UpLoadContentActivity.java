/*
 * Shows instructions and a QR code for uploading content from a phone, set up from intent extras.
 * initView reads the title, tip, upload type, group id, source and mode, and chooses the content
 * or music layout. initData depends on source, stepFirstText and titleText from initView; by
 * channel, the download-app flag or upload type it either sets a fixed image or asks
 * QrCodeCommonPresenter for a WeChat invitation code, which arrives through setQrCodeView. A
 * second pass in initData then rewrites the step and title texts by source.
 */
package com.chinamobile.caiyun.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.contract.QrCodeCommonContract;
import com.chinamobile.caiyun.presenter.QrCodeCommonPresenter;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.caiyun.utils.StringUtil;

public class UpLoadContentActivity extends CaiYunBaseActivity implements QrCodeCommonContract.viewListener{

    public static final String MODE_TYPE = "modeType";
    public static final String UPLOAD_TYPE = "uploadType";
    public static final String GROUP_ID = "groupID";
    public static final String PHOTO_ID = "photoID";
    public static final String KEY_TITLE = "title";
    public static final String KEY_TIP2 = "tip2";
    public static final String KEY_DOWNLOAD_APP_INSTEAD = "downloadAppInstead";
    public static final String KEY_DOWNLOAD_APP_SOURCE = "source";

    private LinearLayout qrContainer;
    private ImageView qrImageView;

    /**
     * Defaults to "1"; "2" makes setQrCodeView use the larger px18 padding.
     */
    private String modeType = "1";

    private String uploadType = "";
    private String groupId = "";
    private boolean downloadAppInstead = false;
    /**
     * Stays -1 only when there are no extras; with extras, Bundle.getInt returns 0 for a missing
     * key.
     */
    private int source = -1;
    private QrCodeCommonPresenter qrCodePresenter;
    private LinearLayout contentLayout;
    private LinearLayout musicLayout;
    private ImageView iconImageView;
    private TextView stepFirstText;
    private TextView titleText;

    @Override
    public void initView() {
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        musicLayout = (LinearLayout) findViewById(R.id.ll_music_content);
        iconImageView = (ImageView) findViewById(R.id.iv);
        stepFirstText = (TextView) findViewById(R.id.tv_step_first);
        qrContainer = (LinearLayout) findViewById(R.id.ll_l);
        qrImageView = (ImageView) findViewById(R.id.iv_cord);

        String title = null;
        String tip2 = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString(KEY_TITLE);
            tip2 = bundle.getString(KEY_TIP2);
            // Bundle.getString returns null for missing keys, so uploadType and groupId can become
            // null; the later "2".equals checks accept null.
            uploadType = bundle.getString(UPLOAD_TYPE);
            groupId = bundle.getString(GROUP_ID);
            source =  bundle.getInt(KEY_DOWNLOAD_APP_SOURCE);
            modeType = bundle.getString(MODE_TYPE);
            // A missing or empty mode falls back to "1".
            if (StringUtil.isEmpty(modeType)) {
                modeType = "1";
            }
            if ("2".equals(modeType)) {
                bundle.getString(PHOTO_ID);
            }
        }


        titleText = (TextView) findViewById(R.id.tv_upload_content_title);
        TextView subTextView = (TextView) findViewById(R.id.tv_step_2);
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        if (!TextUtils.isEmpty(tip2)) {
            subTextView.setText(tip2);
        }

        // Source 3 shows the music layout, and the Huawei channel swaps in its own icon there.
        if (source == 3) {
            contentLayout.setVisibility(View.GONE);
            musicLayout.setVisibility(View.VISIBLE);
            if (CommonUtil.isHuaWeiChannel()) {
                iconImageView.setImageResource(R.drawable.qr_code_app_medium_huawei);
            }
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            musicLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Defaults to false when the key is absent.
            downloadAppInstead = bundle.getBoolean(KEY_DOWNLOAD_APP_INSTEAD, false);

        }
        TextView tvStepFirst = (TextView) findViewById(R.id.tv_step_first);
        // The channel checks come first and override downloadAppInstead and uploadType; only the
        // last branch requests a QR code, and only for upload type "2" or "3".
        if (CommonUtil.isFujianChannel()) {
            stepFirstText.setText(R.string.subtitle_upload_photo_step_fujian);
            qrImageView.setImageResource(R.drawable.ic_img_empty_fujian);
            if (source == 2) {
                titleText.setText("手机扫码上传文件");
            } else if (source == 1) {
                titleText.setText("手机扫码上传音乐");
            }
        } else if (CommonUtil.isBeijingChannel()) {
            qrImageView.setImageResource(R.drawable.bg_empty_beijing);
            stepFirstText.setText("1.用微信或浏览器扫码");
            if (source == 2) {
                titleText.setText("手机扫码上传文件");
            } else if (source == 1) {
                titleText.setText("手机扫码上传音乐");
            }
        } else if (downloadAppInstead) {
            qrImageView.setImageResource(R.drawable.qr_code_app_medium);
        } else if ("2".equals(uploadType) || "3".equals(uploadType)) {
            // The loading dialog stays up until setQrCodeView calls hide, and the image is cleared
            // so nothing shows while waiting.
            show();
            qrImageView.setImageResource(0);
            if (qrCodePresenter == null) {
                qrCodePresenter = new QrCodeCommonPresenter(this, this);
            }
            qrCodePresenter.wechatInvitation(CommonUtil.getFamilyCloudId(), CommonUtil.getCommonAccountInfo(), "", "", uploadType, groupId);
        }

        // May overwrite the title from KEY_TITLE: outside the Fujian and Beijing channels, source
        // 2 or 1 sets file or music texts, while source 3 sets photo texts in every channel. In
        // the Fujian channel with source 2, the title set above is kept because no branch here
        // matches.
        if (!CommonUtil.isFujianChannel() && !CommonUtil.isBeijingChannel() && source == 2) {
            tvStepFirst.setText(R.string.str_code_scan1_file);
            titleText.setText("可通过以下方式上传文件");
        } else if (!CommonUtil.isFujianChannel() && !CommonUtil.isBeijingChannel() &&  source == 1) {
            tvStepFirst.setText(R.string.str_code_scan1_music);
            titleText.setText("通过下面方式上传音乐");
        } else if (source == 3) {
            tvStepFirst.setText(R.string.str_code_scan1);
            titleText.setText("可通过以下方式上传照片");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_upload_photo);
    }


    @Override
    public void setQrCodeView(Bitmap bitmap) {
        // Hides the loading dialog shown by initData before the QR code is drawn.
        hide();
        int padding = (int) (getResources().getDimension(R.dimen.px10));
        int padding2 = (int) (getResources().getDimension(R.dimen.px18));
        int bottom = (int) getResources().getDimension(R.dimen.px40);
        int width = (int) getResources().getDimension(R.dimen.px360);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) qrContainer.getLayoutParams();
        params.bottomMargin = bottom;
        if (params.height != width || params.width != width) {
            params.width = width;
            params.height = width;
            qrContainer.setLayoutParams(params);
        }
        qrContainer.setBackground(getResources().getDrawable(R.drawable.shape_white));
        // Mode "2" pads the container by px18 instead of px10, with the same px360 square size
        // either way.
        if ("2".equals(modeType)) {
            qrContainer.setPadding(padding2, padding2, padding2, padding2);
        } else {
            qrContainer.setPadding(padding, padding, padding, padding);
        }
        qrImageView.setImageBitmap(bitmap);
    }
}
