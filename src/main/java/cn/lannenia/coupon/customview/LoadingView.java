package cn.lannenia.coupon.customview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.lannenia.coupon.R;

/**
 * The loading, empty and error states that cover a screen's content until it arrives. Showing the
 * content hides the view. A tap on the empty or error state calls the retry listener. The view is
 * clickable, so touches never reach what it covers.
 */
public class LoadingView extends FrameLayout {

    public interface OnRetryListener {
        void onRetry();
    }

    private static final int LOADING = 0;
    private static final int CONTENT = 1;
    private static final int EMPTY = 2;
    private static final int ERROR = 3;

    private final ProgressBar progress;
    private final ImageView icon;
    private final TextView text;
    private String emptyText;
    private String errorText;
    private OnRetryListener retryListener;
    private int state;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        progress = new ProgressBar(context);
        icon = new ImageView(context);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.rgb(0x99, 0x99, 0x99));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setPadding(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics()), 0, 0);
        panel.addView(progress);
        panel.addView(icon);
        panel.addView(text);
        // The panel is rl_empty: a screen may move it inside this frame (the coin list puts it
        // 150dp from the top).
        panel.setId(R.id.rl_empty);
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        panel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((state == EMPTY || state == ERROR) && retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });
        emptyText = context.getString(R.string.loading_view_empty);
        errorText = context.getString(R.string.loading_view_error);
        // Starts in the loading state, shown or not as the layout says.
        icon.setVisibility(GONE);
        text.setVisibility(GONE);
    }

    public void setClicklistener(OnRetryListener listener) {
        retryListener = listener;
    }

    public void showLoading() {
        show(LOADING, 0, "");
    }

    public void startLoading() {
        showLoading();
    }

    public void showContent() {
        state = CONTENT;
        setVisibility(GONE);
    }

    public void hideLoading() {
        showContent();
    }

    public void stopLoading() {
        showContent();
    }

    public void showEmpty() {
        showEmpty(-1);
    }

    /**
     * The empty state of a kind of list: its picture is drawable {@code loading_view_empty_<type>}
     * where the app has one, the common one otherwise.
     */
    public void showEmpty(int type) {
        int picture = type < 0 ? 0 : getResources().getIdentifier("loading_view_empty_" + type,
                "drawable", getContext().getPackageName());
        show(EMPTY, picture != 0 ? picture : R.drawable.loading_view_empty, emptyText);
    }

    public void showError() {
        show(ERROR, R.drawable.loading_view_error, errorText);
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
        if (state == EMPTY) {
            setMessage(emptyText);
        }
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
        if (state == ERROR) {
            setMessage(errorText);
        }
    }

    public boolean isLoading() {
        return state == LOADING && getVisibility() == VISIBLE;
    }

    private void show(int state, int picture, String message) {
        this.state = state;
        setVisibility(VISIBLE);
        progress.setVisibility(state == LOADING ? VISIBLE : GONE);
        icon.setVisibility(picture != 0 ? VISIBLE : GONE);
        icon.setImageResource(picture);
        setMessage(message);
    }

    private void setMessage(String message) {
        text.setText(message);
        text.setVisibility(TextUtils.isEmpty(message) ? GONE : VISIBLE);
    }
}
