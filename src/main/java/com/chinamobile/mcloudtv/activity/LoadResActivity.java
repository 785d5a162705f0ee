/*
 * Shows a full-screen, title-less screen while an AsyncTask runs MultiDex.install and
 * BootApplication.installFinish off the main thread. 2.5 seconds after the task ends, it finishes
 * and exits the whole process; back presses are ignored meanwhile.
 */
package com.chinamobile.mcloudtv.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.view.Window;
import android.view.WindowManager;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;

public class LoadResActivity extends Activity {

    /**
     * Holds the delayed exit; onDestroy removes its callbacks so the exit does not run after
     * destroy.
     */
    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        handler = new Handler();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        overridePendingTransition(R.anim.null_anim, R.anim.null_anim);
        setContentView(R.layout.activity_load_res);

        new InstallTask().execute();
    }

    @Override
    public void onDestroy() {
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

    }

    class InstallTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Install errors are only printed; onPostExecute still schedules the exit.
                MultiDex.install(getApplication());
                BootApplication.getInstance().installFinish(LoadResActivity.this.getApplication());

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    finish();
                    // Ends the whole process, not just this activity.
                    System.exit(0);
                }
            }, 2500);
        }
    }

}
