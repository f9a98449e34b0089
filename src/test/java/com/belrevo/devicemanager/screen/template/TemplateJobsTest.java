/*
 * Drives the template list and template editor end to end. Templates are seeded with storeTemplate
 * or a raw content-provider insert, and the list is reached from the starter screen through
 * openTemplateList. Rows, fields and the scan-card LED row are read back through small helpers
 * built on the base class's row, view and shadow lookups. The tests cover list order and model
 * filtering, an unreadable row, saving, renaming, save-as-new and deleting. They also check that
 * unsaved LED edits are dropped, and that blank names, taken names and a template past the
 * hundredth are refused.
 */
package com.belrevo.devicemanager.screen.template;

import android.content.ContentValues;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.belrevo.devicemanager.AppTestBase;
import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.data.model.db.DBAdapter;
import com.belrevo.devicemanager.screen.ScreenType;
import com.belrevo.devicemanager.view.DetailItemButtonView;
import com.belrevo.devicemanager.view.DetailItemEditView;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TemplateJobsTest extends AppTestBase {

    /** STARTER, D2, MAIN, "manage templates". */
    private void openTemplateList() {
        startApp();
        tap(R.id.d2_setting);
        tap(R.id.manage_template);
        assertEquals(ScreenType.TEMPLATE_LIST, screen());
    }

    private List<String> rows() {
        return rows(R.id.list_template, R.id.template_name);
    }

    private void tapRow(String name) {
        // The row is found by the name it shows, so callers must pass a name that is currently
        // listed.
        row(R.id.list_template, rows().indexOf(name)).performClick();
        advance(1000);
    }

    private DetailItemEditView field(int id) {
        return view(id);
    }

    /** The scan-card LED row: its first colour and its buzzer icon. */
    private List<Integer> scanCardLedShown() {
        DetailItemButtonView row = view(R.id.container_category_led).findViewById(R.id.scan_card);
        // imageButtons[0] and imageButtons[3] are compared by the resource each drawable came
        // from, so two readings are equal when the row shows the same images.
        return Arrays.asList(image(row.imageButtons[0]), image(row.imageButtons[3]));
    }

    private static int image(ImageView image) {
        // The Robolectric shadow records the resource id the drawable was inflated from, which
        // lets the test compare resources rather than drawable instances.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /**
     * Every save check in these tests goes through this helper: it fills name and password, then
     * taps apply_device.
     */
    private void apply(String name, String password) {
        field(R.id.template_name).content.setText(name);
        field(R.id.admin_password).content.setText(password);
        tap(R.id.apply_device);
    }

    @Test
    public void listShowsNewestFirstFiltersByModelAddsByModelAndOffersToDeleteAnUnreadableRow() {
        // A row with model 4 and a three-byte data blob the list cannot read; it is expected to
        // show as the wrong_format text after the two valid rows.
        ContentValues broken = new ContentValues();
        broken.put("create_time", "0");
        broken.put("used_time", "0");
        broken.put("model", 4);
        broken.put("name", "broken");
        broken.put("data", new byte[]{1, 2, 3});
        app.getContentResolver().insert(DBAdapter.CONTENT_TEMPLATE_URI, broken);
        // Lobby is stored with model 0 and Garage with model 1; Garage is stored later and is
        // expected first, since the list shows the newest first.
        storeTemplate("Lobby", 0, 40);
        storeTemplate("Garage", 1, 40);
        openTemplateList();
        String wrong = string(R.string.wrong_format);
        assertEquals(Arrays.asList("Garage", "Lobby", wrong), rows());

        menu(R.id.action_filter);
        // Filtering by the model_d2mdb entry leaves only Lobby, the model 0 row; choosing "all"
        // afterwards restores the full list for the next steps.
        pick(string(R.string.model_d2mdb));
        advance(800);
        assertEquals(Arrays.asList("Lobby"), rows());
        menu(R.id.action_filter);
        pick(string(R.string.all));
        advance(800);

        // Tapping the unreadable row asks to delete it instead of opening the editor; confirming
        // removes it from the list.
        tapRow(wrong);
        assertEquals(wrong + "\n" + string(R.string.question_delete), popupText());
        tapPopup(R.id.positive);
        assertEquals(Arrays.asList("Garage", "Lobby"), rows());

        menu(R.id.action_add);
        // Adding with model_d2gkdb opens the editor titled with that model, and the PIN category
        // is visible.
        pick(string(R.string.model_d2gkdb));
        advance(1000);
        assertEquals(ScreenType.TEMPLATE, screen());
        assertEquals(string(R.string.model_d2gkdb), ((CollapsingToolbarLayout) view(R.id.collapsing_toolbar)).getTitle().toString());
        assertEquals(View.VISIBLE, view(R.id.container_category_pin).getVisibility());
    }

    @Test
    public void editorSavesANewTemplateEditsItKeepingItsPasswordSavesItAsNewAndDeletesIt() {
        openTemplateList();
        menu(R.id.action_add);
        pick(string(R.string.model_d2mdb));
        advance(1000);
        // A new template hides bottom_toolbar_save; that button is used further down, on a stored
        // template.
        assertEquals(View.GONE, view(R.id.bottom_toolbar_save).getVisibility());
        for (int id : new int[]{R.id.container_category_interface, R.id.container_category_authentication,
                R.id.container_wiegand_cardformat, R.id.container_category_smart_cardformat,
                R.id.container_category_custom_smart_cardformat, R.id.container_category_others, R.id.container_category_led}) {
            assertEquals(View.VISIBLE, view(id).getVisibility());
        }

        // Five digits are refused with the password_length toast and six pass, so six is the
        // shortest password this test accepts.
        apply("Lobby", "12345");
        assertEquals(string(R.string.password_length), toast());
        apply("Lobby", "123456");
        assertEquals(string(R.string.sucess_save), popupText());
        tapPopup(R.id.positive);
        assertEquals(ScreenType.TEMPLATE_LIST, screen());
        assertEquals(Arrays.asList("Lobby"), rows());

        // Reopening shows the stored name and password; saving under a new name replaces the row,
        // so the list goes from Lobby to Hall rather than growing.
        tapRow("Lobby");
        assertEquals(ScreenType.TEMPLATE, screen());
        assertEquals("Lobby", field(R.id.template_name).content.getTextOrEmpty());
        assertEquals("123456", field(R.id.admin_password).content.getTextOrEmpty());
        apply("Hall", "654321");
        tapPopup(R.id.positive);
        assertEquals(Arrays.asList("Hall"), rows());

        tapRow("Hall");
        assertEquals("654321", field(R.id.admin_password).content.getTextOrEmpty());
        // Save-as asks for a name prefilled with new_format; the copy becomes a second row, listed
        // first because it is newer.
        tap(R.id.bottom_toolbar_save);
        assertEquals(string(R.string.new_format), text(popup().getWindow().getDecorView(), R.id.content_edit));
        ((EditText) popup().findViewById(R.id.content_edit)).setText("Hall copy");
        tapPopup(R.id.positive);
        assertEquals(string(R.string.sucess_save), popupText());
        tapPopup(R.id.positive);
        assertEquals(Arrays.asList("Hall copy", "Hall"), rows());

        tapRow("Hall copy");
        // Deleting from the editor asks first, then shows a toast and returns to the list.
        menu(R.id.action_delete);
        assertEquals(string(R.string.question_delete), popupText());
        tapPopup(R.id.positive);
        assertEquals(string(R.string.sucess_delete), toast());
        assertEquals(ScreenType.TEMPLATE_LIST, screen());
        assertEquals(Arrays.asList("Hall"), rows());
    }

    @Test
    public void ledEditsLeftUnsavedAreGoneWhenTheTemplateIsOpenedAgain() {
        storeTemplate("Lobby", 0, 40);
        openTemplateList();
        tapRow("Lobby");
        // The stored LED look is recorded before editing, so it can be compared after the edits
        // are abandoned.
        List<Integer> stored = scanCardLedShown();
        view(R.id.container_category_led).findViewById(R.id.scan_card).performClick();
        advance(800);
        pickColour(1, R.id.pick4);
        tap(R.id.buzzer_onoff);
        // The first back press leaves the LED picker and the row shows the change; the second
        // leaves the template without saving, so reopening it must show the stored look again.
        activity.onBackPressed();
        advance(1000);
        assertNotEquals(stored, scanCardLedShown());
        activity.onBackPressed();
        advance(1000);
        tapRow("Lobby");
        assertEquals(stored, scanCardLedShown());
    }

    @Test
    public void saveRefusesABlankOrTakenNameAndTheHundredAndFirstTemplate() {
        storeTemplate("Lobby", 0, 40);
        openTemplateList();
        menu(R.id.action_add);
        pick(string(R.string.model_d2gdb));
        advance(1000);
        // A name made only of spaces counts as blank.
        apply("   ", "123456");
        assertEquals(string(R.string.template_name_empty), toast());
        apply("Lobby", "123456");
        assertEquals(string(R.string.duplicated_name), toast());
        // A taken name is refused by toast, and the editor stays open.
        assertEquals(ScreenType.TEMPLATE, screen());

        // One stored template plus 99 more makes 100, so saving Hall would be the 101st and is
        // refused with over_template.
        for (int i = 1; i < 100; i++) {
            storeTemplate("T" + i, 1, 40);
        }
        apply("Hall", "123456");
        assertEquals(string(R.string.over_template), popupText());
        tapPopup(R.id.positive);
        activity.onBackPressed();
        advance(1000);
        // Once the list holds 100, the add action itself shows over_template and the list stays
        // open.
        menu(R.id.action_add);
        assertEquals(string(R.string.over_template), popupText());
        assertEquals(ScreenType.TEMPLATE_LIST, screen());
    }
}
