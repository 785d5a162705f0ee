/*
 * XML wrapper whose qryUserExternInfo root holds an optional request element; it does not extend
 * XMLBean.
 */
package com.chinamobile.caiyun.net.req;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "qryUserExternInfo", strict = false)
public class QryUserExternInfoInput {
    @Element(name = "qryUserExternInfoReq", required = false)
    public QryUserExternInfoReq qryUserExternInfoReq;
}
