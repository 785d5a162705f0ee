/*
 * Holds the parameters for requesting a file's download or browse URL: resource and catalog
 * identifiers, the operation, paths and two account records. Fields that may be omitted as numbers
 * use Integer so they can stay null. By contrast, operation, inline and fileVersion are primitives
 * that always carry a value, 0 when unset. Every field is read and written only through its getter
 * and setter, which store values as given.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class GetDownloadFileURLReq extends BaseJsonBean {

    /**
     * 资源ID(（家庭云或共享是指家庭云编号和共享目录编号） )，type="xs:string"	Y	
     */
    private String cloudID;

    /**
     * 应用名称，type="xs:string"	N	
     */
    private String appName;

    /**
     * 资源类型(0：文件，1：目录)，type="xs:int"	N	
     */
    private Integer cloudType;

    /**
     * 公共账户信息，type="CommonAccountInfo"	Y	
     */
    private CommonAccountInfo commonAccountInfo;

    /**
     * 操作(1：下载，2：浏览)，type="xs:int"	Y	
     */
    private int operation;

    /**
     * 分享目录ID，type="xs:string"	N	
     */
    private String entryShareCatalogID;

    /**
     * 文件或目录路径，type="xs:string"	N	
     */
    private String path;

    /**
     * 目录编号，type="xs:string"	N	
     */
    private String contentID;

    /**
     * 操作    下载（添加WOD8请求头） 0：不添加   1：添加， type="xs:int"	N	0
     */
    private int inline;

    /**
     * 公共账户信息    type="CommonAccountInfo"	N
     */
    private CommonAccountInfo commonMemberAccountInfo;

    /**
     * 目录类型(0：个人云资源，2：商品任务文件夹，3：共享目录，5：家庭云资源，6：共享目录，7：家庭云)， type="xs:int"	Y	
     */
    private Integer catalogType;

    /**
     * 文件版本， type="xs:long" N	
     */
    private long  fileVersion;

    public String getCloudID() {
        return cloudID;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getOperation() {
        return operation;
    }

    /**
     * A primitive int with no unset state. A new request holds 0, which is neither 1 for download
     * nor 2 for browse, so set it before use.
     */
    public void setOperation(int operation) {
        this.operation = operation;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getContentID() {
        return contentID;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public int getInline() {
        return inline;
    }

    /**
     * Left unset it stays 0, meaning the extra header is not added; pass 1 to add it.
     */
    public void setInline(int inline) {
        this.inline = inline;
    }

    public Integer getCloudType() {
        return cloudType;
    }

    /**
     * An Integer, so passing null leaves the resource type out, unlike the int fields that always
     * hold a number.
     */
    public void setCloudType(Integer cloudType) {
        this.cloudType = cloudType;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public String getEntryShareCatalogID() {
        return entryShareCatalogID;
    }

    public void setEntryShareCatalogID(String entryShareCatalogID) {
        this.entryShareCatalogID = entryShareCatalogID;
    }

    public CommonAccountInfo getCommonMemberAccountInfo() {
        return commonMemberAccountInfo;
    }

    /**
     * A second account, separate from commonAccountInfo; neither setter copies into the other
     * field.
     */
    public void setCommonMemberAccountInfo(CommonAccountInfo commonMemberAccountInfo) {
        this.commonMemberAccountInfo = commonMemberAccountInfo;
    }

    public Integer getCatalogType() {
        return catalogType;
    }

    /**
     * An Integer, so it reads null until set. The listed codes run from 0 to 7 with gaps; for
     * example, 5 is family cloud resources.
     */
    public void setCatalogType(Integer catalogType) {
        this.catalogType = catalogType;
    }

    public long getFileVersion() {
        return fileVersion;
    }

    /**
     * A long, so a new request holds version 0 until setFileVersion is called.
     */
    public void setFileVersion(long fileVersion) {
        this.fileVersion = fileVersion;
    }
}
