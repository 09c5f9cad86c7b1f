/*
 * Keeps the Runnables registered by indicators and runs each of them on notifyDataSetChanged.
 */
package cn.velveren.app.category.tabviews.adapter;

import cn.velveren.app.category.tabviews.Indicator;

import java.util.ArrayList;
import java.util.List;

/**
 * An {@link Indicator.IndicatorAdapter} whose indicator rebuilds its tabs on notifyDataSetChanged.
 */
public abstract class BaseTabAdapter implements Indicator.IndicatorAdapter {
    private final List<Runnable> observers = new ArrayList<>();

    public void registerObserver(Runnable observer) {
        // A Runnable already registered is not added again, so it runs once per notify.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterObserver(Runnable observer) {
        observers.remove(observer);
    }

    public void notifyDataSetChanged() {
        // Loops over a copy, so an observer may unregister itself during the loop without a
        // ConcurrentModificationException.
        for (Runnable observer : new ArrayList<>(observers)) {
            observer.run();
        }
    }
}
