/*
 * Declares a single-method callback that receives a Throwable to handle.
 */
package com.belrevo.devicemanager.screen.main;

public interface MainNavigator {
    void handleError(Throwable throwable);
}
