// Stand-in for RongCloud push's RongPushClient: accepts the push configuration set at start-up (no push service here).
package io.rong.push;

import io.rong.push.pushconfig.PushConfig;

public class RongPushClient {

    public static void setPushConfig(PushConfig config) { }
}
