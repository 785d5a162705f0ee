package com.huawei.familyalbum.core.model;

import com.huawei.familyalbum.core.service.CoreNetService;

/**
 * 网络 Model 基类
 */
public class CoreNetModel {

    public CoreNetModel() {
    }

    /**
     * 获取网络服务(CoreNetService 共用的服务)
     *
     * @param serviceClass 类
     * @return 网络服务
     */
    protected <T> T getService(Class<T> serviceClass) {
        return CoreNetService.getInstance().getService(serviceClass);
    }

    /**
     * 取消订阅; 基类没有订阅, 持有订阅的子类覆盖它
     */
    public void unsubscribe() {
    }
}
