/*
 * Drives the chat RecyclerView for one session. It converts SDK messages into MessageTeamItemBean
 * rows, decides which rows show a timestamp, and keeps the view scrolled to the newest message.
 * History arrives through a MessageHistoryLoader created in initLoader, which must be called after
 * construction. The first page replaces the list, and later pages are prepended when the adapter's
 * up-fetch fires at the top. New and resent messages are appended through addMessage and
 * appendMessages, refreshMessage redraws a row when its message changes, and child clicks are
 * routed to the item provider for the row's view type.
 */
package cn.lannenia.coupon.main.message.list;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.main.message.adapter.MessageP2PAdapter;
import cn.lannenia.coupon.main.message.history.MessageFactory;
import cn.lannenia.coupon.main.message.history.MessageHistoryLoader;
import cn.lannenia.coupon.main.message.provider.MessageItemListener;
import cn.lannenia.coupon.main.message.session.SessionConfig;
import cn.lannenia.coupon.model.bean.message.MessageTeamItemBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.util.ProviderDelegate;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageListController implements BaseQuickAdapter.OnItemChildClickListener {

    protected SessionConfig host;
    protected View rootView;                         // 根布局
    /**
     * Bound to the looper of the thread that constructs the controller; used only for the delayed
     * scroll.
     */
    protected Handler handler;

    // 控件
    private RecyclerView recyclerView;               // 消息列表控件
    private MessageP2PAdapter adapter;               // view adapter
    private MessageHistoryLoader loader;
    private boolean firstLoad = true;

    public MessageListController(SessionConfig host, View rootView) {
        this.host = host;
        this.rootView = rootView;
        this.handler = new Handler();

        initRecyclerView();
    }

    /**
     * The position is an index into the adapter data, and negative values are ignored. The work is
     * posted to the activity's UI thread, so this may be called from any thread.
     */
    private void notifyItemChangedOnUi(final int position) {
        host.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (position < 0) {
                    return;
                }
                adapter.notifyItemChanged(position);
            }
        });
    }

    /**
     * Reads the "info" map from the remote extension. A greeting message (is_hello_to_master true)
     * becomes type 0 without its sender fields copied, unless host.enableNotify is set. Otherwise
     * the sender fields are copied, and the type is 1 for text, 2 image, 3 audio, 4 video and 0
     * for anything else. Any exception while reading, such as a missing extension or an entry of
     * another type, also yields type 0 with only the message set.
     */
    private MessageTeamItemBean toItemBean(IMMessage message) {
        MessageTeamItemBean bean = new MessageTeamItemBean();
        try {
            bean.message = message;
            Map<String, Object> infoMap = (HashMap<String, Object>) message.getRemoteExtension();
            HashMap<String, Object> info = (HashMap<String, Object>) infoMap.get("info");
            boolean hello = false;
            if (info.get("is_hello_to_master") != null)
                hello = (boolean) info.get("is_hello_to_master");
            if (!hello || host.enableNotify) {
                bean.uid = (String) info.get("from_uid");
                bean.avatar = (String) info.get("from_avatar");
                bean.name = (String) info.get("from_nk_name");

                if (message.getMsgType() == MsgTypeEnum.text) {
                    bean.type = 1;
                } else if (message.getMsgType() == MsgTypeEnum.image) {
                    bean.type = 2;
                } else if (message.getMsgType() == MsgTypeEnum.audio) {
                    bean.type = 3;
                } else if (message.getMsgType() == MsgTypeEnum.video) {
                    bean.type = 4;
                } else {
                    bean.type = 0;
                }

                return bean;
            } else {
                bean.type = 0;
                return bean;
            }

        } catch (Exception e) {
            bean.type = 0;
            return bean;
        }
    }

    private void scrollToItem(int position) {
        recyclerView.scrollToPosition(position);
    }

    // 初始化消息列表
    private void initRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // With change animations off, notifyItemChanged redraws a row in place instead of
        // cross-fading it.
        if (itemAnimator != null && itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);   // 取消动画
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(host.activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MessageP2PAdapter();
        adapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(adapter);

        // Up-fetch stays off until the first page arrives, so onUpFetch cannot call loadMore while
        // loader is still null.
        adapter.setUpFetchEnable(false);
        adapter.setUpFetchListener(new BaseQuickAdapter.UpFetchListener() {
            @Override
            public void onUpFetch() {
                // The fetching flag is cleared again in onFailed, or when the next page is
                // prepended.
                adapter.setUpFetching(true);
                loader.loadMore();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires on each change to dragging or settling, so a single fling can notify the
                // host twice.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    host.listener.onListScrolled();
                }
            }
        });
    }

    private void scrollToBottom() {
        // Gives the adapter position of the last data row. With one header and 5 items it is 1 + 5
        // - 1 = 5.
        scrollToItem(adapter.getHeaderLayoutCount() + adapter.getData().size() - 1);
    }

    private boolean isLastItemVisible() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int visibleItemCount = layoutManager.findLastVisibleItemPosition();

        // Allows one row of slack. With no header or footer and 10 items, the threshold is 8, so a
        // last visible position of 8 or 9 counts as at the bottom.
        return visibleItemCount >= adapter.getHeaderLayoutCount() + adapter.getData().size() + adapter.getFooterLayoutCount() - 2;
    }

    // 初始化消息加载器
    public void initLoader() {
        loader = new MessageHistoryLoader(false, host.sessionId, new MessageHistoryLoader.HistoryCallback() {
            @Override
            public void onFailed(int code) {
                adapter.setUpFetching(false);
            }

            @Override
            public void onMessages(List<IMMessage> newMessages, boolean end) {
                if (newMessages == null) {
                    return;
                }
                try {
                    ArrayList<IMMessage> sources = new ArrayList<>(newMessages);
                    List<MessageTeamItemBean> beans = new ArrayList<>();
                    // First page: a row shows a time if it is the first kept row, or if it comes
                    // more than ten minutes (600000 ms) after the previous kept row. For example,
                    // a row 700000 ms after the previous one shows a time, and one 300000 ms after
                    // does not. Rows with an empty uid, which includes hidden greetings, are
                    // dropped.
                    if (firstLoad) {
                        for (IMMessage imMessage : sources) {
                            MessageTeamItemBean bean = toItemBean(imMessage);
                            if (beans.size() != 0) {
                                MessageTeamItemBean temp = beans.get(beans.size() - 1);
                                if (bean.message.getTime() - temp.message.getTime() > 10 * 60 * 1000) {
                                    bean.showTime = true;
                                }
                            } else {
                                bean.showTime = true;
                            }
                            if (!TextUtils.isEmpty(bean.uid)) {
                                beans.add(bean);
                            }
                        }
                        adapter.setNewData(beans);
                        firstLoad = false;
                        scrollToBottom();
                    } else {
                        // Later pages apply the same timestamp rule within the batch and are
                        // inserted at the top, above the rows already shown.
                        adapter.setUpFetching(false);
                        for (IMMessage imMessage : sources) {
                            MessageTeamItemBean bean = toItemBean(imMessage);
                            if (beans.size() != 0) {
                                MessageTeamItemBean temp = beans.get(beans.size() - 1);
                                if (bean.message.getTime() - temp.message.getTime() > 10 * 60 * 1000) {
                                    bean.showTime = true;
                                }
                            } else {
                                bean.showTime = true;
                            }
                            if (!TextUtils.isEmpty(bean.uid)) {
                                beans.add(bean);
                            }
                        }
                        adapter.addData(0, beans);
                    }

                    // Up-fetch is allowed again only while the loader reports that more pages
                    // remain.
                    adapter.setUpFetchEnable(!end);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Matches by uuid; a message that has not been loaded into the list is ignored.
     */
    public void refreshMessage(IMMessage message) {
        // 如果消息历史没有加载到，不存在
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).message.getUuid().equals(message.getUuid())) {
                notifyItemChangedOnUi(i);
                return;
            }
        }
    }

    /**
     * For a resend, the old row with the same uuid is removed, the status is set to sending and
     * saved, and the message is sent again with resend true, so MessageFactory posts no event. In
     * either case the row is then appended at the bottom. It shows a time if the list was empty or
     * if more than ten minutes separate it from the current last row.
     */
    public void addMessage(IMMessage message, boolean isResend) {
        if (isResend) {
            int position = -1;
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (TextUtils.equals(message.getUuid(), adapter.getData().get(i).message.getUuid())) {
                    position = i;
                    break;
                }
            }

            if (position > -1 && position < adapter.getData().size()) {
                adapter.remove(position);
            }

            message.setStatus(MsgStatusEnum.sending);
            NIMClient.getService(MsgService.class).updateIMMessageStatus(message);
            MessageFactory.sendMessage(message, true);
        }
        // 生成中间数据类型
        List<MessageTeamItemBean> list = adapter.getData();
        MessageTeamItemBean bean = toItemBean(message);
        if (list.size() != 0) {
            MessageTeamItemBean temp = list.get(list.size() - 1);
            if (bean.message.getTime() - temp.message.getTime() > 10 * 60 * 1000) {
                bean.showTime = true;
            }
        } else {
            bean.showTime = true;
        }
        adapter.addData(bean);
        scrollToBottom();
    }

    /**
     * Keeps only messages for this session and applies the ten-minute rule within the batch.
     */
    public void appendMessages(List<IMMessage> messages) {

        if (messages != null && !messages.isEmpty()) {
            // 生成中间数据类型
            List<MessageTeamItemBean> list = new ArrayList<>();
            for (IMMessage imMessage : messages) {
                if (imMessage.getSessionId().equals(host.sessionId)) {
                    MessageTeamItemBean bean = toItemBean(imMessage);
                    if (list.size() != 0) {
                        MessageTeamItemBean temp = list.get(list.size() - 1);
                        if (bean.message.getTime() - temp.message.getTime() > 10 * 60 * 1000) {
                            bean.showTime = true;
                        }
                    } else {
                        bean.showTime = true;
                    }
                    list.add(bean);
                }
            }
            // Measured before the rows are added, so the view follows new messages only if the
            // user was already at the bottom.
            boolean lastVisible = isLastItemVisible();
            if (list.size() > 0) {
                List<MessageTeamItemBean> olds = adapter.getData();
                // The first new row's flag is recomputed against the last existing row, which
                // overrides the true it got as the first row of its batch. A gap of 300000 ms
                // hides its time.
                if (olds.size() > 0) {
                    MessageTeamItemBean first = list.get(0);
                    MessageTeamItemBean temp = olds.get(olds.size() - 1);
                    if (first.message.getTime() - temp.message.getTime() > 10 * 60 * 1000) {
                        first.showTime = true;
                    } else {
                        first.showTime = false;
                    }
                }
                adapter.addData(list);
            }
            if (lastVisible) {
                scrollToBottom();
            }
        }
    }

    /**
     * Runs on the handler's thread after 200 ms; the bottom position is computed when the scroll
     * runs, not when it is posted.
     */
    public void scrollToBottomDelayed() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToBottom();
            }
        }, 200);
    }

    /**
     * Finds the row's view type, looks up the item provider registered for it, and forwards the
     * click only if that provider implements MessageItemListener. Clicks from other adapters are
     * ignored.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter instanceof MessageP2PAdapter) {
            MessageP2PAdapter adapter1 = (MessageP2PAdapter) adapter;
            ProviderDelegate providerDelegate = adapter1.getProviderDelegate();
            MessageTeamItemBean bean = (MessageTeamItemBean) adapter1.getItem(position);
            int viewType = adapter1.getViewType(bean);
            BaseItemProvider provider = (BaseItemProvider) providerDelegate.getItemProviders().get(viewType);
            if (provider instanceof MessageItemListener) {
                MessageItemListener provider1 = (MessageItemListener) provider;
                provider1.onItemAction(bean, view, position);
            }
        }
    }

}
