package com.belrevo.devicemanager.util;

import android.text.InputFilter;

/**
 * Receives the server URL text after each edit and whether it is a valid host name or URL.
 */
public interface URLInputFilter extends InputFilter {
    /**
     * isValid is also true for empty text, which means no URL.
     */
    void setURL(String url, boolean isValid);
}
