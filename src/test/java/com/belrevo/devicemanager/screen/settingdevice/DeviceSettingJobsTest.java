/*
 * Reads a D2 reader's settings into the settings screen, edits them there and on the card screens,
 * and sends them back. The tests check which categories a model and firmware show, how
 * out-of-range entries are clamped, and that the reader's blocks after the send differ from a copy
 * taken right after the read only where the edits reach. assertHolds compares every block by its
 * GET command, so any stray byte written by the send fails the test.
 */
package com.belrevo.devicemanager.screen.settingdevice;

import android.support.design.widget.CollapsingToolbarLayout;
import android.widget.ImageView;

import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.screen.ScreenType;
import com.belrevo.devicemanager.standin.FakeReader;
import com.belrevo.devicemanager.standin.FakeReader.Family;
import com.belrevo.devicemanager.util.Utils;
import com.belrevo.devicemanager.view.DetailItemTextView;

import org.junit.Test;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * D2 settings from the app's start against a stand-in reader: read (header and the categories the
 * model and firmware allow), edit on the settings screen, send; the reader then holds what was sent.
 */
public class DeviceSettingJobsTest extends D2SettingTestBase {

    @Test
    public void readShowsModelVersionsSerialAndEveryCategoryOfAKeypadReaderOn171() {
        // Model 4 on the reader's default firmware, which the header shows as 1.7.1; the OSDP
        // block 0x10 is set before the read so the screen's values trace back to it.
        FakeReader reader = reader(Family.D2, 4, 12345, PASSWORD);
        // OSDP id 9 in byte 0 and baud rate 38400 in bytes 1 to 4, low byte first: 00 96 00 00.
        le(reader.blocks, 0x10, 0, 1, 9);
        le(reader.blocks, 0x10, 1, 4, 38400);
        openSettings(reader, PASSWORD);
        assertEquals(ScreenType.SETTING, screen());

        assertEquals(string(R.string.model_d2gkdb), ((CollapsingToolbarLayout) view(R.id.collapsing_toolbar)).getTitle().toString());
        String header = text(activity.getWindow().getDecorView(), R.id.device_info);
        assertTrue(header, header.contains("1.0.0") && header.contains("1.7.1") && header.contains("12345"));
        // All eight categories must be visible for this model and firmware; the resource entry
        // name labels a failing one.
        for (int id : new int[]{R.id.container_category_interface, R.id.container_category_authentication,
                R.id.container_wiegand_cardformat, R.id.container_category_smart_cardformat,
                R.id.container_category_custom_smart_cardformat, R.id.container_category_pin,
                R.id.container_category_others, R.id.container_category_led}) {
            assertTrue(app.getResources().getResourceEntryName(id), shown(id));
        }
        // Rows that lower models or firmware hide: the keypad backlight and the smart-card byte
        // order.
        assertTrue(shown(R.id.container_category_pin, R.id.keypad_backlight_on_off));
        assertTrue(shown(R.id.container_category_smart_cardformat, R.id.byte_order_smart_card));
        assertEquals("9", field(R.id.osdp));
        assertEquals("38400", content(R.id.container_category_interface, R.id.baudrate));
        assertEquals(string(R.string.wiegand_format_26), ((DetailItemTextView) view(R.id.wiegand_format)).title.getText().toString());
        assertEquals(R.drawable.thumb_dmain_d2gkdb, shadowOf(((ImageView) view(R.id.preview_img)).getDrawable()).getCreatedFromResId());
        // A finished read leaves no waiting indicator and no popup.
        assertFalse(waiting());
        assertEquals(null, popupText());
    }

    @Test
    public void readOf160ReaderWithoutKeypadHidesPinAndCustomCardsAndSendsTheSmartCardByteOrderSetUnderCardTypes() {
        // Model 1 on 1.6.0: no PIN category, no custom smart-card category, and no byte-order row
        // under smart cards.
        FakeReader reader = openReader(1, FW_160);
        Map<Integer, byte[]> expected = copy(reader.blocks);
        String header = text(activity.getWindow().getDecorView(), R.id.device_info);
        assertTrue(header, header.contains("1.6.0"));
        assertFalse(shown(R.id.container_category_pin));
        assertFalse(shown(R.id.container_category_custom_smart_cardformat));
        assertTrue(shown(R.id.container_category_authentication) && shown(R.id.container_category_others));
        assertFalse(shown(R.id.container_category_smart_cardformat, R.id.byte_order_smart_card));

        // The byte order is reached instead through the card-type screen of the authentication
        // category.
        tapIn(R.id.container_category_authentication, R.id.card_type);
        assertEquals(ScreenType.CARD_TYPE, screen());
        assertFalse(shown(R.id.custom_smart_card_total));
        tap(R.id.byte_order_smart_card);
        pick(string(R.string.byte_order_lsb));
        advance(800);
        back();

        send(reader);
        // Choosing LSB is expected to set byte 97 of block 0x30 to 1; every other byte stays as
        // read.
        le(expected, 0x30, 97, 1, 1);
        assertHolds(expected, reader);
    }

    @Test
    public void v0KeypadReaderShowsOnlyItsCategoriesEditsPlainDesfireAndPinFlagsAndSendsTheV0Blocks() {
        // On firmware 1.5.0 the authentication, others and custom categories are hidden, and the
        // PIN category shows replace-card-to-PIN but not the keypad switch.
        FakeReader reader = openReader(4, FW_V0);
        Map<Integer, byte[]> before = copy(reader.blocks);
        assertFalse(shown(R.id.container_category_authentication));
        assertFalse(shown(R.id.container_category_others));
        assertFalse(shown(R.id.container_category_custom_smart_cardformat));
        assertTrue(shown(R.id.container_category_pin, R.id.replace_card_to_pin));
        assertFalse(shown(R.id.container_category_pin, R.id.keypad_on_off));

        // These two taps are expected to set bytes 96 and 97 of block 0x30, checked after the
        // send.
        tapIn(R.id.container_category_pin, R.id.replace_card_to_pin);
        tapIn(R.id.container_category_pin, R.id.auth_mode);
        tapIn(R.id.container_category_smart_cardformat, R.id.desfire);
        assertEquals(ScreenType.SMARTCARD_DESFIRE, screen());
        // No secondary key on this firmware, so only the primary key is edited.
        assertFalse(shown(R.id.secondary_key));
        enter(R.id.app_id, "654321");
        enter(R.id.file_id, "7");
        enter(R.id.primary_key, "00112233445566778899AABBCCDDEEFF");
        back();

        send(reader);
        // V0 sends OSDP, Wiegand, smart card and LED blocks only, in its own smart-card layout.
        byte[] smartCard = reader.blocks.get(0x30);
        // The 16-byte primary key sits at bytes 52 to 67.
        assertEquals("00112233445566778899AABBCCDDEEFF", Utils.toHexString(Arrays.copyOfRange(smartCard, 52, 68)));
        // The application id is three bytes low first at 84 to 86: 654321 is 0x09FBF1, stored as
        // F1 FB 09.
        assertEquals(654321, (smartCard[84] & 0xFF) | (smartCard[85] & 0xFF) << 8 | (smartCard[86] & 0xFF) << 16);
        assertEquals(7, smartCard[87]);
        assertEquals(1, smartCard[96]);
        assertEquals(1, smartCard[97]);
        for (int command : new int[]{0x32, 0x34, 0x80}) {
            assertArrayEquals(before.get(command), reader.blocks.get(command));
        }
    }

    @Test
    public void interfaceAndWiegandEditsAreClampedSentAsTheyShowAndAFreshReadShowsThem() {
        FakeReader reader = openReader(1, FW_171);
        Map<Integer, byte[]> expected = copy(reader.blocks);
        tap(R.id.wiegand_format);
        assertEquals(ScreenType.WIEGAND_LIST, screen());
        back();
        assertEquals(ScreenType.SETTING, screen());

        // 200 is above what the OSDP field allows, so it is clamped to 126 as it is typed.
        enter(R.id.osdp, "200");
        assertEquals("126", field(R.id.osdp));
        tapIn(R.id.container_category_interface, R.id.baudrate);
        pick(string(R.string.n57600));
        advance(800);
        // A width of 5 ends up as 20 in the block and on the next read; an interval of 30000 is
        // clamped to 20000 at once.
        enter(R.id.pulse_width, "5");
        enter(R.id.pulse_interval, "30000");
        assertEquals("20000", field(R.id.pulse_interval));

        send(reader);
        // Expected changes: OSDP id and baud rate in block 0x10, pulse width at bytes 4 and 5 and
        // interval at bytes 6 and 7 of block 0x20.
        le(expected, 0x10, 0, 1, 126);
        le(expected, 0x10, 1, 4, 57600);
        le(expected, 0x20, 4, 2, 20);
        le(expected, 0x20, 6, 2, 20000);
        assertHolds(expected, reader);

        // Reconnects and reads anew, so the fields below come from the reader and not from the
        // screen's earlier state.
        tapRow(reader);
        submitPassword(PASSWORD);
        assertEquals(ScreenType.SETTING, screen());
        assertEquals("126", field(R.id.osdp));
        assertEquals("57600", content(R.id.container_category_interface, R.id.baudrate));
        assertEquals("20", field(R.id.pulse_width));
        assertEquals("20000", field(R.id.pulse_interval));
    }

    @Test
    public void anEmptyOsdpIdIsRefusedAsWrongFormatAndALinkLostWhileSendingReportsTheFailure() {
        FakeReader reader = openReader(1, FW_171);
        Map<Integer, byte[]> before = copy(reader.blocks);
        // An empty OSDP id is refused before anything is sent.
        enter(R.id.osdp, "");
        tap(R.id.apply_device);
        assertEquals(string(R.string.wrong_format), popupText());
        tapPopup(R.id.positive);

        enter(R.id.osdp, "5");
        // The link drops right after the click and before the clock advances, so the send meets a
        // lost link and the blocks must stay as read.
        view(R.id.apply_device).performClick();
        reader.dropLink();
        advance(2000);
        assertEquals(string(R.string.fail_sync), toast());
        assertEquals(string(R.string.status_disconnect) + "\n" + string(R.string.retry_connect), popupText());
        assertHolds(before, reader);
    }
}
