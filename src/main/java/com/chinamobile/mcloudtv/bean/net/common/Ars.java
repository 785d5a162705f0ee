/*
 * Pairs a total count with a list of ArInfo entries. total is set on its own, so it need not equal
 * the list's size.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import java.util.List;

public class Ars {
    private int total;
    private List<ArInfo> arInfoList;

    public List<ArInfo> getArInfoList() {
        return arInfoList;
    }

    public int getTotal() {
        return total;
    }

    public void setArInfoList(List<ArInfo> arInfoList) {
        this.arInfoList = arInfoList;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
