/*
 * Asks the user whether they have an invite code: one choice opens InputInviteCodeActivity, the
 * other opens MatchMasterActivity, and a close area just dismisses. Both choices report a view,
 * under ids -1081 and -1082, when the dialog is constructed rather than when it is shown. Each
 * choice also reports a click under its own id before its activity starts.
 */
package cn.lannenia.coupon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.lannenia.common.statistics.StatisticsReporter;
import cn.lannenia.coupon.MainApplication;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.main.login.InputInviteCodeActivity;
import cn.lannenia.coupon.main.match.MatchMasterActivity;

public class InviteCodeDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private View rootView;
    private LinearLayout hasCodeLayout;
    private LinearLayout noCodeLayout;
    private RelativeLayout closeLayout;

    public InviteCodeDialog(Context context) {
        super(context, R.style.no_background_dialog);
        this.context = context;

        rootView = LayoutInflater.from(context).inflate(R.layout.layout_input_code, null);

        closeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_close);
        hasCodeLayout = (LinearLayout) rootView.findViewById(R.id.ll_has_code);
        noCodeLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_code);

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
        // The window is stretched to the screen size stored in MainApplication, with the content
        // centered and dimmed at 0.6.
        lp.width = MainApplication.screenWidth;
        lp.height = MainApplication.screenHeight;
        window.setAttributes(lp);
        this.setContentView(rootView);

        // Outside touches are ignored; only the three listened areas close the dialog.
        setCanceledOnTouchOutside(false);

        hasCodeLayout.setOnClickListener(this);
        noCodeLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);

        // Each constructed instance counts one view per choice, even if show is never called.
        StatisticsReporter.reportView(this.context, -1081L, 80003);
        StatisticsReporter.reportView(this.context, -1082L, 80003);
    }

    @Override
    public void onClick(View view) {
        if (view == closeLayout) {
            // no ops
        } else if (view == hasCodeLayout) {
            StatisticsReporter.reportClick(context, -1081L, 80003);
            // The constructor context starts the activity, and the dialog is dismissed only after
            // the start call returns.
            Intent intent = new Intent(context, InputInviteCodeActivity.class);
            context.startActivity(intent);
        } else if (view == noCodeLayout) {
            StatisticsReporter.reportClick(context, -1082L, 80003);
            Intent intent = new Intent(context, MatchMasterActivity.class);
            context.startActivity(intent);
        } else {
            // Clicks from any other view leave the dialog open; the three listened areas all fall
            // through to dismiss.
            return;
        }
        dismiss();
    }
}
