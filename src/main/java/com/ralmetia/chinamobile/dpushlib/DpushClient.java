/*
 * Manages one TCP connection to a push server. connect starts a ConnectTask thread that opens the
 * socket with a 10000 ms timeout, then starts a ReadLoop thread and reports to the
 * DpushConnectListener. Outgoing messages are turned into bytes by Message.toBytes and written on
 * a single-thread executor, so writes happen one at a time in submission order. The read loop
 * parses frames, either a lone heartbeat byte or a 13-byte header plus a body whose length comes
 * from the header, and hands decoded results to the listener stored under the message's command
 * byte. The shared connected flag gates sending and keeps the read loop alive; release clears it
 * and closes the streams and socket.
 */
package com.ralmetia.chinamobile.dpushlib;

import com.huawei.familyalbum.core.logger.TvLogger;
import com.ralmetia.chinamobile.dpushlib.listener.DpushConnectListener;
import com.ralmetia.chinamobile.dpushlib.listener.DpushSendMessageListener;
import com.ralmetia.chinamobile.dpushlib.message.Message;
import com.ralmetia.chinamobile.dpushlib.message.bean.CommonErrorBean;
import com.ralmetia.chinamobile.dpushlib.message.bean.HeartBeatBean;
import com.ralmetia.chinamobile.dpushlib.utils.MessageExtracter;
import com.ralmetia.chinamobile.dpushlib.utils.SecurityUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public class DpushClient {

    private static final String TAG = DpushClient.class.getSimpleName();

    private int AUTO_CONNECT_COUNT = 10;

    private static final int AUTO_CONNECT_INTERVAL = 3000;

    private static final int SOCKET_TIMEOUT = 10000;

    private final String hostSever = "http://push.example";

    private final byte heartBeatCode = -33;

    private Socket mSocket;

    private OutputStream mOutputStream;

    private InputStream mInputStream;

    private ExecutorService executorService = Executors.newFixedThreadPool(1);

    private String host;

    private int port;

    private boolean connected;

    private DpushConnectListener mDpushConnectListener;

    /**
     * One-byte buffer for the first byte of each frame; the value -33 marks a heartbeat with
     * nothing after it.
     */
    private byte[] heartBeat = new byte[1];

    /**
     * Full header, rebuilt from the first byte plus the 12 bytes in messageHeadFix before
     * Message.ExtracteHead parses it.
     */
    private byte[] headBuffer = new byte[13];

    private byte[] messageHeadFix = new byte[13 - 1];

    /**
     * Pending response listeners keyed by command byte. A second send with the same command
     * replaces the earlier listener, and each entry is removed once a response for that command
     * has been dispatched.
     */
    private final ConcurrentHashMap<Byte, DpushSendMessageListener> listenerContainer;

    public DpushClient() {
        listenerContainer = new ConcurrentHashMap<>();
    }

    public void connect(String host, int port, DpushConnectListener dpushConnectListener) {
        this.host = host;
        this.port = port;
        this.mDpushConnectListener = dpushConnectListener;
        TvLogger.d(TAG, "ConnectTask  start...");
        Thread connect = new Thread(new ConnectTask());
        connect.start();
    }

    /**
     * Closes the current socket first, then connects again to the host and port from the last
     * connect call.
     */
    private void reconnect() {
        release();
        Thread connect = new Thread(new ConnectTask());
        connect.start();
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Probes the link by sending one byte of urgent data. Any exception, including one from
     * mSocket still being null, counts as the server being gone and is also reported through
     * onConnectFail.
     */
    public boolean isServerClose() {
        try {
            mSocket.sendUrgentData(0xFF);
            return false;
        } catch (Exception e) {
            mDpushConnectListener.onConnectFail();
            return true;
        }
    }

    public void release() {
        TvLogger.d(TAG, "******=======>> release <<=========********");
        try {
            // connected is cleared before the streams are closed, so when the blocked read then
            // fails, doRead's IOException path sees false and does not fire onConnectFail for a
            // deliberate release. Queued SendTasks report failure code -1, and pending response
            // listeners are dropped without a callback.
            connected = false;
            listenerContainer.clear();
            if (mOutputStream != null) {
                mOutputStream.close();
            }
            if (mInputStream != null) {
                mInputStream.close();
            }
            if (mSocket != null) {
                mSocket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void sendMessage(Message message, DpushSendMessageListener listener) {
        byte cmd = message.cmd;
        // heartbeat messages (cmd 1) get no response listener
        if (cmd != 1) {
            if (listener != null) {
                // The listener is stored before the task is queued so that a fast reply can
                // already find it; the same listener also gets the send result from SendTask.
                listenerContainer.put(cmd, listener);
            }
        }
        executorService.execute(new SendTask(message, listener));
    }

    private class SendTask implements Runnable {

        private DpushSendMessageListener listener;

        private Message message;

        public SendTask(Message message, DpushSendMessageListener listener) {
            this.listener = listener;
            this.message = message;
        }

        @Override
        public void run() {
            // Failure code -1 means not connected when the task ran; -2 means the write itself
            // threw.
            if (connected) {
                try {
                    byte[] data = message.toBytes();
                    TvLogger.d(TAG, "send data : " + SecurityUtils.bytesToHexString(data));
                    TvLogger.d(TAG, "send data  lenght : " + data.length);
                    mOutputStream.write(data);
                    mOutputStream.flush();
                    if (listener != null) {
                        listener.onSendMessageSuccess(message);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // After a write error the link is probed again; if the probe fails too,
                    // connected turns false, which ends the read loop, and isServerClose has
                    // already fired onConnectFail.
                    connected = !isServerClose();
                    if (listener != null) {
                        listener.onSendMessageFailed(message, -2);
                    }
                }
            } else {
                if (listener != null) {
                    listener.onSendMessageFailed(message, -1);
                }
            }
        }
    }

    /**
     * Reads and dispatches exactly one frame per call. The first byte decides the kind: -33 is
     * posted as a HeartBeatBean on the EventBus, anything else is the first of 13 header bytes.
     * Example: a header whose body length is 40 makes it allocate and fully read 40 more bytes,
     * decode them with MessageExtracter, and call the listener stored under that command.
     */
    private void doRead() {
        try {
            // read returns -1 at end of stream, which is turned into an IOException so that the
            // server closing the socket takes the same path as a read error.
            if (mInputStream.read(heartBeat) >= 0) {
                if (heartBeat[0] == -33) {
                    HeartBeatBean heartBeatBean = new HeartBeatBean();
                    EventBus.getDefault().post(heartBeatBean);
                    TvLogger.d(TAG, "************** =====>>>>  receive heartbeat  <<<<===== ************");
                } else {
                    // readFully blocks until all 12 remaining header bytes arrive, since a plain
                    // read may return fewer.
                    new DataInputStream(mInputStream).readFully(messageHeadFix);
                    headBuffer[0] = heartBeat[0];
                    System.arraycopy(messageHeadFix, 0, headBuffer, 0 + 1, messageHeadFix.length);
                    TvLogger.d(TAG, "read head :  " + SecurityUtils.bytesToHexString(headBuffer));
                    TvLogger.d(TAG, "read head  lenght : " + headBuffer.length);
                    Message message = Message.ExtracteHead(headBuffer);
                    int bodyLenght = message.bodyLenght;
                    byte[] payLoad = new byte[bodyLenght];
                    // A frame with an empty body is logged by its header only and never reaches a
                    // listener.
                    if (bodyLenght > 0) {
                        new DataInputStream(mInputStream).readFully(payLoad);
                        TvLogger.d(TAG, "read payload:  " + SecurityUtils.bytesToHexString(payLoad));
                        TvLogger.d(TAG, "read payload  lenght : " + payLoad.length);
                        Object result = MessageExtracter.extractData(message, payLoad);
                        if (result != null) {
                            synchronized (listenerContainer) {
                                DpushSendMessageListener listener = listenerContainer.get(message.cmd);
                                if (listener != null) {
                                    // Command 0x0a carries a CommonErrorBean, so only a listener
                                    // stored under 0x0a gets it through onCallBackFail; with no
                                    // such listener the connect listener is told the connection
                                    // failed.
                                    if (message.cmd == 0x0a) {
                                        listener.onCallBackFail(message, (CommonErrorBean) result);
                                    } else {
                                        listener.onCallBackOk(message, result);
                                    }
                                    // Each stored listener serves one response and is dropped
                                    // after its callback.
                                    listenerContainer.remove(message.cmd);
                                } else {
                                    if (mDpushConnectListener != null && message.cmd == 0x0a) {
                                        mDpushConnectListener.onConnectFail();
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                throw new IOException("connection closed by the server");
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Only the first failure while connected notifies the listener, so later failing reads
            // or a closed stream after release stay silent.
            if (connected) {
                connected = false;
                mDpushConnectListener.onConnectFail();
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            connected = false;
            mDpushConnectListener.onConnectFail();
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            connected = false;
            mDpushConnectListener.onConnectFail();
        }
    }

    private class ReadLoop implements Runnable {

        @Override
        public void run() {
            // Runs on its own thread; each doRead blocks on the socket, and the loop ends once
            // connected is false.
            while (connected) {
                doRead();
            }
        }
    }

    private class ConnectTask implements Runnable {

        @Override
        public void run() {
            try {
                mSocket = new Socket();
                // Binding to null picks an ephemeral local port and address before the connect.
                mSocket.bind(null);
                mSocket.connect(new InetSocketAddress(host, port), SOCKET_TIMEOUT);
                mOutputStream = mSocket.getOutputStream();
                mInputStream = mSocket.getInputStream();
                // connected is set before the reader thread starts so its loop does not exit at
                // once, and before onConnectSuccess so the listener can send immediately.
                connected = true;
                AUTO_CONNECT_COUNT = 0;
                TvLogger.i(TAG, "connect success");
                new Thread(new ReadLoop()).start();
                mDpushConnectListener.onConnectSuccess();
            } catch (IOException e) {
                e.printStackTrace();
                TvLogger.d(TAG, "connect failed");
                // No retry happens here; any retry is up to the listener's onConnectFail.
                AUTO_CONNECT_COUNT += 1;
                mDpushConnectListener.onConnectFail();
            }
        }
    }

}
