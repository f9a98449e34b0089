/*
 * Shows the smart card format settings of the DeviceTotalData_V3 held by the base class. These are
 * a secondary-key toggle, links that open the MIFARE and DESFire screens through ScreenControl,
 * and a byte-order selector on firmware at or above V1_7_1. The constructor and onViewRefresh make
 * the same firmware comparison to show or hide the byte-order row and the DESFire divider; only
 * the constructor also picks the title. The listeners write into cardConfig of whatever
 * mDeviceTotalDataV3 is current, and onViewRefresh replaces that reference.
 */
package com.belrevo.devicemanager.category;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.data.model.datas.CardConfigData;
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

public class CategorySmartCardFormat extends BaseCategory {
    /**
     * Created only in the constructor's newer-firmware branch. The link that leads to
     * showByteOrderSelector is enabled only in that same branch.
     */
    private SelectPopup<SelectCustomData> byteOrderPopup;
    private DetailItemTextView byteOrderView;
    /**
     * Compared by getValue, so a higher value means newer firmware.
     */
    private DeviceFwVersionType fwVersion;
    private DetailItemTextView mifareView;
    private DetailItemTextView desfireView;
    private DetailItemTextView secondaryKeyView;

    /**
     * Flips useSecondaryKey and sets the matching toggle image, so the flag and the icon change
     * together.
     */
    class SecondaryKeyClickListener implements View.OnClickListener {
        SecondaryKeyClickListener() {
        }

        public void onClick(View v) {
            if (CategorySmartCardFormat.this.mDeviceTotalDataV3.cardConfig.useSecondaryKey) {
                CategorySmartCardFormat.this.mDeviceTotalDataV3.cardConfig.useSecondaryKey = false;
                CategorySmartCardFormat.this.secondaryKeyView.rightImage.setImageResource(R.drawable.bu_toggle_off);
                return;
            }
            CategorySmartCardFormat.this.mDeviceTotalDataV3.cardConfig.useSecondaryKey = true;
            CategorySmartCardFormat.this.secondaryKeyView.rightImage.setImageResource(R.drawable.bu_toggle_on);
        }
    }

    class MifareClickListener implements View.OnClickListener {
        MifareClickListener() {
        }

        public void onClick(View v) {
            ScreenControl.getInstance().addScreen(ScreenType.SMARTCARD_MIFARE, null);
        }
    }

    class DesfireClickListener extends OnSingleClickListener {
        DesfireClickListener() {
        }

        public void onSingleClick(View v) {
            // Every version except V0 opens the extended DESFire screen, and V0 opens the basic
            // one.
            if (CategorySmartCardFormat.this.fwVersion != DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V0) {
                ScreenControl.getInstance().addScreen(ScreenType.SMARTCARD_DESFIRE_EX, null);
            } else {
                ScreenControl.getInstance().addScreen(ScreenType.SMARTCARD_DESFIRE, null);
            }
        }
    }

    class ByteOrderClickListener extends OnSingleClickListener {
        ByteOrderClickListener() {
        }

        public void onSingleClick(View v) {
            CategorySmartCardFormat.this.hideIme();
            CategorySmartCardFormat.this.showByteOrderSelector();
        }
    }

    class ByteOrderResultListener implements SelectPopup.OnSelectResultListener<SelectCustomData> {
        ByteOrderResultListener() {
        }

        /**
         * A null result is ignored. Otherwise the first entry's title is shown and its id is
         * stored, 0 for MSB or 1 for LSB.
         */
        public void OnResult(ArrayList<SelectCustomData> result, boolean isBack) {
            if (result != null) {
                CategorySmartCardFormat.this.byteOrderView.content.setText(result.get(0).mTitle);
                CategorySmartCardFormat.this.mDeviceTotalDataV3.cardConfig.byteOrder_Smart = result.get(0).getIntId();
            }
        }
    }

    @Override
    public boolean onViewRefresh(DeviceTotalData_V3 deviceTotalData) {
        // Replaces the data reference first, so the click listeners and the byte-order popup later
        // write into this new object.
        this.mDeviceTotalDataV3 = deviceTotalData;
        if (this.mDeviceTotalDataV3.cardConfig.useSecondaryKey) {
            this.secondaryKeyView.rightImage.setImageResource(R.drawable.bu_toggle_on);
        } else {
            this.secondaryKeyView.rightImage.setImageResource(R.drawable.bu_toggle_off);
        }
        if (DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V1_7_1.getValue() <= this.fwVersion.getValue()) {
            // 0 shows MSB, and any other stored value shows LSB.
            if (this.mDeviceTotalDataV3.cardConfig.byteOrder_Smart == 0) {
                this.byteOrderView.content.setText(getString(R.string.byte_order_msb));
            } else {
                this.byteOrderView.content.setText(getString(R.string.byte_order_lsb));
            }
            this.byteOrderView.setVisibility(View.VISIBLE);
            // The DESFire divider is shown or hidden together with the byte-order row.
            this.desfireView.devider.setVisibility(View.VISIBLE);
        } else {
            this.byteOrderView.setVisibility(View.GONE);
            this.desfireView.devider.setVisibility(View.GONE);
        }
        return true;
    }

    public CategorySmartCardFormat(View categoryLayoutView, Activity activity, Popup popup, DeviceTotalData_V3 deviceTotalData, DeviceFwVersionType fwVersion) {
        // The base constructor receives the data first; the toggle state read just below comes
        // from mDeviceTotalDataV3 as it stands after that call.
        super((ViewGroup) categoryLayoutView, activity, CategoryType.TYPE_CARD_FORMAT, popup, deviceTotalData);
        this.fwVersion = fwVersion;
        this.secondaryKeyView = getTextView(R.id.use_secondary_key);
        if (this.mDeviceTotalDataV3.cardConfig.useSecondaryKey) {
            this.secondaryKeyView.rightImage.setImageResource(R.drawable.bu_toggle_on);
        } else {
            this.secondaryKeyView.rightImage.setImageResource(R.drawable.bu_toggle_off);
        }
        this.secondaryKeyView.rightImage.setVisibility(View.VISIBLE);
        this.secondaryKeyView.enableLink(true, new SecondaryKeyClickListener());
        this.mifareView = getTextView(R.id.mifare);
        this.mifareView.rightImage.setVisibility(View.VISIBLE);
        this.mifareView.enableLink(true, new MifareClickListener());
        this.desfireView = getTextView(R.id.desfire);
        this.desfireView.rightImage.setVisibility(View.VISIBLE);
        this.desfireView.enableLink(true, new DesfireClickListener());
        this.byteOrderView = getTextView(R.id.byte_order_smart_card);
        if (DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V1_7_1.getValue() <= this.fwVersion.getValue()) {
            setCategoryTitleText(getString(R.string.category_suprema_smart_card_format));
            this.byteOrderPopup = new SelectPopup<>(this.mActivity, this.mPopup);
            // Shows the byte-order label as content until onViewRefresh replaces it with MSB or
            // LSB.
            this.byteOrderView.content.setText(getString(R.string.byte_order_smart));
            this.byteOrderView.enableLink(true, new ByteOrderClickListener());
            this.byteOrderView.setVisibility(View.VISIBLE);
            this.desfireView.devider.setVisibility(View.VISIBLE);
            // The early return skips the older-firmware title and the hiding of the row.
            return;
        }
        setCategoryTitleText(getString(R.string.category_smart_card_format));
        this.byteOrderView.setVisibility(View.GONE);
        this.desfireView.devider.setVisibility(View.GONE);
    }

    private void showByteOrderSelector() {
        ArrayList<SelectCustomData> selectModes = new ArrayList<>();
        selectModes.add(new SelectCustomData(getString(R.string.byte_order_msb), 0, false));
        selectModes.add(new SelectCustomData(getString(R.string.byte_order_lsb), 1, false));
        CardConfigData cardConfigData = this.mDeviceTotalDataV3.cardConfig;
        // Values above 1 are clamped to 1, so the preselected index stays inside the two-entry
        // list; a stored 5 becomes 1 (LSB). The clamp changes the config even if the popup is then
        // dismissed.
        if (1 < cardConfigData.byteOrder_Smart) {
            cardConfigData.byteOrder_Smart = 1;
        }
        this.byteOrderPopup.show(SelectPopup.SelectType.CUSTOM, new ByteOrderResultListener(), selectModes, getString(R.string.byte_order_smart), this.mDeviceTotalDataV3.cardConfig.byteOrder_Smart);
    }
}
