// Stand-in for the hpplay (Lebo) cast receiver SDK (com.hpplay.sdk.sink), which no Maven registry serves.
// The SDK's named folders and path joining. "sdcard_*" folders lie under external storage, the
// others under the data directory, each in an "hpplay" folder.
package com.hpplay.sdk.sink.upgrade.support;

import android.os.Environment;

import java.io.File;

public class ContextPath {
    public static String getPath(String name) {
        File root = name.startsWith("sdcard")
                ? Environment.getExternalStorageDirectory() : Environment.getDataDirectory();
        return jointPath(root.getAbsolutePath(), "hpplay", name);
    }

    /** Joins the parts with "/", each part by its string form. */
    public static String jointPath(String base, Object... parts) {
        StringBuilder path = new StringBuilder(base);
        for (Object part : parts) {
            if (path.length() == 0 || path.charAt(path.length() - 1) != '/') {
                path.append('/');
            }
            path.append(part);
        }
        return path.toString();
    }
}
