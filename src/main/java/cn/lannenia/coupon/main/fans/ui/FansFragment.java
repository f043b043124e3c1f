/*
 * Shows one tab of the user's fans as a paged list and lets the user open a fan's detail dialog or
 * start a chat. The tab's type is read from the fragment arguments, then passed to both the
 * presenter's fan request and the host MyFansActivity. Each requestData call stores the page and
 * load-more flag before asking FansContract.FansPresenter for that page. The async showFans or
 * showFansError callback then reads the stored flag to decide how onDataReceived treats the rows.
 * onFirstPage lets the host push a first page it already holds, with null meaning failure.
 */
package cn.lannenia.coupon.main.fans.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.dialog.FansDetailDailog;
import cn.lannenia.coupon.main.ListFragment;
import cn.lannenia.coupon.main.fans.FansContract;
import cn.lannenia.coupon.main.message.MessageP2PActivity;
import cn.lannenia.coupon.main.mytask.ShareGalleryActivity;
import cn.lannenia.coupon.model.bean.fans.Fans;
import cn.lannenia.coupon.model.bean.fans.FansData;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.RecyclerDividers;
import cn.lannenia.coupon.util.UserInfoStore;
import cn.lannenia.coupon.view.ETNetImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 我的粉丝
 */
public class FansFragment extends ListFragment<Fans, BaseViewHolder> implements FansContract.FansView {

    /**
     * Last page asked for; set by requestData and reset to 1 when onFirstPage delivers a first
     * page.
     */
    private int page = 1;
    /**
     * Tab type taken from the "type" argument, default 1; 0 switches the empty-view text to the
     * qianzai intro string and is sent with each fan request.
     */
    private int type = 1;

    /**
     * Load-more flag of the most recent request, kept because showFans arrives later and must pass
     * the same flag to onDataReceived.
     */
    private boolean loadMore = false;

    private FansContract.FansPresenter presenter;

    private TextView emptyText, inviteText;

    @Override
    public void showSummary(FansData fansData) {
        // nothing to do
    }

    /**
     * The remain count is not used; rows go straight to onDataReceived with the stored load-more
     * flag.
     */
    @Override
    public void showFans(List<Fans> list, int remain) {
        onDataReceived(list, loadMore);
    }

    @Override
    public void showSummaryError(Exception e) {
        // nothing to do
    }

    @Override
    public void showFansError(Exception e) {
        onRequestFailed();
    }

    @Override
    public void onLoadError(Throwable e) {
        // nothing to do
    }

    @Override
    public BaseQuickAdapter<Fans, BaseViewHolder> createAdapter() {
        return new FansAdapter();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pull-down refresh is turned off for this list, so new data comes only from requestData
        // or onFirstPage.
        getPullRefresh().setEnableHeader(false);
        presenter = new FansContract.FansPresenter(attachedContext, this);

        // The type must be read before initEmptyView and onTabCreated, since both depend on it.
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getInt("type", 1);
        }
        initEmptyView();
        // The summary may have come before the pager made this tab.
        if (getActivity() instanceof MyFansActivity) {
            ((MyFansActivity) getActivity()).onTabCreated(this, type);
        }
    }

    /**
     * Builds the view the adapter shows when it has no rows: a type-dependent message plus an
     * invite link that opens ShareGalleryActivity.
     */
    private void initEmptyView() {
        View emptyView = LayoutInflater.from(attachedContext).inflate(R.layout.layout_fans_empty, null);
        emptyText = (TextView) emptyView.findViewById(R.id.tv_empty);
        emptyText.setText(type == 0 ? getString(R.string.qianzai_fans_intro) : "还没有粉丝哦~");
        inviteText = (TextView) emptyView.findViewById(R.id.tv_invite);
        inviteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(attachedContext, ShareGalleryActivity.class));
            }
        });
        adapter.setEmptyView(emptyView);
    }

    /**
     * init is ignored; page and loadMore are stored so the async showFans callback knows how to
     * treat the rows it receives.
     */
    @Override
    public void requestData(boolean loadMore, int page, boolean init) {
        this.page = page;
        this.loadMore = loadMore;
        requestFans();
    }

    private void requestFans() {
        presenter.loadFans(page, type);
    }

    /**
     * Called with a first page fetched elsewhere; a null list is reported as a failed request, not
     * as an empty one.
     */
    public void onFirstPage(List<Fans> list) {
        page = 1;
        if (list != null) {
            onDataReceived(list, false);
        } else {
            onRequestFailed();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        super.onItemChildClick(baseQuickAdapter, view, position);
        final Fans item = adapter.getItem(position);
        switch (view.getId()) {
            // Chat opens only for fans flagged isRelate, using their accid, uid as text, nickname
            // and avatar; others get a toast.
            case R.id.iv_to_chat:
                if (item != null) {
                    if (item.isRelate()) {
                        MessageP2PActivity.start(attachedContext, item.getAccid(), String.valueOf(item.getUid()), item.getNick_name(), item.getAvatar());
                    } else {
                        CommonUtils.showToast(attachedContext, "只能和直属粉丝聊天哦~");
                    }
                }
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        Fans item = adapter.getItem(position);
        if (item != null) {
            new FansDetailDailog(attachedContext, item).show();
        }
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return RecyclerDividers.createDefaultDivider(attachedContext);
    }

    /**
     * Binds one fan row: avatar, name, fan count, level icon and a chat icon.
     */
    private class FansAdapter extends BaseQuickAdapter<Fans, BaseViewHolder> {
        public FansAdapter() {
            super(R.layout.item_fans);
        }

        @Override
        protected void convert(BaseViewHolder helper, Fans item) {
            ETNetImageView view = helper.getView(R.id.et_icon);
            view.setDisplayMode(2);
            view.loadImage(item.getAvatar(), R.drawable.person_default);
            helper.setText(R.id.tv_name, item.getNick_name());
            helper.setText(R.id.tv_fans_count, String.valueOf(item.getFans_count()));
            helper.setImageResource(R.id.iv_level, CommonUtils.getFansVipIcon(item.getLevel()));
            // The chat icon stays visible only for related fans whose uid differs from the
            // logged-in user's, so no one is offered a chat with themselves.
            helper.setGone(R.id.iv_to_chat, item.isRelate() && item.getUid() != UserInfoStore.getInstance(mContext).getUid());
            // Registers the chat icon so its taps reach onItemChildClick.
            helper.addOnClickListener(R.id.iv_to_chat);
        }
    }
}
