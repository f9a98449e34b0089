/*
 * Shows an authentication section with one card type row that opens the card type screen, passing
 * the firmware version along only when the device firmware is new enough.
 */
package com.belrevo.devicemanager.category;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.data.model.datas.DeviceTotalData_V3;
import com.belrevo.devicemanager.datatype.DeviceFwVersionType;
import com.belrevo.devicemanager.screen.ScreenControl;
import com.belrevo.devicemanager.screen.ScreenType;
import com.belrevo.devicemanager.view.DetailItemTextView;
import com.belrevo.devicemanager.widget.popup.Popup;

public class CategoryAuthentication extends BaseCategory {
    private DetailItemTextView cardTypeView;

    public CategoryAuthentication(final View view, Activity activity, Popup popup, DeviceTotalData_V3 deviceTotalDataV3, final DeviceFwVersionType fwVersionType) {
        super((ViewGroup) view, activity, CategoryType.TYPE_AUTHENTICATION, popup, deviceTotalDataV3);

        cardTypeView = getTextView(R.id.card_type);
        cardTypeView.rightImage.setVisibility(View.VISIBLE);
        // fwVersionType is captured by the listener, so the version checked is the one given at
        // construction, not anything supplied by a later refresh.
        cardTypeView.enableLink(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares enum values: firmware at or above V1_7_1 gets a Bundle with its numeric
                // value under "DEVICE_FW_VERSION", while older firmware opens the same screen with
                // null arguments.
                if (DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V1_7_1.getValue() <= fwVersionType.getValue()) {
                    Bundle args = new Bundle();
                    args.putInt("DEVICE_FW_VERSION", fwVersionType.getValue());

                    ScreenControl.getInstance().addScreen(ScreenType.CARD_TYPE, args);
                } else {
                    ScreenControl.getInstance().addScreen(ScreenType.CARD_TYPE, null);
                }
            }
        });
    }

    @Override
    public boolean onViewRefresh(DeviceTotalData_V3 deviceTotalDataV3) {
        // Only stores the new data; the card type row shows nothing from it, so nothing needs
        // redrawing.
        mDeviceTotalDataV3 = deviceTotalDataV3;
        return true;
    }
}
