/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.msg.attachment.FileAttachment). Written
 * from this app's callers.
 */
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

/** A message's file: its local path, and for pictures and videos a thumbnail once made. */
public class FileAttachment implements Serializable {

    private static final long serialVersionUID = 1L;

    protected String path;
    protected String thumbPath;

    FileAttachment(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** Stand-in plumbing (not SDK API): MsgService.downloadAttachment records the thumbnail here. */
    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }
}
