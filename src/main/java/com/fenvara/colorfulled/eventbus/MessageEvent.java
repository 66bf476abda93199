package com.fenvara.colorfulled.eventbus;

/** Posted when a device's connection changes. */
public class MessageEvent {
}
