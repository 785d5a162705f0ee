// Stand-in for the hpplay (Lebo) cast receiver SDK (com.hpplay.sdk.sink), which no Maven registry serves.
// The SDK's entry point. A cast receiver is a device service; this stand-in has no network part:
// a sender's cast is handed in by cast() (from a test) and reaches the running server's
// IServerListener (option 65555). It keeps the options it is given (getOption answers them), keeps
// the state the actions change (cast server and DMP server running or not, device name, auth
// mode), and answers 0 for a call it took and -1 for an invalid one, as the SDK's callers expect.
package com.hpplay.sdk.sink.api;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class LelinkCast {
    public static final int RESULT_OK = 0;
    public static final int RESULT_INVALID = -1;

    private static final String TAG = "LelinkCast";
    private static final int OPTION_DEVICE_NAME = 65536;
    private static final int OPTION_AUTH_MODE = 65544;
    private static final int OPTION_SERVER_LISTENER = 65555;
    private static final int OPTION_SERVER_INFO = 65559;
    private static final int SERVER_ID = 1;
    private static final int ACTION_PUBLISH = 4097;
    private static final int ACTION_START_SERVER = 4098;
    private static final int ACTION_STOP_SERVER = 4099;
    private static final int ACTION_CHANGE_DEVICE_NAME = 4100;
    private static final int ACTION_CHANGE_AUTH_MODE = 4101;
    private static final int ACTION_START_DMP = 8193;
    private static final int ACTION_STOP_DMP = 8194;
    private static final int ACTION_SEARCH_DMP = 8195;
    private static final int ACTION_BROWSE_DMP_DEVICE = 8196;
    private static final int ACTION_BROWSE_FOLDER = 8197;
    private static final int ACTION_SHOW_DEVICE_LIST = 8198;

    private final Context context;
    private final String appId;
    private final Map<Integer, Object> options = new HashMap<>();
    private boolean serverRunning;
    private boolean dmpServerRunning;
    /** The receiver whose cast server runs in this process (the latest started). */
    private static volatile LelinkCast running;

    public LelinkCast(Context context, String appId, String appSecret) {
        this.context = context;
        this.appId = appId;
        Log.i(TAG, "created for app " + appId);
    }

    /**
     * Keeps the value (the single argument, or all of them as an array) under key. Invalid without
     * a value.
     */
    public synchronized Object setOption(int key, Object... values) {
        if (values == null || values.length == 0) {
            return RESULT_INVALID;
        }
        options.put(key, values.length == 1 ? values[0] : values.clone());
        Log.i(TAG, "setOption " + key);
        return RESULT_OK;
    }

    /** The value last set under key, or null. */
    public synchronized Object getOption(int key) {
        return options.get(key);
    }

    public synchronized Object performAction(int key, Object... args) {
        int argc = args == null ? 0 : args.length;
        switch (key) {
            case ACTION_START_SERVER:
                serverRunning = true;
                options.put(OPTION_SERVER_INFO, new ServerInfo(String.valueOf(options.get(OPTION_DEVICE_NAME))));
                running = this;
                if (listener() != null) {
                    listener().onStart(SERVER_ID, (ServerInfo) options.get(OPTION_SERVER_INFO));
                }
                break;
            case ACTION_STOP_SERVER:
                serverRunning = false;
                options.remove(OPTION_SERVER_INFO);
                if (running == this) {
                    running = null;
                }
                if (listener() != null) {
                    listener().onStop(SERVER_ID);
                }
                break;
            case ACTION_CHANGE_DEVICE_NAME:
                if (argc < 1) {
                    return RESULT_INVALID;
                }
                options.put(OPTION_DEVICE_NAME, args[0]);
                break;
            case ACTION_CHANGE_AUTH_MODE:
                if (argc < 2) {
                    return RESULT_INVALID;
                }
                options.put(OPTION_AUTH_MODE, args.clone());
                break;
            case ACTION_PUBLISH:
                if (argc < 2 || !serverRunning) {
                    return RESULT_INVALID;
                }
                break;
            case ACTION_START_DMP:
                dmpServerRunning = true;
                break;
            case ACTION_STOP_DMP:
                dmpServerRunning = false;
                break;
            case ACTION_SEARCH_DMP:
            case ACTION_BROWSE_DMP_DEVICE:
            case ACTION_BROWSE_FOLDER:
            case ACTION_SHOW_DEVICE_LIST:
                // No DLNA media servers on this network: the search finds none, and there is
                // nothing to browse or list.
                if (!dmpServerRunning) {
                    return RESULT_INVALID;
                }
                break;
            default:
                return RESULT_INVALID;
        }
        Log.i(TAG, "performAction " + key + " (server " + serverRunning + ", dmp " + dmpServerRunning + ")");
        return RESULT_OK;
    }

    /**
     * A sender casts the media at url to the receiver running in this process; false when no cast
     * server runs.
     */
    public static boolean cast(String url, String mimeType) {
        LelinkCast receiver = running;
        if (receiver == null) {
            return false;
        }
        IServerListener listener;
        synchronized (receiver) {
            if (!receiver.serverRunning) {
                return false;
            }
            listener = receiver.listener();
        }
        Log.i(TAG, "cast " + url + " (" + mimeType + ")");
        if (listener != null) {
            listener.onCast(SERVER_ID, new CastInfo(url, mimeType));
        }
        return true;
    }

    private IServerListener listener() {
        Object l = options.get(OPTION_SERVER_LISTENER);
        return l instanceof IServerListener ? (IServerListener) l : null;
    }
}
