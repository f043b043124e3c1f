/*
 * Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk), which no registry here serves. Only the
 * members the app calls, written from those calls.
 */
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
