// Stand-in for common2, the utility library of the hpplay (Lebo) cast receiver SDK (com.hpplay.common2),
// which no Maven registry serves.
// Device facts.
package com.hpplay.common2.utils;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceUtil {
    /**
     * The MAC address of the wired, else the wireless network interface, as "aa:bb:..."; an
     * empty string when neither has one.
     */
    public static String getMac(Context context) {
        for (String name : new String[]{"eth0", "wlan0"}) {
            try {
                for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    if (!name.equalsIgnoreCase(nif.getName())) {
                        continue;
                    }
                    byte[] mac = nif.getHardwareAddress();
                    if (mac == null || mac.length == 0) {
                        continue;
                    }
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        if (sb.length() > 0) {
                            sb.append(':');
                        }
                        sb.append(String.format("%02x", b & 0xff));
                    }
                    return sb.toString();
                }
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }
}
