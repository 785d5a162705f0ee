/*
 * Gson data holder for one service's disk usage: the JSON field "service" fills serviceType, which
 * the getService and setService accessors expose, alongside the total and used sizes held as
 * longs.
 */
package com.chinamobile.caiyun.model;

import com.google.gson.annotations.SerializedName;

public class ServiceDiskInfo {
    @SerializedName("service")
    private int serviceType;
    @SerializedName("totalSize")
    private long totalSize;
    @SerializedName("usedSize")
    private long usedSize;

    public int getService() {
        return serviceType;
    }

    public void setService(int serviceType) {
        this.serviceType = serviceType;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getUsedSize() {
        return usedSize;
    }

    public void setUsedSize(long usedSize) {
        this.usedSize = usedSize;
    }
}
