/*
 * Carries a single public, mutable flag that the constructor sets.
 */
package com.chinamobile.mcloudtv.event;

/**
 * 存储深度转移状态变化的事件
 */
public class CloudTransportEvent {

    public boolean enable;

    public CloudTransportEvent(boolean enable) {
        this.enable = enable;
    }
}
