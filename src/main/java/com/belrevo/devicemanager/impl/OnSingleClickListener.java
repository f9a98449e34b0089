/*
 * Click listener that drops repeat clicks on the same view within a time window and passes every
 * other click to onSingleClick.
 */
package com.belrevo.devicemanager.impl;

import android.os.SystemClock;
import android.view.View;

public abstract class OnSingleClickListener implements View.OnClickListener {
    private static final long clickIntervalMs = 700;
    private long lastClickTime;
    private int lastViewId = -1;

    public abstract void onSingleClick(View v);

    @Override
    public final void onClick(View v) {
        final long now = SystemClock.uptimeMillis();
        // A click passes if more than 700 ms have passed, if it is the first click, or if the view
        // differs. On one view, clicks at 0 ms, 500 ms and 800 ms fire at 0 and 800. A dropped
        // click does not reset the timer.
        if (now - lastClickTime > clickIntervalMs || lastViewId == -1 || lastViewId != v.getId()) {
            lastClickTime = now;
            lastViewId = v.getId();
            onSingleClick(v);
        }
    }
}
