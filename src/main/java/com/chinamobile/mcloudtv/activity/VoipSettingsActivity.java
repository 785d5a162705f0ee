/*
 * Lets the user pick a call definition level (1–3) and turn do-not-disturb on or off, and shows a
 * QR code built from a fixed prefix plus the common account name. onCreate loads the saved values
 * from shared preferences, creates one level-list icon per radio button, then wires the radio
 * groups. Selecting a button sets icon levels (1 = selected, 0 = not) and writes the choice back
 * under "voip_definition" or "voip_dnd_mode". The initial check calls run after the listeners are
 * attached, so they also apply the icon levels and rewrite the stored values on every launch.
 */
package com.chinamobile.mcloudtv.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.ZxingUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class VoipSettingsActivity extends BaseActivity {

    private boolean doNotDisturb = false;
    /**
     * Expected to be 1, 2 or 3, default 1. Any other stored value checks no definition button and
     * sets no definition icon level.
     */
    private int definition;
    /**
     * Index i holds the icon of the i-th button in each group; openMessageDetail and applyDndMode
     * rely on that order.
     */
    private Drawable[] definitionIcons = new Drawable[3];
    private Drawable[] dndIcons = new Drawable[2];

    /**
     * Order matters: icons are attached before listeners, and listeners before the check calls.
     * Checking a button then fires the listener, which sets the initial icon levels through the
     * shared Drawable objects.
     */
    private void initMessageBoxView() {
        TextView tvId = (TextView) findViewById(R.id.tv_id);

        registerPushReceiver();

        RadioGroup rgDefinition = (RadioGroup) findViewById(R.id.rg_definition);
        RadioButton rbDef = (RadioButton) rgDefinition.findViewById(R.id.rb_default),
                rbHigh = (RadioButton) rgDefinition.findViewById(R.id.rb_high),
                rbSuperHigh = (RadioButton) rgDefinition.findViewById(R.id.rb_super_high);

        //调整图标至CompoundDrawables
        rbDef.setCompoundDrawablesWithIntrinsicBounds(definitionIcons[0], null, null, null);
        rbHigh.setCompoundDrawablesWithIntrinsicBounds(definitionIcons[1], null, null, null);
        rbSuperHigh.setCompoundDrawablesWithIntrinsicBounds(definitionIcons[2], null, null, null);

        RadioGroup rgDND = (RadioGroup) findViewById(R.id.rg_do_not_disturb);
        RadioButton rbDNDOn = (RadioButton) rgDND.findViewById(R.id.rb_on),
                rbDNDOff = (RadioButton) rgDND.findViewById(R.id.rb_off);
        //调整图标至CompoundDrawables
        rbDNDOn.setCompoundDrawablesWithIntrinsicBounds(dndIcons[0], null, null, null);
        rbDNDOff.setCompoundDrawablesWithIntrinsicBounds(dndIcons[1], null, null, null);

        rgDefinition.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_default) {
                    openMessageDetail(1);
                } else if (checkedId == R.id.rb_high) {
                    openMessageDetail(2);
                } else if (checkedId == R.id.rb_super_high) {
                    openMessageDetail(3);
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });

        rgDND.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_on) {
                    applyDndMode(true);
                } else if (checkedId == R.id.rb_off) {
                    applyDndMode(false);
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
        if (definition == 1) {
            rgDefinition.check(R.id.rb_default);
        } else if (definition == 2) {
            rgDefinition.check(R.id.rb_high);
        } else if (definition == 3) {
            rgDefinition.check(R.id.rb_super_high);
        }
        rgDND.check(doNotDisturb ? R.id.rb_on : R.id.rb_off);
    }

    private void registerPushReceiver() {
        ImageView qrCodeView = (ImageView) findViewById(R.id.iv_qr_code);
        // The QR content is the prefix concatenated directly with the account from CommonUtil.
        qrCodeView.setImageBitmap(getQrCodeBitmap("hxc-0101" +  CommonUtil.getCommonAccountInfo().getAccount()));
    }

    /**
     * Sets the size to 400 by 400 on a fresh ZxingUtil before encoding; the result is whatever
     * createQRCodeBitmap returns for the given text.
     */
    public Bitmap getQrCodeBitmap(String credentials) {

        ZxingUtil zxingUtil = new ZxingUtil();
        zxingUtil.QR_HEIGHT = 400;
        zxingUtil.QR_WIDTH = 400;
        return zxingUtil.createQRCodeBitmap(credentials);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_voip_settings);
        // Stored values must be read before initMessageBoxView, which checks the matching buttons
        // from them.
        definition = SharedPrefManager.getInt("voip_definition", 1);
        doNotDisturb = SharedPrefManager.getBoolean("voip_dnd_mode", false);

        //初始化图标资源
        for (int i = 0; i < definitionIcons.length; i++) {
            // Loaded once per slot so each button has its own Drawable whose level is changed
            // through the arrays.
            definitionIcons[i] = getResources().getDrawable(R.drawable.level_list_rb);
        }
        for (int i = 0; i < dndIcons.length; i++) {
            dndIcons[i] = getResources().getDrawable(R.drawable.level_list_rb);
        }
        initMessageBoxView();
    }

    private void setDrawableLevel(Drawable drawable, boolean selected) {
        // Level-list convention used here: level 1 marks the selected option, level 0 the
        // unselected one.
        drawable.setLevel(selected ? 1 : 0);
    }

    /**
     * For example, applied = true sets the "on" icon to 1 and the "off" icon to 0, then persists
     * true.
     */
    private void applyDndMode(boolean applied) {
        setDrawableLevel(dndIcons[0], applied);
        setDrawableLevel(dndIcons[1], !applied);
        SharedPrefManager.putBoolean("voip_dnd_mode", applied);
    }

    /**
     * For example, level 2 sets the icon levels to 0, 1, 0 and stores 2; a level outside 1–3 would
     * clear all three icons.
     */
    private void openMessageDetail(int level) {
        setDrawableLevel(definitionIcons[0], (level == 1));
        setDrawableLevel(definitionIcons[1], (level == 2));
        setDrawableLevel(definitionIcons[2], (level == 3));
        SharedPrefManager.putInt("voip_definition", level);
    }
}
