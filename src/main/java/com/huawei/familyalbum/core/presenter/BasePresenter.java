package com.huawei.familyalbum.core.presenter;

import com.huawei.familyalbum.core.view.BaseView;

/**
 * Presenter 接口
 */
public interface BasePresenter<T extends BaseView> {

}
