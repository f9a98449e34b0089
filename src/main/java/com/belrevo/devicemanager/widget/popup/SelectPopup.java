package com.belrevo.devicemanager.widget.popup;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.belrevo.devicemanager.adapter.SimpleCustomAdapter;

import java.util.ArrayList;

/**
 * Dialog with a titled single-choice list. Picking an enabled row closes it and reports that row;
 * closing it without a pick reports nothing.
 */
public class SelectPopup<T> {
    /**
     * show takes type but does not read it.
     */
    public enum SelectType {
        CUSTOM
    }

    public interface OnSelectResultListener<T> {
        /**
         * This popup always passes false as flag.
         */
        void OnResult(ArrayList<T> selected, boolean flag);
    }

    private Activity mActivity;

    /**
     * The screen's shared Popup is not used: the list is a dialog of its own.
     */
    public SelectPopup(Activity activity, Popup popup) {
        mActivity = activity;
    }

    /**
     * selectedPosition is a list index; a value outside the list preselects nothing. Rows are
     * SelectCustomData shown by SimpleCustomAdapter, which ignores taps on disabled rows.
     */
    @SuppressWarnings("unchecked")
    public void show(SelectType type, final OnSelectResultListener<T> listener, ArrayList<T> items, String title, int selectedPosition) {
        // items must hold SelectCustomData; the cast is unchecked.
        ArrayList<SelectCustomData> rows = (ArrayList<SelectCustomData>) items;
        ListView listView = new ListView(mActivity);
        AlertDialog dialog = new AlertDialog.Builder(mActivity).setTitle(title).setView(listView).create();
        SimpleCustomAdapter adapter = new SimpleCustomAdapter(mActivity, rows, listView, (parent, view, position, id) -> {
            dialog.dismiss();
            ArrayList<T> selected = new ArrayList<>();
            // The result always holds exactly one item, the one at the tapped position in items.
            selected.add(items.get(position));
            listener.OnResult(selected, false);
        });
        adapter.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Also skips preselection for a negative position.
        if (selectedPosition >= 0 && selectedPosition < rows.size()) {
            listView.setItemChecked(selectedPosition, true);
        }
        dialog.show();
    }
}
