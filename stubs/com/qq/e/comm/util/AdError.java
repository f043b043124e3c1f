/*
 * Stand-in for the Tencent GDT ad SDK (com.qq.e.*), which no registry here serves. Only the
 * members the app calls, written from those calls. No ad is ever filled: loadAD and showAD answer
 * onError on the main thread, so the no-ad path runs and no reward is granted.
 */
package com.qq.e.comm.util;

public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
