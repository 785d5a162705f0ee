package com.chinamobile.mcloudtv.interfaces;

/**登录二维码回调监听接口
 */
public interface LoginByQrCodeListener
{
    /**
     * 根据场景分析下发信息进行登录动作
     * @param content
     */
    public void loginByQrCode(String content);
}
