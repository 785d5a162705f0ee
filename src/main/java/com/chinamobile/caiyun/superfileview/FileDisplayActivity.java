/*
 * Shows a file in a SuperFileView2 and turns remote-control D-pad presses into synthetic touch
 * swipes so the content can be scrolled without a touch screen. On creation, init reads the path
 * and type from the launching Intent and tunes the swipe distances for that type and for the X5
 * support checks. It stores the path, registers a listener that hands the path to the view, and
 * then calls show. Each D-pad press, and one initial call, starts a worker thread that clamps the
 * shared start point posX/posY and calls simulateSwipe. simulateSwipe injects a down, four moves
 * and an up through Instrumentation.
 */
package com.chinamobile.caiyun.superfileview;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.activity.CaiYunBaseActivity;
import com.chinamobile.caiyun.utils.DoubleClickUtil;
import com.chinamobile.caiyun.utils.X5SupportUtil;
import com.chinamobile.mcloudtv.superfileview.SuperFileView2;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.io.File;

public class FileDisplayActivity extends CaiYunBaseActivity {

    private String tag = "FileDisplayActivity";
    /**
     * Start point of every synthetic swipe. It is read and written from the short-lived worker
     * threads, not only the UI thread.
     */
    private float posX = 1, posY = 1;
    /**
     * Vertical swipe distance in pixels for up and down presses and for the initial swipe. init
     * lowers or raises it per file type.
     */
    private int scrollStep = 90;
    private int scrollMinY = 91;

    private String fileType = "";
    /**
     * Extra distances added after the main offset, giving the swipe three more trailing move
     * points.
     */
    private int moveStep1 = 10;
    private int moveStep2 = 20;
    private int moveStep3 = 30;
    String filePath;
    SuperFileView2 fileView;
    /**
     * Intent extra keys that init reads. Both extras are cast to String.
     */
    public static final String FILE_PATH = "filePath";
    public static final String FILE_TIPE = "fileType";


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // When DoubleClickUtil.isFastFileClick() is true, the key still reaches super but no swipe
        // is injected.
        if (DoubleClickUtil.isFastFileClick()) {
            return super.dispatchKeyEvent(event);
        }
        final int keyCode = event.getKeyCode();
        // Only ACTION_DOWN triggers a swipe, so one press gives one swipe rather than two.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    TvLogger.d(tag, "UP X = " + posX + "  *****  Y = " + posY);
                    // Instrumentation.sendPointerSync refuses to run on the main thread, so each
                    // swipe is injected from a new thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (posX <= 0) {
                                posX = 1;
                            }
                            // A start Y at or beyond 900 is reset to 1.
                            if (posY <= 0 || posY >= 900) {
                                posY = 1;
                            }
                            // For PDFs without X5 PDF support, up swipes always start at Y 200.
                            if(!X5SupportUtil.isSupportX5PDF() && "pdf".equalsIgnoreCase(fileType)){
                                posY = 200;
                            }
                            // Traced with the defaults from (1,1) and offset 90, the moves go to Y
                            // 91, 101, 111 and 121, and the up is at 121.
                            simulateSwipe(posX, posY, 0, scrollStep);
                        }
                    }).start();
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    TvLogger.d(tag, "DOWN X = " + posX + "  *****  Y = " + posY);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (posX <= 0) {
                                posX = 1;
                            }
                            // scrollMinY is always scrollStep + 1, so the offset point is at
                            // Y >= 1; e.g. 91 - 90 = 1.
                            if (posY <= scrollMinY) {
                                posY = scrollMinY;
                            }
                            simulateSwipe(posX, posY, 0, -scrollStep);
                        }
                    }).start();
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    TvLogger.d(tag, "LEFT X = " + posX + "  *****  Y = " + posY);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (posX <= 0) {
                                posX = 1;
                            }
                            if (posY <= 0) {
                                posY = 1;
                            }
                            // Left and right swipes move 100 pixels horizontally with no vertical
                            // change. For example, from X 1 the points are 101, 111, 121 and 131.
                            simulateSwipe(posX, posY, 100, 0);
                        }
                    }).start();
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    TvLogger.d(tag, "RIGHT X = " + posX + "  *****  Y = " + posY);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (posX <= 0) {
                                posX = 1;
                            }
                            if (posY <= 0) {
                                posY = 1;
                            }
                            simulateSwipe(posX, posY, -100, 0);
                        }
                    }).start();
                    break;
                case KeyEvent.KEYCODE_BACK:
                    finish();
                    break;
                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    public void init() {
        // The view must be in place before anything else in init, since every later step uses
        // fileView.
        fileView = (SuperFileView2) findViewById(R.id.mSuperFileView);
        fileView.setFocusable(true);
        fileView.setFocusableInTouchMode(true);
        fileView.requestFocus();
        fileView.requestFocusFromTouch();
        // The listener defers displaying the file to the view. openFileInView reads the field set
        // below, so the path must be stored before the view asks for it.
        fileView.setOnGetFilePathListener(new SuperFileView2.OnGetFilePathListener() {
            @Override
            public void onGetFilePath(SuperFileView2 mSuperFileView) {
                openFileInView(mSuperFileView);
            }
        });
        Intent mIntent = getIntent();
        // This local shadows the field. The value reaches the field only through setFilePath.
        String filePath = (String) mIntent.getSerializableExtra(FILE_PATH);
        fileType = (String) mIntent.getSerializableExtra(FILE_TIPE);
        if(!TextUtils.isEmpty(fileType)){
            // On devices passing either X5 fast check, all distances are shorter. For example, a
            // PDF uses step 25 with trailing moves of 8, 16 and 24, so the swipe reaches Y offsets
            // 25, 33, 41 and 49.
            if(X5SupportUtil.isSupportX5Fast01() || X5SupportUtil.isSupportX5Fast03()){
                if ("pdf".equalsIgnoreCase(fileType)) {
                    scrollStep = 25;
                    scrollMinY = 26;
                }else if("xls".equals(fileType) || "xlsx".equals(fileType)){
                    scrollStep = 70;
                    scrollMinY = 71;
                }else if("txt".equals(fileType)){
                    scrollStep = 55;
                    scrollMinY = 56;
                }else{
                    scrollStep = 80;
                    scrollMinY = 81;
                }
                moveStep1 = 8;
                moveStep2 = 16;
                moveStep3 = 24;
            }else{
                // Otherwise only PDF, xls/xlsx and txt change the step. Other types keep the
                // default of 90, and the move steps stay at 10, 20 and 30.
                if ("pdf".equalsIgnoreCase(fileType)) {
                    scrollStep = 40;
                    scrollMinY = 41;
                }else if("xls".equals(fileType) || "xlsx".equals(fileType)){
                    scrollStep = 95;
                    scrollMinY = 96;
                }else if("txt".equals(fileType)){
                    scrollStep = 85;
                    scrollMinY = 86;
                }
            }
            TvLogger.d(tag, "文件类型:" + fileType);
        }

        if (!TextUtils.isEmpty(filePath)) {
            TvLogger.d(tag, "文件path:" + filePath);
            setFilePath(filePath);
        }
        fileView.show();
        // One upward swipe is injected right after show, using the step chosen above.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (posX <= 0) {
                    posX = 1;
                }
                if (posY <= 0) {
                    posY = 1;
                }
                TvLogger.d(tag, "初始化X = " + posX + "  *****  Y = " + posY);
                simulateSwipe(posX, posY, 0, scrollStep);
            }
        }).start();
        Log.d(tag, "model = " + Build.MODEL + "    &&&&    product = " + Build.PRODUCT);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caiyun_file_display);
        init();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TvLogger.d("FileDisplayActivity-->onDestroy");
        // fileView is only assigned inside init, hence the null check before stopping the display.
        if(fileView != null){
            fileView.onStopDisplay();
        }
    }

    public void setFilePath(String url) {
        filePath = url;
    }

    private String getFilePath() {
        return filePath;
    }

    private void simulateSwipe(float x, float y, float xOffset, float yOffSet) {

        try {
            // Every event shares this down time. The moves and the up are stamped 20 ms later, all
            // with the same time.
            long start = SystemClock.uptimeMillis();
            long end = SystemClock.uptimeMillis();
            Instrumentation inst = new Instrumentation();
            // down
            inst.sendPointerSync(MotionEvent.obtain(start, end, MotionEvent.ACTION_DOWN, x, y, 0));
            // end
            end = end + 20;
            // Math.signum makes the trailing moves continue in the direction of the main offset.
            // An axis with zero offset gets 0 and stays put, for example dx is 0 for vertical
            // swipes.
            float dx = Math.signum(xOffset);
            float dy = Math.signum(yOffSet);
            // The first move jumps the full offset at once. The next three add moveStep1,
            // moveStep2 and moveStep3 beyond it.
            inst.sendPointerSync(MotionEvent.obtain(start, end, MotionEvent.ACTION_MOVE, x + xOffset, y + yOffSet, 0));
            inst.sendPointerSync(MotionEvent.obtain(start, end, MotionEvent.ACTION_MOVE, x + xOffset + dx * moveStep1, y + yOffSet + dy * moveStep1, 0));
            inst.sendPointerSync(MotionEvent.obtain(start, end, MotionEvent.ACTION_MOVE, x + xOffset + dx * moveStep2, y + yOffSet + dy * moveStep2, 0));
            inst.sendPointerSync(MotionEvent.obtain(start, end, MotionEvent.ACTION_MOVE, x + xOffset + dx * moveStep3, y + yOffSet + dy * moveStep3, 0));
            // The up is sent at the last move point, ending the gesture where the final move left
            // it.
            inst.sendPointerSync(MotionEvent.obtain(start, end, MotionEvent.ACTION_UP, x + xOffset + dx * moveStep3, y + yOffSet + dy * moveStep3, 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openFileInView(SuperFileView2 mSuperFileView) {
        String path = getFilePath();
        // The path must be set before this runs, because new File throws NullPointerException for
        // a null path.
        mSuperFileView.displayFile(new File(path));
    }

}
