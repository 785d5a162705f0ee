/*
 * Shows a download QR code screen whose title and image depend on how the screen was opened and on
 * the build channel. A flag extra of isFromPicbook switches to the picture-book title and layout.
 * The channel check then picks the image. On the Beijing channel it also replaces the title and
 * builds the QR code from the stored token on a background thread, then sets it on the main
 * thread.
 */
package com.chinamobile.mcloudtv.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.ZxingUtil;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UploadAPPActivity extends BaseActivity {
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_download_app);
        TextView tv_download_title = (TextView) findViewById(R.id.tv_download_title);
        ImageView iv_login_download__app_iv = (ImageView) findViewById(R.id.login_download__app_iv);

        intent = getIntent();
        // A null intent or missing extras give an empty flag, and a missing key gives null; both
        // fall to the default title.
        String flag = intent==null||intent.getExtras()==null ? "" : intent.getExtras().getString("flag");

        if ("isFromPicbook".equals(flag)){
            tv_download_title.setText(R.string.picture_book_download_app);
            findViewById(R.id.iv_l).setVisibility(View.GONE);
            findViewById(R.id.rl_upload_app).setBackgroundResource(R.drawable.bg_page);
            findViewById(R.id.tx_back).setVisibility(View.GONE);
            findViewById(R.id.tx_picture_book_tip).setVisibility(View.VISIBLE);
        }else{
            tv_download_title.setText(R.string.login_download_app);
        }

        // Runs after the flag branch, so the Beijing title replaces whichever title was set above.
        if (CommonUtil.isBeijingChannel()) {
            tv_download_title.setText(R.string.login_download_app_beijing);
            // QR code is generated off the main thread and shown on it
            Observable.create(new Observable.OnSubscribe<Bitmap>() {
                @Override
                public void call(Subscriber<? super Bitmap> subscriber) {
                    // Sets ZxingUtil's static size fields, which also changes the size for any
                    // later caller of that utility.
                    ZxingUtil.QR_HEIGHT = 720;
                    ZxingUtil.QR_WIDTH = 720;
                    // The encoded text includes the token stored at the moment this screen opens.
                    Bitmap myBitmap = ZxingUtil.createQRCodeBitmap("http://tv.photo-service.example/api/album/servlet/login?channelSrc=10210959&token=" + SharedPrefManager.getString("token", ""));
                    subscriber.onNext(myBitmap);
                    subscriber.onCompleted();
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object object) {
                            // Runs on the main thread because of observeOn, which the ImageView
                            // update requires.
                            setBitmap((Bitmap) object);
                        }

                        public void setBitmap(Bitmap bitmap) {
                            iv_login_download__app_iv.setImageBitmap(bitmap);
                        }
                    });
        } else if (CommonUtil.isFujianChannel()) {
            iv_login_download__app_iv.setImageResource(R.drawable.ic_img_empty_fujian);
        } else {
            iv_login_download__app_iv.setImageResource(R.drawable.qr_code_app);
        }


    }
}
