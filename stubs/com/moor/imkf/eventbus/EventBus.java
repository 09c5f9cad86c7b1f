// Stand-in for the 7moor customer-service SDK (com.moor.imkf), which is not served here: its event bus. The app
// only posts on it and registers no subscriber, so a post reaches no one.
package com.moor.imkf.eventbus;

public class EventBus {
    private static final EventBus DEFAULT = new EventBus();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void post(Object event) {
    }
}
