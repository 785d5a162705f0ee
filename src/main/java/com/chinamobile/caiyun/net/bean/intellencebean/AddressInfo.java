/*
 * Describes one place (country, province, city) with its update time, thumbnail URLs and last
 * uploaded content ID, read from XML into private annotated fields and exposed through getters and
 * setters. It is both Serializable and Parcelable. The parcel form writes the seven strings and
 * then resId in one fixed order, which the Parcel constructor reads back in the same sequence.
 */
package com.chinamobile.caiyun.net.bean.intellencebean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.simpleframework.xml.Element;

/**
 * Ai云相册目的地bean
 */
public class AddressInfo implements Parcelable, Serializable {
	
	/**
	 * 国家
	 */
	@Element(name = "country", required = false)
	private String country;
	/**
	 * 省份
	 */
	@Element(name = "province", required = false)
	private String province;
	/**
	 * 城市
	 */
	@Element(name = "city", required = false)
	private String city;
	/**
	 * 最后更新时间
	 */
	@Element(name = "lastUpdateTime", required = false)
	private String lastUpdateTime;
	
	@Element(name = "thumbnailURL", required = false)
	private String thumbnailURL;
	
	@Element(name = "bigthumbnailURL", required = false)
	private String bigthumbnailURL;
	
	@Element(name = "lastUploadContentID", required = false)
	private String lastUploadContentID;

	private int resId; // 图片资源id

	public AddressInfo() {

	}

	public String getBigthumbnailURL() {
		return bigthumbnailURL;
	}

	public String getCity() {
		return city;
	}

	public String getCountry() {
		return country;
	}

	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public String getLastUploadContentID() {
		return lastUploadContentID;
	}

	public String getProvince() {
		return province;
	}

	public int getResId() {
		return resId;
	}

	public String getThumbnailURL() {
		return thumbnailURL;
	}

	public void setBigthumbnailURL(String bigthumbnailURL) {
		this.bigthumbnailURL = bigthumbnailURL;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public void setLastUploadContentID(String lastUploadContentID) {
		this.lastUploadContentID = lastUploadContentID;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public void setThumbnailURL(String thumbnailURL) {
		this.thumbnailURL = thumbnailURL;
	}

	@Override
	public int describeContents() {
		// 0 because no field is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Strings go first and resId last; writeString accepts null and readString returns it as
		// null, so fields that were never set survive the round trip unchanged.
		dest.writeString(country);
		dest.writeString(province);
		dest.writeString(city);
		dest.writeString(lastUpdateTime);
		dest.writeString(thumbnailURL);
		dest.writeString(bigthumbnailURL);
		dest.writeString(lastUploadContentID);
		dest.writeInt(resId);
	}

	/**
	 * Reads in exactly the order writeToParcel wrote; adding a field means adding it at the same
	 * position in both methods, or every later value shifts into the wrong field.
	 */
	protected AddressInfo(Parcel in) {
		country = in.readString();
		province = in.readString();
		city = in.readString();
		lastUpdateTime = in.readString();
		thumbnailURL = in.readString();
		bigthumbnailURL = in.readString();
		lastUploadContentID = in.readString();
		resId = in.readInt();
	}

	/**
	 * Android uses CREATOR to rebuild AddressInfo objects and arrays from a Parcel.
	 */
	public static final Creator<AddressInfo> CREATOR = new Creator<AddressInfo>() {
		@Override
		public AddressInfo createFromParcel(Parcel in) {
			return new AddressInfo(in);
		}

		@Override
		public AddressInfo[] newArray(int size) {
			return new AddressInfo[size];
		}
	};

}
