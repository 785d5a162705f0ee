package com.huawei.familyalbum.core.view;

/**
 * View 接口
 */
public interface BaseView<T> {

}
