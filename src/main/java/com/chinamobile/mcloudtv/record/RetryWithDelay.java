/*
 * Supplies the retryWhen handler that turns each upstream error into either a delayed
 * resubscription or a final error, for a fixed number of retries at a fixed delay.
 */
package com.chinamobile.mcloudtv.record;

import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/**
 * 超时重试
 * 网络异常后处理下接口.
 * 采用延时重试的方式,固定次数固定毫秒数
 * 使用方式:
 * <code>
 * new RetryWithDelay(3, 2000)
 * </code>
 * 这里表示重试三次，间隔两秒左右
 */
public class RetryWithDelay implements Func1<Observable<? extends Throwable>, Observable<?>> {
    public static final String TAG = "RetryWithDelay";

    private final int maxRetries;
    private final int delayMillis;
    /**
     * Never reset, so the count spans every error this instance handles, including those from
     * other subscriptions that reuse it.
     */
    private int retryCount;

    public RetryWithDelay(int maxRetries, int delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> attempts) {
        return attempts
                .flatMap(new Func1<Throwable, Observable<?>>() {
                    @Override
                    public Observable<?> call(Throwable throwable) {
                        // Example with maxRetries 3: errors one to three each emit a timer after
                        // delayMillis, and its emission resubscribes the source; the fourth error
                        // is passed downstream and ends the stream.
                        if (++retryCount <= maxRetries) {
                            // When this Observable calls onNext, the original
                            // Observable will be retried (i.e. re-subscribed).
                            TvLogger.d(TAG, "get error, it will try after " + delayMillis
                                    + " millisecond, retry count " + retryCount);
                            return Observable.timer(delayMillis,
                                    TimeUnit.MILLISECONDS);
                        }

                        // Max retries hit. Just pass the error along.
                        return Observable.error(throwable);
                    }
                });
    }
}
