/*
 * Holds the parameters for editing an existing album: which catalog, its type, the account, the
 * cover choice, the parent path, the new name and the rename theme value. It mirrors the creation
 * request's cover and rename fields, adds catalogID, catalogType, path and catalogName, and has no
 * theme field. All fields are plain values behind getter and setter pairs with no checks between
 * them.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * 修改相册请求
 */
public class ModifyPhotoDirReq extends BaseJsonBean {
    private String catalogID; //目录编号， type="xs:string"	Y	

    private int catalogType;//目录类型（区分个人云、群组云）（0：个人云资源，2：商品任务文件夹（向上用），3：共享目录，4：群组云资源，5：家庭云资源）， type="xs:int"	Y	

    private CommonAccountInfo commonAccountInfo;   //公共账户信息， type="CommonAccountInfo"	Y	

    private String photoCoverID; //相册主要封面id

    private String photoCoverURL; // 相册主要封面内容下载的url（相册主要封面id、相册主要封面url两个参数二选一必选，如两者都填上以相册主要封面id为准）

    private boolean isDefaultPhotoCover; //是否设置默认封面false表示否 true表示设置）

    private String path ;//父节点路径(填写即可)， type="xs:string"	N	

    private String catalogName ;//  目录名称，是否为共享目录，为0时才能修改目录名称） ，type="xs:string"	N	

    private int manualRename; //是否手工重命名(0表示否 1表示是)

    private String themeDate;//当手工重命名为是时，该值为生日相册/出访相册）

    public String getCatalogID(){
        return catalogID;
    }
    public void setCatalogID(String catalogID){
        this.catalogID=catalogID;
    }
    public int getCatalogType(){
        return catalogType;
    }
    /**
     * A new request holds 0, the personal cloud code, until this is called with another listed
     * code such as 5.
     */
    public void setCatalogType(int catalogType){
        this.catalogType=catalogType;
    }
    public CommonAccountInfo getCommonAccountInfo(){
        return commonAccountInfo;
    }
    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo){
        this.commonAccountInfo=commonAccountInfo;
    }
    public String getPhotoCoverID(){
        return photoCoverID;
    }
    public void setPhotoCoverID(String photoCoverID){
        this.photoCoverID=photoCoverID;
    }
    public String getPhotoCoverURL(){
        return photoCoverURL;
    }
    /**
     * Both cover fields may be set at once; this class stores each one independently and does not
     * choose between them.
     */
    public void setPhotoCoverURL(String photoCoverURL){
        this.photoCoverURL=photoCoverURL;
    }
    public boolean isDefaultPhotoCover(){
        return isDefaultPhotoCover;
    }
    /**
     * A primitive boolean, so a new request holds false unless this is set to true.
     */
    public void setDefaultPhotoCover(boolean defaultPhotoCover){
        isDefaultPhotoCover=defaultPhotoCover;
    }
    public String getPath(){
        return path;
    }
    public void setPath(String path){
        this.path=path;
    }
    public String getCatalogName(){
        return catalogName;
    }
    /**
     * Name changes apply only to catalogs whose share flag is 0, per the field note; this setter
     * stores the name regardless.
     */
    public void setCatalogName(String catalogName){
        this.catalogName=catalogName;
    }
    public int getManualRename(){
        return manualRename;
    }
    /**
     * Defaults to 0. Set it to 1 together with setThemeDate when the rename is manual.
     */
    public void setManualRename(int manualRename){
        this.manualRename=manualRename;
    }
    public String getThemeDate(){
        return themeDate;
    }
    public void setThemeDate(String themeDate){
        this.themeDate=themeDate;
    }
}
