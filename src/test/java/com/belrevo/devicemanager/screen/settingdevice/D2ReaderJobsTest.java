/*
 * Drives a D2 reader's settings screen from the app's start through three jobs: applying a stored
 * template chosen from the template list, saving the screen's settings as a new template, and
 * restart and reset from the menu. Each test builds a FakeReader, opens its settings with the
 * reader's password, then checks the reader's blocks, the template database or the screen the app
 * lands on.
 */
package com.belrevo.devicemanager.screen.settingdevice;

import android.database.Cursor;
import android.widget.EditText;

import com.belrevo.devicemanager.AppTestBase;
import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.data.model.datas.TemplateData;
import com.belrevo.devicemanager.data.model.db.TemplateDBProvider;
import com.belrevo.devicemanager.screen.ScreenType;
import com.belrevo.devicemanager.standin.FakeReader;
import com.belrevo.devicemanager.standin.FakeReader.Family;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class D2ReaderJobsTest extends AppTestBase {

    /** The Wiegand pulse width in the reader's Wiegand block (GET 0x20), little-endian at 4. */
    private static int pulseWidth(FakeReader reader) {
        // Bytes 4 and 5 of the block joined low byte first; a width of 77 sits as 77 at index 4
        // and 0 at index 5.
        byte[] block = reader.blocks.get(0x20);
        return (block[4] & 0xFF) | (block[5] & 0xFF) << 8;
    }

    /**
     * Writes the same two bytes pulseWidth reads, low byte first: 300 becomes 0x2C at index 4 and
     * 0x01 at index 5; bits above 16 are dropped.
     */
    private static void setPulseWidth(FakeReader reader, int width) {
        reader.blocks.get(0x20)[4] = (byte) width;
        reader.blocks.get(0x20)[5] = (byte) (width >> 8);
    }

    @Test
    public void templateSelectedOnTheSettingsScreenIsOfTheReadersModelComesBackAndIsSentToTheReader() {
        // Two templates of different models; the third argument is the pulse width the reader is
        // expected to hold once this template is applied.
        storeTemplate("Night", 1, 77);
        storeTemplate("Day", 0, 40);
        FakeReader reader = reader(Family.D2, 1, 12345, "246810");
        openSettings(reader, "246810");

        tap(R.id.apply_template_btn);
        assertEquals(ScreenType.TEMPLATE_SELECT, screen());
        // Only templates of the reader's model (1) are offered, so the model-0 "Day" is left out.
        assertEquals(Arrays.asList("Night"), rows(R.id.list_template, R.id.template_name));
        row(R.id.list_template, 0).performClick();
        advance(1000);
        assertEquals(ScreenType.SETTING, screen());
        assertTrue(text(activity.getWindow().getDecorView(), R.id.device_info).contains("12345"));
        applyToDevice(reader);
        // The template's width of 77 replaced the reader's own value.
        assertEquals(77, pulseWidth(reader));
        tapPopup(R.id.positive);
        assertEquals(ScreenType.SEARCH_DEVICE, screen());
    }

    @Test
    public void readerSettingsSavedFromTheBottomToolbarBecomeANewTemplateWithTheReaderPassword() {
        FakeReader reader = reader(Family.D2, 4, 12345, "246810");
        setPulseWidth(reader, 55);
        openSettings(reader, "246810");

        tap(R.id.bottom_toolbar_save);
        assertEquals(string(R.string.new_format), text(popup().getWindow().getDecorView(), R.id.content_edit));
        ((EditText) popup().findViewById(R.id.content_edit)).setText("Front door");
        tapPopup(R.id.positive);
        assertEquals(string(R.string.sucess_save), popupText());

        TemplateDBProvider db = TemplateDBProvider.getInstance(app);
        // Looked up by model number 4; a count of exactly one shows that a single template was
        // written.
        Cursor cursor = db.getCursor(4);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        TemplateData saved = db.get(cursor);
        cursor.close();
        // The stored password is encrypted and must decrypt to the reader's; the width of 55 comes
        // from the reader's block.
        assertEquals(Arrays.asList("Front door", 4, "246810", 55), Arrays.<Object>asList(saved.name, saved.modelNumber,
                db.decrypt(saved.pw), saved.deviceTotal.wiegandTemplateData.wiegandFormat.outPulseWidth));
    }

    @Test
    public void restartAndResetAreAcknowledgedThenTheLinkDropsAndTheRestartPopupLeadsBack() {
        FakeReader reader = reader(Family.D2, 1, 12345, "246810");
        openSettings(reader, "246810");

        menu(R.id.action_restart);
        advance(1000);
        assertEquals(string(R.string.restart_device), popupText());
        tapPopup(R.id.positive);
        assertEquals(ScreenType.SEARCH_DEVICE, screen());
        // A restart keeps the reader's password, which the reconnect below relies on.
        assertEquals("246810", reader.password);

        tapRow(reader);
        submitPassword("246810");
        assertEquals(ScreenType.SETTING, screen());
        tap(R.id.reset_device);
        assertEquals(string(R.string.question_reset), popupText());
        tapPopup(R.id.positive);
        advance(1000);
        assertEquals(string(R.string.restart_device), popupText());
        // A reset clears the password and puts the reader back in its default state.
        assertNull(reader.password);
        assertTrue(reader.defaultState);
        tapPopup(R.id.positive);
        assertEquals(ScreenType.SEARCH_DEVICE, screen());
    }
}
