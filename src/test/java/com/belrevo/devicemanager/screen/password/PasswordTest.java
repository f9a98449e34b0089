package com.belrevo.devicemanager.screen.password;

import com.belrevo.devicemanager.AppTestBase;
import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.screen.ScreenType;
import com.belrevo.devicemanager.standin.FakeReader;
import com.belrevo.devicemanager.standin.FakeReader.Family;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PasswordTest extends AppTestBase {

    private String header() {
        return text(activity.getWindow().getDecorView(), R.id.device_info);
    }

    @Test
    public void wrongPasswordShowsInvalidPopupAndRightOneOpensD2Settings() {
        FakeReader reader = reader(Family.D2, 1, 12345, "246810");
        openSearch(Family.D2);
        tapRow(reader);
        assertEquals(ScreenType.VERIFY_PASSWORD, screen());

        // A wrong six-digit password brings up the invalid popup. After the popup is dismissed,
        // the same screen accepts the right password.
        submitPassword("135791");
        assertEquals(string(R.string.password_invalid), popupText());
        tapPopup(R.id.positive);

        submitPassword("246810");
        assertEquals(ScreenType.SETTING, screen());
        assertTrue(header(), header().contains("12345"));
    }

    @Test
    public void nearbyXPass2ReaderConnectsByItselfAndRightPasswordOpensXPass2Settings() {
        FakeReader reader = reader(Family.XPASS2, 2, 67890, "11223344");
        // At -40 the XPass2 search connects to the reader without a row tap, so openSearch ends on
        // the verification screen.
        reader.rssi = -40;
        openSearch(Family.XPASS2);
        assertEquals(ScreenType.VERIFY_PASSWORD, screen());

        submitPassword("11223344");
        assertEquals(ScreenType.XPASS2_SETTING, screen());
        // The header carries both the reader's id and the version text, so the message shows the
        // whole header if either is missing.
        assertTrue(header(), header().contains("67890") && header().contains("1.2.0"));
    }

    @Test
    public void tooShortPasswordIsRefusedOnTheScreen() {
        FakeReader reader = reader(Family.D2, 4, 12345, "246810");
        openSearch(Family.D2);
        tapRow(reader);

        // Five digits are refused on the screen itself. The result is a toast, no popup, and the
        // app stays on the verification screen.
        submitPassword("24681");
        assertEquals(string(R.string.password_length), toast());
        assertNull(popup());
        assertEquals(ScreenType.VERIFY_PASSWORD, screen());
    }

    @Test
    public void readerWithoutPasswordGetsOneThenSettingsOpen() {
        FakeReader reader = reader(Family.D2, 0, 12345, null);
        // This reader has no password and defaultState is set, so it opens the first-password
        // screen instead of verification. Without defaultState, the lock tests show that the same
        // kind of reader is locked.
        reader.defaultState = true;
        openSearch(Family.D2);
        tapRow(reader);
        assertEquals(ScreenType.INPUT_PASSWORD, screen());

        type(R.id.input_new_password, "13579246");
        type(R.id.reinput_new_password, "13579246");
        tap(R.id.ok);
        advance(2000);
        assertEquals(ScreenType.SETTING, screen());
        // The reader now holds the password that was typed twice, which shows it was written to
        // the reader and not only kept on the screen.
        assertEquals("13579246", reader.password);
    }

    /**
     * Opens the change screen from the settings menu, types the current password, types the new
     * one twice, and confirms.
     */
    private void changePassword(String current, String next) {
        menu(R.id.action_change_pw);
        assertEquals(ScreenType.CHANGE_PASSWORD, screen());
        type(R.id.input_current_password, current);
        type(R.id.input_new_password, next);
        type(R.id.reinput_new_password, next);
        tap(R.id.ok);
        advance(2000);
    }

    @Test
    public void passwordChangedFromSettingsMenuIsTheOnlyOneTheReaderAccepts() {
        FakeReader reader = reader(Family.D2, 1, 12345, "246810");
        openSettings(reader, "246810");

        changePassword("246810", "97531864");
        assertEquals(string(R.string.sucess_save), popupText());
        tapPopup(R.id.positive);
        assertEquals(ScreenType.SETTING, screen());

        // The old password is now refused, which shows that the first change reached the reader.
        changePassword("246810", "11111111");
        assertEquals(string(R.string.password_invalid), popupText());
        tapPopup(R.id.positive);
        // Only the current-password field is typed again. The new-password fields are not touched
        // before OK is pressed.
        type(R.id.input_current_password, "97531864");
        tap(R.id.ok);
        advance(2000);
        assertEquals(string(R.string.sucess_save), popupText());
    }

    @Test
    public void readerLockedWhenTheLinkReturnsShowsLockPopupOnVerifyScreen() {
        FakeReader reader = reader(Family.D2, 1, 12345, "246810");
        openSearch(Family.D2);
        tapRow(reader);
        reader.dropLink();
        // It comes back without a password and out of its factory state: locked.
        reader.password = null;
        advance(1000);
        assertEquals(string(R.string.status_disconnect) + "\n" + string(R.string.retry_connect), popupText());

        tapPopup(R.id.positive);
        advance(2000);
        assertEquals(ScreenType.VERIFY_PASSWORD, screen());
        assertEquals(string(R.string.device_lock), popupText());
    }
}
