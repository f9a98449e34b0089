package com.belrevo.devicemanager.util;

import android.text.InputFilter;

/**
 * Receives the address text after each edit and whether it is a complete IPv4 address.
 */
public interface IPInputFilter extends InputFilter {
    /**
     * isValid is also true for empty text, which means no address.
     */
    void setIP(String ip, boolean isValid);
}
