package cn.lannenia.coupon.main.coin.presenter;

import android.content.Context;

import rx.Observer;

import cn.lannenia.base.core.ContextHolder;
import cn.lannenia.common.libs.WeliLib;
import cn.lannenia.coupon.request.CommonParams;
import cn.lannenia.coupon.main.coin.callback.ContactRecommendView;
import cn.lannenia.coupon.main.coin.data.ContactApi;
import cn.lannenia.coupon.model.bean.coin.ContactResultBean;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactPresenter extends ContextHolder {
    private ContactApi api;
    /**
     * May be null; every result path checks it before use.
     */
    private ContactRecommendView callback;

    public ContactPresenter(Context context, ContactRecommendView callback) {
        super(context);
        api = new ContactApi(context);

        this.callback = callback;
    }

    public void loadContacts() {
        Map<String, Object> params = new HashMap<>();
        CommonParams.append(context, params);
        api.fetchContact(params, new Observer<String>() {
            @Override
            public void onNext(String value) {
                onSuccess(value);
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onRequestFailed();
                }
            }

            @Override
            public void onCompleted() {

            }

            // The response is passed through doTheSecrypt with mode 1 before Gson parses it. Only
            // the data part is parsed, so status 1000 and an empty desc are set here. Any
            // exception in decoding or parsing reports onRequestFailed.
            public void onSuccess(String s) {
                try {
                    String decode = WeliLib.getInstance().doTheSecrypt(s, 1);
                    ContactResultBean contactResultBean = new ContactResultBean();
                    contactResultBean.data = new Gson().fromJson(decode, ContactResultBean.ContactResultDataBean.class);
                    contactResultBean.setStatus(1000);
                    contactResultBean.setDesc("");
                    if (callback != null) {
                        callback.onContactResult(contactResultBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onRequestFailed();
                    }
                }
            }
        });
    }

    /**
     * lders goes through doTheEncrypt with mode 1 and is sent as {"content": ...}. If put throws a
     * JSONException, "{}" is still posted.
     */
    public void uploadContact(String lders) {
        Map<String, Object> params = new HashMap<>();
        CommonParams.append(context, params);
        JSONObject object = new JSONObject();

        try {
            String encode = WeliLib.getInstance().doTheEncrypt(lders, 1);
            object.put("content", encode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        api.postContact(params, object.toString(), new Observer<ContactResultBean>() {
            @Override
            public void onNext(ContactResultBean value) {
                onSuccess(value);
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onRequestFailed();
                }
            }

            @Override
            public void onCompleted() {

            }

            // A non-null result is passed on whatever its status; only null gives onRequestFailed.
            public void onSuccess(ContactResultBean resultBean) {
                if (resultBean != null) {
                    if (callback != null) {
                        callback.onContactResult(resultBean);
                    }
                } else {
                    if (callback != null) {
                        callback.onRequestFailed();
                    }
                }
            }
        });
    }
}
