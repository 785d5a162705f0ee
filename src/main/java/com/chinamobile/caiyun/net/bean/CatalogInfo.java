/*
 * Maps a catalogInfo XML element onto public fields through Simple XML annotations, one field per
 * child element, and prints a summary of them in toString. The root is non-strict and every
 * element is optional, so unknown children are skipped. An absent child leaves its field at the
 * Java default: null for strings, 0 for numbers and false for isShared.
 */
package com.chinamobile.caiyun.net.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "catalogInfo", strict = false)
public class CatalogInfo {
	@Element(name = "catalogID", required = false)
	public String catalogID;

	@Element(name = "catalogName", required = false)
	public String catalogName;

	@Element(name = "catalogType", required = false)
	public int catalogType;

	@Element(name = "createTime", required = false)
	public String createTime;

	@Element(name = "updateTime", required = false)
	public String updateTime;

	@Element(name = "isShared", required = false)
	public boolean isShared;

	@Element(name = "catalogLevel", required = false)
	public int catalogLevel;

	@Element(name = "shareDoneeCount", required = false)
	public int shareDoneeCount;

	/**
	 * The XML name ETagOprType differs in case from the Java field. Matching uses only the
	 * annotation name, so the field can be renamed, but the string must stay as the server sends
	 * it.
	 */
	@Element(name = "ETagOprType", required = false)
	public int eTagOprType;

	@Element(name = "openType", required = false)
	public int openType;

	/**
	 * Read from parentCatalogId, spelled with a lower-case d, unlike the Java field name.
	 */
	@Element(name = "parentCatalogId", required = false)
	public String parentCatalogID;

	/**
	 * Held as a long rather than an int, so values above 2147483647 parse without overflow.
	 */
	@Element(name = "dirEtag", required = false)
	public long dirEtag;

	@Element(name = "tombstoned", required = false)
	public int tombstoned;

	@Element(name = "photoCoverURL", required = false)
	public String photoCoverURL;

	@Element(name = "photoCoverID", required = false)
	public String photoCoverID;

	/**
	 * Kept as the raw text of the element even though it names a count, so callers must parse it
	 * themselves.
	 */
	@Element(name = "photoNumberCount", required = false)
	public String photoNumberCount;

	@Element(name = "proxyID", required = false)
	public String proxyID;

	@Element(name = "moved", required = false)

	public int moved;

	@Element(name = "isFixedDir", required = false)
	public int isFixedDir;

	@Element(name = "owner", required = false)
	public String owner;

	@Element(name = "creator", required = false)
	public String creator;

	@Element(name = "modifier", required = false)
	public String modifier;

	@Element(name = "modifierNickName", required = false)
	public String modifierNickName;

	@Element(name = "sign", required = false)
	public String sign;

	@Element(name = "path", required = false)
	public String path;

	@Element(name = "isSynced", required = false)
	public int isSynced;

	@Element(name = "softLink", required = false)
	public int softLink;

	@Element(name = "shareType", required = false)
	public int shareType;

	@Element(name = "extProp1", required = false)
	public String extProp1;

	@Element(name = "extProp2", required = false)
	public String extProp2;

	@Element(name = "extProp3", required = false)
	public String extProp3;

	@Element(name = "extProp4", required = false)
	public String extProp4;

	@Element(name = "extProp5", required = false)
	public String extProp5;

	@Override
	public String toString() {
		// Prints a subset of the fields: the photo cover and count, modifierNickName, sign,
		// isSynced, softLink and the five extProp values are left out of the text.
		return "CatalogInfo [catalogID=" + catalogID + ", catalogName=" + catalogName + ", catalogType="
				+ catalogType + ", createTime=" + createTime + ", updateTime=" + updateTime + ", isShared=" + isShared
				+ ", catalogLevel=" + catalogLevel + ", shareDoneeCount=" + shareDoneeCount + ", eTagOprType="
				+ eTagOprType + ", openType=" + openType + ", parentCatalogID=" + parentCatalogID + ", dirEtag="
				+ dirEtag + ", tombstoned=" + tombstoned + ", proxyID=" + proxyID + ", moved=" + moved + ", isFixedDir="
				+ isFixedDir + ", owner=" + owner + ", creator=" + creator + ", modifier=" + modifier + ", path=" + path
				+ ", shareType=" + shareType + "]";
	}
}
