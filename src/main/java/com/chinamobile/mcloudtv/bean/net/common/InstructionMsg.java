/*
 * Carries one instruction record: its ID, type, content text, and create and last-update times. It
 * extends BaseJsonBean and has only plain getter and setter pairs. Nothing here validates or
 * parses the values. Every field stays null until it is set, and the times are kept as raw
 * strings, not parsed dates.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class InstructionMsg extends BaseJsonBean {
    private String createTime;
    private String instructionCont;
    private String instructionID;
    private String instructionType;
    /**
     * The getters return the stored string as is, so a field never set comes back as null.
     */
    private String lastUpdateTime;

    public String getCreateTime() {
        return this.createTime;
    }

    public String getInstructionCont() {
        return this.instructionCont;
    }

    public String getInstructionID() {
        return this.instructionID;
    }

    public String getInstructionType() {
        return this.instructionType;
    }

    public String getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setInstructionCont(String instructionCont) {
        this.instructionCont = instructionCont;
    }

    public void setInstructionID(String instructionID) {
        this.instructionID = instructionID;
    }

    public void setInstructionType(String instructionType) {
        this.instructionType = instructionType;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
