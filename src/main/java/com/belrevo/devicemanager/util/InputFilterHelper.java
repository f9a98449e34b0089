package com.belrevo.devicemanager.util;

import android.text.Spanned;

public class InputFilterHelper {
    /**
     * Drops an edit that brings in anything but digits. Otherwise the whole number the field would
     * hold (not just the typed digits) goes to checkMaxNumber, with Integer.MAX_VALUE standing for
     * a number too long for an int, and the edit is accepted.
     */
    public static CharSequence filter(InputFilterOverNumber f, CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String input = source.subSequence(start, end).toString();
        // Returning "" throws the whole edit away. A deletion brings in no characters and always
        // passes.
        if (!input.matches("[0-9]*")) {
            return "";
        }
        String result = dest.subSequence(0, dstart) + input + dest.subSequence(dend, dest.length());
        // Text left empty by a deletion is not reported to checkMaxNumber.
        if (result.matches("[0-9]+")) {
            int number;
            try {
                number = Integer.parseInt(result);
            } catch (NumberFormatException e) {
                // Example: "99999999999" is out of int range and is reported as Integer.MAX_VALUE.
                number = Integer.MAX_VALUE;
            }
            f.checkMaxNumber(number);
        }
        return null;
    }
}
