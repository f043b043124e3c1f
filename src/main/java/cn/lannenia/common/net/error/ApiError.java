package cn.lannenia.common.net.error;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.lannenia.common.net.api.ApiClient;

/**
 * A failed request: an HTTP error status (code = the status), a failed connection or an unreadable
 * answer (code {@link #NETWORK}), or an answer whose "status" field says failure (code = that
 * status, message = its "desc").
 */
public class ApiError extends Exception {

    public static final int NETWORK = -1;

    private final int code;

    public ApiError(Throwable cause, int code) {
        this(cause.getMessage(), code, cause);
    }

    public ApiError(String message, int code, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Wraps what an Observable reported; an ApiError passes through unchanged.
     */
    public static ApiError from(Throwable e) {
        return e instanceof ApiError ? (ApiError) e : new ApiError("网络异常，请稍后重试", NETWORK, e);
    }

    /**
     * Tells the user: shows the message as a toast.
     */
    public void handle() {
        Context context = ApiClient.getContext();
        if (context != null && !TextUtils.isEmpty(getMessage())) {
            Toast.makeText(context, getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
