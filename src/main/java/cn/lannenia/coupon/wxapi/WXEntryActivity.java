/*
 * Handles the answer WeChat sends back after a SendAuth request. Each incoming intent goes to the
 * SDK, which then calls onReq or onResp. A successful auth answer carries a one-time code, which
 * fetchToken trades over HTTP for a token. The token is saved through WxTokenStore before an
 * EventBus result is posted, and refusals or failed trades post "result_fail". The activity stays
 * open only while that trade runs and finishes itself on every other path.
 */
package cn.lannenia.coupon.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.coupon.event.ResultHolder;
import cn.lannenia.coupon.util.WxTokenStore;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;

/**
 * Where WeChat returns after the authorisation that LoginActivity, LoginPhoneActivity and
 * SettingActivity ask for (SendAuth). With the code it answers, this fetches the user's access
 * token and open id into WxTokenStore, then posts a ResultHolder: "result_ok", or "result_fail"
 * when the user refused or the token could not be had.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    private static final String TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";

    /**
     * Made in onCreate and reused by onNewIntent, so a later delivery to a running instance goes
     * through the same SDK object.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        // When handleIntent returns false, no callback will follow, so finishing here keeps an
        // empty activity from staying open.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest delivery.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful auth returns early and leaves the activity open until the token
        // request ends. Answers of any other type fall through to finish without posting anything.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            fetchToken(((SendAuth.Resp) resp).code);
            return;
        }
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            EventBus.getDefault().post(new ResultHolder("result_fail"));
        }
        finish();
    }

    private void fetchToken(String code) {
        Map<String, Object> params = new HashMap<>();
        params.put("appid", APP_ID);
        params.put("secret", APP_SECRET);
        params.put("code", code);
        params.put("grant_type", "authorization_code");
        ApiClient.getInstance().get(TOKEN_URL, params, String.class).subscribe(new Observer<String>() {
            @Override
            public void onNext(String json) {
                boolean ok;
                try {
                    // An answer without access_token, or text that is not JSON, counts as failure,
                    // and nothing is stored for it.
                    ok = new JSONObject(json).has("access_token");
                } catch (JSONException e) {
                    ok = false;
                }
                if (ok) {
                    WxTokenStore.getInstance(WXEntryActivity.this).saveTokenFromJson(json);
                }
                EventBus.getDefault().post(new ResultHolder(ok ? "result_ok" : "result_fail"));
            }

            @Override
            public void onCompleted() {
                // Finishing on completion rather than in onNext keeps the activity alive until the
                // stream ends.
                finish();
            }

            @Override
            public void onError(Throwable e) {
                EventBus.getDefault().post(new ResultHolder("result_fail"));
                finish();
            }
        });
    }
}
