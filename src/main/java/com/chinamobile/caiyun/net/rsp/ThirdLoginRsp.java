/*
 * Login reply read from a root element. Only returnResult, serviceInfo, desc and clientVersion
 * carry Simple XML annotations, so only the return, serverinfo, desc and clientVersion elements
 * are bound from the document. The other fields have no mapping here and keep their defaults until
 * other code sets them. Unknown elements are skipped because the root is non-strict, and toString
 * dumps the fields on one line.
 */
package com.chinamobile.caiyun.net.rsp;

import com.chinamobile.caiyun.net.bean.ClientVersion;
import com.huawei.familyalbum.core.bean.XMLBean;

import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "root", strict = false)
public class ThirdLoginRsp extends XMLBean {
    @Element(name = "return", required = false)
    public String returnResult;

    public String sbc;

    public String imspwd;

    public String token;

    public String loginid;

    public String heartime;

    public String userid;

    public String domain;

    public String svnuser;

    public String svnpwd;

    public String svnlist;

    public String htslist;

    /**
     * Bound from the serverinfo element; the similarly named serverinfo map below is a separate,
     * unannotated field.
     */
    @Element(name = "serverinfo", required = false)
    public ServerInfo serviceInfo;

    public Map serverinfo;

    public String extSecInfo;

    public String account;

    public String deviceId;
    //过期时间
    public int expiretime;

    public String usrPwd;
    //接口返回的有效日期
    public String expiryDate;
    //认证Token
    public String authToken;

    public String areaCode;

    public String provCode;

    //服务端返回的描述信息
    @Element(name = "desc", required = false)
    public String desc;

    public Map<String, Object> userExtInfo;

    public String funcId;

    public String lastloginip;
    @Element(required = false, name = "clientVersion")
    public ClientVersion clientVersion;

    /**
     * A plain int with no mapping, so it reads 0 unless set elsewhere.
     */
    public int atExpiretime;

    public String srvInfoVer;

    /**
     * Non-strict, so serverinfo children other than tmpTicket and passID are ignored.
     */
    @Root(strict = false)
    public static class ServerInfo {
        @Element(name = "tmpTicket", required = false)
        public String tmpTicket;

        @Element(name = "passID", required = false)
        public String passID;

        @Override
        public String toString() {
            return "ServerInfo [tmpTicket=" + tmpTicket + ", passID=" + passID + "]";
        }
    }

    /**
     * Prints the serverinfo map rather than the serviceInfo object, so tmpTicket and passID do not
     * appear in this output.
     */
    @Override
    public String toString() {
        return "returnResult: " + returnResult +
                " sbc: " + sbc +
                " imspwd:" + imspwd +
                " token: " + token +
                " loginid: " + loginid +
                " heartime: " + heartime +
                " userid: " + userid +
                " domain: " + domain +
                " svnuser: " + svnuser +
                " svnpwd: " + svnpwd +
                " svnlist: " + svnlist +
                " htslist: " + htslist +
                " serverinfo: " + serverinfo +
                " extSecInfo: " + extSecInfo +
                " account: " + account +
                " deviceId: " + deviceId +
                " expiretime: " + expiretime +
                " usrPwd: " + usrPwd +
                " expiryDate: " + expiryDate +
                " authToken: " + authToken +
                " areaCode: " + areaCode +
                " provCode: " + provCode +
                " userExtInfo: " + userExtInfo +
                " funcId:" + funcId +
                " lastloginip:" + lastloginip +
                " clientVersion: " + clientVersion +
                " atExpiretime:" + atExpiretime +
                " srvInfoVer:" + srvInfoVer;
    }
}
