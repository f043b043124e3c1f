package cn.lannenia.analytics;

/** Names of the app's own analytics events. */
public enum EventName {
    PUSH_MSG_CLICK("push_msg_click");

    private final String eventName;

    EventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }
}
