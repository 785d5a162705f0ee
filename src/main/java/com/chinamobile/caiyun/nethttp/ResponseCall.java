/*
 * Passes the result of work done on any thread to a listener on the app's main thread. Each
 * constructor wraps one listener type in a Handler bound to the context's main looper. doSuccess
 * posts a message with what 0 and the result, and doFail posts one with what 1 and the exception.
 * handleMessage then calls onFinish or onError. The listener type decides how the result is read:
 * passed as is, turned into a string with toString, or cast to byte[], so T must suit the chosen
 * listener.
 */
package com.chinamobile.caiyun.nethttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class ResponseCall<T> {

    Handler handler;

    public ResponseCall(Context context, final HttpCallbackModelListener listener) {
        handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The codes match doSuccess (0) and doFail (1). Any other what value is ignored.
                switch (msg.what) {
                    case 0:
                        listener.onFinish(msg.obj);
                        break;
                    case 1:
                        listener.onError((Exception) msg.obj);
                        break;
                }
            }
        };
    }

    public ResponseCall(Context context, final HttpCallbackStringListener listener) {
        handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        listener.onFinish(msg.obj.toString());
                        break;
                    case 1:
                        listener.onError((Exception) msg.obj);
                        break;
                }
            }
        };
    }

    public ResponseCall(Context context, final HttpCallbackBytesListener listener) {
        handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        // If doSuccess was given anything other than a byte[], this cast throws a
                        // ClassCastException on the main thread.
                        listener.onFinish((byte[]) msg.obj);
                        break;
                    case 1:
                        listener.onError((Exception) msg.obj);
                        break;
                }
            }
        };
    }

    public void doFail(Exception e) {
        // Message.obtain takes a message from the pool instead of allocating a new one.
        Message msg = Message.obtain();
        msg.obj = e;
        msg.what = 1;
        handler.sendMessage(msg);
    }

    public void doSuccess(T response) {
        Message msg = Message.obtain();
        msg.obj = response;
        msg.what = 0;
        handler.sendMessage(msg);
    }

}
