/*
 * Checks the first screen through the shared app test base. The d2_setting button leads to the
 * main screen with BluetoothLeService.isForXPass2 cleared, and xpass2_setting leads to device
 * search with it set. With the Bluetooth adapter off, a tap instead shows a popup whose positive
 * button opens the Bluetooth settings. Back on the first screen finishes the activity.
 */
package com.belrevo.devicemanager.screen.starter;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.provider.Settings;

import com.belrevo.devicemanager.AppTestBase;
import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.screen.ScreenType;
import com.belrevo.devicemanager.service.ble.BluetoothLeService;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: choose the device family on the first screen. */
public class StarterJobTest extends AppTestBase {
    @Test
    public void d2OpensMainAndXPass2OpensSearchWithBluetoothOn() {
        startApp();
        assertEquals(ScreenType.STARTER, screen());
        tap(R.id.d2_setting);
        assertEquals(ScreenType.MAIN, screen());
        // The flag is static, so after the D2 path has left it false, the second half can see the
        // xpass2 path set it.
        assertFalse(BluetoothLeService.isForXPass2);

        // advance is called after the back press and before the screen is read again, so the
        // return to the starter screen has run first.
        activity.onBackPressed();
        advance(800);
        assertEquals(ScreenType.STARTER, screen());
        tap(R.id.xpass2_setting);
        assertEquals(ScreenType.SEARCH_DEVICE, screen());
        assertTrue(BluetoothLeService.isForXPass2);
    }

    @Test
    public void bluetoothTurnedOffShowsUnsupportedPopupWhoseOkOpensBluetoothSettings() {
        startApp();
        // The shadow adapter is disabled and a state-change broadcast is sent so the app learns of
        // it; advance(0) runs what is pending before the tap.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        advance(0);

        tap(R.id.d2_setting);
        // The tap is refused, so the screen stays on STARTER and only the popup appears.
        assertEquals(ScreenType.STARTER, screen());
        assertEquals(string(R.string.unsupport_ble), popupText());
        tapPopup(R.id.positive);
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void backAtTheFirstScreenFinishes() {
        startApp();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
