package cn.lannenia.common;

import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * View ids for views made in code, as View.generateViewId does from API 17 on; this app still
 * runs on API 16.
 */
public class ViewIdGenerator {

    private static final AtomicInteger nextId = new AtomicInteger(1);

    public static int generateViewId() {
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            return View.generateViewId();
        }
        for (; ; ) {
            int result = nextId.get();
            // aapt ids start at 0x7f000000; values above 0x00FFFFFF are left to them.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) {
                newValue = 1;
            }
            if (nextId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }
}
