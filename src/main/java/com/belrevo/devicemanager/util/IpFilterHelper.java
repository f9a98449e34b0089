package com.belrevo.devicemanager.util;

import android.text.Spanned;

/**
 * Filter work for IPv4 address fields.
 */
public class IpFilterHelper {
    /**
     * Three alternatives cover 250..255, 200..249 and 0..199.
     */
    private static final String OCTET = "(25[0-5]|2[0-4][0-9]|1?[0-9]?[0-9])";

    /**
     * Drops an edit whose result is not digits and dots in at most 4 groups of at most 3 digits
     * (so at most 15 characters, which fit the 16-byte address slot), then reports the text the
     * field holds and whether it is empty (no address) or a complete IPv4 address.
     */
    public static CharSequence filter(IPInputFilter f, CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence out = null;
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
        // Partial text such as "192.168." passes so typing can go on; only the final check needs
        // four octets.
        if (!result.matches("[0-9]{0,3}(\\.[0-9]{0,3}){0,3}")) {
            out = "";
            // The reported text is what the field keeps, without the dropped edit.
            result = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length());
        }
        f.setIP(result, result.isEmpty() || isCompleteValidIPv4(result));
        return out;
    }

    public static boolean isCompleteValidIPv4(String ip) {
        return ip.matches(OCTET + "(\\." + OCTET + "){3}");
    }
}
