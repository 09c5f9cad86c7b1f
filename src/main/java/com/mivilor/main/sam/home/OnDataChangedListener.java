package com.mivilor.main.sam.home;

/** A home content that reloads itself when the place or the login changes. */
public interface OnDataChangedListener {
    void onDataChanged();
}
