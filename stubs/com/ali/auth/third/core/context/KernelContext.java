/*
 * Stand-in for the Alibaba login SDK's KernelContext (com.ali.auth.*), which no registry here
 * serves: the application context, kept by AlibcTradeSDK.asyncInit.
 */
package com.ali.auth.third.core.context;

import android.content.Context;

public class KernelContext {
    public static Context context;

    public static Context getApplicationContext() {
        return context;
    }
}
