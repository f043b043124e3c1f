/*
 * Stand-in for the QQ open SDK (com.tencent.tauth), which no registry here serves. Only the
 * members the app calls, written from those calls. The QQ app to hand a share to is not
 * installed here, so every share answers onError on the main thread.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
