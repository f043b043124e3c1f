/*
 * Calls the bridge's ad statistics entry twice: once with a numeric id and once with a non-numeric
 * one. It then reads the JSON lines logged under the "AnalyticsDataAPI" tag. Exactly one event
 * must appear, named "h5_ad", with the id parsed as a long and the type, title and tag copied into
 * its properties.
 */
package cn.lannenia.coupon.customview;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** A web page reports its ad views and clicks through the JS bridge; each one is recorded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebJsBridgeTest {

    @Test
    public void pageAdEventIsRecordedWithItsIdTypeAndTag() throws Exception {
        WebJsBridge bridge = new WebJsBridge(RuntimeEnvironment.getApplication(), null);

        bridge.bridgeAdStatistics("2031", "会场横幅", 2, "token-1", "banner_top");
        // An id that is not a number is not recorded.
        bridge.bridgeAdStatistics("ad-x", "会场横幅", 2, "token-1", "banner_top");

        List<JSONObject> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AnalyticsDataAPI")) {
            // Lines under that tag that are not JSON objects are skipped, so other log output
            // there does not change the count.
            if (item.msg.startsWith("{")) {
                events.add(new JSONObject(item.msg));
            }
        }
        assertEquals(1, events.size());
        assertEquals("h5_ad", events.get(0).getString("event"));
        JSONObject props = events.get(0).getJSONObject("properties");
        // "2031" comes back as the number 2031, so the single event counted above is this call's,
        // and "ad-x" was dropped.
        assertEquals(2031L, props.getLong("c_id"));
        assertEquals(2, props.getInt("type"));
        assertEquals("会场横幅", props.getString("title"));
        assertEquals("banner_top", props.getString("tag"));
    }
}
