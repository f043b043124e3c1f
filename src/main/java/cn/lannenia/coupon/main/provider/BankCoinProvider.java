/*
 * Draws the interest card and rotates the news line on a main-looper Handler. convert rebuilds the
 * lines from the bound bean, resets the index, stores the TextView and schedules nextPost.
 * nextPost shows the next line and posts itself again. pause and resume set a flag and cancel or
 * restart that chain. The posts, postView, postIndex and paused fields are shared by convert, the
 * Runnable and pause/resume.
 */
package cn.lannenia.coupon.main.provider;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.model.bean.bank.BankPage;
import cn.lannenia.coupon.model.bean.bank.BankPageItem;
import cn.lannenia.coupon.model.bean.bank.BankPost;
import cn.lannenia.coupon.model.bean.bank.UserInterestBean;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * View type 40, the bank page's interest card: principal, base and invite rates, today's and the
 * collected interest, a line of other users' news that changes every 3 s (stopped by pause), and
 * the invite button (a child click, handled by the bank tab's click handler).
 */
public class BankCoinProvider extends BaseItemProvider {
    /**
     * Delay in milliseconds, as postDelayed expects.
     */
    private static final long POST_INTERVAL = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<String> posts = new ArrayList<>();
    /**
     * The news TextView from the latest bind; each convert replaces it.
     */
    private TextView postView;
    private int postIndex;
    private boolean paused;

    /**
     * Example with 3 lines: index 0 is shown at bind, 1 after 3 s, 2 after 6 s, and the modulo
     * brings it back to 0 after 9 s. The chain ends only when the view is missing, the list is
     * empty, or removeCallbacks cancels it.
     */
    private final Runnable nextPost = new Runnable() {
        @Override
        public void run() {
            if (postView == null || posts.isEmpty()) {
                return;
            }
            postIndex = (postIndex + 1) % posts.size();
            postView.setText(posts.get(postIndex));
            handler.postDelayed(this, POST_INTERVAL);
        }
    };

    @Override
    public int viewType() {
        return 40;
    }

    @Override
    public int layout() {
        return R.layout.bank_item_coin;
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        BankPage page = ((BankPageItem) data).getBankPage();
        UserInterestBean interest = page.getUser_interest();
        // A missing interest object becomes an empty bean, so the getters below read defaults
        // instead of failing on null.
        if (interest == null) {
            interest = new UserInterestBean();
        }
        helper.setText(R.id.tv_principal, orDash(interest.getPrincipal()));
        helper.setText(R.id.tv_base_rate, "基础利率 " + orDash(interest.getBase_rate()));
        helper.setText(R.id.tv_help_rate, "邀请加速 " + orDash(interest.getHelp_rate()));
        helper.setText(R.id.tv_today_gold, "今日利息 " + interest.getToday_gold() + "金币");
        helper.setText(R.id.tv_receive_gold, "累计领取 " + interest.getReceive_gold() + "金币");
        helper.addOnClickListener(R.id.tv_bank_invite);

        List<String> lines = new ArrayList<>();
        if (interest.getPosts() != null) {
            for (BankPost post : interest.getPosts()) {
                lines.add(formatPost(post));
            }
        }
        // Each bind swaps in a new list and restarts from the first line.
        posts = lines;
        postIndex = 0;
        postView = helper.getView(R.id.tv_bank_post);
        helper.setGone(R.id.tv_bank_post, !lines.isEmpty());
        postView.setText(lines.isEmpty() ? "" : lines.get(0));
        // Clearing any pending tick first leaves at most one chain running across repeated binds.
        // It also stops the old rotation when the new list has 0 or 1 lines.
        handler.removeCallbacks(nextPost);
        // A single line has nothing to rotate to, and a bind while paused does not restart the
        // rotation.
        if (!paused && lines.size() > 1) {
            handler.postDelayed(nextPost, POST_INTERVAL);
        }
    }

    private static String orDash(String text) {
        return TextUtils.isEmpty(text) ? "--" : text;
    }

    /** "name 消费x元 提现y元", leaving out the empty parts. */
    private static String formatPost(BankPost post) {
        // Example: name "A", consume "5", empty withdraw gives "A 消费5元".
        StringBuilder line = new StringBuilder(post.getName());
        if (!TextUtils.isEmpty(post.getConsume())) {
            line.append(" 消费").append(post.getConsume()).append("元");
        }
        if (!TextUtils.isEmpty(post.getWithdraw())) {
            line.append(" 提现").append(post.getWithdraw()).append("元");
        }
        return line.toString();
    }

    public void pause() {
        paused = true;
        // The chain stops because nextPost reposts itself only when it runs.
        handler.removeCallbacks(nextPost);
    }

    public void resume() {
        paused = false;
        // Removing before posting makes a repeated resume start only one chain. postIndex is kept,
        // so rotation continues from the current line.
        handler.removeCallbacks(nextPost);
        if (posts.size() > 1) {
            handler.postDelayed(nextPost, POST_INTERVAL);
        }
    }
}
