package com.belrevo.devicemanager.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import java.util.Arrays;

/**
 * Static helpers for hex key fields, byte arrays and screen units.
 */
public class Utils {
    /**
     * Lets only hex digits through; any other typed character is dropped.
     */
    public static final InputFilter hexFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder hex = new StringBuilder();
            for (int i = start; i < end; i++) {
                // Character.digit with radix 16 accepts 0-9, a-f and A-F.
                if (Character.digit(source.charAt(i), 16) >= 0) {
                    hex.append(source.charAt(i));
                }
            }
            // null keeps an all-hex edit as typed. Otherwise only its hex characters are inserted.
            return hex.length() == end - start ? null : hex;
        }
    };

    public static int convertDpToPixel(float dp, Context context) {
        // Example: 16 dp at density 2.0 gives 32 px, rounded to the nearest pixel.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Two upper-case hex digits per byte with no separator, e.g. {0A,0B} gives "0A0B"; null gives
     * "".
     */
    public static String toHexString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        if (data != null) {
            for (byte b : data) {
                // Masking keeps negative bytes at two digits: (byte) -1 gives "FF".
                sb.append(String.format("%02X", b & 0xFF));
            }
        }
        return sb.toString();
    }

    /**
     * Space-separated hex dump of at most maxCount bytes, for logs.
     */
    public static String toHexStringDebugHead(byte[] data, int maxCount) {
        // Data no longer than maxCount, and null, are dumped as they are.
        return toHexStringDebug(data == null || data.length <= maxCount ? data : Arrays.copyOf(data, maxCount), 0);
    }

    /**
     * Space-separated hex dump from offset to the end, for logs.
     */
    public static String toHexStringDebug(byte[] data, int offset) {
        if (data == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = offset; i < data.length; i++) {
            // Example: {0A, 0B} gives "0A 0B".
            sb.append(String.format(i > offset ? " %02X" : "%02X", data[i] & 0xFF));
        }
        return sb.toString();
    }

    /**
     * Parses hex into exactly hexLen / 2 bytes: shorter input is padded with zero digits at the
     * end, longer input is cut. A non-hex digit throws NumberFormatException.
     */
    public static byte[] HexStringToByteArray(String hex, int hexLen) {
        // Example: "ABC" with hexLen 6 becomes "ABC000", giving {AB, C0, 00}. An odd hexLen leaves
        // its last digit unused.
        StringBuilder digits = new StringBuilder(hex.length() > hexLen ? hex.substring(0, hexLen) : hex);
        while (digits.length() < hexLen) {
            digits.append('0');
        }
        byte[] result = new byte[hexLen / 2];
        for (int i = 0; i < result.length; i++) {
            int high = Character.digit(digits.charAt(i * 2), 16);
            int low = Character.digit(digits.charAt(i * 2 + 1), 16);
            if (high < 0 || low < 0) {
                throw new NumberFormatException("not hex: " + hex);
            }
            result[i] = (byte) (high << 4 | low);
        }
        return result;
    }

    /**
     * Bytes of a come first, then b; neither may be null.
     */
    public static byte[] concat(byte[] a, byte[] b) {
        byte[] result = new byte[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }
}
