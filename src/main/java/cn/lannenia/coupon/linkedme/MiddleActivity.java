/*
 * Activity with no screen of its own: onCreate reads the LinkProperties extra "lmLinkProperties"
 * from the launch intent, passes its "action" control parameter to DeepLinkRouter.openUrl and
 * finishes at once. A null intent finishes without routing, and onDestroy calls LinkedME's
 * resetImmediate.
 */
package cn.lannenia.coupon.linkedme;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import cn.lannenia.coupon.util.DeepLinkRouter;

import com.microquation.linkedme.android.LinkedME;
import com.microquation.linkedme.android.util.LinkProperties;

import java.util.HashMap;

public class MiddleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Log.i(LinkedME.TAG, "onCreate: MiddleActivity is called.");

        Intent intent = getIntent();
        if (intent == null) {

            finish();
            return;
        }
        LinkProperties intOpt = intent.getParcelableExtra("lmLinkProperties");
        // 通过LinkProperties对象获取hashMap参数
        HashMap<String, String> hashMap = intOpt.getControlParams();
        if (hashMap != null) {
            // A missing "action" key gives null, which is passed to openUrl as is.
            DeepLinkRouter.openUrl(MiddleActivity.this, hashMap.get("action"));
        }
        finish();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        LinkedME.getInstance().resetImmediate();
    }

}
