package com.belrevo.devicemanager.util;

import android.text.Spanned;
import android.util.Patterns;

/**
 * Filter work for the server URL field.
 */
public class UrlFilterHelper {
    /**
     * The URL slot is 256 bytes; 255 characters leave room for a zero byte that ends the text.
     */
    public static final int URL_MAX_LENGTH = 255;

    /**
     * Cuts the edit so that the text stays within URL_MAX_LENGTH, then reports the text the field
     * holds and whether it is empty (no URL) or a valid host name or URL.
     */
    public static CharSequence filter(URLInputFilter f, CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence out = null;
        // Example: the field holds 250 characters, none selected, and 10 are pasted. keep is 5, so
        // only the first 5 go in.
        int keep = URL_MAX_LENGTH - (dest.length() - (dend - dstart));
        if (keep < end - start) {
            // A negative keep inserts nothing.
            out = source.subSequence(start, start + Math.max(keep, 0));
        }
        // The reported text is what the field holds after the cut.
        String result = dest.subSequence(0, dstart) + (out != null ? out : source.subSequence(start, end)).toString() + dest.subSequence(dend, dest.length());
        f.setURL(result, isValidHostOrUrl(result));
        return out;
    }

    public static boolean isValidHostOrUrl(String url) {
        return url.isEmpty() || Patterns.WEB_URL.matcher(url).matches();
    }
}
