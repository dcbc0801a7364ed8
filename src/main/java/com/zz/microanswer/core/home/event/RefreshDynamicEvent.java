/*
 * A marker type with no fields; only its class tells it apart.
 */
package com.zz.microanswer.core.home.event;

public class RefreshDynamicEvent {
}
