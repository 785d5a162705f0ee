// Stand-in for the hpplay (Lebo) cast receiver SDK (com.hpplay.sdk.sink), which no Maven registry serves.
// The SDK's API version, from the API module's BuildConfig.
package com.hpplay.sdk.sink.util;

import com.hpplay.happyplay.awxm.api.BuildConfig;

public class ApiConfig {
    public static String apiVersion = String.valueOf(BuildConfig.VERSION_CODE);
}
