/*
 * Process-wide static state for the view-product task: per-product view counts, the countdown
 * length and time left, and the current task id and timestamp, with -1 meaning none. CoinUtils
 * writes these fields, and the two checks below read them.
 */
package cn.lannenia.coupon.main.coin.reward;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 浏览任务的计数及倒计时状态。默认 1次
 */
public class ViewLimitState {
    public static int minViewCount = 1;

    // 正在浏览的任务相关
    public static Map<String, Integer> viewCounts = new HashMap<>();
    public static int countDownMs = -1;
    public static int countDownLeftMs = -1;
    public static long taskId = -1;
    public static long taskTimestamp = -1;

    public static boolean isViewDataExpired(Context context) {
        long lastUpdate = CoinManager.getInstance(context).getShowLoginTipsDialogTime();
        // Data counts as expired when more than three days (259,200,000 ms) have passed since the
        // time stored by setLoginTipsDialogTime; a never-stored time of 0 counts as expired.
        return System.currentTimeMillis() - lastUpdate > 3 * 24 * 60 * 60 * 1000;
    }

    public static boolean isViewLimitReached(String infoId) {
        // With minViewCount at 1, a single recorded view of a product already reaches the limit.
        // Ids not in the map never do.
        return viewCounts.containsKey(infoId) && viewCounts.get(infoId) >= minViewCount;
    }
}
