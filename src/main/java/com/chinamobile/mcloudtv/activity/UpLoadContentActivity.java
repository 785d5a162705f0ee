/*
 * Shows a QR code the user scans with a phone to upload photos and videos, files or music, with
 * title and step texts chosen from intent extras and the build channel. initView reads the extras
 * and picks the music or general layout. initData then decides what the QR image shows: a fixed
 * image on the Fujian channel, a fixed app-download code when downloadAppInstead is set, and
 * otherwise a code requested from QrCodeCommonPresenter. initData needs source, modeType and
 * photoId already set by initView. The requested code arrives in setQrCodeView, which calls hide()
 * to undo the show() from initData and then sizes and fills the QR container.
 */
package com.chinamobile.mcloudtv.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.contract.QrCodeCommonContract;
import com.chinamobile.mcloudtv.presenter.QrCodeCommonPresenter;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;

/**
 * 扫码上传相册
 */
public class UpLoadContentActivity extends BaseActivity implements QrCodeCommonContract.view {

    public static final String KEY_TITLE = "title";
    public static final String KEY_TIP2 = "tip2";
    public static final String KEY_DOWNLOAD_APP_SOURCE = "source";
    public static final String MODE_TYPE = "modeType";
    public static final String PHOTO_ID = "photoID";
    public final static String KEY_DOWNLOAD_APP_INSTEAD = "downloadAppInstead";

    private ImageView qrCodeImage;
    private TextView stepFirstText;
    private TextView titleText;
    private LinearLayout qrContainer;
    private LinearLayout contentLayout;

    /**
     * Stays -1 only when there are no extras; the code treats 1 as music, 2 as files and 3 as
     * photos and videos.
     */
    private int source = -1;
    /**
     * Passed to the presenter; "2" also makes initView read the photo id, which otherwise stays
     * empty.
     */
    private String modeType = "1";
    private String photoId = "";
    private QrCodeCommonPresenter presenter;
    private ImageView hintImage;
    private LinearLayout musicContentLayout;
    private boolean downloadAppInstead = false;// 该值为true二维码显示下载客户端，为false则请求上传二维码

    @Override
    public void initData() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            downloadAppInstead = bundle.getBoolean(KEY_DOWNLOAD_APP_INSTEAD, false);
        }
        TextView step1 = (TextView) findViewById(R.id.tv_step_first);

        // On the Fujian channel the step text and placeholder image are fixed and only sources 2
        // and 1 change the title; no code is requested.
        if (CommonUtil.isFujianChannel()) {
            stepFirstText.setText(R.string.subtitle_upload_photo_step_fujian);
            qrCodeImage.setImageResource(R.drawable.ic_img_empty_fujian);// 默认二维码
            if(source == 2){// 文档
                titleText.setText("手机扫码上传文件");
            }else if(source == 1) {// 音乐
                titleText.setText("手机扫码上传音乐");
            }
        } else if (downloadAppInstead) {
            qrCodeImage.setImageResource(R.drawable.qr_code_app_medium);// 默认二维码
        } else {
            show();
            qrCodeImage.setImageResource(0);
            // The presenter is created once and reused if initData runs again.
            if (presenter == null) {
                presenter = new QrCodeCommonPresenter(this, this);
            }
            presenter.wechatInvitation(CommonUtil.getFamilyCloudId(), modeType, photoId);
        }
        // Off the Fujian channel, sources 1, 2 and 3 replace both the step text and any title set
        // from the extras in initView; for example source 1 gets the music step string and the
        // music title.
        if (!CommonUtil.isFujianChannel() && source == 2) {
            step1.setText(R.string.str_code_scan1_file);
            titleText.setText("通过下面方式上传文件");
        } else if (!CommonUtil.isFujianChannel() && source == 1) {
            step1.setText(R.string.str_code_scan1_music);
            titleText.setText("通过下面方式上传音乐");
        }else if (!CommonUtil.isFujianChannel() && source == 3) {
            step1.setText(R.string.str_code_scan1);
            titleText.setText("通过下面方式上传照片/视频");
        }
    }

    @Override
    public void initView() {
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        musicContentLayout = (LinearLayout) findViewById(R.id.ll_music_content);
        hintImage = (ImageView) findViewById(R.id.iv);

        stepFirstText = (TextView) findViewById(R.id.tv_step_first);

        qrContainer = findViewById(R.id.ll_l);
        qrCodeImage = findViewById(R.id.iv_cord);

        String title = null;
        String tip2 = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString(KEY_TITLE);
            tip2 = bundle.getString(KEY_TIP2);
            // getInt returns 0 when the key is missing from an existing bundle, so then no
            // source-specific text or music layout applies.
            source = bundle.getInt(KEY_DOWNLOAD_APP_SOURCE);
            modeType = bundle.getString(MODE_TYPE);
            // A mode type that StringUtil.isEmpty reports as empty falls back to "1".
            if (StringUtil.isEmpty(modeType)){
                modeType = "1";
            }
            if ("2".equals(modeType)) {
                photoId = bundle.getString(PHOTO_ID);
            }
        }

        titleText = (TextView) findViewById(R.id.tv_upload_content_title);
        TextView tvTip2 = (TextView) findViewById(R.id.tv_step_2);
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        if (!TextUtils.isEmpty(tip2)) {
            tvTip2.setText(tip2);
        }
        // Source 1 uses the music layout, and the Huawei channel gets its own hint image there;
        // every other source uses the general layout.
        if (source == 1){
            contentLayout.setVisibility(View.GONE);
            musicContentLayout.setVisibility(View.VISIBLE);
            if(CommonUtil.isHuaWeiChannel()){
                hintImage.setImageResource(R.drawable.qr_code_app_medium_huawei);
            }
        }else {
            contentLayout.setVisibility(View.VISIBLE);
            musicContentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_upload_photo);
    }


    @Override
    public void setQrCodeView(Bitmap bitmap) {
        hide();
        getResources().getDimension(R.dimen.px10);
        int margin10 = (int) getResources().getDimension(R.dimen.px18);
        int marginBottom = (int) getResources().getDimension(R.dimen.px40);
        int charWidth = (int) getResources().getDimension(R.dimen.px360);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) qrContainer.getLayoutParams();
        lp.bottomMargin = marginBottom;

        // The layout params are reapplied only when the size is not already the px360 square,
        // avoiding a needless layout pass when a code is set again.
        if (lp.height != charWidth || lp.width != charWidth) {
            lp.width = charWidth;
            lp.height = charWidth;
            qrContainer.setLayoutParams(lp);
        }

        // The white background and px18 padding frame the bitmap set on the last line.
        qrContainer.setBackground(getResources().getDrawable(R.drawable.shape_white));
        if ("2".equals(modeType)) {
            qrContainer.setPadding(margin10, margin10, margin10, margin10);
        } else {
            qrContainer.setPadding(margin10, margin10, margin10, margin10);
        }
        qrCodeImage.setImageBitmap(bitmap);
    }

}
