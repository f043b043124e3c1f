/*
 * Wraps the account-setting HTTP requests behind ApiClient's singleton and hands each resulting
 * Observable, with the caller's Observer, to the inherited subscribeUntilDestroy. Most methods are
 * a single post whose parameter map is sent as given, so the caller must already have added the
 * common parameters. uploadAvatar alone builds its own parameters and chains three requests: a
 * token GET, a multipart upload to the bucket, then a profile post. Each step is fed by the
 * previous response, and the caller's Observer sees only the final UploadBean.
 */
package cn.lannenia.coupon.main.setting.api;

import android.content.Context;
import android.text.TextUtils;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.Observable;
import rx.Observer;

import cn.lannenia.base.lifecycle.LifecycleBinder;
import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.coupon.request.CommonParams;
import cn.lannenia.coupon.util.UserInfoStore;
import cn.lannenia.coupon.model.bean.ImageUrlBean;
import cn.lannenia.coupon.model.bean.TokenBean;
import cn.lannenia.coupon.model.bean.setting.BindBean;
import cn.lannenia.coupon.model.bean.setting.BindWxBean;
import cn.lannenia.coupon.model.bean.setting.LogoutBean;
import cn.lannenia.coupon.model.bean.setting.UploadBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

public class AccountApi extends LifecycleBinder {

    public AccountApi(Context context) {
        super(context);
    }


    // Fetches an upload token, uploads the image to UpYun, then saves the returned URL as the user's avatar.
    public void uploadAvatar(final long uid, final File file, Observer<UploadBean> callback) {
        // The token request carries only the common parameters and an empty JSON body.
        HashMap<String, Object> params = new HashMap<>();
        CommonParams.append(context, params);
        subscribeUntilDestroy(ApiClient.getInstance()
                .get("api/auth/upyun/image/cert", "{}", params, TokenBean.class)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .flatMap(new Func1<TokenBean, Observable<ImageUrlBean>>() {
                    @Override
                    public Observable<ImageUrlBean> call(TokenBean result) {
                        // The token's policy and signature go out as form fields next to the file,
                        // and its bucket name becomes the last path segment of the upload URL. For
                        // example, bucket "b" uploads to the host followed by "/b".
                        if (null != result && null != result.getData()) {
                            List<MultipartBody.Part> parts = new ArrayList<>();
                            MultipartBody.Part policy = MultipartBody.Part.createFormData("policy", result.getData().getPolicy());
                            MultipartBody.Part signature = MultipartBody.Part.createFormData("signature", result.getData().getSignature());
                            parts.add(policy);
                            parts.add(signature);
                            return ApiClient.getInstance().upload("https://v0.api.upyun.com/" + result.getData().getBucket(), file, parts, ImageUrlBean.class);
                        }
                        // Without token data no upload Observable is built, so neither the upload
                        // nor the profile post is sent.
                        return null;
                    }
                })
                .flatMap(new Func1<ImageUrlBean, Observable<UploadBean>>() {
                    @Override
                    public Observable<UploadBean> call(ImageUrlBean res) {
                        // All of these must hold before the profile is touched: a non-null
                        // response, SUCCESS status, non-null data and a non-empty URL.
                        if (null != res && res.getStatus() == ApiClient.SUCCESS && null != res.getData() && !TextUtils.isEmpty(res.getData().getUrl())) {
                            // The local store gets the new avatar URL only once the profile post
                            // succeeds.
                            final String url = res.getData().getUrl();
                            // The body holds the uploaded URL, the caller's uid and the common
                            // parameters. It goes to the same endpoint that updateUser posts to.
                            HashMap<String, Object> body = new HashMap<>();
                            body.put("avatar", res.getData().getUrl());
                            body.put("uid", uid);
                            CommonParams.append(context, body);
                            return ApiClient.getInstance().post("api/auth/user", body, UploadBean.class)
                                    .doOnNext(new Action1<UploadBean>() {
                                        @Override
                                        public void call(UploadBean bean) {
                                            // doOnNext runs before the item reaches the caller's
                                            // Observer, so the stored avatar is already updated
                                            // when the presenter sees the result.
                                            if (null != bean && bean.getStatus() == ApiClient.SUCCESS) {
                                                UserInfoStore.getInstance(context).setAvatar(url);
                                            }
                                        }
                                    });
                        }
                        return null;
                    }
                }), callback);
    }

    /**
     * Like every single-request method here, this sends the caller's map unchanged and adds no
     * common parameters itself.
     */
    public void logout(Map<String, Object> params, Observer<LogoutBean> callback) {
        subscribeUntilDestroy(ApiClient
                .getInstance()
                .post("api/auth/logout", params, LogoutBean.class), callback);
    }

    public void bindTel(Map<String, Object> params, Observer<BindBean> callback) {
        subscribeUntilDestroy(ApiClient
                .getInstance()
                .post("api/auth/bind/tel", params, BindBean.class), callback);
    }

    public void bindTaobao(Map<String, Object> params, Observer<BindBean> callback) {
        subscribeUntilDestroy(ApiClient
                .getInstance()
                .post("api/auth/bind/tb", params, BindBean.class), callback);
    }

    /**
     * Unlike the other bind calls, this returns a BindWxBean, whose data carries profile fields
     * that the caller reads.
     */
    public void bindWx(Map<String, Object> params, Observer<BindWxBean> callback) {
        subscribeUntilDestroy(ApiClient
                .getInstance()
                .post("api/auth/bind/wx", params, BindWxBean.class), callback);
    }

    public void bindAlipay(Map<String, Object> params, Observer<BindBean> callback) {
        subscribeUntilDestroy(ApiClient
                .getInstance()
                .post("api/auth/bind/alipay", params, BindBean.class), callback);
    }

    /**
     * Same endpoint as the last step of uploadAvatar, but the caller supplies the whole body and
     * no local store is updated.
     */
    public void updateUser(Map<String, Object> body, Observer<UploadBean> callback) {
        subscribeUntilDestroy(ApiClient
                .getInstance()
                .post("api/auth/user", body, UploadBean.class), callback);
    }
}
