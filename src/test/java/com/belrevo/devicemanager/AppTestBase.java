package com.belrevo.devicemanager;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrevo.devicemanager.activity.MainActivity;
import com.belrevo.devicemanager.data.model.datas.TemplateData;
import com.belrevo.devicemanager.data.model.db.TemplateDBProvider;
import com.belrevo.devicemanager.screen.ScreenControl;
import com.belrevo.devicemanager.screen.ScreenType;
import com.belrevo.devicemanager.standin.AppStatics;
import com.belrevo.devicemanager.standin.BleServiceRunner;
import com.belrevo.devicemanager.standin.FakeReader;
import com.belrevo.devicemanager.standin.FakeReader.Family;
import com.belrevo.devicemanager.view.DetailItemButtonView;
import com.belrevo.devicemanager.widget.popup.SelectCustomData;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app from its launcher Activity with Bluetooth on, location granted and stand-in readers
 * in range, and acts on it as a user would: tap, type, pick menu items, answer popups, wait.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected final BleServiceRunner service = new BleServiceRunner();
    protected MainActivity activity;
    protected ActivityController<MainActivity> phone;

    @Before
    public void setUpPhone() {
        // Cleared first, before the permissions, the adapter or the Activity are set up, so each
        // test starts from the same AppStatics state.
        AppStatics.reset();
        // Android returns Bluetooth LE scan results only to apps holding a location permission.
        // Both coarse and fine are granted, so whichever the app checks passes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // With the default adapter left off, the app would find Bluetooth disabled instead of
        // scanning.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The app resolves Wiegand formats in AsyncTasks: their background part runs at once, so
        // that it is done when the main looper's time passes, as on a phone.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Installs a reader with the password (null: none), advertising too weakly to connect by itself. */
    protected FakeReader reader(Family family, int model, int id, String password) {
        FakeReader reader = new FakeReader(family, model, id);
        reader.password = password;
        return reader.install();
    }

    protected void startApp() {
        // setup() runs create, start and resume and makes the Activity visible. advance(0) then
        // runs what those steps posted for now without moving the clock.
        phone = Robolectric.buildActivity(MainActivity.class).setup();
        activity = phone.get();
        advance(0);
    }

    /** From app start to the family's search screen, scanning. */
    protected void openSearch(Family family) {
        startApp();
        // Tapping the XPASS2 setting reaches its search screen directly, while D2 needs the extra
        // search tap.
        if (family == Family.XPASS2) {
            tap(R.id.xpass2_setting);
        } else {
            tap(R.id.d2_setting);
            tap(R.id.search);
        }
        // Two seconds of scanning let the installed readers reach the list.
        advance(2000);
    }

    /** From app start through search, connect and password to the settings screen of the reader's family. */
    protected void openSettings(FakeReader reader, String password) {
        openSearch(reader.family);
        tapRow(reader);
        submitPassword(password);
    }

    /** Taps the search list's row of the reader, whose id the row shows. */
    protected void tapRow(FakeReader reader) {
        row(reader).performClick();
        advance(1000);
    }

    protected View row(FakeReader reader) {
        RecyclerView list = view(R.id.list_ble);
        // Expects every row to be laid out, since unlike row(listId, position) this does not
        // scroll.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // The mac_address view shows the reader's id in decimal, e.g. "12345".
            if (text(row, R.id.mac_address).equals(String.valueOf(reader.id))) {
                return row;
            }
        }
        // fail throws, so this return is only there for the compiler.
        fail("no row for reader " + reader.id);
        return null;
    }

    /** The row at the position of the list, scrolled into view when it is not laid out. */
    protected View row(int listId, int position) {
        RecyclerView list = view(listId);
        if (list.findViewHolderForAdapterPosition(position) == null) {
            // The 100 ms lets the RecyclerView lay out the scrolled-to row before it is looked up
            // again.
            list.scrollToPosition(position);
            advance(100);
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of textId in each row of the list, top to bottom. */
    protected List<String> rows(int listId, int textId) {
        RecyclerView list = view(listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Goes through row(listId, i) so rows below the screen are scrolled in; the list may
            // be left scrolled.
            texts.add(text(row(listId, i), textId));
        }
        return texts;
    }

    /** Picks the row with the title in the showing list popup. */
    protected static void pick(String title) {
        // Only the most recent dialog is searched, and within it only the first ListView found
        // depth first.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every adapter item must be a SelectCustomData, and the title must match exactly.
            if (((SelectCustomData) list.getAdapter().getItem(i)).mTitle.equals(title)) {
                // The position doubles as the item id. No time passes here, so callers advance
                // afterwards.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no choice " + title);
    }

    protected static <V extends View> V find(View view, Class<V> type) {
        // Pre-order, depth first: the view itself is checked before its children, and null comes
        // back when nothing in the tree matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Stores a D2 template with password 246810 as the template editor would (its OSDP field marks
     * the id valid), a moment after the previous one.
     */
    protected void storeTemplate(String name, int model, int pulseWidth) {
        TemplateData data = new TemplateData();
        // Starts from defaultInit; only the fields set below differ from it.
        data.defaultInit(app);
        data.modelNumber = model;
        data.name = name;
        data.pw = "246810";
        // QuickSyncJobTest reads this value back from the reader's block 0x20, bytes 4 and 5.
        data.deviceTotal.wiegandTemplateData.wiegandFormat.outPulseWidth = pulseWidth;
        data.deviceTotal.interfaceData.isValidOSDP = true;
        TemplateDBProvider.getInstance(app).update(data);
        advance(1000);
    }

    /** Taps "Apply to device"; the reader's answer shows the success popup. */
    protected void applyToDevice(FakeReader reader) {
        tap(R.id.apply_device);
        advance(2000);
        // The expected popup text is the model name, a newline, then the success string.
        assertEquals(reader.modelName + "\n" + string(R.string.sucess_sync), popupText());
    }

    /** Types the password on the verify screen and taps OK. */
    protected void submitPassword(String password) {
        type(R.id.input_current_password, password);
        tap(R.id.ok);
        advance(2000);
    }

    protected <V extends View> V view(int id) {
        V view = activity.findViewById(id);
        // Naming the resource entry makes a missing view's failure say which one.
        assertNotNull("no view " + app.getResources().getResourceEntryName(id), view);
        return view;
    }

    protected static String text(View parent, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is not under parent.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps the view, then waits past the app's 700 ms guard against double taps. */
    protected void tap(int id) {
        view(id).performClick();
        advance(800);
    }

    protected void type(int id, String text) {
        EditText edit = view(id);
        // Sets the text without advancing, so the following tap does the waiting.
        edit.setText(text);
    }

    protected void menu(int id) {
        // Uses the same 800 ms wait as tap.
        shadowOf(activity).clickMenuItem(id);
        advance(800);
    }

    protected void advance(long ms) {
        // Every helper in this class waits through this one method.
        service.advance(ms);
    }

    protected ScreenType screen() {
        return ScreenControl.getInstance().getCurrentScreenType();
    }

    /** Whether a wait popup shows. */
    protected static boolean waiting() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also keeps dialogs already dismissed, hence the isShowing check. A
            // wait popup is recognised by its waitpopup_container view.
            if (dialog.isShowing() && dialog.findViewById(R.id.waitpopup_container) != null) {
                return true;
            }
        }
        return false;
    }

    /** Taps the colour button of the LED colour row and picks a colour in its picker. */
    protected void pickColour(int button, int colourId) {
        ((DetailItemButtonView) view(R.id.color)).imageButtons[button].performClick();
        // Opens the picker, and the colour is then found in the latest dialog.
        advance(800);
        ShadowDialog.getLatestDialog().findViewById(colourId).performClick();
        advance(800);
    }

    /** The showing popup, or null. */
    protected Dialog popup() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walks newest first so the popup on top wins; only dialogs holding a content view count.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(R.id.content) != null) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    protected String popupText() {
        Dialog popup = popup();
        return popup == null ? null : text(popup.getWindow().getDecorView(), R.id.content);
    }

    protected void tapPopup(int id) {
        // Fails with NullPointerException when no popup shows.
        popup().findViewById(id).performClick();
        advance(800);
    }

    protected String toast() {
        // Null when no toast has been shown yet; otherwise the newest toast's text, even if it is
        // long gone.
        return ShadowToast.getTextOfLatestToast();
    }

    protected String string(int id) {
        return app.getString(id);
    }
}
