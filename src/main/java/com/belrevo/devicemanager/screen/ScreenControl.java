/*
 * Forwards screen navigation calls from a shared instance to one ScreenControlImpl registered
 * through init. The impl is held in a static field, so one registration serves every caller. Calls
 * made before init, or after init(null), do nothing, and getCurrentScreenType returns MIN.
 * getTypeValue maps a position to a ScreenType and clamps out-of-range positions to MAIN.
 */
package com.belrevo.devicemanager.screen;

import android.os.Bundle;

public class ScreenControl {
    private final String tag = getClass().getSimpleName();

    /**
     * Volatile, so the double-checked lazy creation in getInstance hands every thread the fully
     * built object.
     */
    private static volatile ScreenControl instance;

    private static class SingletonHolder {
        private static final ScreenControl instance = new ScreenControl();
    }

    private ScreenControl() {
    }

    public static ScreenControl getInstance() {
        if (instance == null) {
            synchronized (ScreenControl.class) {
                if (instance == null) {
                    instance = new ScreenControl();
                }
            }
        }
        return instance;
    }

    /**
     * Static and shared, and replaced on each init call, so the last registered impl receives
     * every forwarded call.
     */
    private static ScreenControlImpl screenImpl;

    public static void init(ScreenControlImpl impl) {
        screenImpl = impl;
    }

    public void backScreen() {
        if (screenImpl == null) {
            return;
        }
        screenImpl.backScreen();
    }

    public void addScreen(ScreenType type, Bundle data) {
        if (screenImpl == null) {
            return;
        }
        screenImpl.addScreen(type, data);
    }

    public void addScreenNoEffect(ScreenType type, Bundle data) {
        if (screenImpl == null) {
            return;
        }
        screenImpl.addScreenNoEffect(type, data);
    }

    public void gotoScreen(ScreenType type, Bundle data) {
        if (screenImpl == null) {
            return;
        }
        screenImpl.gotoScreen(type, data);
    }

    public void removeAndAddScreen(ScreenType type, Bundle data) {
        if (screenImpl == null) {
            return;
        }
        screenImpl.removeAndAddScreen(type, data);
    }

    /**
     * MIN is the fallback when nothing is registered, so callers can tell "no screen" apart from
     * real screens.
     */
    public ScreenType getCurrentScreenType() {
        if (screenImpl == null) {
            return ScreenType.MIN;
        }
        return screenImpl.getCurrentScreenType();
    }

    public void drawMenu() {
        if (screenImpl == null) {
            return;
        }
        screenImpl.drawMenu();
    }

    /**
     * Positions 0 and below, and positions at or past the array length, give MAIN. Position 3
     * gives SEARCH_DEVICE, and 19 gives MAX, since only the array length bounds the top.
     */
    public ScreenType getTypeValue(int position) {
        ScreenType[] types = ScreenType.values();
        if (position <= ScreenType.MIN.ordinal()) {
            return ScreenType.MAIN;
        } else if (position >= types.length) {
            return ScreenType.MAIN;
        }
        return types[position];
    }
}
