/*
 * Keeps one shared instance that builds a device identifier string of the form IMEI;Android ID;MAC
 * address;model. getDeviceInfo returns null until init or fixDeviceInfo has run. The IMEI is a
 * static value set from outside, so fixDeviceInfo must be called to rebuild the string after
 * setIMEI.
 */
package com.chinamobile.caiyun.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.chinamobile.caiyun.CaiyunBootApplication;

public class DeviceInfoRecordUtil {

	private static DeviceInfoRecordUtil instance;
	private String deviceInfo;
	private String macAddress;
	private String androidId;
	private static String imei;

	private DeviceInfoRecordUtil() {
	}

	/**
	 * Concatenation renders a missing part as "null"; with IMEI "123" and nothing else loaded, the
	 * result is "123;null;null;" followed by the model.
	 */
	private void buildDeviceInfo() {
		deviceInfo = imei + ";" + androidId + ";" + macAddress + ";"
				+ Build.MODEL;
	}

	/**
	 * Queries the system only while the value is unset or empty, so later calls reuse the cached
	 * ID. The application context must already exist.
	 */
	private void loadAndroidId() {
		if (!TextUtils.isEmpty(androidId))
			return;
		androidId = Settings.Secure.getString(CaiyunBootApplication
				.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	private void collectDeviceInfo() {
		loadImei();
		loadAndroidId();
		loadMacAddress();
		buildDeviceInfo();
	}

	private void loadImei() {
	}

	/**
	 * Cached the same way as the Android ID. It relies on the Wi-Fi system service being available
	 * through the application context.
	 */
	private void loadMacAddress() {
		if (!TextUtils.isEmpty(macAddress))
			return;
		WifiManager wifi = (WifiManager) CaiyunBootApplication.getAppContext().getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		macAddress = info.getMacAddress();
	}

	/**
	 * Double-checked creation under the class lock means concurrent first calls end up with one
	 * instance.
	 */
	public static DeviceInfoRecordUtil getInstance() {
		if (instance == null) {
			synchronized (DeviceInfoRecordUtil.class) {
				if (instance == null) {
					instance = new DeviceInfoRecordUtil();
				}
			}
		}
		return instance;
	}

	public static void setIMEI(String terminalNum) {
		imei = terminalNum;
	}

	/**
	 * Rebuilds the string with the current static IMEI while reusing the cached Android ID and MAC
	 * address.
	 */
	public void fixDeviceInfo() {
		loadImei();
		buildDeviceInfo();
	}
	
	public String getDeviceInfo() {
		return deviceInfo;
	}

	public void init() {
		collectDeviceInfo();
	}

	public void init(String imei) {
		setIMEI(imei);
		collectDeviceInfo();
	}

}
