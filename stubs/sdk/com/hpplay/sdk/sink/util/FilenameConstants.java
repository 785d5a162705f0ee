// Stand-in for the hpplay (Lebo) cast receiver SDK (com.hpplay.sdk.sink), which no Maven registry serves.
// File names in an upgrade package, and the version keys of its config file ("api", "bu").
package com.hpplay.sdk.sink.util;

public class FilenameConstants {
    public static final String FILE_UPDATE_ZIP = "update.zip";
    public static final String FILE_UPDATE_ZIP_TMP = "update.zip.tmp";
    public static final String FILE_BU_DAT = "bu.dat";
    public static final String FILE_BU_DEX = "bu.dex";
    public static final String FILE_CONFIG_DAT = "config.dat";
    public static final String FILE_LELINK_DAT = "lelink.dat";
    public static final String FILE_LELINK_LIB_SO = "liblelink.so";
    public static final String VERSION_API = "api";
    public static final String VERSION_BU = "bu";
}
