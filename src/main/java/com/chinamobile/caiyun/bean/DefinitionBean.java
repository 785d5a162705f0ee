/*
 * Describes one playback definition choice as a display name, a rank number and a media Uri. Three
 * factories give the fixed choices, and equality and hashing use only the rank, so beans are
 * matched by rank alone.
 */
package com.chinamobile.caiyun.bean;

import android.net.Uri;

public class DefinitionBean {
    public String name;
    public int val;
    public Uri uri;

    public DefinitionBean() {

    }

    /**
     * The three factories rank the choices 0 for high, 1 for default and 2 for low, so a smaller
     * val means a higher definition.
     */
    public static DefinitionBean newHighDefinitonBean(Uri uri) {
        return new DefinitionBean("高清1080", 0, uri);
    }

    public static DefinitionBean newDefaultDefinitonBean(Uri uri) {
        return new DefinitionBean("标清720", 1, uri);
    }

    public static DefinitionBean newLowDefinitonBean(Uri uri) {
        return new DefinitionBean("流畅480", 2, uri);
    }

    public DefinitionBean(String name, int val, Uri uri) {
        this.name = name;
        this.val = val;
        this.uri = uri;
    }

    /**
     * Only val is compared: a bean with another name and Uri but val 1 still equals
     * newDefaultDefinitonBean(uri); an instance of a subclass never equals, because the classes
     * must match exactly.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || DefinitionBean.class != o.getClass())
            return false;
        boolean result = false;
        DefinitionBean bean = (DefinitionBean) o;
        result = val == bean.val;
        return result;
    }

    /**
     * Returning val keeps hashCode consistent with equals, which also reads only val.
     */
    @Override
    public int hashCode() {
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
