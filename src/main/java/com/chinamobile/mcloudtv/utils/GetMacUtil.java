/*
 * Finds the device's wired eth0 MAC address by trying several sources in turn and returns it
 * without colons. getEth0Mac tries the sysfs address file first, then the busybox ifconfig and
 * plain ifconfig parsers, then the Java network-interface lookup, and finally the Wi-Fi connection
 * info, stopping at the first non-null result. The ifconfig and network-interface helpers both
 * reset and write the shared static macAddress field, while getEth0Mac works on its own local
 * variable.
 */
package com.chinamobile.mcloudtv.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.huawei.familyalbum.core.logger.TvLogger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class GetMacUtil {
    /**
     * last mac address found by ifconfig or network interfaces
     */
    private static String macAddress;

    /**
     * get mac address (wifi)
     */
    private static String getWifiMac(Context mcontext) {
        // Returns an empty string, never null, when the Wi-Fi service or connection info is
        // missing, the address is empty, or any exception occurs.
        TvLogger.d("GetMacUtil", "getWifiMac: ------");
        String macAdd = "";
        try {
            WifiManager wifimanager = (WifiManager) mcontext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiinfo = (wifimanager == null) ? null : wifimanager.getConnectionInfo();
            if (null != wifiinfo) {
                if (TextUtils.isEmpty(wifiinfo.getMacAddress())) {
                    return "";
                }
                macAdd = wifiinfo.getMacAddress();
            } else {
                TvLogger.i("GetMacUtil", "info is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macAdd;

    }

    /**
     * get mac by ifconfig
     */
    private static String getMacFromIfconfig() {
        TvLogger.d("GetMacUtil", "getMac: ------");
        macAddress = null;

        Process pro = null;
        try {
            pro = Runtime.getRuntime().exec("busybox ifconfig eth0");

            InputStream in = pro.getInputStream();
            InputStreamReader istr = new InputStreamReader(in);
            LineNumberReader reader = new LineNumberReader(istr);
            String line = "";
            while ((line = reader.readLine()) != null) {
                // Keeps the text after the last "HWaddr " that appears past the start of a line;
                // the result can carry trailing spaces, which getEth0Mac trims later.
                if (line.indexOf("HWaddr ") > 0) {
                    macAddress = line.substring(line.indexOf("HWaddr ") + 7);
                }
            }
            reader.close();
        } catch (IOException e) {
            // busybox not available, fall back to plain ifconfig below
        } finally {
            if (pro != null) {
                // The process is destroyed whether or not reading succeeded.
                pro.destroy();
            }
        }
        // A missing result, or one shorter than ten characters, triggers the same parse with plain
        // ifconfig, which overwrites macAddress only if it finds a matching line.
        if (macAddress == null || macAddress.length() < 10) {
            pro = null;
            try {
                pro = Runtime.getRuntime().exec("ifconfig eth0");

                InputStream in = pro.getInputStream();
                InputStreamReader istr = new InputStreamReader(in);
                LineNumberReader reader = new LineNumberReader(istr);
                String line = "";
                while ((line = reader.readLine()) != null) {
                    if (line.indexOf("HWaddr ") > 0) {
                        macAddress = line.substring(line.indexOf("HWaddr ") + 7);
                    }
                }
                reader.close();
            } catch (IOException e) {
            } finally {
                if (pro != null) {
                    pro.destroy();
                }
            }
        }
        return macAddress;
    }

    private static String getMacFromNetworkInterfaces() {
        TvLogger.d("GetMacUtil", "getMac2: ------");
        macAddress = null;

        try {
            for (Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces(); nis.hasMoreElements(); ) {
                NetworkInterface nif = nis.nextElement();
                String name = nif.getDisplayName();
                if (name == null) {
                    continue;
                }

                TvLogger.i("GetMacUtil", "name=" + name);
                // Only the interface whose display name is exactly eth0 is used, and the loop
                // stops there.
                if (name.equals("eth0")) {
                    byte[] mac = nif.getHardwareAddress();
                    macAddress = formatMacAddress(mac);
                    // formatMacAddress does not pad hex digits, so a zero byte prints as 0; this
                    // pads the first octet only, e.g. 0:1a:2b becomes 00:1a:2b.
                    if (macAddress != null && macAddress.startsWith("0:")) {
                        macAddress = "0" + macAddress;
                    }
                    break;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        TvLogger.d("GetMacUtil", "start end");
        return macAddress;
    }

    /**
     * get mac address
     */

    public static String getEth0Mac(Context mcontext) {
        // Each fallback runs only when every earlier source returned null.
        String macAddress = getEthernetMacAddress();
        if (macAddress == null) {
            macAddress = getMacFromIfconfig();
        }
        if (macAddress == null) {
            macAddress = getMacFromNetworkInterfaces();
        }
        if (macAddress == null) {
            macAddress = getWifiMac(mcontext);
        }
        if (macAddress == null) {
            macAddress = "00:00:00:00:00:00";
        }
        TvLogger.d("GetMacUtil", "mac:" + macAddress);
        // Trims whitespace and drops colons, e.g. 00:1A:2B:3C:4D:5E becomes 001A2B3C4D5E.
        macAddress = macAddress.trim().replace(":", "");
        return macAddress;

    }

    /**
     * 获取有线网卡物理地址
     */
    private static String getEthernetMacAddress() {
        // Reads the kernel's sysfs address file; a read failure returns null so getEth0Mac moves
        // on to the next source, and an empty file also yields null.
        TvLogger.d("GetMacUtil", "getEthernetMacAddress: -----");
        try {
            // read mac address in stb
            return readFirstLine("/sys/class/net/eth0/address");
        } catch (IOException e) {
        }
        return null;
    }

    /**
     * 读取文件的第一行
     */
    private static String readFirstLine(String path) throws IOException {

        BufferedReader bufferedReader = new BufferedReader(
                new FileReader(path), 256);
        try {
            // Returns null for an empty file; the reader is closed in every case, including when
            // reading throws.
            return bufferedReader.readLine();

        } finally {
            bufferedReader.close();
        }
    }

    /**
     * 格式化Mac地址
     */
    private static String formatMacAddress(byte[] mac) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mac.length; i++) {
            int temp = (int) mac[i];
            // Java bytes are signed, so negative values get 256 added before hex conversion: -1
            // becomes 255 and prints as ff.
            if (temp < 0) {
                temp = 256 + temp;
            }
            sb.append(Integer.toHexString(temp));
            if (i != mac.length - 1) {
                sb.append(":");
            }
        }

        return sb.toString();
    }
}
