package com.chinamobile.mcloudtv;

import com.chinamobile.mcloudtv.interfaces.MockWebServiceProvider;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.huawei.familyalbum.core.service.CoreNetService;

/**
 * mock提供者: 没有另设的 mock 服务器, 给出与 getService 相同的服务(同一 baseUrl 上的真实接口)
 */
public class MockWebServiceProviderImpl implements MockWebServiceProvider {

    @Override
    public FamilyAlbumNetService getMockWebService() {
        return CoreNetService.getInstance().getService(FamilyAlbumNetService.class);
    }
}
