/*
 * Describes one member benefit: name, number, type, value, member level and level name sit behind
 * accessors, while a description, icon URL and province ID are public fields. It extends
 * BaseJsonBean and also implements Serializable, which marks it for Java serialization.
 */
package com.chinamobile.caiyun.bean.net.json.response;

import com.chinamobile.caiyun.bean.net.json.BaseJsonBean;

import java.io.Serializable;

public class MemberBenefit extends BaseJsonBean implements Serializable {
    /**
     * This field, benefitIconUrl and provID are public with no accessors, unlike the private
     * fields, so callers use them directly.
     */
    public String benefitDesc;
    public String benefitIconUrl;
    private String benefitName;
    private String benefitNo;
    private String benefitType;
    private String benefitValue;
    /**
     * This is boxed, so an absent level reads as null rather than 0.
     */
    private Integer memberLevel;
    private String memberLvName;
    public String provID;

    public String getBenefitName() {
        return this.benefitName;
    }

    public String getBenefitNo() {
        return this.benefitNo;
    }

    public String getBenefitType() {
        return this.benefitType;
    }

    public String getBenefitValue() {
        return this.benefitValue;
    }

    public Integer getMemberLevel() {
        return this.memberLevel;
    }

    public String getMemberLvName() {
        return this.memberLvName;
    }

    public void setBenefitName(String benefitName) {
        this.benefitName = benefitName;
    }

    public void setBenefitNo(String benefitNo) {
        this.benefitNo = benefitNo;
    }

    public void setBenefitType(String benefitType) {
        this.benefitType = benefitType;
    }

    public void setBenefitValue(String benefitValue) {
        this.benefitValue = benefitValue;
    }

    public void setMemberLevel(Integer memberLevel) {
        this.memberLevel = memberLevel;
    }

    public void setMemberLvName(String memberLvName) {
        this.memberLvName = memberLvName;
    }
}
