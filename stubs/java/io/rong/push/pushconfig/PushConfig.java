// Stand-in for RongCloud push's PushConfig: which vendor push channels are enabled, with their keys.
package io.rong.push.pushconfig;

public class PushConfig {
    private boolean hwPush;
    private boolean vivoPush;
    private String miAppId, miAppKey, meizuAppId, meizuAppKey, oppoAppKey, oppoAppSecret;

    public boolean isEnableHWPush() { return hwPush; }
    public boolean isEnableVivoPush() { return vivoPush; }
    public String getMiAppId() { return miAppId; }
    public String getMeizuAppId() { return meizuAppId; }
    public String getOppoAppKey() { return oppoAppKey; }

    public static class Builder {
        private final PushConfig config = new PushConfig();

        public Builder enableHWPush(boolean enable) { config.hwPush = enable; return this; }

        public Builder enableMiPush(String appId, String appKey) { config.miAppId = appId; config.miAppKey = appKey; return this; }

        public Builder enableMeiZuPush(String appId, String appKey) { config.meizuAppId = appId; config.meizuAppKey = appKey; return this; }

        public Builder enableOppoPush(String appKey, String appSecret) { config.oppoAppKey = appKey; config.oppoAppSecret = appSecret; return this; }

        public Builder enableVivoPush(boolean enable) { config.vivoPush = enable; return this; }

        public PushConfig build() { return config; }
    }
}
