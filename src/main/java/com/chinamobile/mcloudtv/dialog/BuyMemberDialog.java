/*
 * Shows a membership purchase confirmation with the phone number, plan, list price, discount and
 * final price, plus an agreement checkbox that must be ticked before ordering. The constructor
 * inflates and wires the views; setDesc and show(MemberShipInfo, ...) then fill them, with the
 * contract ID and plan name taken from the product passed to show. A confirmed order, the
 * agreement link and cancel each close the dialog. Order and agreement clicks are reported through
 * OnClickListener.
 */
package com.chinamobile.mcloudtv.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chinamobile.caiyun.bean.net.json.response.MemberShipInfo;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.ShowUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BuyMemberDialog extends Dialog {
    /**
     * Kept for the string resources and colors used after construction.
     */
    private Context context;
    private String mobile;
    private String productId;
    /**
     * Both contractId and memberLevelName are set from the product in show(MemberShipInfo, ...),
     * so they are null until it runs.
     */
    private String contractId;
    private String memberLevelName;
    private OnClickListener listener;

    private TextView mobileText;
    private TextView planText;
    private TextView priceText;
    private TextView discountText;
    private TextView actualPriceText;
    private CheckBox agreementCheckBox;
    private TextView agreementText;
    private TextView agreementDescText;
    private TextView privilegeText;
    private TextView tipsText;
    private TextView okText;
    private TextView cancelText;

    public BuyMemberDialog(@NonNull Context context, String mobile, String productId, String memberLevelName,
            OnClickListener listener) {
        super(context, R.style.loading_dialog_member);
        this.context = context;
        this.mobile = mobile;
        this.productId = productId;
        this.listener = listener;
        initView(context);
    }

    /**
     * Relies on the views from initView, so it can be called any time after construction. An empty
     * privilege text hides its view, but a later show call resets that visibility from
     * hasPrivilegeDesc. An empty tips text leaves the current tips unchanged.
     */
    public void setDesc(String privilegeDesc, String tipsDesc) {
        if (!StringUtil.isEmpty(privilegeDesc)) {
            privilegeText.setText(CommonUtil.getStrLineFeed(privilegeDesc));
        } else {
            privilegeText.setVisibility(View.GONE);
        }
        if (!StringUtil.isEmpty(tipsDesc)) {
            tipsText.setText(CommonUtil.getStrLineFeed(tipsDesc));
        }
    }

    public void show(MemberShipInfo productInfo, boolean checked, boolean hasPrivilegeDesc) {
        contractId = productInfo.getContractID();
        memberLevelName = productInfo.getMemberLvName();
        if(hasPrivilegeDesc) {
            privilegeText.setVisibility(View.VISIBLE);
        } else {
            privilegeText.setVisibility(View.GONE);
        }
        agreementCheckBox.setChecked(checked);

        // Focus goes to the cancel button before the window appears, so cancel is the default
        // focused action rather than ordering. The price fields below are filled after the dialog
        // is already visible.
        cancelText.requestFocus();
        show();

        List<String> ids = new ArrayList<>();
        ids.add(contractId);

        // Fee, discount and total fee arrive as integer strings in hundredths and are formatted by
        // setPriceText; the total also drives the marketing tip.
        setPriceText(priceText, productInfo.getFee());
        setPriceText(discountText, productInfo.getDiscount());
        setPriceText(actualPriceText, productInfo.getTotalFee());
        setMarketingTips(productInfo.getTotalFee());
    }

    private void initView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_buy_member, null);
        mobileText = contentView.findViewById(R.id.tv_val_mobile);
        planText = contentView.findViewById(R.id.tv_val_plan);
        priceText = contentView.findViewById(R.id.tv_val_price);
        discountText = contentView.findViewById(R.id.tv_val_discount);
        actualPriceText = contentView.findViewById(R.id.tv_val_act_price);
        agreementCheckBox = contentView.findViewById(R.id.cb);
        agreementText = contentView.findViewById(R.id.tv_agreement);
        agreementDescText = contentView.findViewById(R.id.tv_agreement_des);
        privilegeText = contentView.findViewById(R.id.tv_privilege);
        tipsText = contentView.findViewById(R.id.tv_tips);
        okText = contentView.findViewById(R.id.tv_ok);
        cancelText = contentView.findViewById(R.id.tv_cancel);

        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Closes the dialog and hands back the checkbox state, which the caller can later
                // restore through show's checked argument.
                dismiss();
                listener.onAgreementClick(agreementCheckBox.isChecked());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                confirmOrder();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        setContentView(contentView);

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            View decorView = dialogWindow.getDecorView();
            // Zero padding, a transparent decor background and a full-height window let the
            // inflated layout span the whole screen height.
            decorView.setPadding(0, 0, 0, 0);
            decorView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * Two guards keep the dialog open and show a toast instead: the agreement must be ticked, and
     * the final price text must not equal the price-unknown string resource.
     */
    private void confirmOrder() {
        if (!agreementCheckBox.isChecked()) {
            ShowUtil.showToast(getContext(),
                    context.getString(R.string.txt_member_tips_tip_agreement_not_accept));
            return;
        }

        if (context.getString(R.string.txt_member_tips_price_unknown)
                .equals(actualPriceText.getText().toString())) {
            ShowUtil.showToast(getContext(),
                    context.getString(R.string.txt_member_tips_tip_price_unknown));
            return;
        }

        dismiss();

        // The third argument is always an empty string, and the contract ID goes in the fourth
        // position.
        listener.onOrderClick(mobile, productId, "", contractId);
    }

    /**
     * An empty price leaves the view's current text in place. Otherwise the integer is divided by
     * 100 and shown with two decimals plus the per-month unit; for example, "1990" becomes
     * "19.90元/月". A non-integer string makes Integer.valueOf throw NumberFormatException.
     */
    private void setPriceText(TextView mView, String price) {
        if (!TextUtils.isEmpty(price)) {
            Integer priceInt = Integer.valueOf(price);
            mView.setText(String.format(Locale.CHINA, "%.2f", priceInt / 100.0) + "元/月");
        }
    }

    /**
     * Also fills the mobile and plan text, so it must run after show has set memberLevelName. The
     * amount goes into txt_marketing_tips2 through String.valueOf without fixed decimals, so
     * "1990" becomes "19.9" and "1500" becomes "15.0".
     */
    private void setMarketingTips(String marketingTips) {
        mobileText.setText(mobile);
        planText.setText(memberLevelName);

        if (!TextUtils.isEmpty(marketingTips)) {
            String marketingTips2 = context.getString(R.string.txt_marketing_tips2);
            Integer costPrice = Integer.valueOf(marketingTips);
            agreementDescText.setText(String.format(Locale.CHINA, marketingTips2,
                    String.valueOf(costPrice / 100.0)));
        }
    }

    public interface OnClickListener {
        void onAgreementClick(boolean checked);

        void onOrderClick(String mobile, String productId, String contractIds, String pc);
    }
}
