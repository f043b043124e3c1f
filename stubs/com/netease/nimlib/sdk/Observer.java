/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.Observer), which needs NetEase's servers
 * and an app key. Written from this app's callers.
 */
package com.netease.nimlib.sdk;

/** Receives events from the MsgServiceObserve registrations, on the main thread. */
public interface Observer<T> {
    void onEvent(T event);
}
