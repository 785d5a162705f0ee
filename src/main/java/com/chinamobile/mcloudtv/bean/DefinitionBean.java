/*
 * Describes one video quality choice by label, numeric level and stream Uri, with factory methods
 * for three preset levels.
 */
package com.chinamobile.mcloudtv.bean;

import android.net.Uri;

public class DefinitionBean {

	public String name;
	public int val;
	public Uri uri;

	public static DefinitionBean newDefaultDefinitonBean(Uri uri) {
		// The numbers in the preset labels fall as val rises: 1080 at 0, 720 at 1 and 480 at 2.
		return new DefinitionBean("标清720", 1, uri);
	}
	public static DefinitionBean newHighDefinitonBean(Uri uri) {
		return new DefinitionBean("高清1080", 0, uri);
	}
	public static DefinitionBean newLowDefinitonBean(Uri uri) {
		return new DefinitionBean("流畅480", 2, uri);
	}

	public DefinitionBean(){}

	public DefinitionBean(String name, int val, Uri uri) {
		this.name = name;
		this.val = val;
		this.uri = uri;
	}

	@Override
	public boolean equals(Object o) {
		if(this == o){
			return true;
		}
		if(o == null || DefinitionBean.class != o.getClass()){
			return false;
		}
		DefinitionBean that = (DefinitionBean)o;
		// Equality uses only val, so newHighDefinitonBean(a) equals newHighDefinitonBean(b) even
		// when the Uris differ.
		return val == that.val;
	}

	@Override
	public int hashCode() {
		// Returning val keeps hashCode consistent with equals, which also compares only val.
		return val;
	}

	@Override
	public String toString() {
		return "DefinitionBean{" +
				"name='" + name + '\'' +
				", val=" + val +
				", uri=" + uri +
				'}';
	}
}
