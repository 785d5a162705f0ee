/*
 * Extends BaseRsp with one InstructionMsg, null until setInstructionMsg runs and returned
 * unchanged by its getter.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.InstructionMsg;
import com.chinamobile.mcloudtv.bean.net.json.BaseRsp;

/**
 * 查询指令下发情况
 */
public class QueryInstructionMsgRsp extends BaseRsp {

    private InstructionMsg instructionMsg;

    public InstructionMsg getInstructionMsg() {
        return instructionMsg;
    }

    public void setInstructionMsg(InstructionMsg instructionMsg) {
        this.instructionMsg = instructionMsg;
    }

}
