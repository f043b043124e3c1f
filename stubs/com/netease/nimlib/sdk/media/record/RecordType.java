/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.media.record.RecordType). Written from this app's
 * callers.
 */
package com.netease.nimlib.sdk.media.record;

/** The recording format; the app records AAC. */
public enum RecordType {
    AAC(".aac");

    final String fileSuffix;

    RecordType(String fileSuffix) {
        this.fileSuffix = fileSuffix;
    }
}
