/*
 * Snapshot of two connectivity flags set once by the constructor; the fields are package-private,
 * so code outside this package reads them only through the two getters.
 */
package com.zenverex.yishoubao.event;

public class ReachabilityChangedEvent {
    boolean isConnected;
    boolean isConnectedWifi;
    public ReachabilityChangedEvent(boolean isConnected,boolean isConnectedWifi) {
        this.isConnected = isConnected;
        this.isConnectedWifi = isConnectedWifi;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public boolean isConnectedWifi() {
        return isConnectedWifi;
    }
}
