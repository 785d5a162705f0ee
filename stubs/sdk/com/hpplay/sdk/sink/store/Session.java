// Stand-in for the hpplay (Lebo) cast receiver SDK (com.hpplay.sdk.sink), which no Maven registry serves.
// The SDK's session: who this receiver is (app id, terminal id once the cloud has issued one) and
// its settings. A stand-in receiver is never registered with the cloud: tid stays empty and
// upgrades are not allowed.
package com.hpplay.sdk.sink.store;

import android.content.Context;
import android.os.Build;
import android.provider.Settings.Secure;

import com.hpplay.happyplay.awxm.api.BuildConfig;

public class Session {
    public static int buVersion = BuildConfig.BU_VERSION_CODE;
    private static final Session INSTANCE = new Session();

    public String appId = "";
    public String tid = "";
    private final Settings settings = new Settings();

    public static Session getInstance() {
        return INSTANCE;
    }

    public Settings getSettings() {
        return settings;
    }

    public String getUid(Context context) {
        String id = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public static class Settings {
        public boolean isUpgradeAllowed() {
            return false;
        }
    }
}
