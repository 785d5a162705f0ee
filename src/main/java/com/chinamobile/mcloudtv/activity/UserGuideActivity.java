/*
 * Runs a full-screen, one-shot guide overlay whose look depends on which screen launched it. start
 * stores the source code, guide data and flag in static fields and launches this activity for
 * result with request code 100. onCreate then reads those fields through createGuideView, which
 * also records in shared preferences that the guide has been shown. The overlay closes on its own
 * click listener or on the first navigation, center, enter or back key press. The activity
 * registers itself with the application in onCreate and unregisters in onDestroy.
 */
package com.chinamobile.mcloudtv.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.ui.component.CloudIndexGuideView;
import com.chinamobile.mcloudtv.ui.component.GuideView;
import com.chinamobile.mcloudtv.ui.component.MainGuideView;
import com.chinamobile.mcloudtv.ui.component.RecentGuideView;
import com.chinamobile.mcloudtv.ui.component.VideoCallGuideView;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class UserGuideActivity extends FragmentActivity {
    /**
     * 首页引导
     */
    public static final int FROM_MAIN = 0;
    /**
     * 播放引导
     */
    public static final int FROM_RECENT = 1;
    /**
     * 视频录制专辑引导
     */
    public static final int FROM_VIDEO_CALL = 2;
    /**
     * 常规专辑引导
     */
    public static final int FROM_ALBUM = 3;
    /**
     * 上周文件引导
     */
    public static final int FROM_LAST_WEEK = 4;
    /**
     * 上个月文件引导
     */
    public static final int FROM_LAST_MONTH = 5;
    /**
     * 智能专辑引导
     */
    public static final int FROM_AI_ALBUM = 6;
    /**
     * 云相簿引导
     */
    public static final int FROM_CLOUD_INDEX = 7;

    /**
     * Static, so each value lives past the activity instance; each call to start overwrites them
     * before launch.
     */
    private static int fromSource;
    private static List<int[]> guideData;
    private static boolean guideFlag;

    /**
     * Picks a guide view by fromSource. Sources 1, 3, 4, 5 and 6 all build a RecentGuideView and
     * mark "play_guide_show", so showing any of them marks the shared flag. The preference is
     * written as soon as the view is built, not when the user dismisses it. A fromSource outside
     * 0–7 leaves view null, which onCreate treats as nothing to show.
     */
    private ViewGroup createGuideView() {
        GuideView view = null;
        switch (fromSource) {
            case FROM_MAIN:
                view = new MainGuideView(this, null, guideData, guideFlag, new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Only the main-screen guide reports result 101 to the caller, and only
                        // when dismissed by click. A key press, or any other source, finishes
                        // without setting a result.
                        setResult(101);
                        finish();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                SharedPrefManager.putBoolean("main_guide_show", true);
                break;
            case FROM_RECENT:
                view = new RecentGuideView(this, null, guideData, guideFlag, new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        finish();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                SharedPrefManager.putBoolean("play_guide_show", true);
                break;
            case FROM_VIDEO_CALL:
                view = new VideoCallGuideView(this, null, guideData, guideFlag, new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        finish();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                SharedPrefManager.putBoolean("video_call_guide_show", true);
                break;
            case FROM_ALBUM:
                view = new RecentGuideView(this, null, guideData, guideFlag, new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        finish();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                SharedPrefManager.putBoolean("play_guide_show", true);
                break;
            case FROM_LAST_WEEK:
                view = new RecentGuideView(this, null, guideData, guideFlag, new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        finish();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                SharedPrefManager.putBoolean("play_guide_show", true);
                break;
            case FROM_LAST_MONTH:
                view = new RecentGuideView(this, null, guideData, guideFlag, new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        finish();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                SharedPrefManager.putBoolean("play_guide_show", true);
                break;
            case FROM_AI_ALBUM:
                view = new RecentGuideView(this, null, guideData, guideFlag, new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        finish();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                SharedPrefManager.putBoolean("play_guide_show", true);
                break;
            case FROM_CLOUD_INDEX:
                view = new CloudIndexGuideView(this, null, guideData, guideFlag, new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        finish();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                SharedPrefManager.putBoolean("cloud_index_guide_show", true);
                break;
        }
        return view;
    }

    /**
     * The statics must be assigned before goNextForResult, because the new instance reads them in
     * onCreate.
     */
    public static void start(BaseActivity activity, int fromSource, List<int[]> guideData, boolean guideFlag) {
        UserGuideActivity.fromSource = fromSource;
        UserGuideActivity.guideData = guideData;
        UserGuideActivity.guideFlag = guideFlag;
        activity.goNextForResult(UserGuideActivity.class, null, 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup view = createGuideView();
        // No guide for this source, so the activity closes without setting content or registering
        // with the application.
        if (view == null) {
            finish();
            return;
        }
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Keeps the screen on while the guide is displayed.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        BootApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        BootApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Every key press clears BaseActivity.isActivityClick before the key is examined.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        BaseActivity.isActivityClick = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ENTER:
                // Only a down event of the listed keys closes the guide and consumes the key. Any
                // other action falls through to the default branch and is handled by the
                // superclass, as are all other keys.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    finish();
                    return true;
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
