/*
 * Describes one user-behaviour log entry as an item XML element, with every value held as a string
 * and an optional array of OptMap key/value pairs for extra data. Ten elements are required and
 * the rest may be missing. Serialization is inherited from XMLBean, and toXML only passes through
 * to it.
 */
package com.chinamobile.caiyun.net.bean;

import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "item", strict = false)
public class LogItem extends XMLBean {

	@Element(name = "mmSource", required = false)
	public String mmSource;

	@Element(name = "operated", required = false)
	public String operated;

	@Element(name = "oprCount", required = false)
	public String oprCount;

	@Element(name = "fid", required = false)
	public String fid;

	@Element(name = "userAgent", required = false)
	public String userAgent;

	/**
	 * Required, as are result, devType, devModel, key, time, oprStartTime, owner, os and
	 * clientVer. Simple fails when writing one of these as null or reading an item without it, so
	 * all ten must be set before the entry is written.
	 */
	@Element(name = "reqChunnel")
	public String reqChunnel;

	@Element(name = "loginfirsttime", required = false)
	public String loginfirsttime;

	@Element(name = "netType", required = false)
	public String netType;

	/**
	 * 客户端信息
	 */
	@Element(name = "clientDeviceInfo", required = false)
	public String clientDeviceInfo;

	@Element(name = "deltaSpace", required = false)
	public String deltaSpace;

	/**
	 * 请求结果
	 */
	@Element(name = "result")
	public String result;

	@Element(name = "other", required = false)
	public String other;

	@Element(name = "caid", required = false)
	public String caid;

	@Element(name = "devType")
	public String devType;

	@Element(name = "devModel")
	public String devModel;

	@Element(name = "key")
	public String key;

	@Element(name = "tagList", required = false)
	public String tagList;

	@Element(name = "coid", required = false)
	public String coid;

	@Element(name = "time")
	public String time;

	@Element(name = "oprStartTime")
	public String oprStartTime;

	@Element(name = "owner")
	public String owner;

	/**
	 * 操作系统
	 */
	@Element(name = "os")
	public String os;

	@Element(name = "clientVer")
	public String clientVer;

	@Element(name = "uid", required = false)
	public String uid;

	@Element(name = "appType", required = false)
	public String appType;

	@Element(name = "share", required = false)
	public String share;

	/**
	 * 客户端操作的内容类型
	 */
	@Element(name = "contenttype", required = false)
	public String contenttype;

	@Element(name = "areaCode", required = false)
	public String areaCode;

	@Element(name = "iLoginType", required = false)
	public String iLoginType;

	@Element(name = "bodySize", required = false)
	public String bodySize;

	/**
	 * Each entry is an OptMap. A null array is allowed, and Simple leaves the element out of the
	 * written XML.
	 */
	@ElementArray(name = "optMapList", required = false)
	public OptMap[] optMapList;

	@Override
	public String toXML() {
		return super.toXML();
	}

}
