package com.chinamobile.caiyun.net.rsp;

import com.chinamobile.caiyun.bean.net.common.CloudContent;
import com.chinamobile.caiyun.net.bean.json.BaseRsp;

import java.util.List;

/**
 * description: 获取个人内容出参
 */
public class IndividualContentRsp extends BaseRsp {
    //是否结束
    public Integer finish;
    //    个人内容数据列表
    public List<CloudContent> contentList;
    //起始位置Start需要传递的值
    public Integer endNumber;
}
