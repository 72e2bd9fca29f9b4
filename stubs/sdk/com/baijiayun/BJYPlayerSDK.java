// Stand-in for BaiJiaYun's player SDK setup: records the settings the app builds.
package com.baijiayun;

import android.content.Context;

public class BJYPlayerSDK {
    public static BJYPlayerSDK instance;
    public final boolean developMode, encrypt;
    public final String customDomain;

    private BJYPlayerSDK(Builder b) { developMode = b.developMode; encrypt = b.encrypt; customDomain = b.customDomain; }

    public static class Builder {
        private boolean developMode, encrypt;
        private String customDomain;

        public Builder(Context context) { }

        public Builder setDevelopMode(boolean developMode) { this.developMode = developMode; return this; }

        public Builder setCustomDomain(String customDomain) { this.customDomain = customDomain; return this; }

        public Builder setEncrypt(boolean encrypt) { this.encrypt = encrypt; return this; }

        /**
         * Only stores the settings in instance and sets nothing up, unlike the real SDK, whose
         * build initialises the player.
         */
        public BJYPlayerSDK build() { return instance = new BJYPlayerSDK(this); }
    }
}
