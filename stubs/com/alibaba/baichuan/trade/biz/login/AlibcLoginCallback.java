/*
 * Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan.*), which no registry here
 * serves. Only the members the app calls, written from those calls.
 */
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {
    void onSuccess(int resultCode);

    void onFailure(int code, String msg);
}
