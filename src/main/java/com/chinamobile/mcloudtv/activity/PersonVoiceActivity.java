/*
 * Hosts PersonVoiceFragment in activity_person_voice and relays results from the skin list. An OK
 * result for request 100 from MoreSkinActivity updates all skin resource ids, resets the window
 * background and calls onChanged on the fragment when it implements OnIconChangeListener. Other
 * results are handed to the fragment and switch the result sent on back from RESULT_CANCELED to
 * 1000.
 */
package com.chinamobile.mcloudtv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.fragment.PersonVoiceFragment;
import com.chinamobile.mcloudtv.interfaces.OnIconChangeListener;
import com.chinamobile.mcloudtv.utils.SkinUtil;

public class PersonVoiceActivity extends BaseActivity {
    /**
     * Code sent to the caller when back finishes this screen.
     */
    private int resultCode = RESULT_CANCELED;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_person_voice);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            initMessageBoxView();
        }
        // No key reaches super; only back has any effect.
        return false;
    }

    private void initMessageBoxView() {
        setResult(resultCode);
        finish();
    }

    public void jump2bgListActivity() {
        goNextForResult(MoreSkinActivity.class, null, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {

            SkinUtil.updateAllResId(this);

            getWindow().getDecorView().findViewById(android.R.id.content)
                    .setBackgroundResource(SkinUtil.getBgResId(this));

            PersonVoiceFragment fragment = (PersonVoiceFragment) getSupportFragmentManager().findFragmentById(R.id.familyalbum_fgm_person);
            // A null fragment fails instanceof, so nothing is notified when it is absent.
            if (fragment instanceof OnIconChangeListener) ((OnIconChangeListener) fragment).onChanged();

        } else {
            // this.resultCode is the field; the parameter keeps the result that is forwarded
            // below.
            this.resultCode = 1000;
            PersonVoiceFragment fragment = (PersonVoiceFragment) getSupportFragmentManager().findFragmentById(R.id.familyalbum_fgm_person);
            if (fragment != null) fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
