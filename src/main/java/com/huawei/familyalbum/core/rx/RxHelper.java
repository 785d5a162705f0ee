/*
 * Both handleJSONResult and handleXMLResult return the same transformer: the request is subscribed
 * on the io scheduler and its results are delivered on the Android main thread. Result codes are
 * not inspected.
 */
package com.huawei.familyalbum.core.rx;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 请求结果处理: 在 io 线程发请求, 在主线程交付结果; 结果码由调用方判断
 */
public class RxHelper {

    private RxHelper() {
    }

    /**
     * JSON 接口的结果
     */
    public static <T> Observable.Transformer<T, T> handleJSONResult() {
        return ioToMain();
    }

    /**
     * XML 接口的结果
     */
    public static <T> Observable.Transformer<T, T> handleXMLResult() {
        return ioToMain();
    }

    private static <T> Observable.Transformer<T, T> ioToMain() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // subscribeOn moves the upstream request onto an io thread, and observeOn moves
                // every callback onto the main thread.
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
