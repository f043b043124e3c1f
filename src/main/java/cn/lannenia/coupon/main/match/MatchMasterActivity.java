/*
 * Screen that starts a master-matching request and acts on the outcome. Pressing the match button
 * dims and disables it, calls MatchHelper.startMatch with this activity as the listener, and
 * reports the click. On success with data it opens a P2P chat with the matched user and closes
 * itself. On failure it restores the button and shows a toast with either the server's text or a
 * default busy message.
 */
package cn.lannenia.coupon.main.match;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.statistics.StatisticsReporter;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.main.match.callback.MatchResultListener;
import cn.lannenia.coupon.main.match.helper.MatchHelper;
import cn.lannenia.coupon.main.message.MessageP2PActivity;
import cn.lannenia.coupon.model.bean.match.MatchMasterResultBean;
import cn.lannenia.coupon.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchMasterActivity extends BaseActivity implements MatchResultListener {

    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.iv_right_icon)
    ImageView ivRightIcon;
    @BindView(R.id.btn_match)
    Button btnMatch;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * MatchHelper calls this only after a SUCCESS status with a non-null result. The data check
     * still matters because data can be null; in that case only a toast appears and the button
     * stays dimmed and unclickable.
     */
    @Override
    public void onMatchResult(MatchMasterResultBean matchMasterResultBean) {
        if (matchMasterResultBean != null && matchMasterResultBean.getData() != null) {
            //进入聊天界面
            MessageP2PActivity.startChat(this, matchMasterResultBean.getData().getAccid(), matchMasterResultBean.getData().getUid()
                    , matchMasterResultBean.getData().getNick_name(), matchMasterResultBean.getData().getAvatar(), true);
            // Closing here keeps this screen off the back stack, so leaving the chat does not
            // return to matching.
            finish();
        } else {
            CommonUtils.showToast(this, "省钱高手有点忙，请您稍后再来试下~");
        }
    }

    @Override
    public void onMatchFailed(String message) {
        // Undoes the dimmed, disabled state set when matching began, so the user can try again.
        btnMatch.setAlpha(1f);
        btnMatch.setText("开始匹配");
        btnMatch.setClickable(true);
        // MatchHelper passes an empty string on network errors, so that case falls back to the
        // default text.
        CommonUtils.showToast(this, TextUtils.isEmpty(message) ? "省钱高手有点忙，请您稍后再来试下~" : message);
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // The module value matches the module argument that the click report below uses.
        jsonObject.put("module", "80003");
        jsonObject.put("content_id", "-1084");
        return jsonObject;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_master);
        // Binding has to follow setContentView, because the annotated views are looked up in the
        // layout it inflates.
        ButterKnife.bind(this);
        tvTitle.setText("匹配");
        tvMore.setVisibility(View.GONE);
        ivRightIcon.setVisibility(View.GONE);
    }

    @OnClick({R.id.btn_match, R.id.btn_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_match:
                // Disabling the button blocks repeat requests while one is running. Only
                // onMatchFailed or leaving the screen ends this state.
                btnMatch.setAlpha(0.2f);
                btnMatch.setText("匹配中...");
                btnMatch.setClickable(false);
                MatchHelper.startMatch(this, this);
                StatisticsReporter.reportClick(this, -10841L, 80003);
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
