/*
 * Adds a mock network service alongside CoreNetModel. Each instance builds its own
 * MockWebServiceProviderImpl when constructed, and getMockService returns the
 * FamilyAlbumNetService that provider supplies.
 */
package com.chinamobile.mcloudtv.model;

import com.chinamobile.mcloudtv.MockWebServiceProviderImpl;
import com.chinamobile.mcloudtv.interfaces.MockWebServiceProvider;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.huawei.familyalbum.core.model.CoreNetModel;

public class BaseNetModel extends CoreNetModel {

  private MockWebServiceProvider mockWebServiceProvider;

  public BaseNetModel() {
    mockWebServiceProvider = new MockWebServiceProviderImpl();
  }

  public FamilyAlbumNetService getMockService() {
    return mockWebServiceProvider.getMockWebService();
  }


}
