/*
 * Edits the interface settings in the shared device data through two rows. The OSDP field's typed
 * text is checked by a custom input filter and written back to interfaceData, and the baud rate
 * row opens a picker of five fixed rates. The filter delegates to OsdpFilterHelper, which reports
 * each outcome through setOSDP; that callback records validity, stores the number and may rewrite
 * the field. onViewRefresh swaps in a new data object and rewrites both fields.
 */
package com.belrevo.devicemanager.category;

import android.app.Activity;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;

import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.data.model.datas.DeviceTotalData_V3;
import com.belrevo.devicemanager.impl.OnSingleClickListener;
import com.belrevo.devicemanager.util.OSDPInputFilter;
import com.belrevo.devicemanager.util.OsdpFilterHelper;
import com.belrevo.devicemanager.view.DetailItemEditView;
import com.belrevo.devicemanager.view.DetailItemTextView;
import com.belrevo.devicemanager.widget.popup.Popup;
import com.belrevo.devicemanager.widget.popup.SelectCustomData;
import com.belrevo.devicemanager.widget.popup.SelectPopup;

import java.util.ArrayList;

public class CategoryInterface extends BaseCategory {
    private DetailItemEditView osdpView;
    private DetailItemTextView baudRateView;
    private SelectPopup<SelectCustomData> baudRatePopup;

    public CategoryInterface(View view, Activity activity, Popup popup, DeviceTotalData_V3 deviceTotalDataV3) {
        super((ViewGroup) view, activity, CategoryType.TYPE_INTERFACE, popup, deviceTotalDataV3);
        baudRatePopup = new SelectPopup<>(activity, mPopup);

        osdpView = getEditView(R.id.osdp);
        osdpView.content.setHint(getString(R.string.input_data));
        // Filters run in array order, so input is first cut to three characters before the OSDP
        // check sees it.
        osdpView.content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3), new OSDPInputFilter() {
            @Override
            public void setOSDP(String number, boolean max, boolean change, boolean invalid) {
                // Validity is recorded on every callback, even when the number itself is not
                // stored.
                mDeviceTotalDataV3.interfaceData.isValidOSDP = !invalid;
                if (!invalid) {
                    // An over-limit entry is replaced by OsdpFilterHelper.OSDP_MAX in both the
                    // data and the field.
                    if (max) {
                        mDeviceTotalDataV3.interfaceData.osdp = OsdpFilterHelper.OSDP_MAX;
                        osdpView.content.setText(String.valueOf(OsdpFilterHelper.OSDP_MAX));
                        osdpView.content.setSelection(number.length());
                    } else {
                        mDeviceTotalDataV3.interfaceData.osdp = Integer.valueOf(number);
                    }
                }
                // When the helper asks for a change, the field text is replaced by the number it
                // passed and the cursor is moved to its end.
                if (change) {
                    osdpView.content.setText(number);
                    osdpView.content.setSelection(number.length());
                }
            }

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return OsdpFilterHelper.filter(this, source, start, end, dest, dstart, dend);
            }
        }});

        // Set after the filters are installed, so this starting text also passes through them and
        // updates isValidOSDP.
        osdpView.content.setText(String.valueOf(mDeviceTotalDataV3.interfaceData.osdp));
        baudRateView = getTextView(R.id.baudrate);
        // Shown as plain digits; a popup selection replaces this with the chosen item's string
        // resource title.
        baudRateView.content.setText(String.valueOf(mDeviceTotalDataV3.interfaceData.baudRate));

        baudRateView.enableLink(true, new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                hideIme();
                showBaudRatePopup();
            }
        });
    }

    private void showBaudRatePopup() {
        ArrayList<SelectCustomData> list = new ArrayList<>();
        // Each item's id is the baud rate itself, so a selection stores the rate without any
        // lookup.
        list.add(new SelectCustomData(getString(R.string.n9600), 9600, false));
        list.add(new SelectCustomData(getString(R.string.n19200), 19200, false));
        list.add(new SelectCustomData(getString(R.string.n38400), 38400, false));
        list.add(new SelectCustomData(getString(R.string.n57600), 57600, false));
        list.add(new SelectCustomData(getString(R.string.n115200), 115200, false));

        // A stored rate outside the five choices is reset to 115200 before showing; for example
        // 4800 becomes 115200 and is preselected at index 4. After this reset the search below
        // always finds a match.
        if (mDeviceTotalDataV3.interfaceData.baudRate != 9600 &&
                mDeviceTotalDataV3.interfaceData.baudRate != 19200 &&
                mDeviceTotalDataV3.interfaceData.baudRate != 38400 &&
                        mDeviceTotalDataV3.interfaceData.baudRate != 57600 &&
                        mDeviceTotalDataV3.interfaceData.baudRate != 115200) {
            mDeviceTotalDataV3.interfaceData.baudRate = 115200;
        }

        int position = -1;
        for (int i=0; i < list.size(); i++) {
            if (list.get(i).getIntId() == mDeviceTotalDataV3.interfaceData.baudRate) {
                position = i;
                break;
            }
        }
        // The matching index is passed as the initial selection.
        baudRatePopup.show(SelectPopup.SelectType.CUSTOM, new SelectPopup.OnSelectResultListener<SelectCustomData>() {
            @Override
            public void OnResult(ArrayList<SelectCustomData> result, boolean longClick) {
                // A null result leaves the stored rate and the text unchanged.
                if (result != null) {
                    baudRateView.content.setText(result.get(0).mTitle);
                    mDeviceTotalDataV3.interfaceData.baudRate = result.get(0).getIntId();
                }
            }
        }, list, getString(R.string.baudrate), position);
    }

    @Override
    public boolean onViewRefresh(DeviceTotalData_V3 deviceTotalDataV3) {
        // Both setText calls redraw from the new object; the OSDP text again runs through the
        // filters.
        mDeviceTotalDataV3 = deviceTotalDataV3;
        osdpView.content.setText(String.valueOf(mDeviceTotalDataV3.interfaceData.osdp));
        baudRateView.content.setText(String.valueOf(mDeviceTotalDataV3.interfaceData.baudRate));
        return true;
    }
}
