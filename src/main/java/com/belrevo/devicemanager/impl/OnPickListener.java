/*
 * Callback for picking an item, given the chosen data and its position.
 */
package com.belrevo.devicemanager.impl;

public interface OnPickListener {
    void OnPositive(Object data, int position);

}
