package cn.lannenia.coupon.main.detail.fragment;

import android.content.Context;

import rx.Observable;

import cn.lannenia.base.lifecycle.LifecycleBinder;
import cn.lannenia.common.net.client.ApiClient;
import cn.lannenia.common.net.callback.ApiCallback;
import cn.lannenia.common.libs.WeliLib;
import cn.lannenia.coupon.request.CommonParams;
import cn.lannenia.coupon.model.ActionBean;
import cn.lannenia.coupon.model.TbOauthResult;
import cn.lannenia.coupon.model.bean.CollectBean;
import cn.lannenia.coupon.model.bean.detail.ProductDetailBean;
import cn.lannenia.coupon.model.bean.detail.RecommendBean;
import cn.lannenia.coupon.util.JsonUtils;

import com.trello.rxlifecycle.LifecycleProvider;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network calls for the product detail screen. Each request is subscribed through LifecycleBinder
 * with the provider given here.
 */
public class ProductDetailApi extends LifecycleBinder {
    public ProductDetailApi(LifecycleProvider provider) {
        super(provider);
    }

    /**
     * 获取淘口令
     *
     * @param ctx     上下文
     * @param action  请求类型
     * @param goodsId 商品id
     * @param origin  商品来源
     * @param coupon  是否是优惠券
     * @param title   标题-返库
     * @param pic     图片-返库
     * @param call    回调
     */
    public void fetchTkUrlById(Context ctx, int action, long goodsId,
                        int origin, int coupon, String title, String pic, ApiCallback<ProductDetailBean> call) {
        // The id is sent as its decimal string, for example 12345L becomes "12345".
        fetchTkUrl(ctx, action, String.valueOf(goodsId), origin, coupon, title, pic, call);
    }

    /**
     * 获取淘口令
     *
     * @param ctx       上下文
     * @param action    请求类型
     * @param productId 商品id
     * @param origin    商品来源
     * @param coupon    是否是优惠券
     * @param title     标题-返库
     * @param pic       图片-返库
     * @param call      回调
     */
    public void fetchTkUrl(Context ctx, int action, String productId,
                    int origin, int coupon, String title, String pic, ApiCallback<ProductDetailBean> call) {
        HashMap<String, Object> params = new HashMap<>();
        // title and picture go with the request as given. A null value is still put into the map.
        params.put("product_id", productId);
        params.put("title", title);
        params.put("picture", pic);
        params.put("origin", origin);
        params.put("has_coupon", coupon);
        params.put("action", action);
        // Common parameters are added after this request's own fields.
        CommonParams.fill(ctx, params);
        Observable observable = ApiClient.getInstance().post("api/products/tkurl", params, ProductDetailBean.class);
        subscribeWithCallback(observable.delay(500L, TimeUnit.MILLISECONDS), call);
    }

    /**
     * 商品变更观察
     * @param ctx                   上下文
     * @param uid                   userId
     * @param origin                商品来源
     * @param action                动作类型
     * @param itemId                itemId
     * @param extra                 真实id
     * @param isLogin               是否登录
     * @param call                  回调
     */
    public void changeCollect(Context ctx, long uid, int origin, int action, String itemId, String extra, boolean isLogin, ApiCallback<CollectBean> call) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("product_id", itemId);
        params.put("origin", origin);

        // Logged in: POST with action and extra in a JSON body. Not logged in: GET with action as
        // a query parameter, and extra is never sent. Both go to the same path.
        Observable collectBeanObservable;
        if (isLogin) {
            CommonParams.fill(ctx, params);
            collectBeanObservable = ApiClient.getInstance().postJson("api/auth/products/action", JsonUtils.toJson(new ActionBean(action, itemId, extra)), params, CollectBean.class);
        } else {
            params.put("action", action);
            CommonParams.fill(ctx, params);
            collectBeanObservable = ApiClient.getInstance().get("api/auth/products/action", params, CollectBean.class);
        }
        subscribeWithCallback(collectBeanObservable, call);
    }


    /**
     * 加载商品详情
     */
    public void fetchProduct(Context ctx, String id, int origin, String extra, ApiCallback<ProductDetailBean> call) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("origin", origin);
        CommonParams.fill(ctx, params);
        // The body uses action 0, and extra carries the caller's value.
        Observable observable = ApiClient.getInstance().postJson("api/products", JsonUtils.toJson(new ActionBean(0, id, extra)), params, ProductDetailBean.class);
        subscribeWithCallback(observable, call);
    }

    public void fetchEncryptedDetail(Context ctx, String url, ApiCallback<Object> callback) {
        HashMap<String, Object> params = new HashMap<>();
        CommonParams.fill(ctx, params);
        JSONObject jsonObject = new JSONObject();
        try {
            // The url is passed through doTheEncrypt with mode 1, and the result is sent as
            // "detail".
            jsonObject.put("detail", WeliLib.getInstance().doTheEncrypt(url, 1));
            Observable observable = ApiClient.getInstance().postJson("api/products/detail", jsonObject.toString(), params, Object.class);
            subscribeWithCallback(observable, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载推荐数据
     * @param ctx                   上下文
     * @param productId             商品id
     * @param secretVersion         版本
     * @param call                  回调
     */
    void fetchRecommend(Context ctx, String productId, String secretVersion, ApiCallback<RecommendBean> call) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("product_id", productId);
        params.put("state", secretVersion);
        CommonParams.fill(ctx, params);
        Observable observable = ApiClient.getInstance().postJson("api/products/recommend", JsonUtils.toJson(new ActionBean(0, productId, secretVersion)), params, RecommendBean.class);
        subscribeWithCallback(observable, call);
    }

    public void bindPublisher(Context ctx, String sessionKey, String code, ApiCallback<TbOauthResult> call){
        HashMap<String, Object> params = new HashMap<>();
        params.put("session_key", sessionKey);
        params.put("code", code);
        CommonParams.fill(ctx, params);
        // Sent as form fields, with no JSON body.
        Observable observable = ApiClient.getInstance().post("api/auth/bind/publisher", params, TbOauthResult.class);
        subscribeWithCallback(observable, call);
    }
}
