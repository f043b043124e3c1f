/*
 * Stand-in for the QQ open SDK (com.tencent.tauth), which no registry here serves. Only the
 * members the app calls, written from those calls. The QQ app to hand a share to is not
 * installed here, so every share answers onError on the main thread.
 */
package com.tencent.tauth;

public class UiError {
    public final int errorCode;
    public final String errorMessage;
    public final String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
