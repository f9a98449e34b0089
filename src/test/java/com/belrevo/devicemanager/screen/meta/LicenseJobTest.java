/*
 * Opens the info popup from the D2 settings menu and checks its version and licence lines. It then
 * follows the licence line to the licence screen and compares the text shown there with the
 * bundled license.txt asset.
 */
package com.belrevo.devicemanager.screen.meta;

import com.belrevo.devicemanager.AppTestBase;
import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.screen.ScreenType;

import org.junit.Test;

import java.io.InputStream;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;

public class LicenseJobTest extends AppTestBase {

    @Test
    public void infoMenuShowsTheVersionAndItsLicenceLinkOpensTheLicenceText() throws Exception {
        startApp();
        tap(R.id.d2_setting);
        menu(R.id.action_info);
        assertEquals(string(R.string.current_version) + ": " + string(R.string.app_version) + "\n" + string(R.string.license), popupText());

        popup().findViewById(R.id.content).performClick();
        advance(1000);
        assertEquals(ScreenType.LICENSE, screen());
        InputStream asset = app.getAssets().open("license.txt");
        // The \A delimiter matches only at the start of input, so next() returns the whole file as
        // one token.
        String licence = new Scanner(asset, "UTF-8").useDelimiter("\\A").next();
        asset.close();
        assertEquals(licence, text(activity.getWindow().getDecorView(), R.id.content));
    }
}
