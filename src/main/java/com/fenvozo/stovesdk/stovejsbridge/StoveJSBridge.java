package com.fenvozo.stovesdk.stovejsbridge;

/**
 * The JavaScript bridge object of a feed view. The feed view only keeps a reference to it; nothing
 * in the SDK creates one.
 */
public class StoveJSBridge {
}
