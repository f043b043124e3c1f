package cn.lannenia.coupon.main;

import android.content.Context;

import rx.Subscription;

import cn.lannenia.common.net.callback.ApiCallback;
import cn.lannenia.common.net.client.ApiClient;
import cn.lannenia.common.net.subscriber.ProgressSubscriber;
import cn.lannenia.coupon.params.CommonParams;
import cn.lannenia.coupon.model.bean.product.TaoKouLingProduct;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Looks up a product for a copied code by posting {"password": ...} together with the common
 * request parameters.
 */
public class PasswordSearchApi {
    /**
     * Holds the most recent request. Each call to search replaces it.
     */
    private Subscription request;

    private String buildPasswordJson(String password) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();

    }

    public void search(Context context, String password, ApiCallback<TaoKouLingProduct> callback) {
        HashMap<String, Object> params = new HashMap<>();
        CommonParams.fill(context, params);

        // Results and errors reach the callback through ProgressSubscriber.
        request = ApiClient.getInstance().postJson("api/search/password",
                buildPasswordJson(password), params, TaoKouLingProduct.class).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber(context, callback));
    }
}
