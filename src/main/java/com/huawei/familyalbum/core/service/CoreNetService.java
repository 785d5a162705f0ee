/*
 * Holds one shared network service object, built lazily from a NetHttpOperater.Builder and an
 * optional Proxy and reused until something invalidates it. Both getService overloads build a new
 * service only when none is cached or the cached one is not an instance of the requested class, so
 * asking for a different service type replaces the cache. build(builder) and setProxy clear the
 * cache, so the next getService call uses the new settings.
 */
package com.huawei.familyalbum.core.service;

import com.huawei.familyalbum.core.net.NetHttpOperater;

import java.net.Proxy;

/**
 * Description: Core Net Service
 */
public class CoreNetService {
    private static CoreNetService instance;
    private NetHttpOperater.Builder builder = new NetHttpOperater.Builder();
    private Object service;
    private Proxy proxy = null;

    /**
     * 获取实例
     *
     * @return Instance
     */
    public static CoreNetService getInstance() {
        if (instance == null) {
            instance = new CoreNetService();
        }
        return instance;

    }

    /**
     * 设置构造器
     *
     * @param builder 构造器
     */
    public void build(NetHttpOperater.Builder builder) {
        this.builder = builder;
        this.service = null;
    }

    /**
     * 获取网络服务
     *
     * @param serviceClass 类
     * @param builder      构造器
     * @return 网络服务
     */
    public <T> T getService(Class<T> serviceClass, NetHttpOperater.Builder builder) {
        // Uses the passed builder instead of the stored one but writes into the same cache, so a
        // later getService(serviceClass) for the same class returns this object rather than one
        // from the stored builder.
        if (this.service == null || !serviceClass.isInstance(this.service)) {
            this.service = builder.build(this.proxy).getService(serviceClass);
        }
        // The unchecked cast holds because the cached object was either just built for
        // serviceClass or passed the isInstance check.
        return (T) service;
    }

    /**
     * 获取网络服务,注意此方法只会使用构造器生成的service
     *
     * @param serviceClass 类
     * @return 获得的网络服务
     */
    public <T> T getService(Class<T> serviceClass) {
        if (this.service == null || !serviceClass.isInstance(this.service)) {
            this.service = this.builder.build(this.proxy).getService(serviceClass);
        }
        return (T) service;
    }

    /**
     * 设置代理
     *
     * @param proxy 代理
     */
    public void setProxy(Proxy proxy) {
        this.proxy = proxy;
        this.service = null;
    }

    public NetHttpOperater.Builder build() {
        return this.builder;
    }
}
