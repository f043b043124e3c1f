/*
 * Card that inflates view_personal_center_friend into itself, binds its children and sends their
 * clicks through one onClick switch. Clicks lead to activities, a clipboard copy of the invite
 * code, or the ShareCallback. setFriendCardData shows the invite code plus either a friend-count
 * and profit panel or a scrolling notice list in MarqueeTextView. The constructors never set the
 * activity field, so setOwnerActivity must be called before clicks or data arrive, because those
 * paths read it.
 */
package cn.lannenia.coupon.main.mytask.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannenia.common.statistics.ETADLayout;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.main.coin.ContactReadActivity;
import cn.lannenia.coupon.main.coin.ContactRecommendActivity;
import cn.lannenia.coupon.main.coin.InviteFriendActivity;
import cn.lannenia.coupon.main.webview.WebViewActivity;
import cn.lannenia.coupon.model.bean.mytask.GoldTaskManagerResultBean;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.UserInfoStore;

import java.util.ArrayList;

/**
 * 个人中心推广好友 card view
 */

public class PersonalCenterFriendCardView extends FrameLayout implements View.OnClickListener {

    private View rootView;

    /**
     * Set only through setOwnerActivity. context, by contrast, comes from the constructor.
     */
    private Activity activity;
    private Context context;

    private ImageView friendLine;

    private RelativeLayout descLayout, inviteInfoContainer;
    private TextView friendDescView;

    private TextView inviteCodeView, smsView, wechatView, pyqView;

    private ImageView newsTipIcon, centerIcon;

    // 底部底纹信息
    private ETADLayout leftLayout, rightLayout, goodNewsWrapper;
    private MarqueeTextView goodNewsView;

    //邀请码信息
    private View copyButton;

    //好友信息
    private TextView friendSumView, friendDonateView;

    //添加好友callback

    private ShareCallback callback;

    public PersonalCenterFriendCardView(Context context) {
        super(context);
        init(context);
    }

    public PersonalCenterFriendCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PersonalCenterFriendCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    // 绑定view
    private void bindViews() {
        goodNewsWrapper = rootView.findViewById(R.id.vg_good_news_wrapper);
        friendLine = rootView.findViewById(R.id.line_friend);
        descLayout = rootView.findViewById(R.id.rl_desc);
        descLayout.setOnClickListener(this);
        friendDescView = rootView.findViewById(R.id.tv_friend_desc);
        inviteCodeView = rootView.findViewById(R.id.tv_invite_code);
        inviteCodeView.setOnClickListener(this);
        smsView = rootView.findViewById(R.id.tv_sms);
        smsView.setOnClickListener(this);
        wechatView = rootView.findViewById(R.id.tv_wechat);
        wechatView.setOnClickListener(this);
        pyqView = rootView.findViewById(R.id.tv_pyq);
        pyqView.setOnClickListener(this);

        newsTipIcon = rootView.findViewById(R.id.iv_news_tip);
        centerIcon = rootView.findViewById(R.id.iv_center);
        leftLayout = rootView.findViewById(R.id.vg_left);
        leftLayout.setOnClickListener(this);
        rightLayout = rootView.findViewById(R.id.vg_right);
        rightLayout.setOnClickListener(this);

        goodNewsView = rootView.findViewById(R.id.tv_good_news);
        goodNewsView.setOnClickListener(this);

        inviteInfoContainer = rootView.findViewById(R.id.rl_invite_info_container);
        copyButton = rootView.findViewById(R.id.iv_copy);
        copyButton.setOnClickListener(this);

        friendSumView = rootView.findViewById(R.id.tv_friend_sum);
        friendDonateView = rootView.findViewById(R.id.tv_friend_donate);
    }

    private void init(Context context) {
        this.context = context;
        // Inflated without a parent, so the card adds it itself with MATCH_PARENT width and
        // WRAP_CONTENT height.
        @SuppressLint("InflateParams") View inflate = LayoutInflater.from(context).inflate(R.layout.view_personal_center_friend, null);
        rootView = inflate;
        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        bindViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // There is no break: the click is reported, then execution falls through to open the
            // invite page, exactly as tapping rl_desc does.
            case R.id.tv_good_news://最新动态
                goodNewsWrapper.reportClick();
            case R.id.rl_desc: //邀请好友
                InviteFriendActivity.start(activity, "");
                break;
            case R.id.iv_copy: //复制
            case R.id.tv_invite_code:
                String invite = inviteCodeView.getText().toString().trim();
                // An empty or blank code copies nothing and shows no toast.
                if (TextUtils.isEmpty(invite)) return;
                // API 12 and above use android.content.ClipboardManager with a ClipData. Older
                // versions use the text-only android.text.ClipboardManager.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(
                            Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("", invite);
                    clipboardManager.setPrimaryClip(clipData);
                } else {
                    android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) activity.getSystemService(
                            Context.CLIPBOARD_SERVICE);
                    clipboardManager.setText(invite);
                }
                CommonUtils.showToast(activity, R.string.copy_succuss);
                break;
            case R.id.vg_left:
            case R.id.vg_right:
                // This branch casts the constructor context to Activity rather than using the
                // activity field, so the card must be created with an Activity context.
                WebViewActivity.start((Activity) context, "https://h5.example/app/contribution.html?is_full=1");
                break;
            case R.id.tv_sms: //短信发送
                // Branches on the stored upload-contact value: 1 opens ContactRecommendActivity,
                // and any other value opens ContactReadActivity.
                if (UserInfoStore.getInstance(activity).getUploadContact() == 1) {
                    ContactRecommendActivity.start(activity);
                } else {
                    ContactReadActivity.start(activity);
                }
                break;
            case R.id.tv_wechat: //微信分享
                // The callback is optional. With none set, share taps are ignored.
                if (callback != null) {
                    callback.onWechatShare();
                }
                break;
            case R.id.tv_pyq: //朋友圈分享
                if (callback != null) {
                    callback.onPyqShare();
                }
                break;
        }
    }

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    public void setFriendCardData(GoldTaskManagerResultBean.InviteInfoBean dataBeanX) {
        // A null bean hides the whole card.
        if (dataBeanX == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // The code is saved in UserInfoStore as well as shown. The copy handler reads it back from
        // the TextView.
        UserInfoStore.getInstance(activity).setUserShareCode(dataBeanX.invite_code);
        inviteCodeView.setText(dataBeanX.invite_code);
        // The stats panel is shown unless friend_count is 0 or less and the notice list is
        // non-empty. Example: friend_count 0 with notices [a,b] shows the ticker, while
        // friend_count 3 with notices shows the stats.
        if (dataBeanX.friend_count > 0 || dataBeanX.notices == null || dataBeanX.notices.size() <= 0) {
            friendSumView.setText(String.valueOf(dataBeanX.friend_count));
            friendDonateView.setText(String.valueOf(dataBeanX.today_profit));

            centerIcon.setVisibility(VISIBLE);
            leftLayout.setVisibility(VISIBLE);
            rightLayout.setVisibility(VISIBLE);
            goodNewsWrapper.setVisibility(GONE);
            newsTipIcon.setVisibility(GONE);
        } else { // 获取消息列表
            ArrayList<String> notices = new ArrayList<>();
            if (dataBeanX.notices != null) {
                notices.addAll(dataBeanX.notices);
            }
            // MarqueeTextView clears its own list and copies entries from this one, so the bean's
            // list is not shared with the view.
            goodNewsView.setShowContentArr(notices);
            goodNewsWrapper.setVisibility(VISIBLE);
            newsTipIcon.setVisibility(VISIBLE);
            centerIcon.setVisibility(GONE);
            leftLayout.setVisibility(GONE);
            rightLayout.setVisibility(GONE);
        }
        friendLine.setVisibility(VISIBLE);
        inviteInfoContainer.setVisibility(VISIBLE);
    }

    public void setOwnerActivity(Activity activity) {
        this.activity = activity;
    }

    public interface ShareCallback {
        void onWechatShare();

        void onPyqShare();
    }
}
