/*
 * Shows the first page of the message center: a header of shortcut entries (fans, invite, system
 * messages and a match-help entry) above a pull-to-refresh list of recent NIM peer-to-peer
 * conversations, newest first. onCreate wires the views, registers for EventBus and for the NIM
 * recent-contact observer, then queries the recent contacts. Each RecentContact becomes a bean by
 * reading the remote extension "info" map of its latest message, which gives the other party's
 * uid, name and avatar. Later observer pushes are merged into the adapter's current list by NIM
 * account id and sorted again with the same comparator. After each full load that passes the
 * location check, the presenter loads the match status, which comes back through showMatchStatus
 * and makes the match-help entry clickable. onDestroy removes the registrations made in onCreate.
 */
package cn.lannenia.coupon.main.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.pullrefreshview.widget.SpringView;
import cn.lannenia.common.statistics.ETADLayout;
import cn.lannenia.common.statistics.ExposureTracker;
import cn.lannenia.coupon.MainApplication;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.ETIconButtonTextView;
import cn.lannenia.coupon.customview.LoadingView;
import cn.lannenia.coupon.event.EmptyBeanP;
import cn.lannenia.coupon.event.MatchStatusChangedEvent;
import cn.lannenia.coupon.util.AppPrefs;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.JsonUtils;
import cn.lannenia.coupon.util.LocationChecker;
import cn.lannenia.coupon.util.UserInfoStore;
import cn.lannenia.coupon.main.fans.ui.MyFansActivity;
import cn.lannenia.coupon.main.login.LoginActivity;
import cn.lannenia.coupon.main.match.helper.MatchHelper;
import cn.lannenia.coupon.main.message.adapter.MessageCenterFirstAdapter;
import cn.lannenia.coupon.main.message.view.MasterHelpMatchView;
import cn.lannenia.coupon.main.message.presenter.MessagePresenter;
import cn.lannenia.coupon.main.message.utils.MessageUtils;
import cn.lannenia.coupon.main.mytask.ShareGalleryActivity;
import cn.lannenia.coupon.model.bean.message.MatchStatusBean;
import cn.lannenia.coupon.model.bean.message.MessageCenterResultBean;
import cn.lannenia.coupon.model.bean.message.MessageRecentContactsBean;
import cn.lannenia.coupon.view.CustomCircleView;
import cn.lannenia.coupon.view.PullRefreshHeader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements MasterHelpMatchView so the presenter built in onCreate can call showMatchStatus and
 * hideLoading back on this activity.
 */
public class MessageCenterFirstActivity extends BaseActivity implements View.OnClickListener, MasterHelpMatchView {
    private RecyclerView recyclerView;
    private SpringView springView;
    private MessageCenterFirstAdapter adapter;
    private LoadingView loadingView;

    private LinearLayout fansLayout;
    private LinearLayout inviteLayout;
    private LinearLayout systemLayout;
    private ETADLayout fuchiLayout;
    private CustomCircleView pointView;
    private ETIconButtonTextView backButton;
    private TextView titleView;

    private MessagePresenter presenter;
    /**
     * Assigned only in showMatchStatus, and only when the result says the entry is shown; while it
     * is null, clicking the match-help entry does nothing.
     */
    private MatchStatusBean matchStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; both event handlers below depend on this
        // registration.
        EventBus.getDefault().register(this);
        setContentView(R.layout.layout_message_first);
        presenter = new MessagePresenter(activity, this);
        recyclerView = findViewById(R.id.recyclerView);
        springView = findViewById(R.id.pull_refresh);
        loadingView = findViewById(R.id.loadingView);
        backButton = findViewById(R.id.btn_back);
        titleView = findViewById(R.id.tv_title);
        titleView.setText("我的消息");
        backButton.setOnClickListener(this);

        // The head view is inflated without a parent and added to the adapter as a header, so the
        // shortcut entries scroll together with the conversation rows.
        View headView = LayoutInflater.from(activity).inflate(R.layout.layout_messge_first_head, null);
        fansLayout = headView.findViewById(R.id.ll_fans);
        inviteLayout = headView.findViewById(R.id.ll_invite);
        systemLayout = headView.findViewById(R.id.ll_system);
        fuchiLayout = headView.findViewById(R.id.ll_fuchi);
        pointView = headView.findViewById(R.id.ccv_point);
        fansLayout.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);
        systemLayout.setOnClickListener(this);
        fuchiLayout.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MessageCenterFirstAdapter();
        adapter.bindToRecyclerView(recyclerView);
        adapter.addHeaderView(headView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MessageRecentContactsBean data = (MessageRecentContactsBean) adapter.getData().get(position);
                // The placeholder row added on an empty load has item_type EMPUTY and is not
                // clickable. A real row has its local unread badge zeroed and redrawn before the
                // P2P chat opens with that row's account id, uid, name and avatar.
                if (data.item_type != MessageCenterResultBean.ContentBean.EMPUTY) {
                    if (data.nim_unread_count > 0) {
                        data.nim_unread_count = 0;
                        adapter.notifyDataSetChanged();
                    }
                    MessageP2PActivity.start(activity, data.nim_account_id, data.uid, data.name, data.avatar);
                }
            }
        });

        // The footer is disabled, so onLoadMore is never used; only a pull-down refresh runs a new
        // query.
        springView.setHeader(new PullRefreshHeader());
        springView.setEnableFooter(false);
        springView.setListener(new SpringView.OnRefreshListener() {
            @Override
            public void onLoadMore() {
            }

            @Override
            public void onRefresh() {
                loadRecentContacts();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Exposure is reported only once scrolling has settled, not on every onScrolled
                // step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportListExposure();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // The observer is registered with true here and removed with false in onDestroy, so pushes
        // that arrive while the first query runs are merged as well.
        observeRecentContacts(true);
        // The loading view stays until the query callback hides it, whether the query succeeds or
        // fails.
        loadingView.showLoading();
        loadRecentContacts();
        MessageUtils.init(activity);
    }

    private void reportListExposure() {
        try {
            // Rows count as visible between a top offset of status bar height plus 46dp and the
            // stored screen height. Any exception is only logged, so tracking cannot interrupt
            // scrolling or showing the match status.
            int top = CommonUtils.getStatusBarHeight(activity) + CommonUtils.dipToPx(activity, 46.0F);
            int bottom = MainApplication.screenHeight;
            ExposureTracker.trackVisibleItems(recyclerView, top, bottom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        observeRecentContacts(false);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Each NIM push is passed to handleRecentContacts, which catches any exception from the merge
     * so it is only logged.
     */
    Observer<List<RecentContact>> recentContactObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> messages) {
            handleRecentContacts(messages);
        }

        public void handleRecentContacts(List<RecentContact> messages) {
            try {
                onRecentContactsChanged(messages);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Looks up the contact's latest message synchronously by its id and reads the "info" map from
     * its remote extension. If the current user sent it, the row shows the "to" side; otherwise it
     * shows the "from" side. For example, with current uid 42 and from_uid "42", the row gets
     * to_uid, to_avatar and to_nk_name. Any failure (no message found, no extension or info map, a
     * bad cast) is logged, the session's P2P unread count is cleared, and null is returned so
     * callers skip this contact.
     */
    private MessageRecentContactsBean buildContactBean(RecentContact contact) {
        try {
            MessageRecentContactsBean contactsBean = new MessageRecentContactsBean();
            List<String> uuidList = new ArrayList<>();
            uuidList.add(contact.getRecentMessageId());
            List<IMMessage> msgList = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuidList);
            HashMap extension = (HashMap) msgList.get(0).getRemoteExtension();
            HashMap<String, String> info = (HashMap<String, String>) extension.get("info");
            String from_uid = info.get("from_uid");
            String from_avatar = info.get("from_avatar");
            String from_nk_name = info.get("from_nk_name");
            String to_uid = info.get("to_uid");
            String to_avatar = info.get("to_avatar");
            String to_nk_name = info.get("to_nk_name");
            // The uid is turned into a string so it can be compared with the string values in the
            // info map.
            String currUid = "" + UserInfoStore.getInstance(activity).getUid();
            if (TextUtils.equals(currUid, from_uid)) {
                contactsBean.uid = to_uid;
                contactsBean.avatar = to_avatar;
                contactsBean.name = to_nk_name;
            } else {
                contactsBean.uid = from_uid;
                contactsBean.avatar = from_avatar;
                contactsBean.name = from_nk_name;
            }

            // Content, time, account id and unread count come from the RecentContact itself, not
            // from the message looked up above.
            contactsBean.last_message_content = contact.getContent();
            contactsBean.last_message_time = contact.getTime();
            contactsBean.nim_account_id = contact.getContactId();
            contactsBean.nim_unread_count = contact.getUnreadCount();
            return contactsBean;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                List<String> uuidList = new ArrayList<>();
                uuidList.add(contact.getRecentMessageId());
                List<IMMessage> msgList = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuidList);
                // A contact that cannot be built gets no row, so its unread count is reset here.
                NIMClient.getService(MsgService.class).clearUnreadCount(msgList.get(0).getSessionId(), SessionTypeEnum.P2P);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return null;
        }
    }

    private void observeRecentContacts(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, register);
    }

    private void loadRecentContacts() {
        // The query is asynchronous. Its callback ends the refresh animation and hides the loading
        // view before building rows, whatever the result.
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable throwable) {
                onQueryResult(code, result, throwable);
            }

            private void onQueryResult(int code, List<RecentContact> result, Throwable exception) {
                springView.finishRefresh();
                loadingView.hideLoading();
                List<MessageRecentContactsBean> contactsList = new ArrayList<>();
                if (result != null && result.size() > 0) {
                    MessageRecentContactsBean contactsBean;
                    for (RecentContact contact : result) {
                        contactsBean = buildContactBean(contact);
                        if (contactsBean != null) {
                            contactsList.add(contactsBean);
                        }
                    }
                }
                // If the result is empty, or every contact failed to build, one EMPUTY placeholder
                // row is shown. Sorting is needed only when there are real rows.
                if (contactsList.size() > 0) {
                    Collections.sort(contactsList, contactComparator);
                } else {
                    MessageRecentContactsBean contactsBean = new MessageRecentContactsBean();
                    contactsBean.item_type = MessageCenterResultBean.ContentBean.EMPUTY;
                    contactsList.add(contactsBean);
                }
                // setNewData replaces the whole list on each full load. Incremental pushes go
                // through replaceData in onRecentContactsChanged instead.
                adapter.setNewData(contactsList);

                // Runs after every full load, including each pull refresh, but only when the
                // location check passes.
                if (LocationChecker.isLocationReady(activity)) {
                    presenter.loadMatchStatus();
                    MatchHelper.checkAndShowDialog(true);
                }
            }
        });
    }

    // Newest conversation first
    private Comparator<MessageRecentContactsBean> contactComparator = new Comparator<MessageRecentContactsBean>() {
        @Override
        public int compare(MessageRecentContactsBean o1, MessageRecentContactsBean o2) {
            return compareByTime(o1, o2);
        }

        // Returns 1 when o2 is newer, so larger times sort first. For example, with o1 at 100 and
        // o2 at 200 the result is 1, giving the order [200, 100]. Explicit branches are used
        // instead of returning the long difference cast to int.
        int compareByTime(MessageRecentContactsBean o1, MessageRecentContactsBean o2) {
            if (o2.last_message_time > o1.last_message_time) {
                return 1;
            } else if (o2.last_message_time == o1.last_message_time) {
                return 0;
            } else {
                return -1;
            }
        }
    };

    /**
     * Only starts LoginActivity; the callers finish this screen themselves.
     */
    private void gotoLogin() {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            finish();
        } else if (view == fansLayout) {
            // The fans and invite entries need the location check. If it fails, the login screen
            // opens and this activity closes. The system-message entry opens without any check.
            if (!LocationChecker.isLocationReady(activity)) {
                gotoLogin();
                finish();
            } else {
                Intent intent = new Intent(activity, MyFansActivity.class);
                startActivity(intent);
            }
        } else if (view == inviteLayout) {
            if (!LocationChecker.isLocationReady(activity)) {
                gotoLogin();
                finish();
            } else {
                Intent intent = new Intent(activity, ShareGalleryActivity.class);
                startActivity(intent);
            }
        } else if (view == systemLayout) {
            Intent intent = new Intent(activity, MessageCenterActivity.class);
            activity.startActivity(intent);
        } else if (view == fuchiLayout) {
            try {
                // The stored status is passed to the next screen as JSON in the "match_status"
                // extra. The click is reported only after that screen has been started.
                if (matchStatus != null) {
                    Intent intent = new Intent(activity, MasterHelpMatchActivity.class);
                    intent.putExtra("match_status", JsonUtils.toJson(matchStatus));
                    startActivity(intent);
                    fuchiLayout.reportClick();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showMatchStatus(MatchStatusBean result) {
        // A null result leaves the entry's visibility and matchStatus as they were.
        if (result == null) {
            return;
        }
        if (result.isShow()) {
            matchStatus = result;
            fuchiLayout.setVisibility(View.VISIBLE);
            // The ad event data is set before exposure is reported, so the newly visible entry is
            // tracked with it.
            fuchiLayout.setAdEventData(-302L, 80001, 0);
            reportListExposure();
        } else {
            fuchiLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Merges pushed contacts into the list shown now. For each contact that can be built, any row
     * with the same nim_account_id is removed, the new bean is appended, and finally everything is
     * sorted by time. Example: the list holds A at time 5 and B at time 3, and A arrives at time
     * 9; after removing and appending the list is [B, A@9], and sorting gives [A@9, B]. A null or
     * empty push changes nothing, and contacts that fail to build leave their existing rows
     * untouched.
     */
    public void onRecentContactsChanged(List<RecentContact> recentContacts) {
        if (recentContacts == null || recentContacts.size() <= 0) {
            return;
        }
        List<MessageRecentContactsBean> list = new ArrayList<>();
        // The current rows are copied unless the only row is the empty placeholder, so the
        // placeholder disappears once a real contact arrives.
        if (adapter.getData().size() != 1 || adapter.getData().get(0).item_type != MessageCenterResultBean.ContentBean.EMPUTY) {
            list.addAll(adapter.getData());
        }
        int index;
        for (RecentContact contact : recentContacts) {
            MessageRecentContactsBean contactsBean = buildContactBean(contact);
            if (contactsBean != null) {
                index = -1;
                for (int i = 0; i < list.size(); i++) {
                    if (TextUtils.equals(list.get(i).nim_account_id, contactsBean.nim_account_id)) {
                        index = i;
                        break;
                    }
                }
                // The index is -1 when no row has this account id, so nothing is removed and the
                // contact is simply added.
                if (index >= 0 && index < list.size()) {
                    list.remove(index);
                }
                list.add(contactsBean);
            }
        }
        Collections.sort(list, contactComparator);
        // The list is rebuilt from the adapter's own data, which is why replaceData is used here.
        adapter.replaceData(list);
    }

    /**
     * Left empty because the loading view is hidden in the query callback instead.
     */
    @Override
    public void hideLoading() {
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("module", "80001");
        jsonObject.put("content_id", String.valueOf(-3));
        return jsonObject;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MatchStatusChangedEvent event) {
        if (event == null) {
            return;
        }
        // On MatchStatusChangedEvent the match status is reloaded, again only when the location check passes.
        if (LocationChecker.isLocationReady(activity)) {
            presenter.loadMatchStatus();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyBeanP event) {
        try {
            if (pointView != null) {
                if (AppPrefs.getInstance(activity).hasNewSystemMsg()) {
                    pointView.setVisibility(View.VISIBLE);
                } else {
                    pointView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
