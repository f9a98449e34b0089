package com.belrevo.devicemanager.screen.settingdevice;

import android.view.View;

import com.belrevo.devicemanager.AppTestBase;
import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.screen.ScreenType;
import com.belrevo.devicemanager.standin.FakeReader;
import com.belrevo.devicemanager.standin.FakeReader.Family;
import com.belrevo.devicemanager.view.DetailItemEditView;
import com.belrevo.devicemanager.view.DetailItemTextView;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * Opens a stand-in D2 reader's settings from the app's start and acts on the settings screen and
 * its card screens; compares the reader's settings blocks (by GET command) with what is expected.
 */
public abstract class D2SettingTestBase extends AppTestBase {
    /**
     * Firmware as {major, minor, patch}; which categories show and which blocks are sent depend on
     * it.
     */
    static final int[] FW_V0 = {1, 5, 0}, FW_160 = {1, 6, 0}, FW_171 = {1, 7, 1};
    static final String PASSWORD = "246810";

    /** A D2 reader of the model on the firmware, opened on the settings screen after its read. */
    FakeReader openReader(int model, int[] fw) {
        FakeReader reader = reader(Family.D2, model, 12345, PASSWORD);
        // Set before openSettings, since the read there is what takes the firmware into account.
        reader.fw = fw;
        openSettings(reader, PASSWORD);
        assertEquals(ScreenType.SETTING, screen());
        return reader;
    }

    boolean shown(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    boolean shown(int containerId, int rowId) {
        return view(containerId).findViewById(rowId).getVisibility() == View.VISIBLE;
    }

    /** Taps a row of a category (rows of several categories share ids). */
    void tapIn(int containerId, int rowId) {
        view(containerId).findViewById(rowId).performClick();
        advance(800);
    }

    String content(int containerId, int rowId) {
        return ((DetailItemTextView) view(containerId).findViewById(rowId)).content.getText().toString();
    }

    String field(int id) {
        return ((DetailItemEditView) view(id)).content.getTextOrEmpty();
    }

    /** Types into an edit row; clamps that the field posts run on the way. */
    void enter(int id, String text) {
        ((DetailItemEditView) view(id)).content.setText(text);
        advance(100);
    }

    void back() {
        activity.onBackPressed();
        advance(1000);
    }

    /** "Apply to device", then the success popup's OK, which leads back to the search. */
    void send(FakeReader reader) {
        applyToDevice(reader);
        tapPopup(R.id.positive);
        advance(2000);
        assertEquals(ScreenType.SEARCH_DEVICE, screen());
    }

    /**
     * Each array is cloned so the snapshot keeps its bytes when the reader's blocks change in
     * place.
     */
    static Map<Integer, byte[]> copy(Map<Integer, byte[]> blocks) {
        Map<Integer, byte[]> copy = new HashMap<>();
        for (Map.Entry<Integer, byte[]> block : blocks.entrySet()) {
            copy.put(block.getKey(), block.getValue().clone());
        }
        return copy;
    }

    /** Writes value little-endian into length bytes of the block at offset. */
    static void le(Map<Integer, byte[]> blocks, int command, int offset, int length, int value) {
        // 38400 at offset 1, length 4 writes 00 96 00 00. Java masks int shift counts to 5 bits,
        // so a length over 4 repeats the low bytes.
        for (int i = 0; i < length; i++) {
            blocks.get(command)[offset + i] = (byte) (value >> (8 * i));
        }
    }

    static void bytes(Map<Integer, byte[]> blocks, int command, int offset, String hex) {
        // Two hex digits per byte: "0A1B" writes 0x0A, 0x1B; an odd last digit is dropped.
        for (int i = 0; i < hex.length() / 2; i++) {
            blocks.get(command)[offset + i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
    }

    static void assertHolds(Map<Integer, byte[]> expected, FakeReader reader) {
        // Key sets first, so a missing or extra block fails even when every shared block matches.
        assertEquals(expected.keySet(), reader.blocks.keySet());
        for (Integer command : expected.keySet()) {
            assertArrayEquals("block " + Integer.toHexString(command), expected.get(command), reader.blocks.get(command));
        }
    }
}
