// Stand-in for RongCloud push's PushNotificationMessage: the content of a push notification (the app reads none of it).
package io.rong.push.notification;

public class PushNotificationMessage {
}
