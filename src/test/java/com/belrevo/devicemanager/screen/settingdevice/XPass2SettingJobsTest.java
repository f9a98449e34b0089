/*
 * Runs an XPass2 reader through its settings screen: the read and how each stored field shows,
 * edits that are sent and shown again by a fresh read, refusal of malformed network values, an
 * event's LED and buzzer preview and send, a re-read of memory and tamper, both restore menus, and
 * restart. Tests shape the reader's blocks with the little-endian and zero-padded ASCII helpers
 * before openSettings reads them. Results are checked through the reader's blocks, its last LED
 * play message and the rows' texts and images.
 */
package com.belrevo.devicemanager.screen.settingdevice;

import android.widget.ImageView;

import com.belrevo.devicemanager.AppTestBase;
import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.data.AppDataManager;
import com.belrevo.devicemanager.screen.ScreenType;
import com.belrevo.devicemanager.service.ble.ControlDevice;
import com.belrevo.devicemanager.standin.FakeReader;
import com.belrevo.devicemanager.standin.FakeReader.Family;
import com.belrevo.devicemanager.view.DetailItemButtonView;
import com.belrevo.devicemanager.view.DetailItemTextView;
import com.belrevo.devicemanager.view.DetailXpassItemEditView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** XPass2 reader jobs: read, edit and send the settings, LED/buzzer, restore defaults, restart. */
public class XPass2SettingJobsTest extends AppTestBase {
    /**
     * GET commands of the reader's blocks used here: system, LED and buzzer, network, and BLE
     * firmware.
     */
    private static final int SYSTEM = 0x80, LED = 0x50, NETWORK = 0xA0, BLE_FW = 0xB0;
    private static final String PW = "246810";

    /**
     * An XPass2 reader set up on a network: static address and DNS, connecting to a server, RS485
     * master at 57600, tamper on; the auth-success event blinks green twice with the buzzer on.
     */
    private FakeReader configuredReader() {
        // Each block is cloned, changed and put back, so the reader's map holds the edited copy.
        FakeReader reader = reader(Family.XPASS2, 1, 67890, PW);
        // Network layout used here: 16-byte ASCII slots for the address (4), gateway (20), subnet
        // (36), server address (52) and DNS (108); two-byte port at 68 and server port at 70;
        // server URL in 256 bytes at 124; RS485 mode at 412 and four-byte baud rate at 413.
        byte[] net = reader.blocks.get(NETWORK).clone();
        // The first two bytes set static addressing and server mode, which the read shows as DHCP
        // off and Device > Server.
        net[0] = 1;
        net[1] = 0;
        ascii(net, 4, 16, "10.1.2.3");
        ascii(net, 20, 16, "10.1.2.1");
        ascii(net, 36, 16, "255.255.0.0");
        ascii(net, 52, 16, "10.1.2.200");
        le(net, 68, 2, 5005);
        // 51212 is 0xC80C, stored as 0x0C then 0xC8.
        le(net, 70, 2, 51212);
        ascii(net, 108, 16, "8.8.4.4");
        ascii(net, 124, 256, "reader.example.com");
        // RS485 mode 1 shows as master mode.
        net[412] = 1;
        le(net, 413, 4, 57600);
        reader.blocks.put(NETWORK, net);
        byte[] system = reader.blocks.get(SYSTEM).clone();
        // Byte 16 of the system block is the tamper switch; 1 shows the toggle on.
        system[16] = 1;
        reader.blocks.put(SYSTEM, system);
        byte[] led = reader.blocks.get(LED).clone();
        // LED events are 22-byte records and event 2 is auth success: colour bytes at 4 and 10 set
        // to 3 and at 16 set to 0 show as two colour-3 buttons and one empty one.
        led[2 * 22 + 4] = led[2 * 22 + 10] = 3;
        led[2 * 22 + 16] = 0;
        // Buzzer records start at 88 with the same 22-byte stride; a 1 in event 2's first byte
        // shows the buzzer icon.
        led[88 + 2 * 22] = 1;
        reader.blocks.put(LED, led);
        // The first three bytes show in the header as BLE FW 3.4.5 and the other four as the build
        // date.
        reader.blocks.put(BLE_FW, new byte[]{3, 4, 5, 20, 25, 1, 9});
        // Memory shows used over total in thousands: (2000000 - 500000) / 1000 = 1500.0 of 2000.0.
        reader.freeRam = 500000;
        reader.totalRam = 2000000;
        return reader;
    }

    private static void ascii(byte[] block, int offset, int length, String text) {
        // Zero-fills the whole slot first so that a shorter text is followed by zeros; a text
        // longer than the slot would run into the next field.
        Arrays.fill(block, offset, offset + length, (byte) 0);
        System.arraycopy(text.getBytes(), 0, block, offset, text.length());
    }

    private static void le(byte[] block, int offset, int length, int value) {
        for (int i = 0; i < length; i++) {
            block[offset + i] = (byte) (value >> (8 * i));
        }
    }

    /**
     * Reads up to the first zero byte, which the zero-filled slots supply whenever the text is
     * shorter than its slot.
     */
    private static String ascii(byte[] block, int offset) {
        int end = offset;
        while (block[end] != 0) {
            end++;
        }
        return new String(block, offset, end - offset);
    }

    private String header() {
        return text(activity.getWindow().getDecorView(), R.id.device_info);
    }

    /** The value a settings row shows. */
    private String shown(int rowId) {
        // Rows share the item_content id, so the lookup is confined to the given row.
        return text(view(rowId), R.id.item_content);
    }

    private void typeIn(int rowId, String text) {
        ((DetailXpassItemEditView) view(rowId)).content.setText(text);
    }

    private static int image(ImageView image) {
        // The resource a drawable was created from, so toggles and colour buttons can be compared
        // by drawable id.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private int toggle(int rowId) {
        return image(((DetailItemTextView) view(rowId)).rightImage);
    }

    private void assertNetworkShown(String port, int dhcp, String ip, String gateway, String subnet, String dns) {
        assertEquals(port, shown(R.id.port));
        assertEquals(dhcp, toggle(R.id.use_dhcp));
        assertEquals(ip, shown(R.id.ip));
        assertEquals(gateway, shown(R.id.gateway));
        assertEquals(subnet, shown(R.id.subnet));
        assertEquals(dns, shown(R.id.dns));
    }

    @Test
    public void readShowsWhatTheReaderHolds() {
        FakeReader reader = configuredReader();
        openSettings(reader, PW);
        assertEquals(ScreenType.XPASS2_SETTING, screen());

        String header = header();
        for (String part : new String[]{"HW: 1.0.0", "FW: 1.7.1", "S/N: 67890", "BLE FW: 3.4.5", "Build date: 20250109"}) {
            assertTrue(header, header.contains(part));
        }
        assertNetworkShown("5005", R.drawable.bu_toggle_off, "10.1.2.3", "10.1.2.1", "255.255.0.0", "8.8.4.4");
        assertEquals(string(R.string.device) + " > " + string(R.string.server), shown(R.id.connection_mode));
        assertEquals("10.1.2.200", shown(R.id.server_ip));
        assertEquals("reader.example.com", shown(R.id.server_url));
        assertEquals("51212", shown(R.id.server_port));
        assertEquals(string(R.string.master_mode), shown(R.id.rs485_mode));
        assertEquals("57600", shown(R.id.rs485_baudrate));
        assertEquals("1500.0/2000.0 (MB)", shown(R.id.memory));
        assertEquals(R.drawable.bu_toggle_on, toggle(R.id.secure_tamper));
        DetailItemButtonView authSuccess = view(R.id.auth_sucess);
        assertEquals(R.drawable.popup_color_3, image(authSuccess.imageButtons[0]));
        assertEquals(R.drawable.popup_color_3, image(authSuccess.imageButtons[1]));
        assertEquals(R.drawable.popup_color_none, image(authSuccess.imageButtons[2]));
        assertEquals(R.drawable.ico_dmain_buzzer, image(authSuccess.imageButtons[3]));
    }

    /** Leaves the settings after the reader's answer, then connects to it again and reads. */
    private void reopen(FakeReader reader) {
        tapPopup(R.id.positive);
        assertEquals(ScreenType.SEARCH_DEVICE, screen());
        advance(2000);
        tapRow(reader);
        submitPassword(PW);
        assertEquals(ScreenType.XPASS2_SETTING, screen());
    }

    @Test
    public void editedSettingsReachTheReaderAndAFreshReadShowsThem() {
        // A reader with its default blocks, unlike configuredReader.
        FakeReader reader = reader(Family.XPASS2, 1, 67890, PW);
        openSettings(reader, PW);
        // Its DNS and server IP are blank (no address): the port alone is sent.
        typeIn(R.id.port, "7001");
        applyToDevice(reader);
        byte[] sent = reader.blocks.get(NETWORK);
        // 7001 is 0x1B59, read back low byte first from bytes 68 and 69.
        assertEquals(7001, (sent[68] & 0xFF) | (sent[69] & 0xFF) << 8);
        reopen(reader);

        // The DHCP and connection-mode rows change on click; the reopen below shows DHCP off and
        // Device > Server.
        view(R.id.use_dhcp).performClick();
        typeIn(R.id.ip, "172.16.5.20");
        typeIn(R.id.gateway, "172.16.5.1");
        typeIn(R.id.subnet, "255.255.255.128");
        typeIn(R.id.dns, "1.1.1.1");
        typeIn(R.id.port, "4001");
        view(R.id.connection_mode).performClick();
        typeIn(R.id.server_ip, "172.16.5.9");
        typeIn(R.id.server_url, "acs.example.org");
        typeIn(R.id.server_port, "8443");
        tap(R.id.rs485_mode);
        pick(string(R.string.slave_mode));
        tap(R.id.rs485_baudrate);
        pick(string(R.string.n115200));
        view(R.id.secure_tamper).performClick();
        applyToDevice(reader);
        // The address is sent as ASCII in its slot at offset 4.
        assertEquals("172.16.5.20", ascii(reader.blocks.get(NETWORK), 4));

        reopen(reader);
        // Every value comes from the new read after reopen, not from what the screen held before.
        assertNetworkShown("4001", R.drawable.bu_toggle_off, "172.16.5.20", "172.16.5.1", "255.255.255.128", "1.1.1.1");
        assertEquals(string(R.string.device) + " > " + string(R.string.server), shown(R.id.connection_mode));
        assertEquals("172.16.5.9", shown(R.id.server_ip));
        assertEquals("acs.example.org", shown(R.id.server_url));
        assertEquals("8443", shown(R.id.server_port));
        assertEquals(string(R.string.slave_mode), shown(R.id.rs485_mode));
        assertEquals("115200", shown(R.id.rs485_baudrate));
        assertEquals(R.drawable.bu_toggle_on, toggle(R.id.secure_tamper));
    }

    /** The bad value in the row makes apply show the error and send nothing; the good one goes back in. */
    private void assertApplyRefused(FakeReader reader, int rowId, String bad, String good) {
        // Kept to show that the refused apply wrote nothing to the block.
        byte[] held = reader.blocks.get(NETWORK).clone();
        typeIn(rowId, bad);
        tap(R.id.apply_device);
        advance(2000);
        assertEquals(string(R.string.error_message), popupText());
        tapPopup(R.id.positive);
        assertArrayEquals(held, reader.blocks.get(NETWORK));
        assertTrue(reader.isConnected());
        assertEquals(ScreenType.XPASS2_SETTING, screen());
        // Puts a valid value back so the next call's failure can only come from its own row.
        typeIn(rowId, good);
    }

    @Test
    public void invalidIpPortOrUrlShowsTheErrorAndSendsNothing() {
        FakeReader reader = configuredReader();
        openSettings(reader, PW);
        // A valid edit that a send would carry to the reader.
        typeIn(R.id.dns, "9.9.9.9");

        // Bad values in turn: an octet above 255, an empty port, a text that is not a URL, and an
        // address with three parts.
        assertApplyRefused(reader, R.id.ip, "10.1.2.300", "10.1.2.3");
        assertApplyRefused(reader, R.id.port, "", "5005");
        assertApplyRefused(reader, R.id.server_url, "not a url", "reader.example.com");
        assertApplyRefused(reader, R.id.gateway, "10.1.2", "10.1.2.1");
    }

    @Test
    public void ledBuzzerOfAnEventPreviewsOnTheReaderAndIsSent() {
        FakeReader reader = configuredReader();
        openSettings(reader, PW);

        tap(R.id.scan_card);
        assertEquals(ScreenType.XPASS_LEDBUZZER, screen());
        DetailItemButtonView colors = view(R.id.color);
        // The second colour button opens a colour dialog; its pick6 choice comes out as colour
        // value 5 in both the preview and the send.
        colors.imageButtons[1].performClick();
        advance(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.pick6).performClick();
        advance(800);
        tap(R.id.led_count);
        pick("3");
        tap(R.id.buzzer_count);
        pick("2");
        assertEquals("3", shown(R.id.led_count));
        assertEquals("2", shown(R.id.buzzer_count));

        // Cleared so the checks below see the message from this preview and not an earlier one.
        reader.lastPlay = null;
        tap(R.id.preview_play);
        advance(1000);
        // In the play message byte 4 holds the colour, byte 2 the LED count and byte 24 the buzzer
        // count.
        assertEquals(5, reader.lastPlay[4]);
        assertEquals(3, reader.lastPlay[2]);
        assertEquals(2, reader.lastPlay[24]);

        activity.onBackPressed();
        advance(1000);
        assertEquals(ScreenType.XPASS2_SETTING, screen());
        // Leaving flashes the reader white once.
        assertEquals(7, reader.lastPlay[4]);
        DetailItemButtonView scanCard = view(R.id.scan_card);
        // The event's row on the settings screen shows the picked colour.
        assertEquals(R.drawable.popup_color_5, image(scanCard.imageButtons[0]));

        applyToDevice(reader);
        byte[] led = reader.blocks.get(LED);
        // Scan card is LED event 1 at offset 22: colour at 22 + 4, LED count at 22 + 2, buzzer
        // count in its buzzer record at 88 + 22 + 2.
        assertEquals(5, led[22 + 4]);
        assertEquals(3, led[22 + 2]);
        assertEquals(2, led[88 + 22 + 2]);
    }

    @Test
    public void buzzerCountZeroShowsInfiniteLikeItsPicker() {
        FakeReader reader = configuredReader();
        byte[] led = reader.blocks.get(LED).clone();
        // Auth fail is event 3: LED count 2 and buzzer count 0, each two bytes low first.
        le(led, 3 * 22 + 2, 2, 2);
        le(led, 88 + 3 * 22 + 2, 2, 0);
        reader.blocks.put(LED, led);
        openSettings(reader, PW);

        tap(R.id.auth_fail);
        assertEquals("2", shown(R.id.led_count));
        assertEquals(string(R.string.infinite), shown(R.id.buzzer_count));
    }

    @Test
    public void othersShowMemoryAndTamperOfAFreshRead() {
        FakeReader reader = configuredReader();
        openSettings(reader, PW);
        assertEquals("1500.0/2000.0 (MB)", shown(R.id.memory));

        // The reader's values change behind the screen: free RAM rises and tamper is switched off.
        reader.freeRam = 1800000;
        reader.blocks.get(SYSTEM)[16] = 0;
        // Cleared on screen; the read below shows the reader's DNS again, as proof that it ran.
        typeIn(R.id.dns, "");
        // Read again, as the screen does when it opens.
        AppDataManager.getInstance().controlDevice(ControlDevice.GET_XPASS_SETTING_DATA);
        advance(2000);
        assertEquals("8.8.4.4", shown(R.id.dns));
        // Used memory is now (2000000 - 1800000) / 1000 = 200.0.
        assertEquals("200.0/2000.0 (MB)", shown(R.id.memory));
        assertEquals(R.drawable.bu_toggle_off, toggle(R.id.secure_tamper));
    }

    /** Confirms the menu's restore, which the reader acknowledges before it reboots. */
    private void restore(FakeReader reader, int menuId, int question) {
        // Asks the given question, then after confirmation waits for the acknowledgement, the
        // restart popup and the dropped link.
        menu(menuId);
        assertEquals(string(question), popupText());
        tapPopup(R.id.positive);
        advance(3000);
        assertEquals(string(R.string.restart_device), popupText());
        assertFalse(reader.isConnected());
    }

    @Test
    public void restoreDefaultsAfterConfirmationResetsTheReaderAndShowsTheRestartDialog() {
        FakeReader reader = configuredReader();
        openSettings(reader, PW);

        restore(reader, R.id.action_restore, R.string.restore_device_alert_message);
        assertNull(reader.password);
        // A full restore returns the network block to the reader's default address.
        assertEquals("192.168.0.10", ascii(reader.blocks.get(NETWORK), 4));
        assertEquals(0, reader.blocks.get(SYSTEM)[16]);
        tapPopup(R.id.positive);
        assertEquals(ScreenType.SEARCH_DEVICE, screen());
    }

    @Test
    public void restoreDefaultsWithoutNetworkKeepsTheReadersNetwork() {
        FakeReader reader = configuredReader();
        openSettings(reader, PW);

        restore(reader, R.id.action_restore_without_network, R.string.restore_device_without_network_alert_message);
        assertNull(reader.password);
        // The address set in configuredReader survives while tamper is still cleared.
        assertEquals("10.1.2.3", ascii(reader.blocks.get(NETWORK), 4));
        assertEquals(0, reader.blocks.get(SYSTEM)[16]);
    }

    @Test
    public void restartIsAcknowledgedThenTheRestartDialogShowsAndLeaves() {
        FakeReader reader = configuredReader();
        openSettings(reader, PW);

        // No confirmation is asked before the restart is sent.
        menu(R.id.action_restart);
        advance(3000);
        // It rebooted (the link dropped) keeping its password: a restart, not a restore.
        assertFalse(reader.isConnected());
        assertEquals(PW, reader.password);
        assertEquals(string(R.string.restart_device), popupText());
        tapPopup(R.id.positive);
        assertEquals(ScreenType.SEARCH_DEVICE, screen());
    }
}
