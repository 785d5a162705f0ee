/*
 * Response bean describing one membership or contract: charge and price details, validity times,
 * fees, benefits, charging policies, disk info and subscription status, all behind getters and
 * setters. It nests lists of ChargingPolicy and MemberBenefit and a ServiceDiskInfo, each held by
 * reference. A focus flag sits beside the data fields, read by isFocus and written by setFocus.
 * The province ID has two accessor pairs that share one field.
 */
package com.chinamobile.caiyun.bean.net.json.response;

import com.chinamobile.caiyun.bean.net.json.BaseJsonBean;
import com.chinamobile.caiyun.model.ServiceDiskInfo;

import java.util.List;

public class MemberShipInfo extends BaseJsonBean {
    private Integer chargeType;
    /**
     * The setter keeps the caller's list itself, so changes made to it afterwards show through
     * getChargingPolicyList; the same holds for the benefit list.
     */
    private List<ChargingPolicy> chargingPolicyList;
    private String contractDesc;
    private String contractID;
    /**
     * This is a boxed Integer, so a missing price is null; fee, totalFee and discount are kept as
     * strings instead.
     */
    private Integer contractPrice;
    private String discount;
    /**
     * Effective and expired times are plain strings; nothing here parses or compares them.
     */
    private String effectiveTime;
    private String expiredTime;
    private String fee;
    /**
     * Starts false on each new instance and changes only through setFocus.
     */
    private boolean isFocus = false;
    private List<MemberBenefit> memberBenefitList;
    private Integer memberLevel;
    private String memberLvName;
    /**
     * Read and written both by getProvID/setProvID and by getProvCode/setProvCode, so the two
     * names always agree and setting one overwrites the other.
     */
    private String provID;
    private ServiceDiskInfo serviceDiskInfo;
    /**
     * subChannel is a string here, while ChargingPolicy keeps its own subChannel as an Integer.
     */
    private String subChannel;
    private String subStatus;
    private String totalFee;

    public Integer getChargeType() {
        return this.chargeType;
    }

    public List<ChargingPolicy> getChargingPolicyList() {
        return this.chargingPolicyList;
    }

    public String getContractDesc() {
        return this.contractDesc;
    }

    public String getContractID() {
        return this.contractID;
    }

    public Integer getContractPrice() {
        return this.contractPrice;
    }

    public String getDiscount() {
        return this.discount;
    }

    public String getEffectiveTime() {
        return this.effectiveTime;
    }

    public String getExpiredTime() {
        return this.expiredTime;
    }

    public String getFee() {
        return this.fee;
    }

    public List<MemberBenefit> getMemberBenefitList() {
        return this.memberBenefitList;
    }

    public Integer getMemberLevel() {
        return this.memberLevel;
    }

    public String getMemberLvName() {
        return this.memberLvName;
    }

    /**
     * Returns the same provID field as getProvID.
     */
    public String getProvCode() {
        return this.provID;
    }

    public String getProvID() {
        return this.provID;
    }

    public ServiceDiskInfo getServiceDiskInfo() {
        return this.serviceDiskInfo;
    }

    public String getSubChannel() {
        return this.subChannel;
    }

    public String getSubStatus() {
        return this.subStatus;
    }

    public String getTotalFee() {
        return this.totalFee;
    }

    public boolean isFocus() {
        return this.isFocus;
    }

    public void setChargeType(Integer chargeType) {
        this.chargeType = chargeType;
    }

    public void setChargingPolicyList(List<ChargingPolicy> chargingPolicyList) {
        this.chargingPolicyList = chargingPolicyList;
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

    public void setFocus(boolean isFocus) {
        this.isFocus = isFocus;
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

    /**
     * Writes provID, so a later getProvID returns this value too.
     */
    public void setProvCode(String provID) {
        this.provID = provID;
    }

    public void setProvID(String provID) {
        this.provID = provID;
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
