/*
 * A subscriber base that passes each value to _onNext, and logs an error's stack trace before
 * passing its message to _onError.
 */
package com.huawei.familyalbum.core.rx;

import com.huawei.familyalbum.core.logger.TvLogger;

import rx.Subscriber;

/**
 * 网络请求订阅者: 结果交给 _onNext, 异常转成异常信息交给 _onError
 */
public abstract class RxSubscribe<T> extends Subscriber<T> {
    private static final String TAG = "RxSubscribe";

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        TvLogger.e(TAG, e);
        // _onError can receive null, either for a null throwable or for one that has no message.
        _onError(e == null ? null : e.getMessage());
    }

    @Override
    public void onNext(T t) {
        _onNext(t);
    }

    protected abstract void _onNext(T t);

    protected abstract void _onError(String message);
}
