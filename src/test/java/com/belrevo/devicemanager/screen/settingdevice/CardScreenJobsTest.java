/*
 * Each test opens a D2 reader's settings and copies its blocks before any edit. It then edits
 * through the category rows and their screens, writes the expected changes into the copy, sends,
 * and compares the reader with the copy. Some values typed beyond a field's range are clamped on
 * the screen, and the clamped value is what the test expects on the reader. The LED test also
 * checks the play records the preview and the leaving step leave on the reader.
 */
package com.belrevo.devicemanager.screen.settingdevice;

import android.support.v7.widget.Toolbar;

import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.datatype.LedColor;
import com.belrevo.devicemanager.screen.ScreenType;
import com.belrevo.devicemanager.standin.FakeReader;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The D2 card screens opened from the settings categories (smart-card keys, custom smart cards,
 * card types, LED/buzzer) and the PIN and others categories: edits written back on leaving, sent to
 * the stand-in reader, and the LED preview played on it.
 */
public class CardScreenJobsTest extends D2SettingTestBase {

    @Test
    public void mifareAndDesfireExKeysAreWrittenBackOnLeavingTheirScreensAndSent() {
        FakeReader reader = openReader(0, FW_171);
        // The copy is taken before any edit, so the fields the test does not touch keep their
        // starting values in it.
        Map<Integer, byte[]> expected = copy(reader.blocks);
        tapIn(R.id.container_category_smart_cardformat, R.id.use_secondary_key);
        tapIn(R.id.container_category_smart_cardformat, R.id.mifare);
        assertEquals(ScreenType.SMARTCARD_MIFARE, screen());
        enter(R.id.primary_key, "A1B2C3D4E5F6");
        enter(R.id.secondary_key, "010203040506");
        enter(R.id.start_block_index, "70000");
        // 70000 does not fit in the field and is clamped to 65535.
        assertEquals("65535", field(R.id.start_block_index));
        back();

        tapIn(R.id.container_category_smart_cardformat, R.id.desfire);
        assertEquals(ScreenType.SMARTCARD_DESFIRE_EX, screen());
        enter(R.id.app_id, "123456");
        enter(R.id.file_id, "40");
        // File ids are capped at 31.
        assertEquals("31", field(R.id.file_id));
        enter(R.id.primary_key, "00112233445566778899AABBCCDDEEFF");
        enter(R.id.secondary_key, "FFEEDDCCBBAA99887766554433221100");
        tap(R.id.encryption_type);
        pick(string(R.string.des_3des_encryption));
        advance(800);
        tap(R.id.desfire_advanced);
        // The advanced DESFire view hides the basic key fields.
        assertFalse(shown(R.id.primary_key));
        enter(R.id.app_master_key, "0FC6D1207101BA3E6C3D096E4657EA9A");
        enter(R.id.file_read_access_key, "A0340E142F4991D7C39F7F2044B543E8");
        enter(R.id.file_read_access_key_index, "20");
        // The file read access key index is capped at 13.
        assertEquals("13", field(R.id.file_read_access_key_index));
        back();
        tapIn(R.id.container_category_smart_cardformat, R.id.byte_order_smart_card);
        pick(string(R.string.byte_order_lsb));
        advance(800);

        // The reader is checked only after this send. Both key screens were left before it, so
        // their edits have to be kept from when they were left.
        send(reader);
        le(expected, 0x30, 3, 1, 1);
        bytes(expected, 0x30, 4, "A1B2C3D4E5F6");
        bytes(expected, 0x30, 12, "010203040506");
        // The expected values are the clamped ones, 65535, 31 and 13, not the numbers that were
        // typed.
        le(expected, 0x30, 20, 2, 65535);
        bytes(expected, 0x30, 52, "00112233445566778899AABBCCDDEEFF");
        bytes(expected, 0x30, 68, "FFEEDDCCBBAA99887766554433221100");
        le(expected, 0x30, 84, 3, 123456);
        le(expected, 0x30, 87, 1, 31);
        le(expected, 0x30, 88, 1, 0);
        le(expected, 0x30, 89, 1, 1);
        le(expected, 0x30, 97, 1, 1);
        bytes(expected, 0x32, 0, "0FC6D1207101BA3E6C3D096E4657EA9A");
        bytes(expected, 0x32, 16, "A0340E142F4991D7C39F7F2044B543E8");
        le(expected, 0x32, 48, 1, 13);
        assertHolds(expected, reader);
    }

    @Test
    public void customMifareAndDesfireSettingsAreWrittenBackOnLeavingTheirScreensAndSent() {
        FakeReader reader = openReader(0, FW_171);
        Map<Integer, byte[]> expected = copy(reader.blocks);
        tapIn(R.id.container_category_custom_smart_cardformat, R.id.use_secondary_key);
        tapIn(R.id.container_category_custom_smart_cardformat, R.id.byte_order_custom_smart_card);
        pick(string(R.string.byte_order_lsb));
        advance(800);
        tapIn(R.id.container_category_custom_smart_cardformat, R.id.mifare);
        assertEquals(ScreenType.CUSTOM_SMARTCARD_MIFARE, screen());
        enter(R.id.primary_key, "112233445566");
        enter(R.id.secondary_key, "665544332211");
        enter(R.id.start_block_index, "8");
        enter(R.id.skip_bytes, "20");
        enter(R.id.data_size, "40");
        // On the custom MIFARE screen, skip bytes are capped at 15 and data size at 32.
        assertEquals("15", field(R.id.skip_bytes));
        assertEquals("32", field(R.id.data_size));
        back();

        tapIn(R.id.container_category_custom_smart_cardformat, R.id.desfire);
        assertEquals(ScreenType.CUSTOM_SMARTCARD_DESFIRE, screen());
        enter(R.id.app_id, "777");
        enter(R.id.file_id, "3");
        enter(R.id.primary_key, "000102030405060708090A0B0C0D0E0F");
        enter(R.id.secondary_key, "F0F1F2F3F4F5F6F7F8F9FAFBFCFDFEFF");
        enter(R.id.skip_bytes, "300");
        enter(R.id.data_size, "0");
        // On the custom DESFire screen, skip bytes are capped at 255, and a data size of 0 is
        // raised to 1.
        assertEquals("255", field(R.id.skip_bytes));
        assertEquals("1", field(R.id.data_size));
        tap(R.id.encryption_type);
        pick(string(R.string.des_3des_encryption));
        advance(800);
        tap(R.id.desfire_advanced);
        enter(R.id.app_master_key, "1111111111111111111111111111111F");
        enter(R.id.file_read_access_key, "2222222222222222222222222222222F");
        enter(R.id.file_read_access_key_index, "5");
        back();

        send(reader);
        // The custom secondary-key and byte-order choices were made from the category rows before
        // either custom screen opened.
        le(expected, 0x34, 1, 1, 1);
        bytes(expected, 0x34, 4, "112233445566");
        bytes(expected, 0x34, 12, "665544332211");
        le(expected, 0x34, 20, 2, 8);
        le(expected, 0x34, 22, 1, 32);
        le(expected, 0x34, 23, 1, 15);
        bytes(expected, 0x34, 28, "000102030405060708090A0B0C0D0E0F");
        bytes(expected, 0x34, 44, "F0F1F2F3F4F5F6F7F8F9FAFBFCFDFEFF");
        le(expected, 0x34, 60, 3, 777);
        le(expected, 0x34, 63, 1, 3);
        le(expected, 0x34, 64, 1, 0);
        le(expected, 0x34, 65, 1, 1);
        le(expected, 0x34, 66, 1, 1);
        le(expected, 0x34, 67, 1, 255);
        bytes(expected, 0x34, 72, "1111111111111111111111111111111F");
        bytes(expected, 0x34, 88, "2222222222222222222222222222222F");
        le(expected, 0x34, 120, 1, 5);
        le(expected, 0x34, 244, 1, 1);
        assertHolds(expected, reader);
    }

    @Test
    public void keypadPinCardTypeMaskAndTamperEditsAreSent() {
        FakeReader reader = openReader(4, FW_171);
        Map<Integer, byte[]> expected = copy(reader.blocks);
        tapIn(R.id.container_category_pin, R.id.auth_mode);
        tapIn(R.id.container_category_pin, R.id.buffered_key_input);
        tapIn(R.id.container_category_pin, R.id.keypad_backlight_on_off);
        tapIn(R.id.container_category_pin, R.id.keypad_on_off);
        // With the keypad switched off, the single-key input row is hidden in the PIN category.
        assertFalse(shown(R.id.container_category_pin, R.id.single_key_input));
        tapIn(R.id.container_category_others, R.id.secure_tamper);

        tapIn(R.id.container_category_authentication, R.id.card_type);
        assertEquals(ScreenType.CARD_TYPE, screen());
        // The card-type screen has no smart-card byte-order row; the CSN byte order is chosen on
        // it instead.
        assertFalse(shown(R.id.byte_order_smart_card));
        tap(R.id.em4100);
        tap(R.id.custom_smart_card_total);
        tap(R.id.nfc);
        tap(R.id.byte_order_csn);
        pick(string(R.string.byte_order_lsb));
        advance(800);
        back();

        send(reader);
        // CSN byte order; PIN flags (bit 0 buffered key input, bit 1 card and PIN); tamper, keypad
        // off (2), card type mask (EM4100 and NFC off, custom Classic and DESFire on), backlight off.
        le(expected, 0x30, 0, 1, 1);
        le(expected, 0x30, 96, 1, 3);
        le(expected, 0x80, 16, 1, 1);
        le(expected, 0x80, 19, 1, 2);
        // & binds tighter than |. 0x0335 with bits 0x001 and 0x100 cleared is 0x0234, and setting
        // 0xC00 gives 0x0E34.
        le(expected, 0x80, 20, 4, 0x0335 & ~0x001 & ~0x100 | 0xC00);
        le(expected, 0x80, 28, 1, 1);
        assertHolds(expected, reader);
    }

    @Test
    public void ledBuzzerEditsOfEachEventGoToItsSlotPlayOnTheReaderAndAreSent() {
        FakeReader reader = openReader(0, FW_171);
        Map<Integer, byte[]> expected = copy(reader.blocks);
        tapIn(R.id.container_category_led, R.id.normal);
        // The idle event's screen is titled with idle_normal, and its buzzer switch shows no right
        // image.
        assertEquals(string(R.string.idle_normal), ((Toolbar) view(R.id.toolbar)).getTitle().toString());
        assertFalse(shown(R.id.buzzer_onoff, R.id.right_image));
        tap(R.id.led_count);
        pick("2");
        advance(800);
        back();
        tapIn(R.id.container_category_led, R.id.scan_card);
        // The card-scan event opens the same LED/buzzer input screen type as the idle event.
        assertEquals(ScreenType.INPUT_LEDBUZZER, screen());
        tap(R.id.led_count);
        pick("3");
        advance(800);
        pickColour(1, R.id.pick4);
        tap(R.id.buzzer_onoff);
        tap(R.id.buzzer_count);
        pick("2");
        advance(800);

        tap(R.id.preview_play);
        // Playing the preview shows no wait popup.
        assertFalse(waiting());
        // The play record: LED on, count, first colour (green), buzzer off, buzzer count.
        assertArrayEquals(new byte[]{1, 3, 3, 0, 2}, new byte[]{reader.lastPlay[0], reader.lastPlay[2], reader.lastPlay[4],
                reader.lastPlay[22], reader.lastPlay[24]});
        // Leaving flashes the LED white.
        back();
        // The white flash is read from index 4 of the play record, the same colour byte that held
        // green during the preview.
        assertEquals(LedColor.BS2_LED_COLOR_WHITE.ordinal(), reader.lastPlay[4]);

        send(reader);
        // LED records at 22 * event, buzzer records at 88 + 22 * event.
        le(expected, 0x50, 2, 2, 2);
        le(expected, 0x50, 22 + 2, 2, 3);
        // The first colour stays green because pickColour changed only button 1, the second colour
        // button.
        le(expected, 0x50, 22 + 4, 1, LedColor.BS2_LED_COLOR_GREEN.ordinal());
        // Tapping the buzzer switch turned the scan event's buzzer off, yet its buzzer count of 2
        // is still expected.
        le(expected, 0x50, 88 + 22, 1, 0);
        le(expected, 0x50, 88 + 22 + 2, 2, 2);
        assertHolds(expected, reader);
    }
}
