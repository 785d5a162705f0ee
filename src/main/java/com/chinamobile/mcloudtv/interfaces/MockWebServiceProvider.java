package com.chinamobile.mcloudtv.interfaces;

import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;

/**
 * mock提供者
 */
public interface MockWebServiceProvider
{
    /**
     * 获取默认的mock Service
     * 
     * @return MockWebService
     */
    FamilyAlbumNetService getMockWebService();
}
