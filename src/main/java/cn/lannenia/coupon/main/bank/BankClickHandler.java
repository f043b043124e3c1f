package cn.lannenia.coupon.main.bank;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.lannenia.common.statistics.StatisticsReporter;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.main.login.LoginActivity;
import cn.lannenia.coupon.main.mytask.ShareGalleryActivity;
import cn.lannenia.coupon.util.LocationChecker;

/**
 * Clicks on the buttons inside the bank list's rows (the interest card's invite button), and the
 * record of that button being seen (module 80011): it is recorded once until reset().
 */
public class BankClickHandler {
    private final Activity activity;
    private final View rootView;
    private boolean inviteSeen;

    public BankClickHandler(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    public void onClick(View view) {
        if (view.getId() == R.id.tv_bank_invite) {
            StatisticsReporter.reportClick(activity, -1, 80011, "bank_invite", "", "");
            // Inviting friends raises the interest rate; the invite poster needs an account.
            if (LocationChecker.isLocationReady(activity)) {
                activity.startActivity(new Intent(activity, ShareGalleryActivity.class));
            } else {
                LoginActivity.start(activity, null);
            }
        }
    }

    /** Records the invite button if it is on screen and was not recorded since the last reset. */
    public void resume() {
        View button = rootView == null ? null : rootView.findViewById(R.id.tv_bank_invite);
        if (!inviteSeen && button != null && button.isShown()) {
            inviteSeen = true;
            StatisticsReporter.reportView(activity, -1, 80011, "bank_invite", "");
        }
    }

    public void reset() {
        inviteSeen = false;
    }
}
