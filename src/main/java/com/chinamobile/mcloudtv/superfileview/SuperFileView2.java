package com.chinamobile.mcloudtv.superfileview;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.huawei.familyalbum.core.logger.TvLogger;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

/**
 * Shows a document file (doc, xls, ppt, pdf, txt ...) with the X5 reader (TbsReaderView).
 * show() asks the OnGetFilePathListener for the file, which calls displayFile with it.
 * <p>
 * The reader needs the X5 core; where it cannot be made or cannot open the file type, the
 * view stays empty and the reason is logged.
 */
public class SuperFileView2 extends FrameLayout implements TbsReaderView.ReaderCallback {

    private static final String TAG = "SuperFileView2";

    private TbsReaderView readerView;
    private OnGetFilePathListener onGetFilePathListener;

    public SuperFileView2(Context context) {
        super(context);
    }

    public SuperFileView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperFileView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnGetFilePathListener(OnGetFilePathListener listener) {
        this.onGetFilePathListener = listener;
    }

    public void show() {
        if (onGetFilePathListener != null) {
            onGetFilePathListener.onGetFilePath(this);
        }
    }

    public void displayFile(File file) {
        if (file == null || !file.exists()) {
            TvLogger.e(TAG, "no file to display: " + file);
            return;
        }
        String type = getFileType(file.getName());
        TbsReaderView reader = getReaderView();
        if (reader == null) {
            return;
        }
        File tempDir = new File(getContext().getCacheDir(), "TbsReaderTemp");
        if (!tempDir.exists() && !tempDir.mkdirs()) {
            TvLogger.e(TAG, "cannot make " + tempDir);
        }
        boolean canOpen;
        try {
            canOpen = reader.preOpen(type, false);
        } catch (RuntimeException | LinkageError e) {
            TvLogger.e(TAG, "reader cannot open " + type + ": " + e);
            return;
        }
        if (!canOpen) {
            TvLogger.e(TAG, "file type not supported by the reader: " + type);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(TbsReaderView.KEY_FILE_PATH, file.getAbsolutePath());
        bundle.putString(TbsReaderView.KEY_TEMP_PATH, tempDir.getAbsolutePath());
        reader.openFile(bundle);
    }

    /**
     * Closes the document; the reader is made again by the next displayFile.
     */
    public void onStopDisplay() {
        if (readerView != null) {
            readerView.onStop();
            removeView(readerView);
            readerView = null;
        }
    }

    private TbsReaderView getReaderView() {
        if (readerView == null) {
            try {
                readerView = new TbsReaderView(getContext(), this);
            } catch (RuntimeException | LinkageError e) {
                TvLogger.e(TAG, "X5 reader unavailable: " + e);
                return null;
            }
            addView(readerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return readerView;
    }

    /** The extension after the last dot, or "" when there is none. */
    private static String getFileType(String name) {
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1) {
            return "";
        }
        return name.substring(dot + 1);
    }

    @Override
    public void onCallBackAction(Integer actionType, Object args, Object result) {
        TvLogger.d(TAG, "reader action " + actionType);
    }

    public interface OnGetFilePathListener {
        void onGetFilePath(SuperFileView2 superFileView2);
    }
}
