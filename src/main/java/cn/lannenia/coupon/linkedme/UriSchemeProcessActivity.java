/*
 * Entry point for opened scheme URIs: onCreate starts the app's launch activity, and onResume
 * branches on FLAG_ACTIVITY_BROUGHT_TO_FRONT. With that flag it tries DeepLinkRouter on the
 * intent's URI, sets LinkedME's immediate flag when nothing matched, then finishes with
 * R.anim.alpha_gone as exit animation. Without it, the URI string is saved in AppPrefs under
 * "secheme_data".
 */
package cn.lannenia.coupon.linkedme;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.util.AppPrefs;
import cn.lannenia.coupon.util.DeepLinkRouter;

import com.microquation.linkedme.android.LinkedME;

public class UriSchemeProcessActivity extends AppCompatActivity {

    private void launchMainActivity() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            // Copies the flags of the intent that opened this activity onto the launch intent.
            intent.setFlags(getIntent().getFlags());
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        launchMainActivity();
    }

    @Override
    protected void onNewIntent(Intent intent) {

        // Without setIntent, onResume would keep reading the first intent; Android calls
        // onNewIntent before onResume when this activity is reused.
        setIntent(intent);
    }

    @Override
    protected void onResume() {

        super.onResume();
        Uri data = getIntent().getData();
        boolean isBroughtToFront = (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0;

        if (isBroughtToFront) {

            try {

                boolean matched = data != null && DeepLinkRouter.openUrl(this, data.toString());

                if (!matched) {

                    LinkedME.getInstance().setImmediate(true);
                }
                finish();
                overridePendingTransition(0, R.anim.alpha_gone);
            } catch (Throwable e) {

                e.printStackTrace();
            }
        } else {
            // Keep the scheme data in the preferences.
            if (data != null) {
                AppPrefs.getInstance(this).putValue("secheme_data", data.toString());
            }
        }
    }

}
