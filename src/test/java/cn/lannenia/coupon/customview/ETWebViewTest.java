/*
 * Checks that share content a page sends through the JavaScript interface registered as
 * "etouch_client" reaches the ETWebView listener unchanged and in argument order. The bridge
 * object is read from Robolectric's shadow and called directly, so no page is loaded. The main
 * looper is then idled in case the listener is reached through a posted task.
 */
package cn.lannenia.coupon.customview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The page's share script calls etouch_client.doGetShareContent(title, desc, img, url). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ETWebViewTest {

    @Test
    public void pageShareContentReachesTheListenerWithImageAndLinkInPlace() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ETWebView webView = new ETWebView(activity);
        // Both set-up calls come before the lookup below, which casts whatever is registered under
        // that name to WebJsBridge.
        webView.setIsNeedReceive(true);
        webView.setup(activity, true);
        final List<String> got = new ArrayList<>();
        webView.setETWebViewListener(new ETWebView.ETWebViewListener() {
            @Override
            public void onProgressChanged(int progress) {
            }

            @Override
            public void onShareContent(String title, String desc, String imgUrl, String shareUrl) {
                got.addAll(Arrays.asList(title, desc, imgUrl, shareUrl));
            }
        });

        WebJsBridge bridge = (WebJsBridge) shadowOf(webView).getJavascriptInterface("etouch_client");
        bridge.doGetShareContent("签到领金币", "每天来签到", "https://img.example/s.png", "https://h5.example/sign.html");
        shadowOf(Looper.getMainLooper()).idle();

        // All four values must come back in order (title, description, image, link), so a swapped
        // or rewritten argument fails.
        assertEquals(Arrays.asList("签到领金币", "每天来签到", "https://img.example/s.png", "https://h5.example/sign.html"), got);
    }
}
