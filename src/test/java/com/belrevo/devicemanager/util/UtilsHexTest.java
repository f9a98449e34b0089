/*
 * Checks the Utils hex helpers used by key fields. hexFilter keeps only hex digits, and
 * toHexString writes uppercase digit pairs, giving an empty string for null. HexStringToByteArray
 * packs the digits from the left into length/2 bytes, padding short input with zeros and cutting
 * long input. Together these let an empty field round-trip to an all-zero key of full size.
 */
package com.belrevo.devicemanager.util;

import android.text.SpannedString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UtilsHexTest {
    /** The key fields: hex in, text shown, bytes padded or cut to 6 (12 digits) or 16 (32 digits). */
    @Test
    public void hexKeysRoundTripPadAndCut() {
        // '-' and 'z' are dropped, and the case of the kept digits is unchanged.
        assertEquals("a1F", Utils.hexFilter.filter("a1-zF", 0, 5, new SpannedString(""), 0, 0).toString());
        assertEquals("0A0B0CFF", Utils.toHexString(new byte[]{0x0A, 0x0B, 0x0C, (byte) 0xFF}));
        assertEquals("", Utils.toHexString(null));
        // With 12 digits wanted, "0ab" becomes the pairs 0a and b0, because the odd last digit is
        // filled with 0; four zero bytes follow, making six.
        assertArrayEquals(new byte[]{0x0A, (byte) 0xB0, 0, 0, 0, 0}, Utils.HexStringToByteArray("0ab", 12));
        // 34 digits are cut to 32, so the result has 16 bytes ending in 0xFF and the trailing 77
        // is lost.
        byte[] cut = Utils.HexStringToByteArray("00112233445566778899AABBCCDDEEFF77", 32);
        assertEquals(16, cut.length);
        assertEquals((byte) 0xFF, cut[15]);
        assertArrayEquals(new byte[16], Utils.HexStringToByteArray(Utils.toHexString(null), 32));
        // A leading minus sign is not taken as a sign; a NumberFormatException is expected.
        try {
            Utils.HexStringToByteArray("-1", 12);
            throw new AssertionError("sign accepted as hex");
        } catch (NumberFormatException expected) {
        }
    }
}
