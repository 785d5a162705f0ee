/*
 * Carries the offered client version in two ways: Simple XML fills the private fields through
 * their annotations, and Parcelable lets the object travel in a Bundle. Every element is optional,
 * so any field may be null after parsing. The parcel constructor reads the eight strings in
 * exactly the order writeToParcel writes them. Adding, removing or reordering a field means
 * changing both methods together, or values land in the wrong fields.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The newest client the server offers: read from checkVersion (JSON) and from the sign-in
 * answer (XML), and handed to the update screen in a Bundle.
 */
@Root(name = "clientVersion", strict = false)
public class ClientVersion implements Parcelable {

    /**
     * With required = false, a response that lacks this element still parses and the field stays
     * null; strict = false on the class lets unknown elements pass.
     */
    @Element(required = false)
    private String name;

    @Element(required = false)
    private String version;

    @Element(required = false)
    private String description;

    @Element(required = false)
    private String url;

    @Element(required = false)
    private String md5;

    @Element(required = false)
    private String size;

    @Element(required = false)
    private String updateMode;

    /**
     * "1" when the update may not be skipped.
     */
    @Element(required = false)
    private String forceupdate;

    public ClientVersion() {
    }

    /**
     * Protected, so only CREATOR and subclasses rebuild an instance from a parcel; readString
     * gives back null where null was written, so unset fields round-trip as null.
     */
    protected ClientVersion(Parcel in) {
        name = in.readString();
        version = in.readString();
        description = in.readString();
        url = in.readString();
        md5 = in.readString();
        size = in.readString();
        updateMode = in.readString();
        forceupdate = in.readString();
    }

    public static final Creator<ClientVersion> CREATOR = new Creator<ClientVersion>() {
        @Override
        public ClientVersion createFromParcel(Parcel in) {
            return new ClientVersion(in);
        }

        @Override
        public ClientVersion[] newArray(int size) {
            return new ClientVersion[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(version);
        dest.writeString(description);
        dest.writeString(url);
        dest.writeString(md5);
        dest.writeString(size);
        dest.writeString(updateMode);
        dest.writeString(forceupdate);
    }

    @Override
    public int describeContents() {
        // Reports no special contents, since the object holds only strings and no file
        // descriptors.
        return 0;
    }

    public String getVersion() {
        return version;
    }

    public String getForceupdate() {
        return forceupdate;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "name:" + name + " version:" + version + " description:" + description + " url:" + url
                + " forceupdate:" + forceupdate + " md5:" + md5 + " size:" + size + " updateMode:" + updateMode;
    }
}
