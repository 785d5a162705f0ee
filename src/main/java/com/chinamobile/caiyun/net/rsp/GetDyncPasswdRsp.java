/*
 * Simple XML response for a dynamic password request, read from root with a return value and a
 * description.
 */
package com.chinamobile.caiyun.net.rsp;

import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "root", strict = false)
public class GetDyncPasswdRsp extends XMLBean {

	/**
	 * Stored as returnMsg because return is a Java keyword.
	 */
	@Element(name = "return", required = false)
	public String   returnMsg;
	
	@Element(name = "desc", required = false)
	public String   desc;

}
