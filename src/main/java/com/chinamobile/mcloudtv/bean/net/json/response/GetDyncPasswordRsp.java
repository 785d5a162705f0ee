/*
 * Plain holder extending BaseJsonBean: a Result plus five reply fields, each with a getter and
 * setter that store and return the value unchanged.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class GetDyncPasswordRsp extends BaseJsonBean {

    private Result result;

    private String objNumber;

    /**
     * A primitive int, so it reads 0 both when the reply omits it and when the server sends 0;
     * callers cannot tell these apart.
     */
    private int remainGetTimes;

    private String mode;

    /**
     * regFlag and mode stay raw strings; no value is checked or converted here.
     */
    private String regFlag;

    private String verifyCode;

    public String getMode() {
        return mode;
    }

    public String getObjNumber() {
        return objNumber;
    }

    public String getRegFlag() {
        return regFlag;
    }

    public int getRemainGetTimes() {
        return remainGetTimes;
    }

    public Result getResult() {
        return result;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setObjNumber(String objNumber) {
        this.objNumber = objNumber;
    }

    public void setRegFlag(String regFlag) {
        this.regFlag = regFlag;
    }

    public void setRemainGetTimes(int remainGetTimes) {
        this.remainGetTimes = remainGetTimes;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
