package com.fenvozo.stovesdk.stovejsbridge;

/**
 * Callee side of the feed page's JavaScript bridge: the bridge hands each call from the page to the
 * view that implements this, by action name with its arguments as a JSON string.
 */
public interface StoveJSBridgeInterface {

    /** A call from the page that answers later (or never). */
    void invoke(String action, String args) throws Throwable;

    /** A call from the page whose result is returned to it at once. */
    Object invokeSync(String action, String args) throws Throwable;
}
