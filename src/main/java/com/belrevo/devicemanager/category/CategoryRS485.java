/*
 * Binds two rows, RS-485 mode and baud rate, to a NetworkConfigData object held by reference.
 * Tapping either row hides the soft keyboard and opens a single-choice popup with the current
 * value preselected. The chosen id is written into that shared config, and refreshView then
 * redraws both rows from it. Owners can also call refreshView directly with a config.
 * onViewRefresh ignores the device data and returns true.
 */
package com.belrevo.devicemanager.category;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.data.model.datas.DeviceTotalData_V3;
import com.belrevo.devicemanager.data.model.datas.NetworkConfigData;
import com.belrevo.devicemanager.impl.OnSingleClickListener;
import com.belrevo.devicemanager.view.DetailItemTextView;
import com.belrevo.devicemanager.widget.popup.Popup;
import com.belrevo.devicemanager.widget.popup.SelectCustomData;
import com.belrevo.devicemanager.widget.popup.SelectPopup;

import java.util.ArrayList;

public class CategoryRS485 extends BaseCategory {
    private DetailItemTextView baudrateView;
    private DetailItemTextView modeView;
    private SelectPopup<SelectCustomData> selectPopup;
    /**
     * Both selectors change this object in place, so the new values are visible to any other
     * holder of the same reference passed to the constructor.
     */
    private NetworkConfigData networkConfig;

    public CategoryRS485(View view, Activity activity, CategoryType categoryType, Popup popup, NetworkConfigData networkConfig) {
        super((ViewGroup) view, activity, categoryType, popup);
        this.networkConfig = networkConfig;
        // One popup is created here and reused by both the mode and baud rate selectors.
        this.selectPopup = new SelectPopup<>(activity, this.mPopup);
        this.modeView = getTextView(R.id.rs485_mode);
        this.modeView.rightImage.setVisibility(View.VISIBLE);
        this.modeView.enableLink(true, new OnSingleClickListener() {
            public void onSingleClick(View v) {
                CategoryRS485.this.hideIme();
                CategoryRS485.this.showModeSelector();
            }
        });
        this.baudrateView = getTextView(R.id.rs485_baudrate);
        this.baudrateView.rightImage.setVisibility(View.VISIBLE);
        this.baudrateView.enableLink(true, new OnSingleClickListener() {
            public void onSingleClick(View v) {
                CategoryRS485.this.hideIme();
                CategoryRS485.this.showBaudrateSelector();
            }
        });
    }

    /**
     * Builds the five fixed rates and finds the position of the configured rate. For example, a
     * stored 38400 gives index 2. A rate not in the list leaves index at -1, and that -1 is passed
     * to the popup as the preselection.
     */
    private void showBaudrateSelector() {
        int i;
        ArrayList<SelectCustomData> selectModes = new ArrayList<>();
        // Each entry's int id is the baud rate itself, so the chosen id can be stored unchanged.
        selectModes.add(new SelectCustomData(getString(R.string.n9600), 9600, false));
        selectModes.add(new SelectCustomData(getString(R.string.n19200), 19200, false));
        selectModes.add(new SelectCustomData(getString(R.string.n38400), 38400, false));
        selectModes.add(new SelectCustomData(getString(R.string.n57600), 57600, false));
        selectModes.add(new SelectCustomData(getString(R.string.n115200), 115200, false));
        int index = -1;
        for (i = 0; i < selectModes.size(); i++) {
            if (selectModes.get(i).getIntId() == this.networkConfig.getBaudrate()) {
                index = i;
                break;
            }
        }
        this.selectPopup.show(SelectPopup.SelectType.CUSTOM, new SelectPopup.OnSelectResultListener<SelectCustomData>() {
            public void OnResult(ArrayList<SelectCustomData> result, boolean isBack) {
                // A null result counts as no choice. Otherwise only the first selected entry is
                // used, then both rows are redrawn.
                if (result != null) {
                    CategoryRS485.this.networkConfig.setBaudrate(result.get(0).getIntId());
                    CategoryRS485.this.refreshView(CategoryRS485.this.networkConfig);
                }
            }
        }, selectModes, getString(R.string.baudrate), index);
    }

    /**
     * Lists the modes in the order default, master, slave, whose ids are 3, 1 and 2; these ids
     * match the cases in refreshView. A stored mode of 2 therefore preselects index 2, and an
     * unknown mode preselects -1.
     */
    private void showModeSelector() {
        int i;
        ArrayList<SelectCustomData> selectModes = new ArrayList<>();
        selectModes.add(new SelectCustomData(getString(R.string.default_mode), 3, false));
        selectModes.add(new SelectCustomData(getString(R.string.master_mode), 1, false));
        selectModes.add(new SelectCustomData(getString(R.string.slave_mode), 2, false));
        int index = -1;
        for (i = 0; i < selectModes.size(); i++) {
            if (selectModes.get(i).getIntId() == this.networkConfig.getRS485Mode()) {
                index = i;
                break;
            }
        }
        this.selectPopup.show(SelectPopup.SelectType.CUSTOM, new SelectPopup.OnSelectResultListener<SelectCustomData>() {
            public void OnResult(ArrayList<SelectCustomData> result, boolean isBack) {
                if (result != null) {
                    CategoryRS485.this.networkConfig.setRS485Mode(result.get(0).getIntId());
                    CategoryRS485.this.refreshView(CategoryRS485.this.networkConfig);
                }
            }
        }, selectModes, getString(R.string.rs485_mode), index);
    }

    public void refreshView(NetworkConfigData networkConfig) {
        if (networkConfig != null) {
            // Stays null for a mode other than 1, 2 or 3, and that null is then set as the row
            // text.
            String mode = null;
            switch (networkConfig.getRS485Mode()) {
                case 1:
                    mode = this.mActivity.getResources().getText(R.string.master_mode).toString();
                    break;
                case 2:
                    mode = this.mActivity.getResources().getText(R.string.slave_mode).toString();
                    break;
                case 3:
                    mode = this.mActivity.getResources().getText(R.string.default_mode).toString();
                    break;
            }
            this.modeView.content.setText(mode);
            // The baud rate is shown as its plain decimal number, not a string resource.
            this.baudrateView.content.setText(String.valueOf(networkConfig.getBaudrate()));
        }
    }

    @Override
    public boolean onViewRefresh(DeviceTotalData_V3 deviceTotalData) {
        return true;
    }
}
