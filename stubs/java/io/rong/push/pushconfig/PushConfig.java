// Stand-in for RongCloud push's PushConfig: which vendor push channels the app enables (no push service here).
package io.rong.push.pushconfig;

public class PushConfig {

    public static class Builder {
        public Builder enableHWPush(boolean enable) { return this; }

        public Builder enableMiPush(String appId, String appKey) { return this; }

        public Builder enableMeiZuPush(String appId, String appKey) { return this; }

        public Builder enableOppoPush(String appKey, String appSecret) { return this; }

        public Builder enableVivoPush(boolean enable) { return this; }

        public PushConfig build() { return new PushConfig(); }
    }
}
