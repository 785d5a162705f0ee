package com.chinamobile.mcloudtv.utils;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Enumeration;

public class SambaUtil {

    /**
     * Each extension sits between underscores and is matched with contains() in getVideoMimeType,
     * so a new type is added as "_ext_".
     */
    public static final String SUPPORTED_VIDEOS = "_mp4_3gp_";

    /**
     * Each entry goes on its own line as "[entry]"; a null array gives null and an empty one gives
     * "".
     */
    public static final String strsToString(String strings[]) {
        if (strings == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(strings.length);
        for (String string : strings) {
            builder.append("\n");
            builder.append("[");
            builder.append(string);
            builder.append("]");
        }
        return builder.toString();
    }

    public static final boolean isSmbUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.trim().startsWith("smb://");
    }

    /**
     * Returns the text after the last '/', e.g. "dir/a.mp4" gives "a.mp4"; a trailing '/' makes it
     * return the path unchanged.
     */
    public static final String getFileName(String path) {
        if (path == null) {
            return path;
        }
        if (! path.contains("/")) {
            return path;
        }
        int pos = path.lastIndexOf("/");
        // The length guard keeps a trailing slash from producing an empty name; "dir/" comes back
        // whole.
        if (pos >= 0 && (pos + 1) < path.length()) {
            path = path.substring(pos + 1);
        }
        return path;
    }

    /**
     * Strips the last extension, e.g. "dir/a.b.mp4" gives "a.b". A leading or trailing dot, as in
     * ".cfg" or "a.", gives null.
     */
    public static final String getNakedName(String path) {
        String ret = getFileName(path);
        if (ret == null) {
            return ret;
        }
        if (! ret.contains(".")) {
            return ret;
        }
        int pos = ret.lastIndexOf(".");
        // Requiring pos > 0 treats a name that starts with its only dot as having no base name.
        if ((pos > 0) && (pos + 1) < ret.length()) {
            ret = ret.substring(0, pos);
        } else {
            ret = null;
        }
        return ret;
    }

    /**
     * Only extensions found in SUPPORTED_VIDEOS get a type, e.g. "x.MP4" gives "video/mp4";
     * anything else gives null.
     */
    public static final String getVideoMimeType(String url) {
        // getFileExtensionFromUrl returns "" when it finds no extension, and that falls through to
        // null below.
        String mime = MimeTypeMap.getFileExtensionFromUrl(url);
        String ext;
        String result;
        if (! TextUtils.isEmpty(mime)) {
            ext = mime.toLowerCase();
            if (SUPPORTED_VIDEOS.contains(ext)) {
                result = "video/" + ext;
                return result;
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Puts "user:password@host" in place of the first path segment. The URL is returned unchanged
     * if the account, URL, user or password is empty, or if the URL already holds that text, so
     * repeated calls add nothing.
     */
    public static final String wrapSmbFullURL(SmbAccount smb, String url) {
        if (smb == null) {
            return url;
        }
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (TextUtils.isEmpty(smb.user) || TextUtils.isEmpty(smb.password)) {
            return url;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(smb.user);
        builder.append(":");
        builder.append(smb.password);
        builder.append("@");
        builder.append(smb.host);
        String body = builder.toString();
        if (url.contains(body)) {
            return url;
        }

        // The scheme is removed so that the first '/' found is the one after the host.
        if (url.startsWith("smb://")) { 
            url = url.substring(6);
        }
        int spos = url.indexOf("/");
        int last = url.length() - 1;
        // When the slash is the last character, nothing follows the host, so only
        // "user:password@host" is kept.
        if (spos >= 0 && spos <= last) {
            if (spos == last) {
                url = "";
            } else {
                url = url.substring(spos + 1);
            }
        }
        builder.append(url);
        return "smb://" + builder.toString();
    }

    public static final String cropStreamSmbURL(String url) {
        String result = null;
        if (TextUtils.isEmpty(url)) {
            return result;
        }
        try {
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        result = url;
        if (url.startsWith("/smb=")) {
            if (url.length() <= 5) {
                result = url;
            } else {
                result = "smb://" + url.substring(5);
                int pos = result.indexOf("&");
                if (pos == -1) {
                } else {
                    result = result.substring(0, pos);
                }
            }
        }
        return result;
    }

    public static final String wrapStreamSmbURL(String smburl, String localIP, int port) {
        if (TextUtils.isEmpty(smburl)) {
            return null;
        }
        if (! smburl.startsWith("smb://")) {
            return null;
        }
        try {
            smburl = smburl.substring(6);
            smburl = URLEncoder.encode(smburl, "UTF-8");
        } catch(Exception e) {
            e.printStackTrace();
        }
        return "http://" + localIP + File.pathSeparator + port + "/smb=" + smburl;
    }

    public static final String wrapSmbFileUrl(String parent, String file) {
        if (TextUtils.isEmpty(parent)) {
            return null;
        }
        if (TextUtils.isEmpty(file)) {
            return null;
        }
        StringBuilder builder = new StringBuilder(parent);
        if (! parent.endsWith("/")) {
            builder.append("/");
        }
        String sub = file;
        if (file.endsWith("/")) {
            sub = file.substring(0, file.length() - 1);
        }
        builder.append(sub);
        return builder.toString();
    }

    /**
     * The timestamp goes before the extension: "clip.mp4" becomes "clip-1234.mp4" when the clock
     * reads 1234 ms.
     */
    public static final String autoRename(String path) {
        String name = getNakedName(path);
        // The extension is found by deleting the base name from the path, so "clip.mp4" leaves
        // ".mp4".
        String ext = path.replace(name, "");
        StringBuilder builder = new StringBuilder(name);
        builder.append("-");
        builder.append(System.currentTimeMillis());
        builder.append(ext);
        return builder.toString();
    }

    public static final String getSmbRootURL(SmbAccount smb) {
        String root = "smb://" + smb.host + "/";
        root = wrapSmbFullURL(smb, root);
        return root;
    }

    /**
     * Gives the first non-loopback IPv4 address in interface order, or null if none exists or
     * listing fails.
     */
    public static String getIP(Context context) {
        try {
            Enumeration nis = NetworkInterface.getNetworkInterfaces();
            InetAddress ia = null;
            while (nis.hasMoreElements()) {
                NetworkInterface ni = (NetworkInterface) nis.nextElement();
                Enumeration<InetAddress> ias = ni.getInetAddresses();
                while (ias.hasMoreElements()) {
                    ia = ias.nextElement();
                    // Only the first match is used, in the order NetworkInterface lists interfaces
                    // and addresses, so a device with several networks gets whichever comes first.
                    if (!ia.isLoopbackAddress() && ia instanceof Inet4Address) {
                        return ia.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Each instance probes a single host once on its own thread, and discover starts one of them
     * for each address it sweeps.
     */
    public static class UDPThread extends Thread {
        private String host = "";
        public static final short NBUDPP = 137;
        /**
         * The payload is sent unchanged to every host. It is an instance field, so each thread
         * allocates its own copy.
         */
        public final byte NBREQ[] = {-126, 40, 0, 0,
                0, 1, 0, 0,
                0, 0, 0, 0,
                32, 67, 75, 65,
                65, 65, 65, 65,
                65, 65, 65, 65,
                65, 65, 65, 65,
                65, 65, 65, 65,
                65, 65, 65, 65,
                65, 65, 65, 65,
                65, 65, 65, 65,
                65, 0, 0, 33,
                0, 1,};

        /**
         * A null or empty host is accepted here and makes run return without sending.
         */
        public UDPThread (String host) {
            this.host = host;
        }

        /**
         * Sends NBREQ once to port NBUDPP and closes the socket. No reply is read, so the 200 ms
         * timeout is never reached here.
         */
        @Override
        public synchronized void run() {
            if (host == null || host.equals("")) {
                return;
            }
            DatagramSocket ds = null;

            try {
                // For a dotted IPv4 literal such as the ones discover builds, getByName parses the
                // address without a name lookup.
                InetAddress server = InetAddress.getByName(host);
                DatagramPacket sendUDP = new DatagramPacket(NBREQ, NBREQ.length, server, NBUDPP);

                ds = new DatagramSocket();
                ds.setSoTimeout(200);
                ds.send(sendUDP);

            } catch (SocketException e) {
                e.printStackTrace();
            } catch (UnknownHostException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The socket is closed whether the send succeeds or throws.
                if (ds != null) {
                    ds.close();
                }
            }
        }
    }

    public static void discover(String ipv4) {
        // An empty address stops the sweep before any substring math; a null one is not checked.
        if (ipv4.equals("")) {
            return;
        }
        String ip = ipv4.substring(0, ipv4.lastIndexOf(".") + 1);

        for (int i = 2; i < 255; i++) {
            String hostIp = ip + String.valueOf(i);
            if (hostIp.equals(ipv4)) {
                continue;
            }
            UDPThread thread = new UDPThread(hostIp);
            thread.start();
        }
    }

}
