/*
 * Static helpers around the master-matching API. startMatch posts a match request with the common
 * parameters. When the stream completes with a SUCCESS status, it stores the matched master's
 * profile, notifies the listener, and posts a CountHolder with count 1 and a MasterMatchedEvent on
 * EventBus; any other status, or an error, goes to onMatchFailed. checkAndShowDialog applies
 * several guards to the top activity and then sends the GET match request. On success it either
 * shows MatchMasterDialog or, when showDialog is false, only posts a default CountHolder. Both
 * observers keep the last onNext value and act on it in onCompleted.
 */
package cn.lannenia.coupon.main.match.helper;

import android.app.Activity;
import android.content.Context;

import rx.Observer;

import cn.lannenia.common.ActivityStack;
import cn.lannenia.common.Logger;
import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.coupon.dialog.MatchMasterDialog;
import cn.lannenia.coupon.event.CountHolder;
import cn.lannenia.coupon.event.MasterMatchedEvent;
import cn.lannenia.coupon.request.CommonParams;
import cn.lannenia.coupon.main.match.MatchMasterActivity;
import cn.lannenia.coupon.main.match.callback.MatchResultListener;
import cn.lannenia.coupon.main.match.request.MatchMasterRequest;
import cn.lannenia.coupon.main.message.MessageCenterFirstActivity;
import cn.lannenia.coupon.model.bean.base.BaseResultBean;
import cn.lannenia.coupon.model.bean.match.MatchMasterResultBean;
import cn.lannenia.coupon.util.LocationChecker;
import cn.lannenia.coupon.util.UserInfoStore;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class MatchHelper {

    public static void startMatch(final Context context, final MatchResultListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        CommonParams.append(context, params);
        new MatchMasterRequest(context).requestMatchResult(params, new Observer<MatchMasterResultBean>() {

            // Holds the latest item from onNext, because the Observer receives the value and the
            // completion in separate calls.
            MatchMasterResultBean result;

            public void setResult(MatchMasterResultBean matchMasterResultBean) {
                result = matchMasterResultBean;
            }

            @Override
            public void onCompleted() {
                // If the stream completes without emitting, result stays null and neither listener
                // method runs.
                if (result != null) {
                    if (result.getStatus() == ApiClient.SUCCESS) {
                        //匹配成功
                        UserInfoStore store = UserInfoStore.getInstance(context);
                        if (result.getData() != null) {
                            try {
                                // The uid arrives as a string. A value such as "abc" throws
                                // NumberFormatException, which is caught, so the stored master uid
                                // is left unchanged while the other three profile fields are still
                                // saved.
                                store.setMasterUid(Long.parseLong(result.getData().getUid()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            store.setMasterAvatar(result.getData().getAvatar());
                            store.setMasterNickName(result.getData().getNick_name());
                            store.setMasterImAccid(result.getData().getAccid());
                        }
                        // The listener may be null, so a caller can run matching only for its
                        // stored profile and the events.
                        if (listener != null) {
                            listener.onMatchResult(result);
                        }
                        CountHolder countHolder = new CountHolder();
                        // Count is set to 1 here, while checkAndShowDialog posts a CountHolder
                        // with its default count.
                        countHolder.count = 1;
                        EventBus.getDefault().post(countHolder);
                        EventBus.getDefault().post(new MasterMatchedEvent());
                    } else if (listener != null) {
                        listener.onMatchFailed(result.getDesc());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (listener != null){
                    // An empty message makes MatchMasterActivity show its default busy text.
                    listener.onMatchFailed("");
                }
            }

            @Override
            public void onNext(MatchMasterResultBean matchMasterResultBean) {
                setResult(matchMasterResultBean);
            }
        });
    }

    public static void checkAndShowDialog(final boolean showDialog) {
        final Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity == null) {
            return;
        }
        if (!LocationChecker.isLocationReady(activity)) {
            Logger.log("未登录不弹窗");
            return;
        }
        String className = activity.getComponentName().getClassName();
        // Class names are compared as strings. When showDialog is true, the dialog may appear even
        // on the matching or message-center screens.
        if (!showDialog && (MatchMasterActivity.class.getName().equals(className)
                || MessageCenterFirstActivity.class.getName().equals(className))) {
            Logger.log("消息中心和匹配页面不弹窗");
            return;
        }
        // A stored master uid above zero, written by startMatch after a successful match, means a
        // master already exists, so no request is made.
        if (UserInfoStore.getInstance(activity).getMasterUid() > 0) {
            Logger.log("有师傅不弹窗");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        CommonParams.append(activity, params);
        new MatchMasterRequest(activity).requestMatch(params, new Observer<BaseResultBean>() {
            BaseResultBean result;

            public void setResult(BaseResultBean baseResultBean) {
                result = baseResultBean;
            }

            @Override
            public void onCompleted() {
                if (result != null && result.getStatus() == ApiClient.SUCCESS) {
                    // With showDialog false, only the event is posted and no dialog appears.
                    if (!showDialog) {
                        EventBus.getDefault().post(new CountHolder());
                        return;
                    }
                    new MatchMasterDialog(activity, 2).show();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResultBean baseResultBean) {
                setResult(baseResultBean);
            }
        });
    }
}
