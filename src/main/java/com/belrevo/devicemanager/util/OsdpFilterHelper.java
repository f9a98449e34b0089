package com.belrevo.devicemanager.util;

import android.text.Spanned;

/**
 * Filter work for the OSDP address field (0..126, after a LengthFilter of 3).
 */
public class OsdpFilterHelper {
    public static final int OSDP_MAX = 126;

    /**
     * Drops an edit that brings in anything but digits, then reports the text the field would
     * hold: invalid when empty, max when over 126, change when leading zeros were stripped. The
     * caller writes the text back on max or change; the normalised text reports neither, so that
     * write does not recurse. When the edit replaces the whole text (as setText does) the
     * rewritten text is returned so that it is what the field keeps.
     */
    public static CharSequence filter(OSDPInputFilter f, CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String input = source.subSequence(start, end).toString();
        CharSequence out = null;
        if (!input.matches("[0-9]*")) {
            // A non-digit edit is dropped, and the rest is checked as if it had not been typed.
            input = "";
            out = "";
        }
        String result = dest.subSequence(0, dstart) + input + dest.subSequence(dend, dest.length());
        if (!result.matches("[0-9]+")) {
            f.setOSDP(result, false, false, true);
            return out;
        }
        // Leading zeros go but one digit stays: "007" gives "7", "000" gives "0".
        String number = result.replaceFirst("^0+(?=.)", "");
        // The length test runs first so that parseInt never gets more than three digits. Example:
        // "127" is max.
        boolean max = number.length() > 3 || Integer.parseInt(number) > OSDP_MAX;
        // Example: "05" gives change with number "5"; "5" gives neither.
        boolean change = !max && !number.equals(result);
        f.setOSDP(number, max, change, false);
        if ((max || change) && dstart == 0 && dend == dest.length()) {
            return max ? String.valueOf(OSDP_MAX) : number;
        }
        return out;
    }
}
