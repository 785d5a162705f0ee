// Stand-in for the hpplay (Lebo) cast receiver SDK (com.hpplay.sdk.sink), which no Maven registry serves.
// The upgrade server's answer (JSON): the newest business module, its version, MD5 and URL.
package com.hpplay.sdk.sink.bean.cloud;

public class ModuleBean {
    public int status;
    public DataEntity data;

    public static class DataEntity {
        public int bversion;
        public String fmd5;
        public String url;
    }
}
