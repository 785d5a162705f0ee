/*
 * Maps one aIClusterClass XML element to five public fields and makes it Parcelable so it can
 * travel in a Parcel. writeToParcel and the Parcel constructor handle the fields in the same
 * order, and CREATOR rebuilds single instances and arrays from that stream.
 */
package com.chinamobile.caiyun.net.bean.intellencebean;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Ai云相册分类bean
 */
@Root(name = "aIClusterClass", strict = false)
public class AIClusterClass implements Parcelable {

    /**
     * 分类Id
     */
    @Element(name = "objectID", required = false)
    public long objectID;

    /**
     * 分类类型标识
     */
    @Element(name = "classID", required = false)
    public String classID;

    @Element(name = "classFileID", required = false)
    public String classFileID;

    @Element(name = "classFileUrl", required = false)
    public String classFileUrl;

    /**
     * 分类包含内容数量
     */
    @Element(name = "contSize", required = false)
    public int contSize;

    /**
     * Leaves every field at 0 or null until the XML mapping or a caller sets it.
     */
    public AIClusterClass(){}

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is long, three strings, int; the Parcel constructor must read in exactly this
        // order or values land in the wrong fields.
        dest.writeLong(objectID);
        dest.writeString(classID);
        dest.writeString(classFileID);
        dest.writeString(classFileUrl);
        dest.writeInt(contSize);
    }

    protected AIClusterClass(Parcel in) {
        objectID = in.readLong();
        classID = in.readString();
        classFileID = in.readString();
        classFileUrl = in.readString();
        contSize = in.readInt();
    }

    public static final Creator<AIClusterClass> CREATOR = new Creator<AIClusterClass>() {
        @Override
        public AIClusterClass createFromParcel(Parcel in) {
            return new AIClusterClass(in);
        }

        @Override
        public AIClusterClass[] newArray(int size) {
            return new AIClusterClass[size];
        }
    };
}
