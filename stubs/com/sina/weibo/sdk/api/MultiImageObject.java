/*
 * Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk), which no registry here serves. Only the
 * members the app calls, written from those calls.
 */
package com.sina.weibo.sdk.api;

import android.net.Uri;

import java.util.ArrayList;

public class MultiImageObject {
    private ArrayList<Uri> imageList;

    public void setImageList(ArrayList<Uri> imageList) {
        this.imageList = imageList;
    }
}
