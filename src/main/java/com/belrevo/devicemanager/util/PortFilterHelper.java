package com.belrevo.devicemanager.util;

import android.text.Spanned;

/**
 * Filter work for port fields (0..65535, after a LengthFilter of 5).
 */
public class PortFilterHelper {
    public static final int PORT_MAX = 65535;

    /**
     * Drops an edit that brings in anything but digits, so only "" or digits reach setPort. A value
     * over 65535 is reported as "65535" with rewrite true (the caller writes it back, and that
     * text reports rewrite false); any other text is reported as it is with rewrite false. When
     * the edit replaces the whole text (as setText does) "65535" is returned so that it is what
     * the field keeps.
     */
    public static CharSequence filter(PortInputFilter f, CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String input = source.subSequence(start, end).toString();
        CharSequence out = null;
        if (!input.matches("[0-9]*")) {
            input = "";
            out = "";
        }
        String result = dest.subSequence(0, dstart) + input + dest.subSequence(dend, dest.length());
        // The length test runs first so parseInt sees at most five digits. Example: "65536" is
        // over. Empty text skips parsing.
        if (result.length() > 5 || (result.length() > 0 && Integer.parseInt(result) > PORT_MAX)) {
            f.setPort(String.valueOf(PORT_MAX), true);
            // A partial edit keeps its usual result; the caller's rewrite then puts in "65535".
            return dstart == 0 && dend == dest.length() ? String.valueOf(PORT_MAX) : out;
        }
        f.setPort(result, false);
        return out;
    }
}
