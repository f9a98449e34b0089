/*
 * Tests the device search screens. The tests cover a row for each advertising reader of the
 * searched family, sorting by signal, and a refresh that drops readers that stopped advertising.
 * They also cover the no-reader toast, the lock popup, and a connect wait that stays open while
 * the activity is stopped. The private rows helper reads each row's model and id, plus the signal
 * part of its update-time text.
 */
package com.belrevo.devicemanager.screen.searchdevice;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrevo.devicemanager.AppTestBase;
import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.standin.FakeReader;
import com.belrevo.devicemanager.standin.FakeReader.Family;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchDeviceTest extends AppTestBase {

    /** The list's rows as "model | id | rssi:n", top to bottom. */
    private List<String> rows() {
        RecyclerView list = view(R.id.list_ble);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            String time = text(row, R.id.update_time);
            // Only the part of the text from "rssi:" onward is kept, and whatever comes before it
            // is dropped.
            rows.add(text(row, R.id.model_name) + " | " + text(row, R.id.mac_address) + " | " + time.substring(time.indexOf("rssi:")));
        }
        return rows;
    }

    @Test
    public void listsEachReaderWithModelIdAndSignalThenSortsAndRefreshes() {
        reader(Family.D2, 1, 4660, null).rssi = -80;
        reader(Family.D2, 4, 22136, null).rssi = -60;
        // This reader is identified by its advertised name, whose last part is its id in hex:
        // 0xBEEF is 48879.
        FakeReader named = new FakeReader(Family.D2, 0, 48879);
        named.advName = "XPD2_0_0000BEEF";
        named.rssi = -82;
        named.install();
        // This XPass2 reader is not listed by the D2 search.
        reader(Family.XPASS2, 1, 5000, null).rssi = -50;

        openSearch(Family.D2);
        // The named reader's row shows rssi:-70, not the -82 that was set on it.
        assertEquals(Arrays.asList("Card Reader GDB | 4660 | rssi:-80", "Card Reader GKDB | 22136 | rssi:-60",
                "Card Reader MDB | 48879 | rssi:-70"), rows());

        menu(R.id.action_menu);
        assertEquals(string(R.string.sorting), toast());
        advance(1000);
        // Sorting puts the strongest signal first: -60, then -70, then -80.
        assertEquals(Arrays.asList("Card Reader GKDB | 22136 | rssi:-60", "Card Reader MDB | 48879 | rssi:-70",
                "Card Reader GDB | 4660 | rssi:-80"), rows());

        named.advertising = false;
        tap(R.id.refresh);
        advance(2000);
        // The refresh drops the reader that stopped advertising, and the remaining rows return to
        // their unsorted order.
        assertEquals(Arrays.asList("Card Reader GDB | 4660 | rssi:-80", "Card Reader GKDB | 22136 | rssi:-60"), rows());
    }

    @Test
    public void listsXPass2ReadersOnTheXPass2Search() {
        reader(Family.XPASS2, 2, 7000, null);
        FakeReader named = new FakeReader(Family.XPASS2, 0, 7001);
        // 0x1B59 is 7001, the reader's id. The D2 reader 7002 is missing from this list.
        named.advName = "XP2_0_00001B59";
        named.install();
        reader(Family.D2, 1, 7002, null);

        openSearch(Family.XPASS2);
        assertEquals(Arrays.asList("Slim Reader GKDB | 7000 | rssi:-70", "Slim Reader MDB | 7001 | rssi:-70"), rows());
    }

    @Test
    public void findingNoReaderShowsToastAfter15Seconds() {
        openSearch(Family.D2);
        assertNull(toast());
        // openSearch has already waited 2 s, so the toast is absent at 2 s of scanning and present
        // by 17 s.
        advance(15000);
        assertEquals(string(R.string.no_search_device), toast());
        assertTrue(rows().isEmpty());
    }

    @Test
    public void lockedReaderShowsLockPopup() {
        // This reader has no password and defaultState is not set, so it is locked and tapping its
        // row shows the lock popup.
        FakeReader reader = reader(Family.D2, 0, 31337, null);
        openSearch(Family.D2);
        tapRow(reader);
        assertEquals(string(R.string.device_lock), popupText());
    }

    @Test
    public void connectWaitLeftWhileTheAppWasAwayIsClosedOnReturn() {
        FakeReader reader = reader(Family.D2, 1, 12345, "246810");
        openSearch(Family.D2);
        row(reader).performClick();
        // Runs the main looper one task at a time, at most 50 tasks, and stops as soon as the wait
        // popup shows. tapRow's full one-second wait would run past that point.
        for (int i = 0; i < 50 && !waiting(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(waiting());
        // The user leaves the app as the connect starts; the stopped screen ignores the reader's answer.
        phone.pause().stop();
        advance(2000);
        // The activity goes through restart, start and resume, as it would when the user comes
        // back to the app.
        phone.restart().start().resume();
        advance(1000);
        assertFalse(waiting());
    }
}
