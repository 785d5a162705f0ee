package com.hpplay.happyplay.awxm.api;

public final class R {
    private R() {
    }

    public static final class string {

        public static final int app_name = 0x7f0c0049;

        private string() {
        }
    }
}
