/*
 * Reads connection state through ConnectivityManager and local addresses through WifiManager or
 * NetworkInterface. getActiveNetworkInfo is shared by the first three methods and returns null for
 * a null context or a missing service, which they treat as having no network. getIPAddress and
 * getMac try their sources in a fixed order. They catch a SocketException, log it and return an
 * empty string, which is also what they return when no source gives an address.
 */
package com.chinamobile.mcloudtv.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.huawei.familyalbum.core.logger.TvLogger;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

/**
 * 网络工具: 网络是否可用, 网络类型, 本机 IP 与 MAC 地址(x-DeviceInfo 用)
 */
public class NetworkUtil {

    private static final String TAG = "NetworkUtil";

    private NetworkUtil() {
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * 当前是否有已连接的网络
     */
    public static boolean checkNetwork(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 当前网络的类型名(WIFI, ETHERNET, MOBILE...), 无网络时为空串
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network that is still connecting still has NetworkInfo, so isConnected is checked to
        // report it as having no network.
        if (info == null || !info.isConnected()) {
            return "";
        }
        return info.getTypeName();
    }

    /**
     * 本机 IPv4 地址: Wi-Fi 连接时取 Wi-Fi 分配的地址, 否则取第一个非回环的 IPv4 地址; 取不到时为空串
     */
    public static String getIPAddress(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Only Wi-Fi asks WifiManager. Ethernet and every other case go straight to the interface
        // scan below.
        if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
            // An address of 0 means Wi-Fi has not assigned one yet, so the code falls through to
            // the interface scan.
            if (wifiInfo != null && wifiInfo.getIpAddress() != 0) {
                int ip = wifiInfo.getIpAddress();
                return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
            }
        }
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // The first non-loopback IPv4 address in the order the platform lists its interfaces
            // is returned.
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // IPv6 addresses are skipped, so an interface that has only IPv6 gives nothing
                    // here.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            TvLogger.e(TAG, "getIPAddress: " + e.getMessage());
        }
        return "";
    }

    /**
     * 本机 MAC 地址(xx:xx:xx:xx:xx:xx): 有线网卡 eth0 优先, 其次 wlan0, 再次第一个有硬件地址的网卡; 取不到时为空串
     */
    public static String getMac() {
        try {
            // eth0 is preferred over wlan0, so a device with both reports its wired card.
            byte[] mac = hardwareAddress(NetworkInterface.getByName("eth0"));
            if (mac == null) {
                mac = hardwareAddress(NetworkInterface.getByName("wlan0"));
            }
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // The scan only runs while no address has been found, so a MAC from eth0 or wlan0
            // skips it.
            while (mac == null && interfaces != null && interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                // Loopback interfaces are passed over, because they are not a physical card.
                if (!networkInterface.isLoopback()) {
                    mac = hardwareAddress(networkInterface);
                }
            }
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mac.length; i++) {
                if (i > 0) {
                    sb.append(':');
                }
                // The mask stops a negative byte from formatting as ffffffff. For example, the
                // byte -1 gives "ff" and 10 gives "0a". Locale.US keeps the digits ASCII.
                sb.append(String.format(Locale.US, "%02x", mac[i] & 0xFF));
            }
            return sb.toString();
        } catch (SocketException e) {
            TvLogger.e(TAG, "getMac: " + e.getMessage());
            return "";
        }
    }

    private static byte[] hardwareAddress(NetworkInterface networkInterface) throws SocketException {
        if (networkInterface == null) {
            return null;
        }
        byte[] mac = networkInterface.getHardwareAddress();
        // An empty array is treated like null, so the caller goes on to the next interface.
        return mac == null || mac.length == 0 ? null : mac;
    }
}
