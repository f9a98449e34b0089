package com.belrevo.devicemanager.service.ble;

import java.util.ArrayDeque;

/**
 * Bounded FIFO: when it holds capacity items, the dropCount oldest are dropped before the next is
 * added. Safe to feed from several threads.
 */
public class QueueData<T> {
    private final ArrayDeque<T> mQueue = new ArrayDeque<>();
    private final int mCapacity;
    private final int mDropCount;

    public QueueData(int capacity, int dropCount) {
        mCapacity = capacity;
        mDropCount = dropCount;
    }

    public synchronized void enqueue(T item) {
        if (mQueue.size() >= mCapacity) {
            // A dropCount of 0 or less still drops one item. Example: capacity 10 and dropCount 3
            // leave 8 items after the next enqueue.
            for (int i = 0; i < Math.max(mDropCount, 1) && !mQueue.isEmpty(); i++) {
                mQueue.poll();
            }
        }
        mQueue.add(item);
    }
}
