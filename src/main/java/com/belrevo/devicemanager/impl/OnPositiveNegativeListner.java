/*
 * Callback pair for accepting with data or declining without any.
 */
package com.belrevo.devicemanager.impl;

public interface OnPositiveNegativeListner {
    void OnPositive(Object data);

    void OnNegative();

}
