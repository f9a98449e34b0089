package com.belrevo.devicemanager.util;

import android.text.InputFilter;

/**
 * Receives the port text after each edit; rewrite is true when the filter changed the text and
 * the field must show the given value instead.
 */
public interface PortInputFilter extends InputFilter {
    /**
     * port is "" when the field was cleared.
     */
    void setPort(String port, boolean rewrite);
}
