/*
 * Shows a paged list of coin flows under a balance header and lets the user exchange coins.
 * onActivityCreated creates the presenter, registers this fragment as its callback, builds the
 * header and empty view, then loads page 1. requestData records the refresh flag and asks the
 * presenter for 20 items of the page. onSuccess hands the flows and that flag to the list base and
 * the brief to the header. The header's exchange calls updateGold, and onError with a null error
 * counts as a finished exchange.
 */
package cn.lannenia.coupon.main.coin;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import cn.lannenia.common.net.error.ApiError;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.event.EnabledHolder;
import cn.lannenia.coupon.main.ListFragment;
import cn.lannenia.coupon.main.coin.adapter.CoinDetailsAdapter;
import cn.lannenia.coupon.main.coin.callback.CoinDetailsView;
import cn.lannenia.coupon.main.coin.presenter.GoldPresenter;
import cn.lannenia.coupon.main.coin.view.CoinBalanceHeader;
import cn.lannenia.coupon.model.bean.coin.GoldFlowsItemBean;
import cn.lannenia.coupon.model.bean.coin.GoldFlowsResultBean;
import cn.lannenia.coupon.util.AppPrefs;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.UserInfoStore;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.greenrobot.eventbus.EventBus;

public class CoinDetailsFragment extends ListFragment<GoldFlowsItemBean, BaseViewHolder> implements CoinDetailsView {
    private GoldPresenter mGoldPresenter;
    private CoinBalanceHeader headerView;
    private boolean mRefreshIng;
    private CoinDetailsAdapter adapter;
    private RecyclerView.OnScrollListener mItemDecoration;

    /**
     * Uses adapter and mRecyclerView, so both must already be set when onActivityCreated calls
     * this.
     */
    private void setupViews() {
        headerView = new CoinBalanceHeader(context);
        headerView.setOnExchangeListener(new CoinBalanceHeader.OnExchangeListener() {
            @Override
            public void onExchange(int num) {
                mGoldPresenter.updateGold(num);
            }
        });

        adapter.addHeaderView(headerView.getView());

        mRecyclerView.setBackgroundColor(ActivityCompat.getColor(context, R.color.color_f4f4f4));
        // The listener is added only if setItemDecoration ran before this point; a later call does
        // not reach the recycler view.
        if (mItemDecoration != null) {
            mRecyclerView.addOnScrollListener(mItemDecoration);
        }

        // Centers the empty view horizontally, 150dp below the top.
        View emptyView = adapter.getEmptyView().findViewById(R.id.rl_empty);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) emptyView.getLayoutParams();
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.topMargin = CommonUtils.dipToPx(context, 150.0F);
        emptyView.setLayoutParams(lp);
    }

    public void setItemDecoration(RecyclerView.OnScrollListener itemDecoration) {
        mItemDecoration = itemDecoration;
    }

    @Override
    public void onError(ApiError error) {
        if (error == null) {
            // Stores the exchange time under a key that holds the user's uid, so each user has
            // their own timestamp.
            AppPrefs.getInstance(context).putValue(String.format("exchange_money_key_%s", UserInfoStore.getInstance(context).getUid()), System
                    .currentTimeMillis());
            // Reloads page 1 so the new balance and flows appear.
            requestData(false, 1, true);
            CommonUtils.showToast(context, "兑换成功");
            EventBus.getDefault().post(new EnabledHolder());
        } else {
            error.handle();
        }
    }

    @Override
    public void onSuccess(GoldFlowsResultBean.GoldFlowsData data) {
        onDataReceived(data.flows, mRefreshIng);
        headerView.bindData(data.brief);
    }

    @Override
    public void requestData(boolean refresh, int page, boolean showProgress) {
        // The presenter callback does not carry the flag, so it is kept here for onSuccess to
        // read.
        mRefreshIng = refresh;
        mGoldPresenter.loadGoldFlows(page, 20);
    }

    @Override
    public BaseQuickAdapter<GoldFlowsItemBean, BaseViewHolder> createAdapter() {
        // The adapter is built once and reused on later calls; setHeaderAndEmpty(true) lets the
        // header show together with the empty view.
        if (adapter == null) {
            adapter = new CoinDetailsAdapter();
            adapter.setHeaderAndEmpty(true);
        }
        return adapter;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mGoldPresenter = new GoldPresenter(context);
        mGoldPresenter.setCallback(this);
        setupViews();
        showLoading();
        requestData(false, 1, true);
    }

    @Override
    public void onFinish() {
        onRequestFailed();
    }
}
