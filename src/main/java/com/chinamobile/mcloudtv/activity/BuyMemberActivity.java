/*
 * Shows a purchase QR code on a transparent screen, choosing the target address from the build
 * channel and the "PROV_CODE" extra. A Shanghai channel with code "21" and a Hubei channel with
 * code "27" hide tv_text and show an HTML tip. Every other case hides linear_tip and calls show().
 * Each branch asks QrCodeCommonPresenter for a bitmap. The result comes back through one of the
 * two view callbacks, which set it on qrCodeView.
 */
package com.chinamobile.mcloudtv.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.contract.BuyMemberContract;
import com.chinamobile.mcloudtv.contract.QrCodeCommonContract;
import com.chinamobile.mcloudtv.presenter.QrCodeCommonPresenter;
import com.chinamobile.mcloudtv.utils.CommonUtil;

public class BuyMemberActivity extends BaseActivity implements BuyMemberContract.View, QrCodeCommonContract.view {
    private ImageView qrCodeView;
    private QrCodeCommonPresenter presenter;
    private String provCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_buy_member);

        // Clears the content root's background to the transparent colour.
        getWindow().getDecorView().findViewById(android.R.id.content).setBackgroundResource(R.color.transparent);
        qrCodeView = (ImageView) findViewById(R.id.iv_qr_code);
        provCode = getIntent().getExtras().getString("PROV_CODE");
        // Both the channel check and the exact province code must match. A Shanghai build with any
        // code other than "21" falls through to the default branch.
        if (CommonUtil.isShangHaiChannel()&&"21".equals(provCode)){
            findViewById(R.id.tv_text).setVisibility(View.GONE);
            TextView tvButtom=(TextView)findViewById(R.id.tv_buttom);
            tvButtom.setText(Html.fromHtml(getResources().getString(R.string.txt_tips_bu_benefit)));
            tvButtom.setVisibility(View.VISIBLE);
            if (presenter == null) {
                presenter = new QrCodeCommonPresenter(this,this);
            }
            presenter.getQrCodeBitmap700("https://shanghai.buy.example/benefit");//上海地址
        }else if (CommonUtil.isHuBeiChannel()&&"27".equals(provCode)){   
            findViewById(R.id.tv_text).setVisibility(View.GONE);
            TextView tvButtom=(TextView)findViewById(R.id.tv_buttom);
            tvButtom.setText(Html.fromHtml(getResources().getString(R.string.txt_tips_bu_benefit)));
            tvButtom.setVisibility(View.VISIBLE);
            if (presenter == null) {
                presenter = new QrCodeCommonPresenter(this,this);
            }
            presenter.getQrCodeBitmap700("https://hubei.buy.example/benefit");  
        }else {
            findViewById(R.id.linear_tip).setVisibility(View.GONE);
            findViewById(R.id.tv_buttom).setVisibility(View.VISIBLE);
            // show() is paired with the hide() in setQrCodeView.
            show();
            if (presenter == null) {
                presenter = new QrCodeCommonPresenter(this,this);
            }
            presenter.getQrCodeBitmap700("https://tv.vip.example/vip");  
        }
    }

 

    @Override
    public void onGetBuyMemberQrCodeSuccess(Bitmap bitmap){
        qrCodeView.setImageBitmap(bitmap);
    }
    @Override
    public void setQrCodeView(Bitmap bitmap) {  
        hide();
        qrCodeView.setImageBitmap(bitmap);
    }
}
