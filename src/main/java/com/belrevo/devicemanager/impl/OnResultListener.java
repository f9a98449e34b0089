/*
 * Callback reporting a piece of work together with an int result code.
 */
package com.belrevo.devicemanager.impl;

public interface OnResultListener {
    void onResult(Object work, int result);

}
