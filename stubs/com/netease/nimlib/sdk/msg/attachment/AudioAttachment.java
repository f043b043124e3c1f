/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.msg.attachment.AudioAttachment).
 * Written from this app's callers.
 */
package com.netease.nimlib.sdk.msg.attachment;

/** A voice clip with its length in ms. */
public class AudioAttachment extends FileAttachment {

    private final long duration;

    public AudioAttachment(String path, long duration) {
        super(path);
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }
}
