/*
 * Holds a service response's status code and description, and turns the code into a user-facing
 * Chinese message. The two fields are plain bean properties filled in by whoever builds the
 * response. getMsg reads only resultCode and ignores resultDesc, so its text comes from the fixed
 * table in the switch rather than from the server's own description.
 */
package com.chinamobile.mcloudtv.bean.net.common;

public class Result {
    private String resultCode;

    private String resultDesc;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    /**
     * Matches resultCode exactly against the table; for example "1809010117" gives "用户名不存在" (user
     * name does not exist).
     */
    public String getMsg() {
        String msg;

        // resultCode must be set before calling getMsg, because a switch on a null String throws
        // NullPointerException instead of reaching default.
        switch (resultCode){
            case "1809120003":
                msg = "请求超时";
                break;
            case "1809111401":
                msg = "鉴权失败";
                break;
            case "1809112500":
                msg = "服务器内部错误";
                break;
            case "1809010116":
                msg = "未找到对应相册或用户信息";
                break;
            case "1809010117":
                msg = "用户名不存在";
                break;
            case "1809112404":
                msg = "接口名不存在";
                break;
            case "1809010114":
                msg = "创建者不能退出";
                break;
            case "1809010115":
                msg = "只有创建者可以删除成员";
                break;
            case "1809010118":
                msg = "guid不存在";
                break;
            case "1809010001":
                msg = "参数错误";
                break;
            // Shares its message with 1809010001, so both codes read as a parameter error and the
            // message alone cannot tell them apart.
            case "1809111400":
                msg = "参数错误";
                break;
            case "1809000001":
                msg = "数据库异常";
                break;
            case "1809010004":
                msg = "连接失败";
                break;
            case "1809010013":
                msg = "服务器错误-服务类";
                break;
            case "1809010014":
                msg = "服务器错误-目录类";
                break;
            case "1809010012":
                msg = "服务器错误-通用类";
                break;
            case "1809010015":
                msg = "SEP对外提供给手机、PC客户端的错误码";
                break;
            case "1809010016":
                msg = "周边各部件接口返回的错误码";
                break;
            case "1809010011":
                msg = "Client错误";
                break;
            case "1809010141":
                msg = "添加人数超过上限";
                break;
            case "1809010142":
                msg = "创建相册超过上限";
                break;
            case "1809010113":
                msg = "相册ID已存在";
                break;
            case "1809099999":
                msg = "其它错误";
                break;
            // Any code not listed above, even one differing only in case or surrounding
            // whitespace, falls back to a generic "data error, please retry later" message.
            default:
                msg = "数据异常,请稍后重试";
        }
        return msg;

    }
}
