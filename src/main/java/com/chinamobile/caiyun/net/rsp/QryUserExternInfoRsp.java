/*
 * Carries the profile part of an extra-user-info reply: a portrait id, small and large portrait
 * URLs, a nickname and the last nickname change time, all kept as raw strings.
 */
package com.chinamobile.caiyun.net.rsp;

import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class QryUserExternInfoRsp extends XMLBean {
    @Element(required = false, name = "portraitId")
    public String portraitId;

    @Element(required = false, name = "portraitUrl")
    public String portraitUrl;

    @Element(required = false, name = "bigPortraitUrl")
    public String bigPortraitUrl;

    @Element(required = false, name = "nickName")
    public String nickName;

    @Element(required = false, name = "modifyNickNameLastTime")
    public String modifyNickNameLastTime;

    @Override
    public String toString() {
        return "QryUserExternInfoRsp{" +
                "portraitId='" + portraitId + '\'' +
                ", portraitUrl='" + portraitUrl + '\'' +
                ", bigPortraitUrl='" + bigPortraitUrl + '\'' +
                ", nickName='" + nickName + '\'' +
                ", modifyNickNameLastTime='" + modifyNickNameLastTime + '\'' +
                '}';
    }
}
