/*
 * Relay activity opened from a vendor push notification. It parses the JSON in the "parm1" extra
 * and, when that holds a "C" object, records a click event tagged with the push channel and passes
 * the whole extra to PushManager2.handleNotification. Parse errors are printed, and the activity
 * finishes right away either way.
 */
package cn.lannenia.coupon.push;

import android.os.Bundle;
import android.text.TextUtils;

import cn.lannenia.analytics.EventName;
import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.StatusBarUtils;
import cn.lannenia.common.statistics.StatisticsUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPushActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            String extra = getIntent().getStringExtra("parm1");
            if (!TextUtils.isEmpty(extra)) {
                try {
                    JSONObject jsonObject1 = new JSONObject(extra).optJSONObject("C");
                    if (jsonObject1 != null) {
                        JSONObject jsonObject2 = new JSONObject();
                        // Only a ROM reported as XIAOMI is tagged xiaomi; every other ROM is
                        // recorded as huawei.
                        jsonObject2.put("push_channel", "XIAOMI".equals(StatusBarUtils.getRomName()) ? "xiaomi" : "huawei");
                        // The event id comes from "e" and the mark from "c_m", each empty when
                        // missing.
                        StatisticsUtils.trackEvent(getApplicationContext(), EventName.PUSH_MSG_CLICK.getEventName(), jsonObject1.optString("e", ""), "", 1, "", jsonObject2.toString(), jsonObject1.optString("c_m", ""));
                        PushManager2.handleNotification(getApplicationContext(), extra, "" , "");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        finish();
    }



}
