/*
 * Screen for applying to a money-saving expert's group. Pressing the apply button reports a click,
 * shows a loading view and starts matching through MatchHelper with this activity as the listener.
 * On success it opens a person-to-person chat with the matched party's ids, nickname and avatar,
 * then closes. On failure it hides the loading view and shows a toast. The "from" intent extra is
 * stored in fromSource and sent in the tracking properties.
 */
package cn.lannenia.coupon.main.match;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.statistics.StatisticsReporter;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.ETIconButtonTextView;
import cn.lannenia.coupon.customview.LoadingView;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.main.match.callback.MatchResultListener;
import cn.lannenia.coupon.main.match.helper.MatchHelper;
import cn.lannenia.coupon.main.message.MessageP2PActivity;
import cn.lannenia.coupon.model.bean.match.MatchMasterResultBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 省钱高手加群界面
 */
public class JoinTeamActivity extends BaseActivity implements MatchResultListener {

    @BindView(R.id.cs_title)
    ConstraintLayout mCsLayoutTitle;
    @BindView(R.id.btn_back)
    ETIconButtonTextView mBtnBack;
    @BindView(R.id.loadingView)
    LoadingView mLoadingView;

    /**
     * The default is 1, which is also the fallback when the "from" extra is absent.
     */
    private int fromSource = 1;

    public static void start(Context context, int from) {
        Intent intent = new Intent(context, JoinTeamActivity.class);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @OnClick(R.id.btn_back)
    public void clickFinish() {
        finish();
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        // The tracking payload nests the source as a JSON string; for example, fromSource 2 gives
        // args "{\"source\":2}".
        JSONObject properties = new JSONObject();
        properties.put("module", 80003);
        properties.put("content_id", -1091);
        properties.put("args", buildSourceArgs());
        return properties;
    }

    public String buildSourceArgs() {
        JSONObject args = new JSONObject();
        // If put fails, the empty object is still returned as "{}".
        try {
            args.put("source", fromSource);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return args.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_master);
        // On API 21 and above, the back button's top margin is set to the status bar height.
        if (Build.VERSION.SDK_INT >= 21) {
            int height = CommonUtils.getStatusBarHeight(mContext);
            ConstraintLayout.LayoutParams colp = (ConstraintLayout.LayoutParams) mBtnBack.getLayoutParams();
            colp.topMargin = height;
            mBtnBack.setLayoutParams(colp);
        }
        // Read after the layout is set. Tracking properties built before this line would still
        // report the default 1.
        fromSource = getIntent().getIntExtra("from", 1);
        StatisticsReporter.reportView(mContext, -1092L, 80003);
    }

    @OnClick(R.id.tv_apply_join_team)
    public void onViewClicked(View view) {
        // Every tap reports the click before matching starts.
        StatisticsReporter.reportClick(mContext, -1092L, 80003);
        // The loading view stays up until either onMatchFailed or onMatchResult hides it.
        mLoadingView.showLoading();
        MatchHelper.startMatch(this, this);
    }

    @Override
    public void onMatchFailed(String message) {
        mLoadingView.hideLoading();
        // An empty or null message falls back to the default busy text.
        CommonUtils.showToast(this, TextUtils.isEmpty(message) ? "省钱高手有点忙，请您稍后再来试下~" : message);
    }

    @Override
    public void onMatchResult(MatchMasterResultBean resultBean) {
        mLoadingView.hideLoading();
        // Missing result data leaves the user on this screen with a toast instead of opening a
        // chat.
        if (resultBean == null || resultBean.getData() == null) {
            CommonUtils.showToast(this, "省钱高手有点忙，请您稍后再来试下~");
            return;
        }
        MessageP2PActivity.startChat(JoinTeamActivity.this, resultBean.getData().getAccid(),
                resultBean.getData().getUid(), resultBean.getData().getNick_name(), resultBean.getData().getAvatar(), true);
        // Finishing after starting the chat means Back from the chat does not return here.
        finish();
    }
}
