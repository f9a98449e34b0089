package com.belrevo.devicemanager.screen.password;

import com.belrevo.devicemanager.AppTestBase;
import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.screen.ScreenType;
import com.belrevo.devicemanager.standin.FakeReader;
import com.belrevo.devicemanager.standin.FakeReader.Family;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PasswordTest extends AppTestBase {

    @Test
    public void wrongPasswordShowsInvalidPopupAndRightOneOpensD2Settings() {
        FakeReader reader = reader(Family.D2, 1, 12345, "246810");
        openSearch(Family.D2);
        tapRow(reader);
        assertEquals(ScreenType.VERIFY_PASSWORD, screen());

        submitPassword("135791");
        assertEquals(string(R.string.password_invalid), popupText());
        tapPopup(R.id.positive);

        submitPassword("246810");
        assertEquals(ScreenType.SETTING, screen());
        assertTrue(text(activity.getWindow().getDecorView(), R.id.device_info).contains("12345"));
    }
}
