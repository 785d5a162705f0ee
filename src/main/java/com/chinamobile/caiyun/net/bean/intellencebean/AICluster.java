/*
 * Maps one aICluster XML element onto its objectID, classID and nested contentInfo; strict = false
 * lets unknown elements pass, and absent elements keep their defaults (0 or null).
 */
package com.chinamobile.caiyun.net.bean.intellencebean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Ai云相册bean
 */
@Root(name = "aICluster", strict = false)
public class AICluster {

    /**
     * 云相册id
     */
    @Element(name = "objectID", required = false)
    public long objectID;

    /**
     * 分类标识
     */
    @Element(name = "classID", required = false)
    public String classID;

    @Element(name = "contentInfo", required = false)
    public ContentInfo contentInfo;//封面bean
}
