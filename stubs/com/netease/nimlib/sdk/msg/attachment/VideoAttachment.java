/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.msg.attachment.VideoAttachment).
 * Written from this app's callers.
 */
package com.netease.nimlib.sdk.msg.attachment;

/** A video with its size in pixels and its length in ms. */
public class VideoAttachment extends FileAttachment {

    private final long duration;
    private final int width;
    private final int height;

    public VideoAttachment(String path, long duration, int width, int height) {
        super(path);
        this.duration = duration;
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** A frame of the video, null until MsgService.downloadAttachment(message, true) has made it. */
    public String getThumbPath() {
        return thumbPath;
    }
}
