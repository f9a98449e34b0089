package com.belrevo.devicemanager.util;

import android.text.InputFilter;

/**
 * Receives the OSDP address text after each edit (see OsdpFilterHelper).
 */
public interface OSDPInputFilter extends InputFilter {
    /**
     * When max or change is true, the caller writes number back. invalid is true when the text is
     * empty.
     */
    void setOSDP(String number, boolean max, boolean change, boolean invalid);
}
