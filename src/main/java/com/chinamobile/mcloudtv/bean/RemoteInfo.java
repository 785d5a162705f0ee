package com.chinamobile.mcloudtv.bean;

/**
 * A device of the local network with an SMB share, or a folder on it.
 * type: 2 a scanned device, 0 a folder. Folder paths start and end with '/', parentPath is the
 * folder above ("" at the share's root).
 */
public class RemoteInfo {

    public String name;

    public String path;

    public String parentPath;

    public String ip;

    public String mac;

    public int type;

    public RemoteInfo() {
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The same device (ip, mac) and the same folder (path) of the same kind.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RemoteInfo)) {
            return false;
        }
        RemoteInfo other = (RemoteInfo) o;
        return type == other.type && same(ip, other.ip) && same(mac, other.mac) && same(path, other.path);
    }

    @Override
    public int hashCode() {
        int h = type;
        h = 31 * h + (ip == null ? 0 : ip.hashCode());
        h = 31 * h + (mac == null ? 0 : mac.hashCode());
        h = 31 * h + (path == null ? 0 : path.hashCode());
        return h;
    }

    @Override
    public String toString() {
        return "RemoteInfo{name=" + name + ", ip=" + ip + ", mac=" + mac + ", path=" + path
                + ", parentPath=" + parentPath + ", type=" + type + "}";
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
