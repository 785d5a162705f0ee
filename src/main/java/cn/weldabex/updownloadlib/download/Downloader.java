/*
 * Downloads one URL into a file with HttpURLConnection, as a Callable run by DownloadManager's
 * pool. call runs execute, which sends a GET to check for code 200 and read Content-Length, then
 * either starts a fresh segment or resumes from a state-2 record that DbLogic holds for this task
 * id. DownloadSegment sends a Range request, writes the body at its offset through
 * RandomAccessFile, and saves its position and state: 1 when its stream ends, 2 when stopped or
 * failed, 3 when newly created. Listener callbacks go through the main-looper Handler, and the
 * manage listener must be set before the task runs.
 */
package cn.weldabex.updownloadlib.download;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.weldabex.updownloadlib.beans.DownloadInfoBean;
import cn.weldabex.updownloadlib.db.DbLogic;
import cn.weldabex.updownloadlib.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.concurrent.Callable;

public class Downloader implements Callable<String> {

    private String url;

    /**
     * Set by stop and read by the segment loop after each buffer.
     */
    private boolean stopped = false;
    private Handler handler;

    /**
     * Total size from the probe's Content-Length header, raised to at least 1 there.
     */
    private long contentLength;

    /**
     * Bytes received in this run plus, on resume, the bytes already saved before it; written under
     * the Downloader lock.
     */
    private long downloadedTotal;

    private int progress;

    private String groupId;


    private String taskId;

    private DownloadListener listener;

    /**
     * After the constructor, this is checked and set only in runnables on the main looper, which
     * run one at a time, so onCompleted reaches the listener at most once.
     */
    private boolean finished;
    private String savePath;

    private String localFilePath;

    private String fileName;
    private DownloadManager.TaskManageListener manageListener;

    private DbLogic dbLogic;

    private Proxy mProxy = null;


    public Downloader(String groupId, String taskId, String url,String savePath,String fileName ,Proxy proxy) {
        // fails early when the config has not been built yet
        DownLoadConfig.getDownLoadConfig();
        // The Handler is bound to the main looper, so callbacks reach the listener on the UI
        // thread whatever thread runs call.
        handler = new Handler(Looper.getMainLooper());
        this.progress = 0;
        dbLogic = new DbLogic();
        this.url = url;

        this.taskId = taskId;
        this.savePath = savePath;

        // The slash must be added before generateUniqueFileName, which checks savePath plus name
        // for existing files.
        if (!this.savePath.endsWith("/")) {
            this.savePath += "/";
        }
        this.fileName = generateUniqueFileName(fileName);
        this.groupId = groupId;
        this.mProxy = proxy;
        resetState();
    }

    public Downloader(String taskId, String url, String fileName, Proxy proxy) {
        this(taskId, taskId, url, DownLoadConfig.getDownLoadConfig().getLocalFilePath(), fileName, proxy);
    }

    public void SetManageListener(DownloadManager.TaskManageListener manageListener)
    {
        this.manageListener = manageListener;

    }

    public void execute(String url) {
        this.url = url;


        try {
            URL sourceURL = new URL(url);
            HttpURLConnection connection;
            if(mProxy != null) {
                Log.d("isProxyExist","Downloader is mProxy");
                connection = (HttpURLConnection) sourceURL.openConnection(mProxy);
            } else {
                Log.d("isProxyExist","Downloader is null");
                connection = (HttpURLConnection) sourceURL.openConnection();
            }

            connection.setRequestMethod("GET");

            connection.setRequestProperty(
                    "User-Agent",
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
            connection.connect();
            if (connection.getResponseCode() == 200) {


                Thread.sleep(1000);


                // Read from the header as a long: getContentLength reports -1 above 2 GB, and
                // getContentLengthLong needs API 24. A missing header throws into the catch below.
                // A reported length of 0 is forced to 1, so updateProgress never divides by zero.
                contentLength = Long.parseLong(connection.getHeaderField("Content-Length"));
                if (contentLength == 0) {
                    contentLength = 1;

                }
                if (listener != null) {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadStart(contentLength,taskId);
                        }
                    });

                }
                DownloadInfoBean lastNotFinishedInfo = dbLogic.findFailedDownloadInfoByFileId(taskId);

                if (lastNotFinishedInfo == null) {


                    startSegments(connection);
                } else {
                    // A record saved by the catch below carries no local path, so the file under
                    // savePath with this run's name is checked instead.
                    String lastLocalPath = lastNotFinishedInfo.getLocalPath();
                    File file = lastLocalPath != null ? new File(lastLocalPath) : new File(savePath, fileName);
                    if (file.exists()) {
                        resumeSegment(lastNotFinishedInfo);
                        // On resume the probe connection stays open until the resumed segment
                        // returns, since download runs on this thread.
                        connection.disconnect();
                    } else {
                        // With the old file gone, its record is dropped so the next failure lookup
                        // will not find it again, and a new file is started.
                        dbLogic.deleteDownloadInfo(lastNotFinishedInfo);
                        startSegments(connection);
                    }


                }
            } else {
                // Any code other than 200 reports an IOException carrying the status message; the
                // message is read and the connection closed inside the posted runnable.
                if (listener != null) {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                IOException e = new IOException(connection.getResponseMessage() );
                                manageListener.onRemoveTask(taskId);
                                listener.onError(taskId,e);
                            }catch (IOException ex)
                            {
                                ex.printStackTrace();
                            } finally {
                                connection.disconnect();
                            }
                        }
                    });


                } else {
                    connection.disconnect();
                }

            }
        } catch (final Exception e) {
            // A record with state 2 and finished true lets the next execute for this task id take
            // the resume branch, where a missing file sends it to a fresh start.
            DownloadInfoBean downloadInfoBean = new DownloadInfoBean();
            downloadInfoBean.setFileId(taskId);

            downloadInfoBean.setFinished(true);
            downloadInfoBean.setState(2);
            downloadInfoBean.setGroupId(groupId);
            dbLogic.saveDownloadInfo(downloadInfoBean);
            e.printStackTrace();


            if (listener != null) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        manageListener.onRemoveTask(taskId);
                        listener.onError(taskId,e);
                    }
                });

            }
        }
    }


    public long getContentLenght() {
        return contentLength;
    }

    public DownloadListener getDownloadListener() {
        return listener;
    }

    public long getDownloadedTotal()
    {
        return downloadedTotal;
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void stop() {
        // Only raises the flag; the segment sees it after its next buffer is written, saves state
        // 2 and returns.
        stopped = true;

    }
    private void resetState() {
        contentLength = 0;
        downloadedTotal = 0;
        progress = 0;
        stopped = false;
        finished = false;


    }

    @Override
    public String call() throws Exception {
        // Runs the whole download on the pool thread and returns only when it has ended; the
        // result is always null.
        execute(url);
        return null;
    }

    /**
     * One ranged transfer described by a DownloadInfoBean. Its constructor copies the bean's
     * positions and sets the outer localFilePath to the bean's path, which onCompleted later
     * reports.
     */
    class DownloadSegment {
        private String url = null;
        private int threadId;
        private long startPosition;
        private long endPosition;
        private long position;
        private long firstPosition;
        private DownloadInfoBean bean;
        private Proxy proxy;


        public DownloadSegment(String url, DownloadInfoBean bean,Proxy proxy) {
            this.threadId = bean.getThreadId();
            this.url = url;
            this.startPosition = bean.getCurrentPosition();
            this.endPosition = bean.getEndPosition();
            this.firstPosition = bean.getVeryfirstPosition();
            this.bean = bean;
            localFilePath = bean.getLocalPath();
            this.proxy = proxy;


        }

        /**
         * Copies the segment's fields back into its bean and saves that same bean, so repeated
         * saves update one record. position is the offset of the next byte to write and becomes
         * the resume start.
         */
        private void saveState(int state)  {
            bean.setThreadId(threadId);
            bean.setCurrentPosition(position);
            bean.setEndPosition(endPosition);
            bean.setVeryfirstPosition(firstPosition);
            bean.setGroupId(groupId);
            bean.setState(state);
            bean.setFinished(true);
            dbLogic.saveDownloadInfo(bean);
        }


        public void download() {

            // A 100 KB buffer means one progress post per read, each read at most 102,400 bytes.
            int bufLen = 1024 * 100;
            HttpURLConnection connection = null;
            InputStream is = null;
            RandomAccessFile fos = null;
            try {
                URL sourceURL = new URL(url);
                if(proxy != null) {
                    Log.d("isProxyExist","DownLoadTask is mProxy");
                    connection = (HttpURLConnection) sourceURL.openConnection(proxy);
                } else {
                    Log.d("isProxyExist","DownLoadTask is null");
                    connection = (HttpURLConnection) sourceURL.openConnection();
                }
                // The request covers startPosition through endPosition. On resume, startPosition
                // is the saved position, so only the rest is fetched.
                connection.setRequestProperty("Range",
                        "bytes=" + startPosition + "-" + endPosition);

                connection.setRequestMethod("GET");
                connection.setConnectTimeout(5 * 1000);
                connection.setRequestProperty(
                        "User-Agent",
                        "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
                connection.setRequestProperty("connection", "keep-alive");
                connection.connect();

                is = connection.getInputStream();

                // "rwd" mode writes each change to file content through to the storage device
                // before write returns, so bytes below a saved position are already on the device.
                fos = new RandomAccessFile(
                        bean.getLocalPath(), "rwd");
                // Seeking to startPosition makes a resumed run continue writing where the saved
                // bytes end.
                fos.seek(startPosition);

                byte[] byteBuffer = new byte[bufLen];
                int len = 0;
                position = startPosition;

                while ((len = is.read(byteBuffer)) != -1) {
                    fos.write(byteBuffer, 0, len);

                    synchronized (Downloader.this) {
                        downloadedTotal += len;

                    }
                    position += len;

                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            updateProgress();
                        }
                    });

                    // stop is honoured only here, after a full buffer is written; a read that
                    // blocks delays it.
                    if (stopped) {
                        saveState(2);
                        return;
                    }

                }
                fos.close();

                saveState(1);
                // A zero-length body reads no bytes, so updateProgress never runs and never sees
                // completion; this branch sends onCompleted instead. Example: Content-Length 0
                // becomes contentLength 1 in execute, and a downloadedTotal of 0 never reaches it.
                if (connection.getContentLength() == 0) {
                    if (listener != null) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (this) {
                                    if (!finished) {
                                        manageListener.onRemoveTask(taskId);
                                        listener.onCompleted(taskId,localFilePath);
                                        finished = true;
                                    }
                                }
                            }
                        });
                    }
                }
            } catch (final Exception e) {
                // Saving state 2 at the last position lets the next execute for this task id
                // resume the segment.
                saveState(2);

                if (listener != null) {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(taskId,e);
                        }
                    });

                }

                e.printStackTrace();
                Log.d("Downloader","thread " + threadId + " error:" + e.toString());
                Log.d("Downloader" ,bean.toString());
            } finally {
                // Runs on success, stop and failure alike, so every finished segment drops its
                // task from DownloadManager's list.
                manageListener.onRemoveTask(taskId);
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }

    }

    private void postToMainThread(Runnable runnable) {

        handler.post(runnable);
    }

    /**
     * Returns the name unchanged if savePath holds no such file; otherwise it inserts "(i)" before
     * the last dot, using the smallest free i. Example: with "a.txt" and "a(1).txt" present,
     * "a.txt" yields "a(2).txt", and "archive.tar.gz" yields "archive.tar(1).gz". A name without a
     * dot gets the suffix at its end.
     */
    private String generateUniqueFileName(String _filename)
    {
        String subfix= "";
        String purefilename = "";
        int index = _filename.lastIndexOf(".");
        if(index != -1)
        {
            subfix =  _filename.substring(index,_filename.length());
            purefilename = _filename.substring(0,index);

        }
        else
        {
            purefilename = _filename;
        }
        for(int i = 0 ; i < Integer.MAX_VALUE ; ++i)
        {
            if(i == 0)
            {
                if(!FileUtils.exists(savePath + _filename))
                {
                    return  _filename;
                }
            }
            else
            {
                String result = purefilename+"("+i+")" + subfix;
                if(!FileUtils.exists(savePath + result))
                {
                    return  result;
                }
            }
        }
        return _filename;
    }


    /**
     * 启动建立新连接
     */
    private void startSegments(HttpURLConnection connection) throws IOException{
        // A fresh start counts from zero, and the file is created at full length so the segment
        // can seek and write at any offset.
        downloadedTotal = 0;
        File file = new File(savePath, fileName);
        RandomAccessFile fp = new RandomAccessFile(file, "rwd");
        fp.setLength(contentLength);
        fp.close();

        // With one thread, the single segment spans 0 to contentLength; the DownLoadConfig thread
        // count is not read here.
        int threadNum = 1;
        long segSymmetricalSize = contentLength / threadNum; // 分段消息长度
        connection.disconnect();

        for (int i = 0; i < threadNum; i++) {  // 分段下载

            long startPosition = i * segSymmetricalSize;
            long endPosition = (i + 1) * segSymmetricalSize;
            if (i == 0) {

                endPosition = contentLength;

            }
            DownloadInfoBean downloadInfo = new DownloadInfoBean(i, startPosition, endPosition, startPosition);
            downloadInfo.setLocalPath(file.getAbsolutePath());
            // State 3 marks a segment saved before any byte arrives. Saving now gives the bean its
            // key, so saveState later updates this row.
            downloadInfo.setState(3);
            downloadInfo.setGroupId(groupId);
            downloadInfo.setFileId(taskId);
            dbLogic.saveDownloadInfo(downloadInfo);
            new DownloadSegment(url, downloadInfo,mProxy).download();

        }

    }


    private void resumeSegment( DownloadInfoBean downloadInfo) {

        // Example: a segment that began at 0 and was saved at position 400,000 resumes with
        // downloadedTotal 400,000 and requests bytes from 400,000.
        downloadedTotal = downloadInfo.getCurrentPosition() - downloadInfo.getVeryfirstPosition();

        new DownloadSegment(url, downloadInfo, mProxy).download();

    }

    private void updateProgress()
    {
        // Runs on the main looper. Example: contentLength 2,000,000 and downloadedTotal 1,000,000
        // give 50; if progress was 49, it becomes 50 and onProgress is posted. The later post
        // reads progress when it runs, so it may report a higher value.
        long value = downloadedTotal*100/contentLength;
        if(progress<value)
        {
            value = downloadedTotal*100/contentLength;
            progress = (int)value;
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onProgress(taskId, progress,contentLength);
                    }
                }
            });

        }


        Log.d("Downloader","downloadedTotal:"+downloadedTotal + "    contentLenght:"+contentLength+ "    progress:  "+(progress) );

        // Integer division reaches 100 only once downloadedTotal reaches contentLength; for
        // example, 999 of 1,000 gives 99, so completion waits for the last byte.
        if (downloadedTotal >= contentLength || progress == 100) {
            Log.d("Downloader","downloadedTotal:"+downloadedTotal + "    contentLenght:"+contentLength);

            if (listener != null) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {

                        synchronized (this) {
                            if (!finished) {
                                manageListener.onRemoveTask(taskId);
                                listener.onCompleted(taskId, localFilePath);
                                finished = true;
                            }
                        }
                    }
                });
            }

        }

    }

}
