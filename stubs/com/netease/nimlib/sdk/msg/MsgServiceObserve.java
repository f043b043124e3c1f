/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.msg.MsgServiceObserve). Written from
 * this app's callers.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Registers observers (register false removes one); MsgService calls them on the main thread. */
public class MsgServiceObserve {

    private final List<Observer<List<RecentContact>>> recentContact = new CopyOnWriteArrayList<>();
    private final List<Observer<List<IMMessage>>> receiveMessage = new CopyOnWriteArrayList<>();
    private final List<Observer<IMMessage>> msgStatus = new CopyOnWriteArrayList<>();

    /** Sessions whose latest message or unread count changed. */
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        toggle(recentContact, observer, register);
    }

    /** Messages arrived from peers (and ones saved locally with notify true). */
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        toggle(receiveMessage, observer, register);
    }

    /** A message's sending or attachment state changed. */
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        toggle(msgStatus, observer, register);
    }

    private static <T> void toggle(List<Observer<T>> list, Observer<T> observer, boolean register) {
        list.remove(observer);
        if (register) {
            list.add(observer);
        }
    }

    void fireRecentContact(List<RecentContact> contacts) {
        fire(recentContact, contacts);
    }

    void fireReceiveMessage(List<IMMessage> messages) {
        fire(receiveMessage, messages);
    }

    void fireMsgStatus(IMMessage message) {
        fire(msgStatus, message);
    }

    private static <T> void fire(List<Observer<T>> list, T event) {
        for (Observer<T> observer : list) {
            observer.onEvent(event);
        }
    }
}
