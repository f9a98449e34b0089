/*
 * Binds the custom smart card format section to customCardConfigData inside the shared device data
 * object. It offers a secondary key toggle, links to the MIFARE and DESFire screens, and a byte
 * order picker. Edits write straight into that object, so any holder of the same instance sees
 * them without a save step. onViewRefresh swaps in a new instance and redraws the toggle and byte
 * order text from it.
 */
package com.belrevo.devicemanager.category;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.data.model.datas.DeviceTotalData_V3;
import com.belrevo.devicemanager.datatype.DeviceFwVersionType;
import com.belrevo.devicemanager.impl.OnSingleClickListener;
import com.belrevo.devicemanager.screen.ScreenControl;
import com.belrevo.devicemanager.screen.ScreenType;
import com.belrevo.devicemanager.view.DetailItemTextView;
import com.belrevo.devicemanager.widget.popup.Popup;
import com.belrevo.devicemanager.widget.popup.SelectCustomData;
import com.belrevo.devicemanager.widget.popup.SelectPopup;

import java.util.ArrayList;

public class CategoryCustomSmartCardFormat extends BaseCategory {
    private DetailItemTextView useSecondaryKeyView;
    private DetailItemTextView byteOrderView;
    private DetailItemTextView mifareView;
    private DetailItemTextView desfireView;
    private DeviceFwVersionType fwVersionType;
    /**
     * Created once in the constructor and reused for every byte order selection.
     */
    private SelectPopup<SelectCustomData> byteOrderPopup;

    public CategoryCustomSmartCardFormat(View view, Activity activity, Popup popup, DeviceTotalData_V3 deviceTotalDataV3, DeviceFwVersionType fwVersionType) {
        super((ViewGroup) view, activity, CategoryType.TYPE_CARD_FORMAT, popup, deviceTotalDataV3);
        this.fwVersionType = fwVersionType;

        useSecondaryKeyView = getTextView(R.id.use_secondary_key);
        // The toggle image is set from the data here; onViewRefresh repeats the same mapping.
        if (mDeviceTotalDataV3.customCardConfigData.custom_useSecondaryKey) {
            useSecondaryKeyView.rightImage.setImageResource(R.drawable.bu_toggle_on);
        } else {
            useSecondaryKeyView.rightImage.setImageResource(R.drawable.bu_toggle_off);
        }

        useSecondaryKeyView.rightImage.setVisibility(View.VISIBLE);
        useSecondaryKeyView.enableLink(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag on mDeviceTotalDataV3 as it is at tap time, so after a refresh a
                // tap edits the new data object.
                if (mDeviceTotalDataV3.customCardConfigData.custom_useSecondaryKey) {
                    mDeviceTotalDataV3.customCardConfigData.custom_useSecondaryKey = false;
                    useSecondaryKeyView.rightImage.setImageResource(R.drawable.bu_toggle_off);
                } else {
                    mDeviceTotalDataV3.customCardConfigData.custom_useSecondaryKey = true;
                    useSecondaryKeyView.rightImage.setImageResource(R.drawable.bu_toggle_on);
                }
            }
        });

        mifareView = getTextView(R.id.mifare);
        mifareView.rightImage.setVisibility(View.VISIBLE);
        mifareView.enableLink(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenControl.getInstance().addScreen(ScreenType.CUSTOM_SMARTCARD_MIFARE, null);
            }
        });

        desfireView = getTextView(R.id.desfire);
        desfireView.rightImage.setVisibility(View.VISIBLE);
        desfireView.enableLink(true, new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ScreenControl.getInstance().addScreen(ScreenType.CUSTOM_SMARTCARD_DESFIRE, null);
            }
        });

        byteOrderPopup = new SelectPopup<>(mActivity, mPopup);
        byteOrderView = getTextView(R.id.byte_order_custom_smart_card);
        // Starts with a generic label, not MSB or LSB; the actual order text appears only after
        // onViewRefresh or a popup selection.
        byteOrderView.content.setText(getString(R.string.byte_order_custom_smart));
        byteOrderView.enableLink(true, new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Hides the keyboard first so it does not cover the popup.
                hideIme();
                showByteOrderPopup();
            }
        });
        desfireView.devider.setVisibility(View.VISIBLE);
    }

    private void showByteOrderPopup() {
        ArrayList<SelectCustomData> list = new ArrayList<>();
        // Item ids 0 and 1 are stored directly as custom_byteOrder_Smart, and because they match
        // list positions the stored value doubles as the preselected index.
        list.add(new SelectCustomData(getString(R.string.byte_order_msb), 0, false));
        list.add(new SelectCustomData(getString(R.string.byte_order_lsb), 1, false));

        // Values above 1 are clamped to LSB so the preselected index stays inside the two-item
        // list; for example 3 becomes 1.
        if (1 < mDeviceTotalDataV3.customCardConfigData.custom_byteOrder_Smart) {
            mDeviceTotalDataV3.customCardConfigData.custom_byteOrder_Smart = 1;
        }

        byteOrderPopup.show(SelectPopup.SelectType.CUSTOM, new SelectPopup.OnSelectResultListener<SelectCustomData>() {
            @Override
            public void OnResult(ArrayList<SelectCustomData> result, boolean longClick) {
                // A null result changes nothing; otherwise only the first selected item is used
                // for both the text and the stored value.
                if (result != null) {
                    byteOrderView.content.setText(result.get(0).mTitle);
                    mDeviceTotalDataV3.customCardConfigData.custom_byteOrder_Smart = result.get(0).getIntId();
                }
            }
        }, list, getString(R.string.byte_order), mDeviceTotalDataV3.customCardConfigData.custom_byteOrder_Smart);
    }

    @Override
    public boolean onViewRefresh(DeviceTotalData_V3 deviceTotalDataV3) {
        mDeviceTotalDataV3 = deviceTotalDataV3;
        if (mDeviceTotalDataV3.customCardConfigData.custom_useSecondaryKey) {
            useSecondaryKeyView.rightImage.setImageResource(R.drawable.bu_toggle_on);
        } else {
            useSecondaryKeyView.rightImage.setImageResource(R.drawable.bu_toggle_off);
        }

        // Zero shows MSB and any other value shows LSB, the same split the clamp in
        // showByteOrderPopup produces.
        if (mDeviceTotalDataV3.customCardConfigData.custom_byteOrder_Smart == 0) {
            byteOrderView.content.setText(getString(R.string.byte_order_msb));
        } else {
            byteOrderView.content.setText(getString(R.string.byte_order_lsb));
        }
        // Re-applied on each refresh so the DESFire row keeps its divider.
        desfireView.devider.setVisibility(View.VISIBLE);
        return true;
    }
}
