/*
 * Exercises the Wiegand format list and the format input screen, both reached by adding an
 * MDB-model template and tapping its wiegand_format row. storeDoor40 writes a custom format
 * straight through WiegandDBProvider. Helpers find rows by their shown name, type into the input
 * row's EditTexts with a short advance after each entry, and detect the red error box by comparing
 * drawable constant states. The tests cover the nine built-in formats listed ahead of stored ones,
 * and picking a format for the template. They also cover creating, renaming and deleting a custom
 * format, built-ins opening read-only, and each validation message with its red marking.
 */
package com.belrevo.devicemanager.screen.wiegandlist;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belrevo.devicemanager.AppTestBase;
import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.data.model.datas.WiegandBitData;
import com.belrevo.devicemanager.data.model.datas.WiegandTemplateData;
import com.belrevo.devicemanager.data.model.db.WiegandDBProvider;
import com.belrevo.devicemanager.screen.ScreenType;
import com.belrevo.devicemanager.view.DetailItemEditView;
import com.belrevo.devicemanager.view.DetailItemTextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WiegandJobsTest extends AppTestBase {

    /** STARTER, D2, MAIN, manage templates, add an MDB template, its Wiegand format row. */
    private void openWiegandList() {
        startApp();
        tap(R.id.d2_setting);
        tap(R.id.manage_template);
        menu(R.id.action_add);
        pick(string(R.string.model_d2mdb));
        advance(1000);
        tap(R.id.wiegand_format);
        assertEquals(ScreenType.WIEGAND_LIST, screen());
    }

    /** Stores a 40-bit format with one ID field and no parity. */
    private void storeDoor40() {
        WiegandTemplateData door = new WiegandTemplateData();
        door.name = "Door 40";
        door.wiegandFormat.total_bits = 40;
        // The ID field spans bits 1 to 38 of 40; the last test enters this same layout again to
        // reach the duplicate-format check.
        door.wiegandFormat.idFieldDatas.add(new WiegandBitData(1, 38));
        // Calling update is enough to add the format: the list later shows Door 40 right after the
        // nine built-ins.
        WiegandDBProvider.getInstance(app).update(door);
    }

    private View row(int position) {
        return row(R.id.list_wiegand, position);
    }

    private List<String> rows() {
        return rows(R.id.list_wiegand, R.id.template_name);
    }

    private View row(String name) {
        // The row is found by its shown name, so the name must currently be listed.
        return row(rows().indexOf(name));
    }

    private void edit(String name) {
        row(name).findViewById(R.id.edit).performClick();
        advance(1000);
        assertEquals(ScreenType.INPUT_WIEGAND, screen());
    }

    private DetailItemEditView field(int id) {
        return view(id);
    }

    private String wiegandFormatShown() {
        return ((DetailItemTextView) view(R.id.wiegand_format)).title.getText().toString();
    }

    private boolean markedRed(int id) {
        View field = view(id);
        // Drawables inflated from the same resource share a constant state, so this tells whether
        // shape_red_box is the current background. A null background counts as not marked.
        return field.getBackground() != null && field.getBackground().getConstantState()
                == activity.getResources().getDrawable(R.drawable.shape_red_box).getConstantState();
    }

    private void enter(int id, String value) {
        ((EditText) view(id)).setText(value);
        // The advance after each entry gives the screen time to react before the next step reads
        // or taps.
        advance(100);
    }

    /** Types an ID field into the open input row; "add" or save commits it. */
    private void typeIdField(String start, String end) {
        enter(R.id.input_idfield_start, start);
        enter(R.id.input_idfield_end, end);
    }

    /** Types an ID field into the open input row and taps "add", which commits it and reopens the row. */
    private void addIdField(String start, String end) {
        typeIdField(start, end);
        tap(R.id.add_id_field);
    }

    private void deleteIdField(int index) {
        ((ViewGroup) view(R.id.idfield_container)).getChildAt(index).findViewById(R.id.delete).performClick();
        advance(800);
    }

    private void save() {
        menu(R.id.action_save);
        advance(1000);
    }

    @Test
    public void listShowsTheNineBuiltInsThenStoredOnesMarksTheCurrentPicksAndOpensTheEditor() {
        storeDoor40();
        openWiegandList();
        assertEquals(Arrays.asList(string(R.string.wiegand_format_26), string(R.string.wiegand_format_hid10302),
                string(R.string.wiegand_format_hid10304), string(R.string.wiegand_format_hid1000),
                string(R.string.wiegand_format_hid1000_48), string(R.string.wiegand_format_mifare_34),
                string(R.string.wiegand_format_mifare_32), string(R.string.wiegand_format_mifare_58),
                string(R.string.wiegand_format_mifare_56), "Door 40"), rows());
        // A new MDB template starts with row 0, the 26-bit built-in, marked; row 6 is the
        // mifare_32 built-in.
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.select).getVisibility());
        assertEquals(View.INVISIBLE, row(6).findViewById(R.id.select).getVisibility());

        // Picking row 6 returns to the template editor showing that format's name, and reopening
        // the list moves the mark from row 0 to row 6.
        row(6).performClick();
        advance(1000);
        assertEquals(ScreenType.TEMPLATE, screen());
        assertEquals(string(R.string.wiegand_format_mifare_32), wiegandFormatShown());
        tap(R.id.wiegand_format);
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.select).getVisibility());
        assertEquals(View.VISIBLE, row(6).findViewById(R.id.select).getVisibility());

        // A stored format opens in the input editor with its name and total bit count filled in.
        edit("Door 40");
        assertEquals("Door 40", field(R.id.format_name).content.getTextOrEmpty());
        assertEquals("40", field(R.id.total_bit).content.getTextOrEmpty());
    }

    @Test
    public void inputCreatesEditsAndDeletesAFormatAndShowsABuiltInReadOnly() {
        openWiegandList();
        menu(R.id.action_add);
        assertEquals(ScreenType.INPUT_WIEGAND, screen());
        field(R.id.format_name).content.setText("Gate 30");
        field(R.id.total_bit).content.setText("30");
        // add_id_field opens an input row; the typed start and end are committed by the next add
        // or by save.
        tap(R.id.add_id_field);
        typeIdField("1", "28");
        tap(R.id.add_parity_field);
        tap(R.id.input_parity_type);
        // Tapping the parity type opens a picker dialog titled parity_type, and the even entry is
        // chosen from it.
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.parity_type), text(picker.getWindow().getDecorView(), R.id.alertTitle));
        pick(string(R.string.even));
        // A parity bit at position 0 covering bits 1 to 14 does not collide with the 1..28 ID
        // field, so the save succeeds.
        enter(R.id.input_parity_position, "0");
        enter(R.id.input_parity_start_bit, "1");
        enter(R.id.input_parity_end_bit, "14");
        save();
        assertEquals(string(R.string.sucess_save), popupText());
        tapPopup(R.id.positive);
        assertEquals(ScreenType.WIEGAND_LIST, screen());
        // Index 9 is the first place after the nine built-ins, so the new format is listed there.
        assertEquals("Gate 30", rows().get(9));

        edit("Gate 30");
        // Reopening shows the parity type that was saved.
        assertEquals(string(R.string.even), text(view(R.id.parity_container), R.id.parity_type));
        field(R.id.format_name).content.setText("Gate 30b");
        save();
        tapPopup(R.id.positive);
        assertEquals("Gate 30b", rows().get(9));

        edit("Gate 30b");
        menu(R.id.action_delete);
        assertEquals(string(R.string.question_delete), popupText());
        tapPopup(R.id.positive);
        assertEquals(string(R.string.sucess_delete), popupText());
        tapPopup(R.id.positive);
        assertEquals(ScreenType.WIEGAND_LIST, screen());
        // Once the custom format is deleted, only the nine built-ins remain.
        assertEquals(9, rows().size());

        // A built-in opens read-only: the name is disabled, there is no add button, its two ID
        // rows have no delete button, and the menu has no save item.
        edit(string(R.string.wiegand_format_hid1000));
        assertEquals(string(R.string.wiegand_format_hid1000), field(R.id.format_name).content.getTextOrEmpty());
        assertFalse(field(R.id.format_name).content.isEnabled());
        assertEquals(View.GONE, view(R.id.add_id_field).getVisibility());
        assertEquals(2, ((ViewGroup) view(R.id.idfield_container)).getChildCount());
        assertEquals(View.GONE, ((ViewGroup) view(R.id.idfield_container)).getChildAt(0).findViewById(R.id.delete).getVisibility());
        assertNull(shadowOf(activity).getOptionsMenu().findItem(R.id.action_save));
    }

    @Test
    public void inputMarksTheWrongNameBitsIdAndParityEntriesAndRefusesAnExistingLayout() {
        storeDoor40();
        openWiegandList();
        menu(R.id.action_add);
        // An empty new format is refused with wiegand_name_empty first, so the name is checked
        // before anything else.
        save();
        assertEquals(string(R.string.wiegand_name_empty), popupText());
        tapPopup(R.id.positive);

        field(R.id.format_name).content.setText("Gate");
        // An entry above 256 is rewritten to 256 by the total-bits field.
        field(R.id.total_bit).content.setText("300");
        advance(100);
        assertEquals("256", field(R.id.total_bit).content.getTextOrEmpty());
        field(R.id.total_bit).content.setText("26");
        // With a name and 26 bits but no ID field, save reports id_field_empty.
        save();
        assertEquals(string(R.string.id_field_empty), popupText());
        tapPopup(R.id.positive);

        tap(R.id.add_id_field);
        // A start of 5 after an end of 3 gives reverse_value and marks the start red.
        addIdField("5", "3");
        assertEquals(string(R.string.reverse_value), toast());
        assertTrue(markedRed(R.id.input_idfield_start));
        // A valid 1..24 row clears the red mark and is committed, because the add reopens the
        // input row.
        addIdField("1", "24");
        assertFalse(markedRed(R.id.input_idfield_start));
        // 10..12 lies inside 1..24, so it is reported as overlapping row 1 with the start marked
        // red.
        addIdField("10", "12");
        assertEquals(string(R.string.duplicated_id_value) + " " + string(R.string.row) + ":1", toast());
        assertTrue(markedRed(R.id.input_idfield_start));
        // The toast record is cleared so the next check reads only the new message.
        ShadowToast.reset();
        // 0..25 encloses 1..24, which is also reported against row 1, but this time the end is
        // marked red.
        addIdField("0", "25");
        assertEquals(string(R.string.duplicated_id_value) + " " + string(R.string.row) + ":1", toast());
        assertTrue(markedRed(R.id.input_idfield_end));
        // delete_idfield throws away the rejected input row.
        tap(R.id.delete_idfield);

        tap(R.id.add_parity_field);
        // Parity position 5 falls inside the committed 1..24 ID field, so only the position is
        // marked red, not the start bit.
        enter(R.id.input_parity_position, "5");
        enter(R.id.input_parity_start_bit, "13");
        enter(R.id.input_parity_end_bit, "24");
        ShadowToast.reset();
        tap(R.id.add_parity_field);
        assertEquals(string(R.string.duplicated_id_value) + " " + string(R.string.row) + ":1", toast());
        assertTrue(markedRed(R.id.input_parity_position));
        assertFalse(markedRed(R.id.input_parity_start_bit));
        tap(R.id.delete_parity);

        // 20 total bits is less than the committed field reaching bit 24 needs, so save gives
        // invalid_total_bits.
        field(R.id.total_bit).content.setText("20");
        save();
        assertEquals(string(R.string.invalid_total_bits), toast());

        // At 40 bits with a single 1..38 ID field, the layout matches the stored Door 40, and the
        // popup names it.
        field(R.id.total_bit).content.setText("40");
        deleteIdField(0);
        tap(R.id.add_id_field);
        typeIdField("1", "38");
        save();
        assertEquals(string(R.string.duplicated_format) + "\nDoor 40", popupText());
        tapPopup(R.id.positive);

        // At 32 bits with a single 0..31 ID field, the layout matches the built-in named
        // mifare_32; after the popup the input screen stays open.
        field(R.id.total_bit).content.setText("32");
        deleteIdField(0);
        tap(R.id.add_id_field);
        typeIdField("0", "31");
        save();
        assertEquals(string(R.string.duplicated_format) + "\n" + string(R.string.wiegand_format_mifare_32), popupText());
        tapPopup(R.id.positive);
        assertEquals(ScreenType.INPUT_WIEGAND, screen());
    }
}
