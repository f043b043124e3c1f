/*
 * Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan.*), which no registry here
 * serves. Only the members the app calls, written from those calls. Initialising is local: it keeps
 * the application context (KernelContext) and the settings, and answers success on the main thread.
 */
package com.alibaba.baichuan.android.trade;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ali.auth.third.core.context.KernelContext;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

public class AlibcTradeSDK {
    static boolean syncForTaoke;
    static boolean forceH5;
    static AlibcTaokeParams taokeParams;

    public static void asyncInit(Context context, final AlibcTradeInitCallback callback) {
        KernelContext.context = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public static void setSyncForTaoke(boolean sync) {
        syncForTaoke = sync;
    }

    public static void setForceH5(boolean force) {
        forceH5 = force;
    }

    public static void setTaokeParams(AlibcTaokeParams params) {
        taokeParams = params;
    }
}
