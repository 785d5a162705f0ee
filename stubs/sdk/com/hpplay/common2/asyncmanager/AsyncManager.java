// Stand-in for common2, the utility library of the hpplay (Lebo) cast receiver SDK (com.hpplay.common2),
// which no Maven registry serves.
// Runs HTTP requests and file downloads on background threads (HttpURLConnection, so the JVM's
// proxy settings apply) and reports each to its listener.
package com.hpplay.common2.asyncmanager;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class AsyncManager {
    public static final int RESULT_FAILED = 2;
    public static final int RESULT_SUCCESS = 8;
    private static final String TAG = "AsyncManager";
    private static final int TIMEOUT_MS = 15000;
    private static final AsyncManager INSTANCE = new AsyncManager();

    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "common2-async");
            t.setDaemon(true);
            return t;
        }
    });

    public static AsyncManager getInstance() {
        return INSTANCE;
    }

    public void exeHttpTask(final AsyncHttpParameter parameter, final AsyncHttpRequestListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int tries = Math.max(1, parameter.in.tryCount);
                for (int i = 0; i < tries; i++) {
                    if (request(parameter)) {
                        break;
                    }
                }
                if (listener != null) {
                    listener.onRequestResult(parameter);
                }
            }
        });
    }

    public void exeFileTask(final AsyncFileParameter parameter, final AsyncFileRequestListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(parameter);
                if (listener != null) {
                    listener.onDownloadFinish(parameter);
                }
            }
        });
    }

    private boolean request(AsyncHttpParameter parameter) {
        AsyncHttpParameter.Out out = parameter.out;
        out.resultType = RESULT_FAILED;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(parameter.in.url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (!TextUtils.isEmpty(parameter.in.body)) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                OutputStream os = connection.getOutputStream();
                os.write(parameter.in.body.getBytes("UTF-8"));
                os.close();
            }
            out.responseCode = connection.getResponseCode();
            if (out.responseCode / 100 != 2) {
                Log.w(TAG, "request " + parameter.in.url + " answered " + out.responseCode);
                return false;
            }
            InputStream is = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            copy(is, buffer);
            is.close();
            out.result = buffer.toString("UTF-8");
            if (parameter.in.resultClass != null) {
                out.resultObject = new Gson().fromJson(out.result, parameter.in.resultClass);
            }
            out.resultType = RESULT_SUCCESS;
            return true;
        } catch (Exception e) {
            Log.w(TAG, "request " + parameter.in.url + " failed: " + e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void download(AsyncFileParameter parameter) {
        AsyncFileParameter.Out out = parameter.out;
        out.resultType = RESULT_FAILED;
        HttpURLConnection connection = null;
        File file = new File(parameter.in.localPath);
        try {
            connection = (HttpURLConnection) new URL(parameter.in.url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() / 100 != 2) {
                Log.w(TAG, "download " + parameter.in.url + " answered " + connection.getResponseCode());
                return;
            }
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            InputStream is = connection.getInputStream();
            OutputStream os = new FileOutputStream(file);
            try {
                out.length = copy(is, os);
            } finally {
                os.close();
                is.close();
            }
            out.resultType = RESULT_SUCCESS;
        } catch (Exception e) {
            Log.w(TAG, "download " + parameter.in.url + " failed: " + e);
            file.delete();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        long total = 0;
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
            total += n;
        }
        return total;
    }
}
