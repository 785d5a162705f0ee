/*
 * Logs an uncaught exception's message, then passes the exception on to the default handler that
 * was set when this object was constructed.
 */
package com.chinamobile.mcloudtv.exception;

import com.huawei.familyalbum.core.logger.TvLogger;

public class UncaughtException implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler mDefaultHandler;

    public UncaughtException() {
        // Read at construction, so it holds the handler in place before this one is installed, and
        // may be null.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Only the message is logged, not the stack trace.
        TvLogger.e("uncaughtException", ex.getMessage());
        // With no earlier handler, the exception is only logged.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }



}
