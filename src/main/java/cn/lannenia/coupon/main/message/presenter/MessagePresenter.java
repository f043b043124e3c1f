/*
 * Wraps the message screens' requests. Each constructor stores one or two view callbacks and
 * builds a MessageApi from the same Context. Each public method fills a parameter map, lets
 * CommonParams.append add the shared fields and hands the map to MessageApi. Results go to
 * whichever view field the chosen constructor set, and the other view fields stay null.
 * loadMatchStatus, loadUserInfo and putMatchStatus check their view for null, but loadMessages
 * calls messageView directly and so relies on the MessageCenterView constructor. readMessage and
 * deleteMessage leave result handling to the caller.
 */
package cn.lannenia.coupon.main.message.presenter;

import android.content.Context;

import rx.Observer;

import cn.lannenia.base.core.ContextHolder;
import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.coupon.request.CommonParams;
import cn.lannenia.coupon.main.message.request.MessageApi;
import cn.lannenia.coupon.main.message.view.IMessageFilter;
import cn.lannenia.coupon.main.message.view.MasterHelpMatchView;
import cn.lannenia.coupon.main.message.view.MatchLoadListener;
import cn.lannenia.coupon.main.message.view.MessageCenterView;
import cn.lannenia.coupon.model.bean.message.DeleteMessageBean;
import cn.lannenia.coupon.model.bean.message.MatchStatusBean;
import cn.lannenia.coupon.model.bean.message.MessageCenterResultBean;
import cn.lannenia.coupon.model.bean.message.MessageUserInfoBean;
import cn.lannenia.coupon.model.bean.message.PutMatchStatusBean;
import cn.lannenia.coupon.model.bean.message.ReadMessageBean;

import java.util.HashMap;
import java.util.Map;

public class MessagePresenter extends ContextHolder {

    /**
     * Built in every constructor from the constructor's Context; every request method goes through
     * this one instance.
     */
    private MessageApi api;
    private MasterHelpMatchView matchStatusView;
    private MessageCenterView messageView;
    private MatchLoadListener matchView;
    private IMessageFilter userInfoView;

    /**
     * Sets only matchStatusView, which is the target of loadMatchStatus.
     */
    public MessagePresenter(Context context, MasterHelpMatchView view) {
        super(context);
        this.matchStatusView = view;
        api = new MessageApi(context);
    }

    /**
     * Sets only messageView, the view that loadMessages reports to.
     */
    public MessagePresenter(Context context, MessageCenterView messageView) {
        super(context);
        this.messageView = messageView;
        api = new MessageApi(context);
    }

    /**
     * Sets only userInfoView, which receives loadUserInfo results.
     */
    public MessagePresenter(Context context, IMessageFilter messageView) {
        super(context);
        this.userInfoView = messageView;
        api = new MessageApi(context);
    }

    /**
     * Sets matchView for putMatchStatus replies and matchStatusView for loadMatchStatus, so one
     * instance can both read and change the match status.
     */
    public MessagePresenter(Context context, MatchLoadListener matchView, MasterHelpMatchView matchStatusView) {
        super(context);
        this.matchView = matchView;
        this.matchStatusView = matchStatusView;
        api = new MessageApi(context);
    }

    /**
     * onCompleted is empty. A failed request or a null result only hides loading.
     */
    public void loadMatchStatus() {
        Map<String, Object> map = new HashMap<>();
        // The map holds nothing but what CommonParams.append adds, since this request has no
        // call-specific keys.
        CommonParams.append(context, map);
        api.getMatchStatus(map, new Observer<MatchStatusBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (matchStatusView != null) {
                    matchStatusView.hideLoading();
                }
            }

            @Override
            public void onNext(MatchStatusBean data) {
                if (matchStatusView != null) {
                    if (data != null) {
                        matchStatusView.showMatchStatus(data);
                    } else {
                        matchStatusView.hideLoading();
                    }
                }
            }
        });
    }

    /**
     * Requests one page of 20 entries, and page == 1 tells the view whether this is the first
     * page: loadMessages(1) ends in showMessages(data, true), while loadMessages(3) ends in
     * showMessages(data, false).
     */
    public void loadMessages(int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("size", 20);
        CommonParams.append(context, map);
        api.getMessageCenter(map, new Observer<MessageCenterResultBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(MessageCenterResultBean data) {
                if (data != null) {
                    messageView.showMessages(data, page == 1);
                } else {
                    messageView.onDataLoaded(page == 1);
                }
            }

            // A failure and a null result both report onDataLoaded with the same first-page flag.
            @Override
            public void onError(Throwable e) {
                messageView.onDataLoaded(page == 1);
            }
        });
    }

    /**
     * Errors are ignored without touching the view, unlike in loadMatchStatus, so a failed request
     * leaves any loading indicator as it was; only a null result hides loading.
     */
    public void loadUserInfo(String userId) {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", userId);
        CommonParams.append(context, map);
        api.getUserInfo(map, new Observer<MessageUserInfoBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(MessageUserInfoBean data) {
                if (userInfoView != null) {
                    if (data != null) {
                        userInfoView.onUserInfoUpdated(data);
                    } else {
                        userInfoView.hideLoading();
                    }
                }
            }
        });
    }

    /**
     * The caller's Observer is passed straight through, so the caller handles the result and any error.
     */
    public void readMessage(String messageId, Observer<ReadMessageBean> callback) {
        Map<String, Object> map = new HashMap<>();
        CommonParams.append(context, map);

        // The message id goes to MessageApi as its own argument rather than into the map.
        api.readMessage(map, messageId, callback);
    }

    /**
     * status is final so the callback can report it back through onMatchStatusChanged.
     */
    public void putMatchStatus(final int status) {
        Map<String, Object> map = new HashMap<>();
        // The requested status is sent in the map and, on success, echoed to onMatchStatusChanged;
        // the response body is checked only for its status code.
        map.put("status", status);
        CommonParams.append(context, map);
        api.putMatchStatus(map, new Observer<PutMatchStatusBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(PutMatchStatusBean data) {
                if (matchView != null) {
                    boolean isSuccess = false;
                    // Success needs a non-null body whose getStatus() equals ApiClient.SUCCESS; a
                    // null body or any other code reports onRequestFailed, the same as a transport
                    // error.
                    if (data != null && data.getStatus() == ApiClient.SUCCESS) {
                        isSuccess = true;
                    }

                    if (isSuccess) {
                        matchView.onMatchStatusChanged(status);
                    } else {
                        matchView.onRequestFailed();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (matchView != null) {
                    matchView.onRequestFailed();
                }
            }
        });
    }

    /**
     * Like readMessage, this adds only the common parameters and hands results to the caller's
     * Observer.
     */
    public void deleteMessage(String messageId, Observer<DeleteMessageBean> callback) {
        Map<String, Object> map = new HashMap<>();
        CommonParams.append(context, map);

        api.deleteMessage(map, messageId, callback);
    }
}
