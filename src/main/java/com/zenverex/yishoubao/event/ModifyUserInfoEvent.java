/*
 * Marker event with no fields; receivers can react only to its type.
 */
package com.zenverex.yishoubao.event;

@SuppressWarnings("unused")
public class ModifyUserInfoEvent {
}
