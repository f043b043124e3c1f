/*
 * Offers to match the user with a helper and, on success, opens a P2P chat with the matched
 * person. The match button locks itself, reports a click and calls MatchHelper.startMatch. The
 * result callback opens MessageP2PActivity or shows a busy toast; the failure callback shows the
 * given message or the same toast; both then dismiss. matchType 2 reports the view and click under
 * -301 with 80001, and any other value uses -106 with 80006. The close icon instead posts a
 * CountHolder event on EventBus before dismissing.
 */
package cn.lannenia.coupon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import org.greenrobot.eventbus.EventBus;

import cn.lannenia.common.statistics.StatisticsReporter;
import cn.lannenia.coupon.MainApplication;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.event.CountHolder;
import cn.lannenia.coupon.main.match.callback.MatchResultListener;
import cn.lannenia.coupon.main.match.helper.MatchHelper;
import cn.lannenia.coupon.main.message.MessageP2PActivity;
import cn.lannenia.coupon.model.bean.match.MatchMasterResultBean;
import cn.lannenia.coupon.util.CommonUtils;

public class MatchMasterDialog extends Dialog implements View.OnClickListener {

    private View rootView;
    private ImageView closeImage;
    private Button matchButton;
    private Context context;
    /**
     * Set from the constructor argument; only the value 2 changes which statistics ids are used.
     */
    private int matchType = 1;
    private boolean dismissOnTouch = false;

    public MatchMasterDialog(Context context, int matchType) {
        super(context, R.style.no_background_dialog);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_match_master, null);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            window.setDimAmount(0.6f);
        }
        lp.width = MainApplication.screenWidth;
        lp.height = MainApplication.screenHeight;
        window.setAttributes(lp);
        this.setContentView(rootView);
        setCanceledOnTouchOutside(false);
        closeImage = (ImageView) rootView.findViewById(R.id.iv_close);
        closeImage.setOnClickListener(this);
        matchButton = (Button) rootView.findViewById(R.id.btn_match);
        matchButton.setOnClickListener(this);

        this.matchType = matchType;
    }

    @Override
    public void onClick(View view) {
        if (view == matchButton) {
            // Dimming and disabling the button stops repeated taps from starting a second match
            // while the first is pending. The callbacks restore clickability but not the alpha or
            // text, since the dialog is dismissed right after.
            matchButton.setAlpha(0.2f);
            matchButton.setText("匹配中...");
            matchButton.setClickable(false);

            if (matchType == 2) {
                StatisticsReporter.reportClick(context, -301L, 80001);
            } else {
                StatisticsReporter.reportClick(context, -106L, 80006);
            }

            // MatchHelper gets the dialog's own context, while the chat start and the toasts use
            // the constructor context.
            MatchHelper.startMatch(getContext(), new MatchResultListener() {
                @Override
                public void onMatchResult(MatchMasterResultBean resultBean) {
                    matchButton.setClickable(true);
                    // A result without data counts as no match and shows the busy toast instead of
                    // a chat.
                    if (resultBean != null && resultBean.getData() != null) {
                        MessageP2PActivity.startChat(context, resultBean.getData().getAccid(), resultBean.getData().getUid(),
                                resultBean.getData().getNick_name(), resultBean.getData().getAvatar(), true);
                    } else {
                        CommonUtils.showToast(context, "省钱高手有点忙，请您稍后再来试下~");
                    }
                    dismiss();
                }

                @Override
                public void onMatchFailed(String message) {
                    matchButton.setClickable(true);
                    // A null or empty message falls back to the default busy text.
                    if (TextUtils.isEmpty(message)) {
                        CommonUtils.showToast(context, "省钱高手有点忙，请您稍后再来试下~");
                    } else {
                        CommonUtils.showToast(context, message);
                    }
                    dismiss();
                }
            });
        } else {
            // Only closeImage reaches this branch, since it and matchButton are the only views
            // wired to this listener; CountHolder is posted on this close path only, never after a
            // match attempt.
            EventBus.getDefault().post(new CountHolder());
            dismiss();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dismissOnTouch) dismiss();
        return super.onTouchEvent(event);
    }

    @Override
    public void show() {
        super.show();
        // Reported after super.show, so each show call counts one view.
        if (matchType == 2) {
            StatisticsReporter.reportView(context, -301L, 80001);
        } else {
            StatisticsReporter.reportView(context, -106L, 80006);
        }
    }
}
