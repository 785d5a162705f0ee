/*
 * Downloads a URL into a file on an AsyncTask using OkHttp and reports to a DownloadCallback.
 * onPreExecute records the start time and calls onStart. doInBackground fetches the response, and
 * saveFile streams its body to disk while publishing pairs of bytes so far and total.
 * onProgressUpdate turns each pair into a percentage and bytes per second, and onPostExecute calls
 * onDone or onFailure. The result is true only when the saved file length equals the reported
 * content length.
 */
package com.chinamobile.mcloudtv.utils.download;

import android.os.AsyncTask;

import com.facebook.common.file.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadTask extends AsyncTask<Void, Long, Boolean> {

    private String url;
    private File file;
    private DownloadCallback callback;
    private long startTime;

    private OkHttpClient client;

    public DownloadTask(String url, File file, DownloadCallback callback) {
        this.url = url;
        this.file = file;
        this.callback = callback;

        // Each task builds its own client, with 60-second connect and read timeouts.
        client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        startTime = System.currentTimeMillis();
        if (callback != null) {
            callback.onStart();
        }
    }

    /**
     * Data is read 2 KB at a time and progress is published once per read, so a 1 MB file yields
     * about 512 updates.
     */
    private static final int BUFFER_SIZE = 1024 * 2;

    public String saveFile(Response response) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[BUFFER_SIZE];
        int len = 0;
        long sum = 0;
        long total = 0;
        FileOutputStream fos = null;
        try {
            is = response.body().byteStream();
            total = response.body().contentLength();
            // Parent directories are created first; FileOutputStream then overwrites any existing
            // file.
            FileUtils.mkdirs(file.getParentFile());
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                sum += len;
                fos.write(buf, 0, len);
                if (callback != null) {
                    // The total is whatever contentLength reported and is -1 when the server sends
                    // no length.
                    publishProgress(sum, total);
                }
            }
            fos.flush();
            return file.getAbsolutePath();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        Request request = new Request.Builder().url(url).build();
        boolean result = false;
        try {
            Response response = client.newCall(request).execute();
            // A non-2xx response closes its body and ends as failure.
            if (!response.isSuccessful()) {
                response.body().close();
                return false;
            }
            long totalLength = response.body().contentLength();
            saveFile(response);
            // An unknown length of -1 never equals the file length, so such downloads end as
            // failure; any exception also leaves result false.
            if (totalLength == file.length()) {
                // 下载完成
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // A task cancelled through cancel(true) gets onCancelled from AsyncTask instead, so
        // neither callback here runs.
        if (result) {
            if (callback != null) {
                callback.onDone();
            }
        } else {
            if (callback != null) {
                callback.onFailure("failure");
            }
        }
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        super.onProgressUpdate(values);
        if (callback != null) {
            if (values != null && values.length >= 2) {
                // For example, 512000 of 1024000 bytes gives 50; a total of 0 or less gives 0.
                float fraction = values[1].longValue() > 0 ? values[0] * 100f / values[1].longValue() : 0;
                long interval = (System.currentTimeMillis() - startTime) / 1000;
                // Elapsed time is in whole seconds; under one second the divisor becomes 1. For
                // example, 600000 bytes after 3 seconds gives 200000 B/s.
                long speed = values[0] / (interval == 0 ? interval + 1 : interval); // B/S
                callback.onProgress((int) fraction, speed);
            }
        }
    }
}
