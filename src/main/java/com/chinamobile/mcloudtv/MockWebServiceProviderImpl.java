/*
 * Supplies the mock web service by returning the family album network service that the shared core
 * network service provides.
 */
package com.chinamobile.mcloudtv;

import com.chinamobile.mcloudtv.interfaces.MockWebServiceProvider;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.huawei.familyalbum.core.service.CoreNetService;

/**
 * mock提供者: mock服务即当前环境(Config)下的家庭相册服务, 由环境配置指向mock服务器
 */
public class MockWebServiceProviderImpl implements MockWebServiceProvider {

    @Override
    public FamilyAlbumNetService getMockWebService() {
        // Each call asks the core network singleton for the service again.
        return CoreNetService.getInstance().getService(FamilyAlbumNetService.class);
    }
}
