/*
 * Tests the quick sync started from the main screen. The helper stores a template, selects it, and
 * starts the sync while a factory-state reader of the template's model is close by. One test
 * checks what the reader then holds. The other test checks that the main screen keeps the sync
 * result after the user goes through search and settings and leaves again.
 */
package com.belrevo.devicemanager.screen.main;

import com.belrevo.devicemanager.AppTestBase;
import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.screen.ScreenType;
import com.belrevo.devicemanager.standin.FakeReader;
import com.belrevo.devicemanager.standin.FakeReader.Family;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class QuickSyncJobTest extends AppTestBase {

    private String guideInfo() {
        return text(activity.getWindow().getDecorView(), R.id.guide_info);
    }

    /**
     * Stores a template "Night" for model 1 with password 246810 and pulse width 77, selects it on
     * MAIN and starts the sync with a new reader of that model held near, which it returns.
     */
    private FakeReader syncNightToANewReader() {
        FakeReader reader = reader(Family.D2, 1, 12345, null);
        // This reader has no password and is in its factory state, and -40 puts it close enough
        // for the sync to reach it without a tap on a search row.
        reader.defaultState = true;
        reader.rssi = -40;
        storeTemplate("Night", 1, 77);
        startApp();
        tap(R.id.d2_setting);
        tap(R.id.select_template);
        row(R.id.list_template, 0).performClick();
        advance(1000);
        assertEquals("Night", text(activity.getWindow().getDecorView(), R.id.selected_template));
        tap(R.id.guide_btn);
        advance(3000);
        return reader;
    }

    @Test
    public void selectedTemplateIsWrittenWithItsPasswordToAReaderOfItsModelHeldNear() {
        FakeReader reader = syncNightToANewReader();

        assertEquals(reader.modelName + " 12345\n" + string(R.string.sucess_sync), guideInfo());
        assertEquals("246810", reader.password);
        byte[] wiegand = reader.blocks.get(0x20);
        // Bytes 4 and 5 of block 0x20 hold the pulse width with the low byte first. For 77 they
        // are 77 and 0, so the sum reads back 77.
        assertEquals(77, (wiegand[4] & 0xFF) | (wiegand[5] & 0xFF) << 8);
    }

    @Test
    public void mainKeepsTheSyncResultWhenSettingsWereLeftBeforeTheReaderAnswered() {
        FakeReader reader = syncNightToANewReader();
        // At -70 the reader is reached through a row of the search list, as the later tapRow does.
        reader.rssi = -70;
        tap(R.id.search);
        advance(2000);
        tapRow(reader);
        type(R.id.input_current_password, "246810");
        // The click skips tap's 800 ms wait. The loop can then stop at the first 100 ms step where
        // the settings screen shows.
        view(R.id.ok).performClick();
        for (int i = 0; i < 20 && screen() != ScreenType.SETTING; i++) {
            advance(100);
        }
        // The settings screen cleared the received data; the reader goes away before it answers.
        reader.dropLink();
        advance(1000);
        assertEquals(string(R.string.status_disconnect) + "\n" + string(R.string.retry_connect), popupText());
        tapPopup(R.id.negative);
        activity.onBackPressed();
        advance(1000);

        assertEquals(ScreenType.MAIN, screen());
        // The main screen still shows the success text, but without the model and id it showed
        // right after the sync.
        assertEquals(string(R.string.sucess_sync), guideInfo());
    }
}
