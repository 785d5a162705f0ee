/*
 * Holds the owner's account, an optional shared catalog ID, a content ID, a path and a photo type
 * for a URL request on a file or album. Each field has a getter and setter that store it as given.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * 获取文件下载接口需要的req
 */
public class GetWatchFileURLReq extends BaseJsonBean {
    private CommonAccountInfo ownerAccountInfo; //公共账户信息， type="CommonAccountInfo"	Y	


    /**
     * 分享相册的id
     *  type="xs:string"	N	
     */
    private String entryShareCatalogID;

    /**
     * 文件的id（一级目录为空）
     */
    private String contentID;

    /**
     * 文件或目录路径（根目录为空,搜索为空）， type="xs:string"	Y	
     */
    private String path;

    /**
     * 0表示文件, 2个人手工相册，1个人生日相册，3共享手工相册，4共享生日相册, 6分享的手工相册,7分享的生日相册    type="xs:string"	Y	
     */
    private String photoType;

    public CommonAccountInfo getOwnerAccountInfo(){
        return ownerAccountInfo;
    }
    public void setOwnerAccountInfo(CommonAccountInfo ownerAccountInfo){
        this.ownerAccountInfo=ownerAccountInfo;
    }

    public String getEntryShareCatalogID(){
        return entryShareCatalogID;
    }
    public void setEntryShareCatalogID(String entryShareCatalogID){
        this.entryShareCatalogID=entryShareCatalogID;
    }
    public String getContentID(){
        return contentID;
    }
    /**
     * The setter accepts null, which is the value used for a first-level directory.
     */
    public void setContentID(String contentID){
        this.contentID=contentID;
    }
    public String getPath(){
        return path;
    }
    /**
     * Root and search requests leave the path empty; the setter stores an empty or null value
     * without change.
     */
    public void setPath(String path){
        this.path=path;
    }
    public String getPhotoType(){
        return photoType;
    }
    /**
     * photoType is a String code, not an int. Pass, for example, "3" for a shared manual album or
     * "0" for a file, as listed on the field.
     */
    public void setPhotoType(String photoType){
        this.photoType=photoType;
    }
}
