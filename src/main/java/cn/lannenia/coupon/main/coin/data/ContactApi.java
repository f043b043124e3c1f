package cn.lannenia.coupon.main.coin.data;

import android.content.Context;

import rx.Observer;

import cn.lannenia.base.lifecycle.LifecycleBinder;
import cn.lannenia.common.http.client.ApiClient;
import cn.lannenia.coupon.model.bean.coin.ContactResultBean;

import java.util.Map;

public class ContactApi extends LifecycleBinder {

    public ContactApi(Context context) {
        super(context);
    }

    /**
     * Both calls use api/auth/contact. The GET returns a raw String; the POST sends json as the
     * request body.
     */
    public void fetchContact(Map<String, Object> params, Observer<String> callback) {
        subscribeUntilDestroy(ApiClient.getInstance().request("api/auth/contact", params, String.class), callback);
    }

    public void postContact(Map<String, Object> params, String json, Observer<ContactResultBean> callback) {
        subscribeUntilDestroy(ApiClient.getInstance().requestWithBody("api/auth/contact", json, params, ContactResultBean.class), callback);
    }
}
