/*
 * Pages one P2P session's messages in batches of LIMIT. Pages come either from the local store
 * (queryMessageListEx, older direction) or from remote history (pullMessageHistory). Both requests
 * share one callback that clears the loading flag and passes results to handleMessages, which
 * records the anchor for the next page and notifies the HistoryCallback. Loading starts in the
 * constructor, and loadMore fetches the next page in whichever mode is active. Local mode switches
 * to remote history once a local page comes back short.
 */
package cn.lannenia.coupon.main.message.history;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.Collections;
import java.util.List;

public class MessageHistoryLoader {

    /**
     * Page size; a page shorter than this is treated as the last one.
     */
    private static final int LIMIT = 20;

    public interface HistoryCallback {
        void onMessages(List<IMMessage> items, boolean end);

        void onFailed(int code);
    }

    private IMMessage lastMessage;

    private RequestCallback<List<IMMessage>> requestCallback;
    private boolean reachedEnd = false;
    private boolean loading = false;
    private String sessionId;
    private HistoryCallback listener;
    private boolean useHistory;

    public MessageHistoryLoader(boolean useHistory, String sessionId, HistoryCallback listener) {
        // A failure is any code other than 200, or a thrown exception. A null list on success
        // produces no listener call at all.
        this.requestCallback = new RequestCallbackWrapper<List<IMMessage>>() {
            @Override
            public void onResult(int code, List<IMMessage> messages, Throwable e) {
                loading = false;

                if (code != 200 || e != null) {
                    MessageHistoryLoader.this.listener.onFailed(code);
                    return;
                }

                if (messages != null) {
                    handleMessages(messages);
                }
            }
        };

        this.useHistory = useHistory;
        this.sessionId = sessionId;
        this.listener = listener;

        if (useHistory) {
            pullHistory();
        } else {
            queryOlderMessages(QueryDirectionEnum.QUERY_OLD);
        }
    }

    private void queryOlderMessages(QueryDirectionEnum direction) {
        // Calls made while a request is in flight are dropped, not queued.
        if (loading) {
            return;
        }

        loading = true;

        NIMClient.getService(MsgService.class)
                .queryMessageListEx(getAnchorMessage(), direction, LIMIT, true)
                .setCallback(requestCallback);
    }

    private void handleMessages(List<IMMessage> messages) {
        if (messages == null) {
            return;
        }

        // With LIMIT 20, a page of 13 messages gives end true. A full page of 20 gives false even
        // if nothing older remains, so the next request may come back empty.
        boolean end = messages.size() < LIMIT;

        if (useHistory) {
            // 翻转顺序
            Collections.reverse(messages);

            // After the reversal, the first element becomes the anchor for the next pull.
            if (messages.size() > 0) {
                lastMessage = messages.get(0);
            }
        } else {
            if (messages.size() > 0) {
                lastMessage = messages.get(0);
            }
            // Here the remote pull starts before the listener is notified; loading is already
            // false, so it is not dropped. Its result arrives as a separate onMessages call after
            // this one has reported end.
            if (end) {
                useHistory = true;
                pullHistory();
            }
        }

        listener.onMessages(messages, end);
        if (end) {
            reachedEnd = true;
        }
    }

    private void pullHistory() {
        if (loading) {
            return;
        }

        loading = true;

        NIMClient.getService(MsgService.class)
                .pullMessageHistory(getAnchorMessage(), LIMIT, true)
                .setCallback(requestCallback);
    }

    /**
     * Before any page has arrived, the anchor is an empty P2P message for this session with time
     * 0.
     */
    private IMMessage getAnchorMessage() {
        if (lastMessage == null) {
            return MessageBuilder.createEmptyMessage(sessionId, SessionTypeEnum.P2P, 0);
        } else {
            return lastMessage;
        }
    }

    public void loadMore() {
        if (useHistory) {
            pullHistory();
        } else {
            queryOlderMessages(QueryDirectionEnum.QUERY_OLD);
        }
    }
}
