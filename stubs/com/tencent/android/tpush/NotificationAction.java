package com.tencent.android.tpush;

/** Stand-in for the TPNS push SDK's notification actions, which is not served here. */
public enum NotificationAction {
    clicked(0), delete(2);

    private final int type;

    NotificationAction(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
