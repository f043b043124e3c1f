package cn.lannenia.common.net.api;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import cn.lannenia.common.net.callback.ApiCallback;
import cn.lannenia.common.net.error.ApiError;
import cn.lannenia.common.net.subscriber.ProgressSubscriber;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

/**
 * The app's HTTP client. Relative paths ("api/pages") are resolved against the API base URL: the
 * one given to {@link #init}, or, when that is empty, the system property {@value #BASE_URL_PROPERTY}.
 * Full URLs are used as they are, but for their host when that property is set: runs here point it
 * at the API stand-in, which serves the app's own servers by path. The map's entries go into the query string, or into the form
 * body for post/submit/put/update; the JSON forms send their JSON as the body.
 * <p>
 * An answer {"status":1000,"desc":..,"data":..} is read as follows. A bean with status and desc
 * fields of its own (BaseResultBean and the like) is given the whole answer, whatever its status.
 * Any other type is given "data", and a status other than 1000 becomes an {@link ApiError} with
 * the desc as message. An answer without a status field is the data itself. String gives the
 * data's text; a bean with a json2Bean(JSONObject) method is filled by it; others are read by Gson.
 * Each Observable runs its call on the io scheduler and delivers on the main thread.
 */
public class ApiClient {

    public static final String BASE_URL_PROPERTY = "coupon.api.base";
    public static final int SUCCESS = 1000;

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static ApiClient instance;
    private static Context appContext;

    private final Gson gson = new Gson();
    private volatile OkHttpClient client = new OkHttpClient();
    private volatile String baseUrl = "";

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * @param client the OkHttpClient to use, or null for a default one
     */
    public static void init(Context context, String baseUrl, OkHttpClient client) {
        appContext = context.getApplicationContext();
        ApiClient api = getInstance();
        api.baseUrl = baseUrl == null ? "" : baseUrl;
        if (client != null) {
            api.client = client;
        }
    }

    public static Context getContext() {
        return appContext;
    }

    // ---- GET, map as query

    public <T> Observable<T> get(String url, Map<String, ?> params, Class<T> type) {
        return call("GET", url, params, null, type);
    }

    public <T> Observable<T> request(String url, Map<String, ?> params, Class<T> type) {
        return get(url, params, type);
    }

    public <T> Observable<T> query(String url, Map<String, ?> params, Class<T> type) {
        return get(url, params, type);
    }

    public <T> Observable<T> fetch(String url, Map<String, ?> params, Class<T> type) {
        return get(url, params, type);
    }

    public <T> Observable<T> authRequest(String url, Map<String, ?> params, Class<T> type) {
        return get(url, params, type);
    }

    /**
     * A GET carries no body: the JSON object's fields join the query.
     */
    public <T> Observable<T> get(String url, String json, Map<String, ?> params, Class<T> type) {
        Map<String, Object> all = new HashMap<>(params);
        try {
            JSONObject object = new JSONObject(TextUtils.isEmpty(json) ? "{}" : json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                all.put(key, object.isNull(key) ? null : object.get(key));
            }
        } catch (Exception e) {
            return Observable.error(new ApiError(e, ApiError.NETWORK));
        }
        return get(url, all, type);
    }

    // ---- form bodies

    public <T> Observable<T> post(String url, Map<String, ?> params, Class<T> type) {
        return call("POST", url, null, form(params), type);
    }

    public <T> Observable<T> submit(String url, Map<String, ?> params, Class<T> type) {
        return post(url, params, type);
    }

    public <T> Observable<T> put(String url, Map<String, ?> params, Class<T> type) {
        return call("PUT", url, null, form(params), type);
    }

    public <T> Observable<T> update(String url, Map<String, ?> params, Class<T> type) {
        return put(url, params, type);
    }

    /**
     * PUT to url/id; the id is one path segment ("[5,7]" goes as %5B5%2C7%5D).
     */
    public <T> Observable<T> update(String url, String id, Map<String, ?> params, Class<T> type) {
        return put(url + "/" + Uri.encode(id), params, type);
    }

    /**
     * DELETE url/id (one path segment, as for update), map as query.
     */
    public <T> Observable<T> delete(String url, String id, Map<String, ?> params, Class<T> type) {
        return call("DELETE", url + "/" + Uri.encode(id), params, null, type);
    }

    // ---- JSON bodies, map as query

    public <T> Observable<T> postJson(String url, String json, Map<String, ?> params, Class<T> type) {
        return call("POST", url, params, RequestBody.create(JSON, json), type);
    }

    public <T> Observable<T> requestWithBody(String url, String json, Map<String, ?> params, Class<T> type) {
        return postJson(url, json, params, type);
    }

    public <T> Observable<T> search(String url, String json, Map<String, ?> params, Class<T> type) {
        return postJson(url, json, params, type);
    }

    /**
     * The answer's data is a JSON array of T.
     */
    public <T> Observable<List<T>> postForList(String url, String json, Map<String, ?> params, Class<T> type) {
        return call("POST", url, params, RequestBody.create(JSON, json),
                TypeToken.getParameterized(List.class, type).getType());
    }

    /**
     * Multipart POST of the given parts and the file as part "file".
     */
    public <T> Observable<T> upload(String url, File file, List<MultipartBody.Part> parts, Class<T> type) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (MultipartBody.Part part : parts) {
            body.addPart(part);
        }
        body.addFormDataPart("file", file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        return call("POST", url, null, body.build(), type);
    }

    // ---- callback forms (GET); the bean type is the callback's type argument

    public <T> Subscription request(String url, Map<String, ?> params, ApiCallback<T> callback) {
        return get(url, params, callback);
    }

    public <T> Subscription get(String url, Map<String, ?> params, ApiCallback<T> callback) {
        return this.<T>call("GET", url, params, null, callbackType(callback.getClass()))
                .subscribe(new ProgressSubscriber<T>(null, callback));
    }

    // ---- the call

    private <T> Observable<T> call(final String method, final String url, final Map<String, ?> query,
                                   final RequestBody body, final Type type) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                T value;
                try {
                    HttpUrl.Builder httpUrl = resolve(url).newBuilder();
                    if (query != null) {
                        for (Map.Entry<String, ?> entry : query.entrySet()) {
                            if (entry.getValue() != null) {
                                httpUrl.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                            }
                        }
                    }
                    final Call call = client.newCall(new Request.Builder().url(httpUrl.build())
                            .method(method, body).build());
                    subscriber.add(Subscriptions.create(new Action0() {
                        @Override
                        public void call() {
                            call.cancel();
                        }
                    }));
                    try (Response response = call.execute()) {
                        String text = response.body() == null ? "" : response.body().string();
                        if (!response.isSuccessful()) {
                            throw new ApiError("服务器错误 (HTTP " + response.code() + ")", response.code(), null);
                        }
                        value = read(text, type);
                    }
                } catch (Throwable e) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(ApiError.from(e));
                    }
                    return;
                }
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(value);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private HttpUrl resolve(String url) throws IOException {
        String setting = System.getProperty(BASE_URL_PROPERTY, "");
        HttpUrl full = HttpUrl.parse(url);
        if (full != null) {
            HttpUrl override = HttpUrl.parse(setting);
            // the setting points the app's own servers, named by full URL, at it too
            return override == null ? full
                    : full.newBuilder().scheme(override.scheme()).host(override.host()).port(override.port()).build();
        }
        String base = TextUtils.isEmpty(baseUrl) ? setting : baseUrl;
        HttpUrl baseHttpUrl = HttpUrl.parse(base.endsWith("/") ? base : base + "/");
        HttpUrl resolved = baseHttpUrl == null ? null : baseHttpUrl.resolve(url);
        if (resolved == null) {
            throw new IOException("no API base URL for " + url);
        }
        return resolved;
    }

    private static RequestBody form(Map<String, ?> params) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                form.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return form.build();
    }

    @SuppressWarnings("unchecked")
    private <T> T read(String text, Type type) throws Exception {
        Class<?> raw = TypeToken.get(type).getRawType();
        if (hasField(raw, "status") && hasField(raw, "desc")) {
            return gson.fromJson(text, type);
        }
        JsonElement data;
        try {
            data = new JsonParser().parse(text);
        } catch (RuntimeException notJson) {
            if (raw == String.class) {
                return (T) text;
            }
            throw notJson;
        }
        if (data.isJsonObject() && data.getAsJsonObject().has("status")) {
            JsonObject answer = data.getAsJsonObject();
            int status = answer.get("status").getAsInt();
            if (status != SUCCESS) {
                JsonElement desc = answer.get("desc");
                throw new ApiError(desc == null || desc.isJsonNull() ? "" : desc.getAsString(), status, null);
            }
            data = answer.get("data");
        }
        if (data == null || data.isJsonNull()) {
            return null;
        }
        if (raw == String.class) {
            return (T) (data.isJsonPrimitive() ? data.getAsString() : data.toString());
        }
        Method json2Bean = json2Bean(raw);
        if (json2Bean != null && data.isJsonObject()) {
            Object bean = raw.newInstance();
            json2Bean.invoke(bean, new JSONObject(data.toString()));
            return (T) bean;
        }
        return gson.fromJson(data, type);
    }

    private static boolean hasField(Class<?> c, String name) {
        for (; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Method json2Bean(Class<?> c) {
        try {
            return c.getMethod("json2Bean", JSONObject.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * The T of ApiCallback&lt;T&gt; as the callback's class binds it, e.g. DailySign for
     * {@code new DefaultApiCallback<DailySign>() {..}}; Object when it is left open.
     */
    private static Type callbackType(Class<?> c) {
        Map<TypeVariable<?>, Type> bound = new HashMap<>();
        for (; c != null && c != ApiCallback.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) superType).getActualTypeArguments();
                TypeVariable<?>[] vars = c.getSuperclass().getTypeParameters();
                for (int i = 0; i < vars.length; i++) {
                    Type arg = bound.containsKey(args[i]) ? bound.get(args[i]) : args[i];
                    bound.put(vars[i], arg);
                }
            }
        }
        Type type = bound.get(ApiCallback.class.getTypeParameters()[0]);
        return type == null || type instanceof TypeVariable ? Object.class : type;
    }
}
