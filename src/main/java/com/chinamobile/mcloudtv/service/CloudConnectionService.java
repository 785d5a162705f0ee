/*
 * Runs as a bound Android service that copies cloud content, announced by local push broadcasts,
 * either onto an SMB share of a chosen PC or into the TV's own download folder. Each push becomes
 * one batch on a queue that is also stored through PushTransferModel and reloaded when the service
 * is created. processNextBatch takes one batch at a time, asks the cloud for a download URL per
 * item, and hands each URL to a per-item SMB copy task or to DownloadManager. Items that finish,
 * fail or get no URL raise the done count, and finishBatchIfDone starts the next batch once that
 * count equals the batch size. A generation counter and a per-task cancel flag keep callbacks of a
 * stopped batch from counting. The activity drives login, folder browsing and LAN scanning through
 * ServiceBinder, and it receives all progress as Handler messages.
 */
package com.chinamobile.mcloudtv.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import cn.weldabex.updownloadlib.download.DownLoadConfig;
import cn.weldabex.updownloadlib.download.DownloadListener;
import cn.weldabex.updownloadlib.download.DownloadManager;

import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.RemoteInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.FamilyCloud;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.push.MsgContent;
import com.chinamobile.mcloudtv.bean.net.json.request.GetFileDownLoadURLReq;
import com.chinamobile.mcloudtv.bean.net.json.response.GetFileDownLoadURLRsp;
import com.chinamobile.mcloudtv.model.PushTransferModel;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SambaHelper;
import com.chinamobile.mcloudtv.utils.SambaUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.ValueCacheUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;
import com.huawei.familyalbum.core.service.CoreNetService;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import jcifs.UniAddress;
import jcifs.netbios.NbtAddress;
import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbSession;

/**
 * 后台链接服务
 */

public class CloudConnectionService extends Service {
    /**
     * Read once when the class loads; every TV-side download goes to this folder.
     */
    private static String localDownloadPath =
            DownLoadConfig.getDownLoadConfig().getLocalFilePath();
    /**
     * Runs the SMB copy tasks of PC batches, at most five at a time.
     */
    private ExecutorService downloadExecutor = Executors.newFixedThreadPool(5);
    /**
     * A single thread, so push broadcasts are queued and counted strictly in arrival order, off
     * the main thread.
     */
    private ExecutorService pushExecutor = Executors.newSingleThreadExecutor();
    /**
     * Created anew for each scan by scanArpDevices and set back to null once that scan has
     * finished waiting.
     */
    private ExecutorService scanExecutor;
    TransferPushReceiver localReceiver;
    //屏幕上显示的传输任务的总数
    private int transferTaskCount;
    //已经完成的任务的数量
    private int doneTaskCount;
    //累加批次总数量
    private int accumulateBatchCount;
    // 把批量传输个数抽出来，用于向ACTIVITY发送默认个数
    private int batchCount;
    //成功的任务数
    private volatile int successCount;
    //失败的任务数
    private volatile int failCount;
    /**
     * Filled from scan worker threads under its own lock, then handed as is to the activity in the
     * WHAT_SCAN_SUCCESS message.
     */
    private List<RemoteInfo> scannedDevices = new ArrayList<>();
    /**
     * Stamped on each incoming push, so a batch keeps the location that was current when it
     * arrived, even if the user changes it later.
     */
    private int transferLocation = LOC_UNKNOWN;
    public static final int LOC_PC = 0; //以PC目录为存储载体
    public static final int LOC_TV = 1; //以接收TV推送载体
    public static final int LOC_UNKNOWN = -1; //未从存储中还原, 未知
    public static final String ACTION_CLOUD_CONNECTION_PUSH = "com.chinamobile.mcloudtv.transfer.push";
    private DeviceBindingInfo bindingInfo;
    /**
     * Pending batches. They are polled and appended under the service's own monitor, the same lock
     * the synchronized counter methods use.
     */
    private LinkedList<MsgContent> msgQueue = new LinkedList<>();
    private PushTransferModel transferModel = PushTransferModel.getmInstance();
    /**
     * True from processNextBatch until the batch ends or is stopped; while true, a new push only
     * joins the queue and leaves the counters alone.
     */
    private volatile boolean busy = false;
    /**
     * Bumped by stopTransfer. URL and download callbacks capture it when they are submitted and do
     * nothing if it has changed. For example, a URL reply captured at 3 that arrives after a
     * cancel has moved it to 4 is dropped instead of counting into the next batch.
     */
    private volatile int batchGeneration;
    public static final int WHAT_SCAN_SUCCESS = 10;
    public static final int WHAT_SCAN_FAIL = 11;
    public static final int WHAT_LOGIN_SUCCESS = 20;
    public static final int WHAT_LOGIN_FAIL = 21;
    public static final int WHAT_AUTO_LOGIN_FAIL = 22;
    public static final int WHAT_LOAD_DIR_SUCCESS = 30;
    public static final int WHAT_LOAD_DIR_FAIL = 31;
    public static final int WHAT_BATCH_START = 40;//批量传输开始
    public static final int WHAT_BATCH_END = 41;//批量传输结束
    public static final int WHAT_BATCH_ITEM_START = 42;//传输任务开始
    public static final int WHAT_BATCH_ITEM_END = 43;//传输任务结束
    public static final int WHAT_BATCH_ITEM_ERROR = 44;//传输任务错误
    public static final int WHAT_BATCH_ADD = 45;//传输任务增加
    private DownloadManager downloadManager = DownloadManager.getInstance();
    /**
     * PC copy tasks of the current batch, kept so stopTransfer can flag them cancelled.
     */
    private List<CloudDownloadTask> downloadTasks = new ArrayList<>();
    private MsgContent currentMsg;
    /**
     * Target of every progress message; cleared on unbind, and most senders skip their message
     * while it is null.
     */
    private Handler activityHandler;
    private FamilyAlbumNetService netService;

    /**
     * Not sticky: after the process is killed, the system does not restart the service on its own.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_NOT_STICKY;
    }

    /**
     * Activity-facing wrapper that forwards to the service's private members; blocking work such
     * as login, folder listing and scanning starts its own threads inside the service.
     */
    public static class ServiceBinder extends Binder { //给activity的唯一接口
        private CloudConnectionService service;

        public ServiceBinder(CloudConnectionService service) {
            this.service = service;
        }

        /**
         * 获取当前任务传输位置
         *
         * @return 0：pc，1：tv，-1：未知
         */
        public int getCurrentTransferLocation() {
            return service.getTransferLocation();
        }

        /**
         * 在选择文件的时候修改任务传输位置
         *
         * @param loc 0：pc，tv：1
         */
        public void setCurrentTransferLocation(int loc) {
            // Changes the location in memory only; onTransferLocationChange also persists it.
            service.setTransferLocation(loc);
        }

        public void onDirChosen(RemoteInfo info) {
            service.bindDevicePath(info);
        }

        public void login(RemoteInfo remoteInfo, String account, String pwd, boolean isAutoLogin) {
            service.login(remoteInfo, account, pwd, isAutoLogin);
        }

        public void setActivityHandler(Handler activityHandler) {
            service.activityHandler = activityHandler;
        }

        public void onTransferLocationChange(int pos) {
            service.saveTransferLocation(pos);
        }

        public void startScanDevice() {
            service.startScanDevice();
        }

        public void loadDir(RemoteInfo path) {
            service.loadDir(path);
        }

        public String getBindingDeviceName() {
            // PC with a binding gives the bound device's name and TV gives the fixed box label;
            // anything else, including PC without a binding, gives an empty string.
            return service.transferLocation == LOC_PC && service.bindingInfo != null ? service.bindingInfo.deviceName :
                    (service.transferLocation == LOC_TV ? "TV盒子" : "");
        }

        /**
         * 停止当前传输并开始下一批传输
         */
        public void cancelCurrentBatch() {
            // stopTransfer bumps the generation first, so callbacks of the cancelled batch are
            // ignored. The next batch then starts without resetting the success, fail or
            // accumulate counts. A current batch must exist, because stopTransfer reads
            // currentMsg.
            service.stopTransfer();
            service.processNextBatch();
        }

        public String getBindingDevicePath() {
            // Throws NullPointerException when nothing is bound; isBindingValid lets callers check
            // first.
            return service.bindingInfo.path;
        }

        public int getAccumulateBatchSize() {
            return service.getAccumulateBatchCount();
        }

        public int getTransferringCount() {
            // One-based position of the item in progress, e.g. 2 once one item of the batch has
            // ended.
            return service.getDoneTaskCount() + 1;
        }

        public int getTransferTaskCount() {
            return service.getTransferTaskCount();
        }

        public boolean isTransferring() {
            return service.isBusy();
        }

        public boolean isBindingValid() {
            return service.bindingInfo != null;
        }

        public int getBatchSize() {
            return service.getBatchCount();
        }

        public int getSuccessCount() {
            return service.getSuccessCount();
        }

        public int getFailCount() {
            return service.getFailCount();
        }
    }

    /**
     * A push that arrives mid-batch only waits in the queue, so the success, fail and accumulate
     * counts keep running across batches until the queue goes idle.
     */
    private void restartQueue() {
        if (!busy) { //如果在批量传输时推送，不从0开始算
            resetCounters();
            processNextBatch();
        }
    }

    private void resetCounters() {
        resetAccumulateCount();
        resetSuccessCount();
        resetFailCount();
    }

    private Message obtainMessage() {
        return Message.obtain(activityHandler);
    }

    /**
     * Starts the oldest queued batch. The batch size is set and the done count zeroed before any
     * URL request is issued, because every result is counted against these two values. An empty
     * queue leaves busy and currentMsg as they were.
     */
    private void processNextBatch() {
        MsgContent mc;
        synchronized (this) {
            mc = msgQueue.pollFirst();
        }
        if (mc == null) return;
        List<ContentInfo> contentList = mc.getContentList();
        transferTaskCount = contentList.size();
        doneTaskCount = 0;
        currentMsg = mc;
        busy = true;
        if (activityHandler != null) {
            Message msg = obtainMessage();
            msg.what = WHAT_BATCH_START;
            msg.arg2 = contentList.size();//传文件总数量
            activityHandler.sendMessage(msg);
        }
        // Each request is asynchronous; the loop only submits them, and results arrive later
        // through requestDownloadUrl's callbacks.
        for (ContentInfo contentInfo : contentList) {
            requestDownloadUrl(contentInfo);
        }
    }

    private void kickQueue() {
        processNextBatch();
    }

    /**
     * Receives the push broadcast on the main thread and moves all work to pushExecutor. The
     * pushed content is not read from the intent but from ValueCacheUtil.
     */
    class TransferPushReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_CLOUD_CONNECTION_PUSH.equals(intent.getAction())) {
                pushExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        TvLogger.d(TAG, "receive and add to msg queue");
                        MsgContent msgContent = ValueCacheUtil.getPushData();
                        // Records where this batch must go at the moment it arrives.
                        msgContent.setStorageLoc(transferLocation);
                        synchronized (CloudConnectionService.this) {
                            msgQueue.add(msgContent);
                        }
                        // Stores the batch through PushTransferModel, the same store from which
                        // onCreate reloads its queue.
                        PushTransferModel.getmInstance().insterTranfer(msgContent);
                        restartQueue();
                        // Counted after restartQueue, so the reset of an idle restart cannot erase
                        // this push; after such a reset the accumulate count becomes 1. For the
                        // first push after idle, WHAT_BATCH_START reaches the activity before
                        // WHAT_BATCH_ADD.
                        addAccumulateCount(1);
                        addBatchCount(1);
                        if (activityHandler != null) {
                            activityHandler.sendEmptyMessage(WHAT_BATCH_ADD);
                        }
                    }
                });
            }
        }
    }

    private static final String TAG = "CloudConnectionService";

    /**
     * Runs on a new thread because SMB logon and folder listing block on the network; results come
     * back only as handler messages.
     */
    public void login(final RemoteInfo info, final String account, final String password, final boolean isAutoLogin) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                connectDevice(info, account, password, isAutoLogin);
            }
        }).start();
    }

    /**
     * With an account, it proves the credentials by an NTLM logon before binding; without one, it
     * binds anonymously with no check. On success it sends WHAT_LOGIN_SUCCESS and then lists the
     * device's path on the same thread, so the activity gets the two results in that order.
     */
    private void connectDevice(RemoteInfo info, String account, String password, boolean isAutoLogin) {
        String mac = info.mac;
        String host = info.ip;
        // replace removes every slash in the host, e.g. nas/ becomes nas.
        if (host.endsWith("/")) host = host.replace("/", "");
        if (!TextUtils.isEmpty(account)) {//auth
            NtlmPasswordAuthentication auth = new NtlmPasswordAuthentication(host, account, password);
            try {
                InetAddress address = InetAddress.getByName(host);
                // Any failure here, including name resolution, returns before bindingInfo is
                // touched; the auto-login flag only picks which failure code the activity gets.
                SmbSession.logon(new UniAddress(address), auth);
            } catch (Exception e) {
                if (isAutoLogin) {
                    sendMessageWhat(WHAT_AUTO_LOGIN_FAIL);
                } else {
                    sendMessageWhat(WHAT_LOGIN_FAIL);
                }
                return; //拦截, UI做对应页面
            }
            // The new binding has no path yet; bindDevicePath fills it once the user picks a
            // folder.
            bindingInfo = new DeviceBindingInfo(mac, host, account, password, info.name);
        } else {
            bindingInfo = new DeviceBindingInfo(mac, host, account, password, info.name);
        }
        sendMessageWhat(WHAT_LOGIN_SUCCESS);
        listDir(info);
    }

    public void loadDir(final RemoteInfo info) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                listDir(info);
            }
        }).start();
    }

    /**
     * Lists only the visible subfolders of info.path on the bound host. Without a binding,
     * buildSmbUrl throws inside the try, and the activity gets the generic failure text.
     */
    private void listDir(RemoteInfo info) {
        List<RemoteInfo> infos = new ArrayList<>();
        String path = info.path;
        try {
            SmbFile remoteDir = new SmbFile(buildSmbUrl(TextUtils.isEmpty(path) ? "" : path));
            SmbFile[] files = remoteDir.listFiles();
            for (SmbFile file : files) { //dir
                if (file.isHidden()) {
                    continue;
                }
                if (file.isDirectory()) {
                    RemoteInfo f = new RemoteInfo();
                    f.setType(0);
                    String fName = file.getName();
                    // jcifs names directories with a trailing slash, so Photos/ becomes the
                    // display name Photos.
                    String name = fName.substring(0, fName.lastIndexOf("/"));
                    f.setName(name);
                    f.setParentPath(path);
                    // Paths keep the trailing slash so children can be appended. At the root,
                    // Photos/ becomes /Photos/, and inside /Photos/ the child Trips/ becomes
                    // /Photos/Trips/.
                    String fullPath = TextUtils.isEmpty(path) ? ("/" + fName) : (path + fName);
                    f.setPath(fullPath);
                    infos.add(f);
                }
            }
            Message message = obtainMessage();
            message.what = WHAT_LOAD_DIR_SUCCESS;
            message.obj = infos;
            if (activityHandler != null) activityHandler.sendMessage(message);
        } catch (Exception e) {
            String message = e.getMessage();
            String msg = "无法访问到相关资源";
            // Only an access-denied error gets the permission text; any other failure, including
            // one without a message, gets the generic text.
            if (message != null && message.contains("Access is denied")) {
                msg = "您没有访问权限";
            }
            Message msgFail = obtainMessage();
            msgFail.what = WHAT_LOAD_DIR_FAIL;
            msgFail.obj = msg;
            if (activityHandler != null) activityHandler.sendMessage(msgFail);
        }
    }

    /**
     * Returns the saved binding if it answers. If it does not, the saved MAC is looked up in the
     * ARP table to follow an address change, and the binding is checked again. A binding whose MAC
     * is not in the table is still returned unverified, while one that is found but still fails is
     * dropped.
     */
    private DeviceBindingInfo loadBindingInfo() {
        DeviceBindingInfo info = SharedPrefManager.getObject(SP_KEY_BINDING, DeviceBindingInfo.class);
        if (info == null) return null;
        if (!verifyBinding(info)) {
            // findHostByMac overwrites info.host on a match, so the second check tests the new
            // address.
            if (findHostByMac(info)) { //arp
                if (verifyBinding(info)) {
                    return info;
                } else {
                    return null;
                }
            } else {
                return info;
            }
        } else {
            return info;
        }
    }

    /**
     * Valid means a TCP connection to port 445 within 3000 ms, then a jcifs existence check on the
     * bound path that throws nothing. The result rests on exceptions alone; the value that exists
     * returns does not enter it.
     */
    private boolean verifyBinding(DeviceBindingInfo info) {
        TvLogger.d(TAG, "start verify binding info:" + info.toString());
        boolean isValid = true;
        String ip = info.host;
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(ip, 445), 3000);
            String smbUrl = String.format(Locale.CHINA, "smb://%s:%s@%s%s", escapeUserInfo(info.userName), escapeUserInfo(info.password), info.host, info.path);
            SmbFile smbFile = new SmbFile(smbUrl);
            smbFile.exists();
            TvLogger.d(TAG, "socket success : " + ip);
        } catch (SmbException se) {
            TvLogger.e(TAG, se.getMessage());
            isValid = false;
        } catch (IOException e) {
            TvLogger.e(TAG, e.getMessage());
            isValid = false;
        } finally {
            try {
                socket.close();
            } catch (Exception e) {
                TvLogger.e(TAG, "socket failed:" + e.getMessage());
            }
        }
        return isValid;
    }

    /**
     * Scans the kernel ARP table for the saved MAC, compared without regard to case. On the first
     * match it stores that entry's IP in info.host. A missing or unreadable table just yields
     * false.
     */
    private boolean findHostByMac(DeviceBindingInfo info) {
        boolean result = false;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/net/arp"));
        } catch (FileNotFoundException e) {
            TvLogger.e(TAG, e.getMessage());
        }
        if (reader != null) {
            try {
                String line;
                while (null != (line = reader.readLine())) {
                    line = line.trim();
                    // Fields are read from fixed character columns, 0 to 17 for the IP and 41 to
                    // 63 for the hardware address. Shorter lines cannot be split and are skipped,
                    // as is any line containing IP, such as the header.
                    if (line.length() < 63) continue;
                    if (line.toUpperCase(Locale.US).contains("IP")) continue;
                    String ip = line.substring(0, 17).trim();
                    String type = line.substring(29, 32).trim();
                    String mac = line.substring(41, 63).trim();
                    if (mac.contains("00:00:00:00:00:00")) continue;
                    if (mac.equalsIgnoreCase(info.mac)) { //mac already saved
                        info.host = ip;
                        result = true;
                        break;
                    }
                }
            } catch (IOException e) {
                TvLogger.e(TAG, e.getMessage());
            }
        }
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                TvLogger.e(TAG, e.getMessage());
            }
        }
        return result;
    }

    private static final String SP_KEY_BINDING = "device_binding";

    /**
     * Runs off the main thread because verification can block for seconds; a failed restore leaves
     * bindingInfo as it was rather than clearing it.
     */
    private void restoreBinding() {
        // 限 PC 方案
        new Thread(new Runnable() {
            @Override
            public void run() {
                DeviceBindingInfo deviceBindingInfo = loadBindingInfo();
                if (deviceBindingInfo != null) {
                    bindingInfo = deviceBindingInfo;
                }
            }
        }).start();
    }

    /**
     * Keeps a host only if TCP port 445 accepts within 3000 ms. Its NetBIOS name then becomes the
     * display name, falling back to the IP when that name is empty or the generic *SMBSERVER; if
     * the name lookup itself throws, the name stays null. Runs on scan pool threads, hence the
     * lock on scannedDevices.
     */
    private void verifyDevice(RemoteInfo info) {
        TvLogger.d(TAG, "start verify device :" + info.toString());
        String ip = info.getIp();
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(ip, 445), 3000);
            NbtAddress nbtAddress = NbtAddress.getByName(ip);
            String name = null;
            try {
                // The first called name is read and passed over; the second one is taken as the
                // device name.
                nbtAddress.firstCalledName();
                name = nbtAddress.nextCalledName();
                if (TextUtils.isEmpty(name) || "*SMBSERVER".equals(name.trim())) {
                    name = ip;
                }
            } catch (Exception e) {
                TvLogger.e(TAG, e.getMessage());
            }
            info.setName(name);
            info.setType(2);
            synchronized (scannedDevices) {
                scannedDevices.add(info);
            }
            TvLogger.i(TAG, "socket success : " + ip);
        } catch (Exception e) {
            // hosts without SMB are skipped
        } finally {
            try {
                socket.close();
            } catch (Exception e) {
                TvLogger.e(TAG, "socket failed:" + e.getMessage());
            }
        }
    }

    /**
     * Needs scanExecutor to exist, which holds only while scanArpDevices runs.
     */
    private void verifyDeviceAsync(final RemoteInfo info) throws Exception {
        scanExecutor.submit(new Runnable() {
            @Override
            public void run() {
                verifyDevice(info);
            }
        });
    }

    /**
     * Probes every usable ARP entry in parallel on a fresh five-thread pool, waits up to one hour
     * for all probes, then sends WHAT_SCAN_SUCCESS with the collected list. Any exception,
     * including a missing activity handler when the message is sent, is only logged, and then no
     * message reaches the activity.
     */
    private void scanArpDevices() {
        scanExecutor = Executors.newFixedThreadPool(5);
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/net/arp"));
            String line;
            while (null != (line = reader.readLine())) {
                line = line.trim();
                if (line.length() < 63) continue;
                if (line.toUpperCase(Locale.US).contains("IP")) continue;
                String ip = line.substring(0, 17).trim();
                String type = line.substring(29, 32).trim();
                String mac = line.substring(41, 63).trim();
                if (mac.contains("00:00:00:00:00:00")) continue;
                RemoteInfo info;
                try {
                    info = new RemoteInfo();
                    info.setIp(ip);
                    info.setMac(mac);
                    verifyDeviceAsync(info);
                } catch (Exception e) {
                    TvLogger.e(TAG, e.getMessage());
                }
            }
            reader.close();
            // shutdown lets the queued probes finish, and awaitTermination blocks this scan thread
            // until they have, so the list is complete when it is sent.
            scanExecutor.shutdown();
            scanExecutor.awaitTermination(1, TimeUnit.HOURS);
            scanExecutor = null;
            Message msg = obtainMessage();
            msg.what = WHAT_SCAN_SUCCESS;
            msg.obj = scannedDevices;
            activityHandler.sendMessage(msg);
        } catch (Exception e) {
            TvLogger.e(TAG, e.getMessage());
        }
    }

    /**
     * Copies one cloud item from its download URL to a file in the bound SMB folder. enable sets
     * the cancel flag. run then does nothing, and a task cancelled mid-copy reports and counts
     * nothing, because stopTransfer has already closed its batch.
     */
    class CloudDownloadTask implements Runnable, CloudTransferTask {
        String contentName;
        String contentId;
        Long contentSize;
        String remotePath;
        String downloadUrl;
        // true once the task has been cancelled
        private volatile boolean isValid;

        private CloudDownloadTask(String contentId, String contentName, Long contentSize, String downloadUrl, String destRemotePath) {
            this.contentId = contentId;
            this.contentName = contentName;
            this.contentSize = contentSize;
            this.downloadUrl = downloadUrl;
            this.remotePath = destRemotePath;
        }

        @Override
        public void run() {
            if (isValid) return;
            transferFile();
        }

        public void enable() {
            this.isValid = true;
        }

        /**
         * Keeps only the part after the last slash or backslash, e.g. a/b\c.jpg gives c.jpg, and
         * dir/ gives an empty string; null stays null.
         */
        private String leafName(String name) {
            if (name == null) return null;
            int cut = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
            return name.substring(cut + 1);
        }

        /**
         * Builds the SMB target for storeName inside path, reduced to its last segment so the file
         * always lands directly in that folder. Empty, . and .. names are refused with null. If
         * the name is taken, SambaUtil.autoRename supplies another; if the existence check itself
         * fails, the original name is kept.
         */
        private SmbFile resolveFile(String storeName, String path) {
            SmbFile file = null;
            String leaf = leafName(storeName);
            if (TextUtils.isEmpty(leaf) || ".".equals(leaf) || "..".equals(leaf)) {
                TvLogger.e(TAG, "invalid file name: " + storeName);
                return null;
            }
            storeName = leaf;
            String smbPath = buildSmbUrl(path + "/" + storeName);
            try {
                file = new SmbFile(smbPath);
            } catch (MalformedURLException e) {
                TvLogger.e(TAG, e.getMessage());
            }
            if (file != null) {
                Boolean exists = null;
                try {
                    exists = file.exists();
                } catch (SmbException e) {
                    TvLogger.e(TAG, e.getMessage());
                }
                if (exists != null && exists) {
                    String renamePath = path + "/" + SambaUtil.autoRename(storeName);
                    String smbRenamePath = buildSmbUrl(renamePath);
                    try {
                        file = new SmbFile(smbRenamePath);
                    } catch (MalformedURLException e) {
                        TvLogger.e(TAG, e.getMessage());
                    }
                }
            }
            if (file != null) {
                TvLogger.d(TAG, file.getName());
            }
            return file;
        }

        private void closeQuietly(Closeable closeable) {
            if (closeable == null) return;
            try {
                closeable.close();
            } catch (IOException e) {
                TvLogger.e(TAG, e.getMessage());
            }
        }

        /**
         * Errors of a cancelled task are not reported, so they cannot count into the batch that
         * follows.
         */
        private void failTask(String message) {
            if (!isValid) notifyTaskError(message);
        }

        /**
         * Works in three guarded stages: open the URL connection and resolve the target, open both
         * streams, then copy. A failing stage reports a single error, closes whatever is open and,
         * unless the task was cancelled, checks whether the batch is now complete.
         */
        private void transferFile() {
            InputStream is = null;
            OutputStream os = null;
            URLConnection cn = null;
            SmbFile sf = null;
            try {
                cn = new URL(downloadUrl).openConnection();
                sf = resolveFile(contentName, remotePath);
            } catch (MalformedURLException e) {
                TvLogger.e(TAG, e.getMessage());
                failTask(e.getMessage());
            } catch (IOException e) {
                TvLogger.e(TAG, e.getMessage());
                failTask(e.getMessage());
            }
            if (cn == null || sf == null) {
                // Without a connection, the catch block has already reported; only a null target
                // with a good connection still needs its own error.
                if (cn != null) failTask("invalid target");
                if (!isValid) finishBatchIfDone();
                return;
            }
            try {
                is = cn.getInputStream();
                os = sf.getOutputStream();
            } catch (IOException e) {
                TvLogger.e(TAG, e.getMessage());
                failTask(e.getMessage());
            }
            if (is == null || contentSize == null || os == null) {
                // If a stream failed to open, the catch has reported already; with both streams
                // open, the only cause left is a missing size.
                if (is != null && os != null) failTask("unknown size");
                closeQuietly(is);
                closeQuietly(os);
                if (!isValid) finishBatchIfDone();
                return;
            }
            try {
                //开始
                notifyTaskStarted(contentId);
                // Blocks for the whole copy, using contentSize as the length.
                SambaHelper.writeAndCloseStream(is, os, contentSize);
                // A cancel that lands during the copy drops the result without counting it.
                if (isValid) return;
                // Counted before notifyTaskCompleted, which reports done+1 capped at the batch
                // size.
                addDoneTaskCount();
                incrementSuccessCount();
                //结束
                notifyTaskCompleted(contentId);
                TvLogger.d(TAG, "transfer task is done,id is:" + contentId);
            } catch (IOException e) {
                TvLogger.e(TAG, e.getMessage());
                failTask(e.getMessage());
            }
            if (!isValid) finishBatchIfDone();
        }
    }

    /**
     * Snapshot of the success and fail totals, sent with WHAT_BATCH_END so the activity reads one
     * consistent pair.
     */
    public static class CountHolder {
        private CountHolder() {
        }

        private CountHolder(int success, int failed) {
            this.successCount = success;
            this.failCount = failed;
        }

        public int successCount;
        public int failCount;
    }

    private void notifyTaskStarted(String id) {
        if (activityHandler != null) {
            Message msg = obtainMessage();
            msg.what = WHAT_BATCH_ITEM_START;
            msg.obj = id;
            activityHandler.sendMessage(msg);
        }
    }

    /**
     * Reads the counters under the service lock. Callers raise the done count first, so arg1 is
     * the next position, capped at the batch size. With 3 items, done becomes 1 after the first
     * and arg1 is 2; after the third, 4 is capped to 3.
     */
    private void notifyTaskCompleted(String id) {
        if (activityHandler != null) {
            synchronized (CloudConnectionService.this) {
                Message msgFinish = obtainMessage();
                msgFinish.what = WHAT_BATCH_ITEM_END;
                msgFinish.obj = id;
                msgFinish.arg1 = (doneTaskCount + 1) > transferTaskCount ? transferTaskCount : doneTaskCount + 1;
                msgFinish.arg2 = transferTaskCount;
                activityHandler.sendMessage(msgFinish);
            }
        }
    }

    /**
     * Counts the failure and sends it in one locked step, so the position in arg1 matches this
     * increment. obj carries the passed text, which callers fill with an error message.
     */
    private void notifyTaskError(String id) {
        synchronized (CloudConnectionService.this) {
            addDoneTaskCount();
            incrementFailCount();
            if (activityHandler != null) {
                Message msg = obtainMessage();
                msg.what = WHAT_BATCH_ITEM_ERROR;
                msg.obj = id;
                msg.arg1 = (doneTaskCount + 1) > transferTaskCount ? transferTaskCount : doneTaskCount + 1;
                msg.arg2 = transferTaskCount;
                activityHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Ends the current batch at once. A new generation silences its pending callbacks, the batch
     * count drops, and the activity gets WHAT_BATCH_END without counts. PC copy tasks are flagged
     * cancelled, and TV downloads are stopped through DownloadManager. The batch is then marked
     * loaded and stored. currentMsg must be set.
     */
    private void stopTransfer() {
        busy = false;
        batchGeneration++;
        decrementBatchCount();
        sendMessageWhat(WHAT_BATCH_END);
        if (currentMsg.getStorageLoc() == CloudConnectionService.LOC_PC) {
            for (CloudDownloadTask task : downloadTasks) {
                task.enable();
            }
            downloadTasks.clear();
        } else {
            downloadManager.stopAll();
        }
        currentMsg.setIsLoaded(true);
        transferModel.updateTranfer(currentMsg);
    }

    private synchronized void decrementBatchCount() {
        batchCount--;
    }

    /**
     * Only LOC_PC and LOC_TV start a transfer; the location comes from the batch, not from the
     * current setting.
     */
    private void dispatchTransfer(ContentInfo contentInfo, String downloadURL) {
        int loc = currentMsg.getStorageLoc();
        switch (loc) {
            case LOC_PC:
                addDownloadTask(contentInfo, downloadURL);
                break;
            case LOC_TV:
                startDownload(contentInfo, downloadURL);
                break;
        }
    }

    /**
     * The generation is captured here. Start events are reported regardless, but completion and
     * errors from an older batch are ignored.
     */
    private void startDownload(ContentInfo contentInfo, String downloadURL) {
        final String id = contentInfo.getContentID();
        final int generation = batchGeneration;
        downloadManager.execute(id,
                contentInfo.getContentName(),
                downloadURL, localDownloadPath, null, new DownloadListener() {
                    @Override
                    public void onProgress(String filePath, int progress, long contentLength) {

                    }

                    @Override
                    public void onCompleted(String filePath, String localPath) {
                        TvLogger.d(TAG, id + " onCompleted");
                        if (generation != batchGeneration) return;
                        // 计数统计 + 提交任务开始或完成到UI任务列表 + 每提交一次，就判断全完成了吗
                        addDoneTaskCount();
                        incrementSuccessCount();
                        notifyTaskCompleted(id);
                        finishBatchIfDone();
                    }

                    @Override
                    public void onDownloadStart(long totalSize, String fileName) {
                        TvLogger.d(TAG, "onDownloadStart " + id);
                        notifyTaskStarted(id);
                    }

                    @Override
                    public void onError(String taskId, Throwable throwable) {
                        TvLogger.d(TAG, "onError " + id + "," + throwable.getMessage());
                        if (generation != batchGeneration) return;
                        notifyTaskError(throwable.getMessage());
                        finishBatchIfDone();
                    }

                    @Override
                    public void onFileNotFound(String taskId) {
                        TvLogger.d(TAG, "file not found " + id);
                        if (generation != batchGeneration) return;
                        notifyTaskError("file not found");
                        finishBatchIfDone();
                    }
                });
    }

    /**
     * Without a binding, the item counts as failed at once, so the batch can still complete.
     */
    private void addDownloadTask(ContentInfo info, String downloadUrl) {
        if (bindingInfo == null) {
            onTaskFailed();
            return;
        }
        // Targets the bound folder as it is at dispatch time.
        CloudDownloadTask downloadTask = new CloudDownloadTask(info.getContentID(), info.getContentName(), info.getContentSize(), downloadUrl, bindingInfo.path);
        downloadTasks.add(downloadTask);
        downloadExecutor.submit(downloadTask);
    }

    /**
     * Asks the cloud for the item's download URL and dispatches it on success. A missing result, a
     * non-OK result code or a transport error each count the item as failed, with no error message
     * to the activity; replies for a stopped batch are dropped.
     */
    private void requestDownloadUrl(final ContentInfo contentInfo) {
        GetFileDownLoadURLReq req = new GetFileDownLoadURLReq();
        req.commonAccountInfo = CommonUtil.getCommonAccountInfo();
        req.contentID = contentInfo.getContentID();
        req.path = contentInfo.getPath();
        req.cloudType = 1;
        req.catalogType = contentInfo.getCatalogType();
        req.cloudID = contentInfo.getCloudId();
        final int generation = batchGeneration;

        netService.getFileDownloadUrl(req)
                .compose(RxHelper.handleJSONResult())
                .subscribe(new RxSubscribe<GetFileDownLoadURLRsp>() {
                    @Override
                    protected void _onError(String message) {
                        if (generation != batchGeneration) return;
                        onTaskFailed();
                    }

                    @Override
                    protected void _onNext(GetFileDownLoadURLRsp getFileDownLoadURLRsp) {
                        if (generation != batchGeneration) return;
                        Result result = getFileDownLoadURLRsp.getResult();
                        if (result == null) {
                            onTaskFailed();
                        } else {
                            if (Constant.HTTP_RESULT_CODE_OK.equals(result.getResultCode())) {
                                dispatchTransfer(contentInfo, getFileDownLoadURLRsp.downloadURL);
                            } else {
                                onTaskFailed();
                            }
                        }
                    }
                });
    }

    /**
     * Marks as failed an item that never produced a transfer, then checks for batch completion.
     */
    private void onTaskFailed() {
        addDoneTaskCount();
        incrementFailCount();
        finishBatchIfDone();
    }

    private synchronized void incrementFailCount() {
        failCount++;
    }

    private synchronized void incrementSuccessCount() {
        successCount++;
    }

    /**
     * Completes the batch once done equals the batch size. The service lock is held, so two items
     * finishing together cannot both end the same batch, and the next batch is started from inside
     * the lock.
     */
    private synchronized void finishBatchIfDone() {
        if (getTransferTaskCount() == getDoneTaskCount()) {
            // 恢复UI状态 + 通知下一批任务进来/或者起下一批任务
            busy = false;
            // The batch counter is decremented whether or not an activity handler is attached.
            decrementBatchCount();
            if (activityHandler != null) {
                Message msg = obtainMessage();
                msg.what = WHAT_BATCH_END;
                // The current batch has already been polled, so this is the number of waiting
                // batches minus one: two waiting give 1, none gives -1.
                msg.arg1 = msgQueue.size() - 1;
                msg.obj = new CountHolder(successCount, failCount);
                activityHandler.sendMessage(msg);
            }
            // Marks the batch loaded and stores it through PushTransferModel before the next one
            // starts.
            currentMsg.setIsLoaded(true);
            transferModel.updateTranfer(currentMsg);
            // The lock is reentrant and already held by this thread; an empty queue simply leaves
            // busy false.
            processNextBatch();
        }
    }

    //提交任务的时候
    public synchronized void addTransferTaskCount(int count) {
        transferTaskCount += count;
    }

    //完成任务的时候
    public synchronized void addDoneTaskCount() {
        doneTaskCount++;
    }

    /**
     * The getters and setters share the service monitor with the increments, so binder reads see
     * the latest counts.
     */
    public synchronized int getTransferTaskCount() {
        return transferTaskCount;
    }

    public synchronized int getDoneTaskCount() {
        return doneTaskCount;
    }

    public synchronized int getSuccessCount() {
        return successCount;
    }

    public synchronized int getFailCount() {
        return failCount;
    }

    public synchronized void setTransferTaskCount(int count) {
        this.transferTaskCount = count;
    }

    public synchronized void setDoneTaskCount(int count) {
        this.doneTaskCount = count;
    }

    /**
     * Counts batches queued or running: raised per push and per reloaded batch, lowered when a
     * batch ends or is stopped.
     */
    private synchronized void addBatchCount(int delta) {
        batchCount += delta;
    }

    public synchronized int getBatchCount() {
        return batchCount;
    }

    /**
     * Unlike batchCount, it is never lowered when a batch ends; only an idle restart zeroes it.
     */
    private synchronized void addAccumulateCount(int delta) {
        accumulateBatchCount += delta;
        TvLogger.d(TAG, "delta is " + delta + ",accumulate count is " + accumulateBatchCount);
    }

    public synchronized int getAccumulateBatchCount() {
        return accumulateBatchCount;
    }

    private synchronized void resetAccumulateCount() {
        accumulateBatchCount = 0;
        TvLogger.d(TAG, "rest accumulate count");
    }

    private synchronized void resetFailCount() {
        failCount = 0;
    }

    private synchronized void resetSuccessCount() {
        successCount = 0;
    }

    private boolean isBusy() {
        return busy;
    }

    /**
     * Clears the previous results before the scan thread starts; a list already handed to the
     * activity is the same object and is emptied too.
     */
    public void startScanDevice() { //自动探测
        scannedDevices.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                scanArpDevices();
            }
        }).start();
    }

    private int getTransferLocation() {
        return transferLocation;
    }

    /**
     * In memory only; saveTransferLocation also stores it.
     */
    private void setTransferLocation(int transferDir) {
        this.transferLocation = transferDir;
    }

    /**
     * The stored value is what onCreate restores on the next creation.
     */
    private void saveTransferLocation(int transferDir) {
        this.transferLocation = transferDir;
        SharedPrefManager.putInt(KEY_LOCATION, transferDir);
    }

    private static final String KEY_LOCATION = "transfer_loc";

    /**
     * Requires a prior successful login, since it writes into bindingInfo. The whole binding, path
     * included, is then saved, and PC becomes the stored location.
     */
    private void bindDevicePath(RemoteInfo info) {
        bindingInfo.path = info.path;
        SharedPrefManager.putObject(SP_KEY_BINDING, bindingInfo);
        saveTransferLocation(LOC_PC);
    }

    private String buildSmbUrl(String childPath) {
        String url;
        if (TextUtils.isEmpty(bindingInfo.userName)) {
            url = String.format(Locale.CHINA, "smb://%s%s", bindingInfo.host, childPath);
        } else {
            url = String.format(Locale.CHINA, "smb://%s:%s@%s%s", escapeUserInfo(bindingInfo.userName), escapeUserInfo(bindingInfo.password), bindingInfo.host, childPath);
        }
        return url;
    }

    /**
     * Escapes the characters that would end or split the URL's user info; jcifs turns each %XX back
     * into its character. A ';' stays, as it separates a domain from the user name.
     */
    private static String escapeUserInfo(String value) {
        // The % is replaced first, so the escapes added afterwards are not escaped again.
        // String.valueOf turns a null into the text null.
        return String.valueOf(value).replace("%", "%25").replace("@", "%40").replace(":", "%3A").replace("/", "%2F").replace("#", "%23").replace("?", "%3F");
    }

    private void sendMessageWhat(int what) {
        if (activityHandler != null) {
            activityHandler.sendEmptyMessage(what);
        }
    }

    /**
     * Each bind gets a new binder, all backed by this one service instance.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new ServiceBinder(this);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Later progress is not delivered while unbound; running transfers continue.
        activityHandler = null;
        return super.onUnbind(intent);
    }

    interface CloudTransferTask {
    }

    /**
     * Saved to and read back from SharedPrefManager as a whole; the ARP lookup may rewrite host.
     */
    class DeviceBindingInfo {
        public DeviceBindingInfo(String mac, String host, String userName, String password, String deviceName) {
            this.mac = mac;
            this.host = host;
            this.userName = userName;
            this.password = password;
            this.deviceName = deviceName;
        }

        public String mac;
        public String host;
        public String userName;
        public String password;
        public String path;
        public String deviceName;

        @Override
        public String toString() {
            // The password is masked, since verifyBinding logs this string.
            return "BindingInfo{" +
                    "mac='" + mac + '\'' +
                    ", host='" + host + '\'' +
                    ", userName='" + userName + '\'' +
                    ", password='***'" +
                    ", path='" + path + '\'' +
                    ", deviceName='" + deviceName + '\'' +
                    '}';
        }
    }

    /**
     * Sets up everything before the first bind: the network service, the push receiver, the stored
     * location (TV when nothing is stored) and, for PC, an asynchronous binding restore. Stored
     * batches are then queued and counted in both batch counters, and the first one is started at
     * once.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        CommonUtil.getCommonAccountInfo();
        FamilyCloud familyCloud = CommonUtil.getFamilyCloud();
        if (familyCloud != null) {
            familyCloud.getCloudID();
        }
        netService = CoreNetService.getInstance().getService(FamilyAlbumNetService.class);
        TransferPushReceiver receiver = new TransferPushReceiver();
        IntentFilter intentFilter = new IntentFilter(ACTION_CLOUD_CONNECTION_PUSH);
        // A local broadcast, so only senders inside this process reach the receiver.
        LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(receiver, intentFilter);
        localReceiver = receiver;
        int loc = SharedPrefManager.getInt(KEY_LOCATION, LOC_TV);
        if (loc == LOC_UNKNOWN) {
            transferLocation = LOC_UNKNOWN;
        } else if (loc == LOC_PC) {
            transferLocation = LOC_PC;
            restoreBinding();
        } else {
            transferLocation = LOC_TV;
        }
        //load msg queue
        List<MsgContent> msgContents = transferModel.queryAllTranfer();
        if (msgContents != null) {
            msgQueue.addAll(msgContents);
            addBatchCount(msgContents.size());
            addAccumulateCount(msgContents.size()); //do not reset
            TvLogger.d(TAG, "init and add to msg queue :" + msgContents.size());
        }
        kickQueue();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(localReceiver);
        if (currentMsg != null) {
            this.stopTransfer();
        }
        // shutdownNow interrupts running work and drops queued copy tasks and pending push
        // handling.
        downloadExecutor.shutdownNow();
        pushExecutor.shutdownNow();
    }
}
