/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.uinfo.model.UserInfo). This app only
 * names the type (its provider returns null).
 */
package com.netease.nimlib.sdk.uinfo.model;

/** A user's profile as the SDK asks the app for it. */
public interface UserInfo {
}
