/*
 * Inflates dialog_ad_reward and fills it in: titleOf turns type into the title, and the bean's
 * coins become the coin line (for example, 50 coins shows "+50金币"). The close icon and the
 * continue button each get their own handler. The listener is optional and is read when a button
 * is tapped, so it may be set after the dialog is built or even after it is shown.
 */
package cn.lannenia.coupon.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.model.bean.RewardBean;

/**
 * Shows the extra reward granted for a fully watched reward video. type is the reward the video
 * was for (1 sign-in, 2 time slot, 3 treasure box, 4 daily task) and names it in the title. Close
 * and continue both dismiss, then tell the listener.
 */
public class RewardDialog extends BaseDialog {

    public interface RewardDialogListener {
        void onClose();

        void onCountiue();
    }

    /**
     * Null until setRewardDialogListener is called; while null, both buttons only dismiss.
     */
    private RewardDialogListener listener;

    public RewardDialog(Activity activity, RewardBean bean, int type) {
        super(activity, R.style.no_background_dialog);
        View content = LayoutInflater.from(activity).inflate(R.layout.dialog_ad_reward, null);
        setContentView(content);
        // Only outside touches are blocked. The back key still cancels the dialog, and then
        // neither listener method runs.
        setCanceledOnTouchOutside(false);
        ((TextView) content.findViewById(R.id.tv_reward_title)).setText(titleOf(type));
        ((TextView) content.findViewById(R.id.tv_reward_coins)).setText("+" + bean.getCoins() + "金币");
        content.findViewById(R.id.iv_reward_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is already closed when the listener reacts,
                // for example by showing another screen.
                dismiss();
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        content.findViewById(R.id.tv_reward_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as close; only the callback differs, so the caller can tell which
                // button was used.
                dismiss();
                if (listener != null) {
                    listener.onCountiue();
                }
            }
        });
    }

    /**
     * For example, type 2 gives the time-slot title. Any value outside 1 to 4, such as 0, gets the
     * generic title.
     */
    private static String titleOf(int type) {
        switch (type) {
            case 1:
                return "签到额外奖励";
            case 2:
                return "时段额外奖励";
            case 3:
                return "宝箱额外奖励";
            case 4:
                return "任务额外奖励";
            default:
                return "额外奖励";
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setRewardDialogListener(RewardDialogListener listener) {
        this.listener = listener;
    }
}
