/*
 * Takes an XPass2 reader to its settings screen, cuts the link, and checks that the disconnect
 * popup's positive button reconnects. The app then passes through password verification again
 * before it returns to the XPass2 settings.
 */
package com.belrevo.devicemanager.base;

import com.belrevo.devicemanager.AppTestBase;
import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.screen.ScreenType;
import com.belrevo.devicemanager.standin.FakeReader;
import com.belrevo.devicemanager.standin.FakeReader.Family;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ReconnectTest extends AppTestBase {

    @Test
    public void droppedLinkOffersReconnectAndRetryReconnects() {
        FakeReader reader = reader(Family.XPASS2, 0, 12345, "246810");
        openSettings(reader, "246810");
        assertEquals(ScreenType.XPASS2_SETTING, screen());

        reader.dropLink();
        advance(1000);
        assertEquals(string(R.string.status_disconnect) + "\n" + string(R.string.retry_connect), popupText());

        tapPopup(R.id.positive);
        advance(2000);
        // A reconnect lands on password verification, not on the settings, so the password has to
        // be submitted a second time.
        assertEquals(ScreenType.VERIFY_PASSWORD, screen());
        submitPassword("246810");
        assertEquals(ScreenType.XPASS2_SETTING, screen());
    }
}
