package com.huawei.familyalbum.core.contract;

/**
 * Contract 接口
 */
public interface BaseContract {

}
