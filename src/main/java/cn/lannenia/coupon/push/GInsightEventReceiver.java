/*
 * Broadcast receiver that, on each incoming broadcast, reads the "action" string extra from the
 * delivered intent.
 */
package cn.lannenia.coupon.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GInsightEventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getStringExtra("action");
    }
}
