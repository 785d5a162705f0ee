/*
 * Carries one directory listing: the parent catalog ID, its subdirectories as CatalogInfo entries,
 * its contents as ContentInfo entries and a node count. Both lists are kept by reference, and,
 * like Exif, this class does not implement Serializable.
 */
package com.chinamobile.caiyun.bean.net.common;

import java.util.List;

/**
 * 获取磁盘目录
 */
public class GetDiskResult {

  private String parentCatalogID;//: String,
  //目录属性
  private List<CatalogInfo> catalogList;//: array [catalogInfo],
  //子目录列表

  private List<ContentInfo> contentList;//: array  [contentInfo],
  //目录内的内容

  private Integer nodeCount;//: int32
  //节点总数

  public List<CatalogInfo> getCatalogList() {
    return catalogList;
  }

  public List<ContentInfo> getContentList() {
    return contentList;
  }

  /**
   * Boxed, so it is null when unset; unboxing it without a null check throws NullPointerException.
   */
  public Integer getNodeCount() {
    return nodeCount;
  }

  public String getParentCatalogID() {
    return parentCatalogID;
  }

  public void setCatalogList(
      List<CatalogInfo> catalogList) {
    this.catalogList = catalogList;
  }

  public void setContentList(List<ContentInfo> contentList) {
    this.contentList = contentList;
  }

  public void setNodeCount(Integer nodeCount) {
    this.nodeCount = nodeCount;
  }

  public void setParentCatalogID(String parentCatalogID) {
    this.parentCatalogID = parentCatalogID;
  }
}
