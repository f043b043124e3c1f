/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.msg.attachment.ImageAttachment).
 * Written from this app's callers.
 */
package com.netease.nimlib.sdk.msg.attachment;

/** A picture with its size in pixels. */
public class ImageAttachment extends FileAttachment {

    private final int width;
    private final int height;

    public ImageAttachment(String path, int width, int height) {
        super(path);
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Null until MsgService.downloadAttachment(message, true) has made it. */
    public String getThumbPath() {
        return thumbPath;
    }
}
