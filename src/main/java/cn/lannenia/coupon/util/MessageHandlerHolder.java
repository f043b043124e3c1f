/*
 * Provides a Handler that forwards messages to a listener held only through a weak reference, so a
 * queued message does not keep the listener reachable.
 */
package cn.lannenia.coupon.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class MessageHandlerHolder {

    public interface MessageListener {
        void onMessage(Message msg);
    }

    public static class WeakHandler extends Handler {
        WeakReference<MessageListener> listenerRef;

        public WeakHandler(MessageListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the listener was collected are dropped silently.
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onMessage(msg);
            }
        }
    }
}
