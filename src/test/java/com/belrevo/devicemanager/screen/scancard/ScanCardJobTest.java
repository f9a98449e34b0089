/*
 * Tests the card-scan screen that opens from the D2 settings menu. The tests check the request
 * sent when the screen opens and how a presented card's type, number and Wiegand value are shown.
 * They also check that a too-short notification does not block later cards, and the request sent
 * when the screen is left.
 */
package com.belrevo.devicemanager.screen.scancard;

import android.view.View;

import com.belrevo.devicemanager.AppTestBase;
import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.screen.ScreenType;
import com.belrevo.devicemanager.standin.FakeReader;
import com.belrevo.devicemanager.standin.FakeReader.Family;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class ScanCardJobTest extends AppTestBase {

    /** A 32-byte big-endian number. */
    private static byte[] number(long value) {
        byte[] bytes = new byte[32];
        for (int i = 0; i < 8; i++) {
            // Byte 31 gets the lowest byte. For 0x2ABCDEF, bytes 28 to 31 become 02, AB, CD and
            // EF, and bytes 0 to 27 stay zero.
            bytes[31 - i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }

    @Test
    public void presentedCardShowsTypeNumberAndWiegandValueAndLeavingCancelsTheScan() {
        FakeReader reader = reader(Family.D2, 1, 12345, "246810");
        openSettings(reader, "246810");

        menu(R.id.action_cardtest);
        assertEquals(ScreenType.SCAN_CARD, screen());
        // Opening the screen leaves {0x60, 0} as the reader's last request.
        assertArrayEquals(new byte[]{0x60, 0}, reader.lastRequest);
        assertEquals(View.VISIBLE, view(R.id.contact_card_device).getVisibility());
        reader.presentCard(3, number(4023198765L), number(0x2ABCDEF));
        advance(500);
        // Card type 3 is shown under the smart-card label, with the card number in decimal.
        assertEquals(string(R.string.smartcard) + "\n4023198765", text(activity.getWindow().getDecorView(), R.id.result));
        assertEquals(string(R.string.category_wiegand_card_format) + "\n" + 0x2ABCDEF,
                text(activity.getWindow().getDecorView(), R.id.result2));

        menu(R.id.action_scan);
        assertEquals(View.VISIBLE, view(R.id.contact_card_device).getVisibility());
        // Choosing scan again while a scan is running changes no request. Only leaving the screen
        // changes the last request, to {0x60, 4}.
        assertArrayEquals(new byte[]{0x60, 0}, reader.lastRequest);
        activity.onBackPressed();
        advance(1000);
        assertEquals(ScreenType.SETTING, screen());
        assertArrayEquals(new byte[]{0x60, 4}, reader.lastRequest);
    }

    @Test
    public void notificationTooShortForTheHeaderIsIgnoredAndTheCardStillShows() {
        FakeReader reader = reader(Family.D2, 1, 12345, "246810");
        openSettings(reader, "246810");
        menu(R.id.action_cardtest);

        // This notification has only two bytes. The screen ignores it, and the card presented next
        // is still shown.
        reader.send((byte) 0, (byte) 0);
        advance(500);
        reader.presentCard(3, number(4023198765L), number(0x2ABCDEF));
        advance(500);
        assertEquals(string(R.string.smartcard) + "\n4023198765", text(activity.getWindow().getDecorView(), R.id.result));
    }
}
