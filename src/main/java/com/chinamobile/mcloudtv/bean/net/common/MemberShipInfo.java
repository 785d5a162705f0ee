/*
 * Holds one membership record as mutable state: level and level name, contract details,
 * subscription channel and status, effective and expiry times, fees, a benefit list and a service
 * disk record. Each getter returns its field as stored and each setter overwrites it, with no
 * validation or defaulting, so every field is null until set.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.util.List;
import com.chinamobile.caiyun.model.ServiceDiskInfo;
import com.chinamobile.caiyun.bean.net.json.response.MemberBenefit;

public class MemberShipInfo extends BaseJsonBean {
    /**
     * The setter keeps the caller's list reference and the getter returns that same reference, so
     * changes made through either side show up here.
     */
    private List<MemberBenefit> memberBenefitList;
    private ServiceDiskInfo serviceDiskInfo;
    /**
     * Boxed Integer, so an unset level stays null rather than reading as zero; callers that unbox
     * it must check for null first.
     */
    private Integer memberLevel;/*  用户会员等级 */
    private String memberLvName;/*  用户会员等级名称   */
    private String contractID;
    private String contractDesc;
    /**
     * Unlike fee, totalFee and discount, the price is an Integer; no unit or scale is applied, so
     * the number set is the number returned.
     */
    private Integer contractPrice;
    private String subChannel;
    private String subStatus;
    /**
     * Both times are raw strings; no format is checked and nothing compares them, so an empty or
     * reversed pair is stored as given.
     */
    private String effectiveTime;
    private String expiredTime;
    private String provCode;
    /**
     * These amounts stay as strings and are never parsed here, so totalFee is not derived from fee
     * and discount and may disagree with them.
     */
    private String fee;
    private String totalFee;
    private String discount;

    public String getContractDesc() {
        return contractDesc;
    }

    public String getContractID() {
        return contractID;
    }

    public Integer getContractPrice() {
        return contractPrice;
    }

    public String getDiscount() {
        return discount;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public String getFee() {
        return fee;
    }

    public List<MemberBenefit> getMemberBenefitList() {
        return memberBenefitList;
    }

    public Integer getMemberLevel() {
        return memberLevel;
    }

    public String getMemberLvName() {
        return memberLvName;
    }

    public String getProvCode() {
        return provCode;
    }

    public ServiceDiskInfo getServiceDiskInfo() {
        return serviceDiskInfo;
    }

    public String getSubChannel() {
        return subChannel;
    }

    public String getSubStatus() {
        return subStatus;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setContractDesc(String contractDesc) {
        this.contractDesc = contractDesc;
    }

    public void setContractID(String contractID) {
        this.contractID = contractID;
    }

    public void setContractPrice(Integer contractPrice) {
        this.contractPrice = contractPrice;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setMemberBenefitList(List<MemberBenefit> memberBenefitList) {
        this.memberBenefitList = memberBenefitList;
    }

    public void setMemberLevel(Integer memberLevel) {
        this.memberLevel = memberLevel;
    }

    public void setMemberLvName(String memberLvName) {
        this.memberLvName = memberLvName;
    }

    public void setProvCode(String provCode) {
        this.provCode = provCode;
    }

    public void setServiceDiskInfo(ServiceDiskInfo serviceDiskInfo) {
        this.serviceDiskInfo = serviceDiskInfo;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    public void setSubStatus(String subStatus) {
        this.subStatus = subStatus;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }
}
