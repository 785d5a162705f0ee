/*
 * Shows a document file on a TV by loading the path from the launching Intent into a
 * SuperFileView2, and turns remote-control D-pad presses into synthetic touch drags so the view
 * scrolls. init reads the path and file type, picks the drag length and overshoot offsets for that
 * type and for X5 support, then calls show(). The view's path callback then runs showFile, which
 * reads the stored path. Each D-pad press starts a background thread that injects a touch gesture
 * through Instrumentation from the point held in startX and startY.
 */
package com.chinamobile.mcloudtv.superfileview;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.chinamobile.caiyun.utils.X5SupportUtil;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.activity.BaseActivity;
import com.chinamobile.mcloudtv.utils.DoubleClickUtil;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.io.File;

public class FileDisplayActivity extends BaseActivity {

    SuperFileView2 superFileView;
    public static final String FILE_PATH = "filePath";
    public static final String FILE_TIPE = "fileType";
    private String tag = "FileDisplayActivity";
    String currentFilePath;
    /**
     * Start point of every synthetic drag. No shown code moves it from (1,1) except the clamps in
     * the key handler, and those writes stay in the field for later presses.
     */
    private float startX = 1;//初始化值
    private float startY = 1;
    /**
     * Vertical drag length in pixels for UP and DOWN. init may replace it per file type.
     */
    private int scrollStep = 90;
    /**
     * Lowest start Y for a DOWN drag, so its main move ends at y = 1 or lower. For example, with
     * step 90 a start of 91 moves to 91 - 90 = 1. It is kept at scrollStep + 1 wherever scrollStep
     * changes.
     */
    private int scrollThreshold = scrollStep + 1;
    private String fileType = "";
    /**
     * Extra distance the last three move events go past the main drag point, along the drag
     * direction. This is 10/20/30 by default, or 8/16/24 on the X5 fast path.
     */
    private int firstDragOffset = 10;
    private int secondDragOffset = 20;
    private int thirdDragOffset = 30;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // When DoubleClickUtil reports a fast repeat, the key passes straight through to the
        // framework and no drag is injected.
        if (DoubleClickUtil.isFastFileClick()) {
            return super.dispatchKeyEvent(event);
        } else {
            final int keyCode = event.getKeyCode();
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP://上
                        TvLogger.d(tag, "UP X = " + startX + "  *****  Y = " + startY);
                        // The drag runs off the main thread because
                        // Instrumentation.sendPointerSync refuses to run on the application's main
                        // thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (startX <= 0) {
                                    startX = 1;
                                }
                                // A start Y of 900 or more is reset to 1. After a DOWN press has
                                // raised startY to the threshold, UP starts from that Y, for
                                // example 91, not from 1.
                                if (startY <= 0 || startY >= 900) {
                                    startY = 1;
                                }
                                // Without X5 PDF support, a PDF's UP drag always starts at y =
                                // 200. This value stays in startY afterwards.
                                if (!X5SupportUtil.isSupportX5PDF() && "pdf".equalsIgnoreCase(fileType)) {
                                    startY = 200;
                                }
                                // Dragging the finger down by scrollStep moves the content toward
                                // its top.
                                swipe(startX, startY, 0, scrollStep);
                            }
                        }).start();

                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN://下
                        TvLogger.d(tag, "DOWN X = " + startX + "  *****  Y = " + startY);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (startX <= 0) {
                                    startX = 1;
                                }
                                // Raising startY to the threshold keeps the upward drag's main
                                // point on screen. This is the opposite direction from UP.
                                if (startY <= scrollThreshold) {
                                    startY = scrollThreshold;
                                }
                                swipe(startX, startY, 0, -scrollStep);
                            }
                        }).start();

                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT://左
                        TvLogger.d(tag, "LEFT X = " + startX + "  *****  Y = " + startY);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (startX <= 0) {
                                    startX = 1;
                                }
                                if (startY <= 0) {
                                    startY = 1;
                                }
                                // Horizontal drags always use a fixed 100 px, whatever scrollStep
                                // is. LEFT drags toward +X and RIGHT toward -X.
                                swipe(startX, startY, 100, 0);
                            }
                        }).start();

                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT://右
                        TvLogger.d(tag, "RIGHT X = " + startX + "  *****  Y = " + startY);

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (startX <= 0) {
                                    startX = 1;
                                }
                                if (startY <= 0) {
                                    startY = 1;
                                }
                                swipe(startX, startY, -100, 0);
                            }
                        }).start();

                        break;
                    case KeyEvent.KEYCODE_BACK://返回
                        // finish() runs, but the event still reaches super.dispatchKeyEvent below.
                        finish();
                        break;
                }
            }
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * The path listener is set before show() and the path is stored before show(), so that
     * showFile can read currentFilePath when the callback fires.
     */
    public void init() {
        superFileView = (SuperFileView2) findViewById(R.id.mSuperFileView);
        superFileView.setFocusable(true);//设置可获取焦点
        superFileView.setFocusableInTouchMode(true);
        superFileView.requestFocus();
        superFileView.requestFocusFromTouch();
        superFileView.setOnGetFilePathListener(new SuperFileView2.OnGetFilePathListener() {//必须监听，在接口类中的onGetFilePath方法中处理路径
            @Override
            public void onGetFilePath(SuperFileView2 mSuperFileView2) {
                showFile(mSuperFileView2);
            }
        });
        Intent intent = getIntent();
        // Both extras are read as Serializable and cast to String.
        String filePath = (String) intent.getSerializableExtra(FILE_PATH);
        fileType = (String) intent.getSerializableExtra(FILE_TIPE);
        if (!TextUtils.isEmpty(fileType)) {
            // On the X5 fast path each type gets a shorter step and smaller offsets. "pdf" is
            // matched ignoring case, but xls, xlsx and txt must be lowercase. For example, "XLS"
            // falls to the last branch and gets step 80.
            if (X5SupportUtil.isSupportX5Fast01() || X5SupportUtil.isSupportX5Fast03()) {
                if ("pdf".equalsIgnoreCase(fileType)) {
                    scrollStep = 25;
                    scrollThreshold = scrollStep + 1;
                } else if ("xls".equals(fileType) || "xlsx".equals(fileType)) {
                    scrollStep = 70;
                    scrollThreshold = scrollStep + 1;
                } else if ("txt".equals(fileType)){
                    scrollStep = 55;
                    scrollThreshold = scrollStep + 1;
                } else {
                    scrollStep = 80;
                    scrollThreshold = scrollStep + 1;
                }
                firstDragOffset = 8;
                secondDragOffset = 16;
                thirdDragOffset = 24;
            } else {
                // Without the fast path, a type other than pdf, xls, xlsx or txt keeps the default
                // step of 90 and offsets of 10/20/30.
                if ("pdf".equalsIgnoreCase(fileType)) {
                    scrollStep = 40;
                    scrollThreshold = scrollStep + 1;
                } else if ("xls".equals(fileType) || "xlsx".equals(fileType)) {
                    scrollStep = 95;
                    scrollThreshold = scrollStep + 1;
                } else if ("txt".equals(fileType)){
                    scrollStep = 85;
                    scrollThreshold = scrollStep + 1;
                }
            }
            TvLogger.d(tag, "文件类型:" + fileType);
        }
        if (!TextUtils.isEmpty(filePath)) {
            TvLogger.d(tag, "文件path:" + filePath);
            setFilePath(filePath);
        }
        superFileView.show();//根据传入的文件路径来显示文件

        // One downward drag right after show(), the same gesture as a D-pad UP press without the
        // 900 or PDF resets.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (startX <= 0) {
                    startX = 1;
                }
                if (startY <= 0) {
                    startY = 1;
                }
                TvLogger.d(tag, "初始化X = " + startX + "  *****  Y = " + startY);
                swipe(startX, startY, 0, scrollStep);
            }
        }).start();
        TvLogger.d(tag, "model = " + Build.MODEL + "    &&&&    product = " + Build.PRODUCT);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_display);

        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TvLogger.d("FileDisplayActivity-->onDestroy");
        // onStopDisplay runs only if init reached findViewById.
        if (superFileView != null) {//销毁时调用stop方法
            superFileView.onStopDisplay();
        }
    }
    public void setFilePath(String filePath) {
        currentFilePath = filePath;
    }

    //返回当前文件路径
    private String initMessageBoxView() {
        return currentFilePath;
    }

    //模拟一次按下、拖动、抬起的触摸手势
    private void swipe(float x, float y, float x1, float y1) {
        try {
            long downTime = SystemClock.uptimeMillis();
            long eventTime = SystemClock.uptimeMillis();
            Instrumentation inst = new Instrumentation();

            MotionEvent event = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN, x, y, 0);
            inst.sendPointerSync(event);
            float upX = x + x1;
            float upY = y + y1;
            float dx = Math.signum(x1);
            float dy = Math.signum(y1);
            inst.sendPointerSync(MotionEvent.obtain(downTime, eventTime + 20, MotionEvent.ACTION_MOVE,
                    upX,
                    upY,
                    0));
            inst.sendPointerSync(MotionEvent.obtain(downTime, eventTime + 20, MotionEvent.ACTION_MOVE,
                    upX + dx * firstDragOffset,
                    upY + dy * firstDragOffset,
                    0));
            inst.sendPointerSync(MotionEvent.obtain(downTime, eventTime + 20, MotionEvent.ACTION_MOVE,
                    upX + dx * secondDragOffset,
                    upY + dy * secondDragOffset,
                    0));
            inst.sendPointerSync(MotionEvent.obtain(downTime, eventTime + 20, MotionEvent.ACTION_MOVE,
                    upX + dx * thirdDragOffset,
                    upY + dy * thirdDragOffset,
                    0));
            event = MotionEvent.obtain(downTime, eventTime + 20, MotionEvent.ACTION_UP,
                    upX + dx * thirdDragOffset,
                    upY + dy * thirdDragOffset,
                    0);

            inst.sendPointerSync(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //加载文件，在onGetFilePath回调中调用
    private void showFile(SuperFileView2 mSuperFileView2) {
        // Called from the onGetFilePath callback, it wraps the path stored by setFilePath in a
        // File.
        mSuperFileView2.displayFile(new File(initMessageBoxView()));
    }
}
