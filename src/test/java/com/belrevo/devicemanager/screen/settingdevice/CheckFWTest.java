package com.belrevo.devicemanager.screen.settingdevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertArrayEquals;

/** Runs in Robolectric's sandbox like every other test, so native-lib is loaded by one class loader. */
@RunWith(RobolectricTestRunner.class)
public class CheckFWTest {
    /** CRC-16/CCITT-FALSE check value 0x29B1, high byte first, through both natives. */
    @Test
    public void crcOfCheckStringIsBigEndian29B1() {
        byte[] check = "123456789".getBytes(StandardCharsets.US_ASCII);
        byte[] expected = {0x29, (byte) 0xB1};
        assertArrayEquals(expected, CheckFW.getFCrc(check));
        // getCrc takes no argument and works on the static mData, so the same bytes are put there
        // first to check both paths.
        CheckFW.mData = check;
        assertArrayEquals(expected, CheckFW.getCrc());
    }
}
