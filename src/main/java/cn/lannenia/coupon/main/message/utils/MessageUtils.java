package cn.lannenia.coupon.main.message.utils;

import android.content.Context;

import cn.lannenia.coupon.event.EmptyBeanP;
import cn.lannenia.coupon.main.message.request.MessageApi;
import cn.lannenia.coupon.model.bean.message.MessageCenterResultBean;
import cn.lannenia.coupon.request.CommonParams;
import cn.lannenia.coupon.util.AppPrefs;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;

/**
 * Keeps the "new system message" flag (AppPrefs) that the message centre shows as a red dot on
 * its system row. EmptyBeanP tells the screens to read the flag again.
 */
public final class MessageUtils {

    private static final int PAGE_SIZE = 20;

    private MessageUtils() {
    }

    /** Shows the stored flag at once, then refreshes it from the server. */
    public static void init(Context context) {
        EventBus.getDefault().post(new EmptyBeanP());
        refreshUnreadCount(context);
    }

    /** Reads the newest page of system messages: any unread one among them sets the flag. */
    public static void refreshUnreadCount(final Context context) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", 1);
        map.put("size", PAGE_SIZE);
        CommonParams.append(context, map);
        new MessageApi(context).getMessageCenter(map, new Observer<MessageCenterResultBean>() {
            @Override
            public void onNext(MessageCenterResultBean data) {
                if (data == null) {
                    return;
                }
                boolean unread = false;
                if (data.content != null) {
                    for (MessageCenterResultBean.ContentBean bean : data.content) {
                        unread |= bean.getRead_tag() == 0;
                    }
                }
                AppPrefs.getInstance(context).setHasNewSystemMsg(unread);
                EventBus.getDefault().post(new EmptyBeanP());
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }
}
