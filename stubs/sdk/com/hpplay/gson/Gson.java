// Stand-in for the Gson copy shaded into the hpplay cast receiver SDK (com.hpplay.gson), which no
// Maven registry serves. The app's copy of the SDK only creates one (BPIFileUtil) and never uses it.
package com.hpplay.gson;

public final class Gson {
    public Gson() {
    }
}
