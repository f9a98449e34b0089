/*
 * Navigation operations that a screen host implements so ScreenControl can forward to it.
 */
package com.belrevo.devicemanager.screen;

import android.os.Bundle;

public interface ScreenControlImpl {

    void addScreen(ScreenType type, Bundle data);

    void addScreenNoEffect(ScreenType type, Bundle data);

    void gotoScreen(ScreenType type, Bundle data);

    void removeAndAddScreen(ScreenType type, Bundle data);

    void backScreen();

    ScreenType getCurrentScreenType();

    void drawMenu();

}
