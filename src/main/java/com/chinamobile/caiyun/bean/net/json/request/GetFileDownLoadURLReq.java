package com.chinamobile.caiyun.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.caiyun.bean.net.json.BaseJsonBean;

/**
 * 获取文件下载地址
 */
public class GetFileDownLoadURLReq extends BaseJsonBean {
	
	//相册内容ID
	public  String contentID;
	
	//资源文件路径
	public  String path;
	
	//内容唯一标识
	public  String cloudID;
	
	//相册文件类型：0——photo，1——video
	public  Integer catalogType;
	
	//内容类型：0——即时上传的，1——非即时上传的
	public Integer cloudType;
	
	//通用类型帐单信息
	public CommonAccountInfo commonAccountInfo;

}
