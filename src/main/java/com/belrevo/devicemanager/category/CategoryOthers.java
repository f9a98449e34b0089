/*
 * Shows a memory statistics row and a secure tamper toggle, built from either of two data sources.
 * Built with XPass2DeviceData, it shows the memory text and the toggle edits that object's system
 * config. Built with DeviceTotalData_V3, it hides the memory row and the toggle edits the system
 * config held in mDeviceTotalDataV3. Each toggle click flips the tamper flag and redraws through
 * the refreshView overload that matches the source.
 */
package com.belrevo.devicemanager.category;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.data.model.datas.DeviceTotalData_V3;
import com.belrevo.devicemanager.data.model.datas.SystemConfigData;
import com.belrevo.devicemanager.data.model.datas.XPass2DeviceData;
import com.belrevo.devicemanager.view.DetailItemTextView;
import com.belrevo.devicemanager.widget.popup.Popup;

public class CategoryOthers extends BaseCategory {
    private DetailItemTextView memoryView;
    private DetailItemTextView secureTamperView;

	/**
	 * The click listener captures this xpassData object, so later onViewRefresh calls do not
	 * change which object the toggle edits.
	 */
	public CategoryOthers(View contentView , Activity activity, CategoryType categoryType, Popup popup, final XPass2DeviceData xpassData) {
        super((ViewGroup)contentView, activity, categoryType,popup);
        memoryView = getTextView(R.id.memory);
        memoryView.enableLink(false, null);

        secureTamperView = getTextView(R.id.secure_tamper);
        secureTamperView.rightImage.setVisibility(View.VISIBLE);
        secureTamperView.enableLink(true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(xpassData.getSystemConfigData().isSecureTamperOn()) {
                    xpassData.getSystemConfigData().setSecureTamperOn(false);
                }else{
                    xpassData.getSystemConfigData().setSecureTamperOn(true);
                }
                refreshView(xpassData);
            }
        });
        refreshView(xpassData);
    }

    @Override
    public boolean onViewRefresh(DeviceTotalData_V3 deviceTotalData_V3) {
        // Replaces the held data and redraws only the tamper icon; the memory row is left as it
        // is. The data and its systemConfigData must be non-null, because both are read with no
        // check.
        mDeviceTotalDataV3 = deviceTotalData_V3;
        if(mDeviceTotalDataV3.systemConfigData.isSecureTamperOn()){
            secureTamperView.rightImage.setImageResource(R.drawable.bu_toggle_on);
        }else{
            secureTamperView.rightImage.setImageResource(R.drawable.bu_toggle_off);
        }
        return false;
    }

    /**
     * A null argument leaves the views unchanged. Otherwise the memory text and the tamper icon
     * are both refreshed from the object, so getMemoryData and getSystemConfigData must return
     * non-null values.
     */
    public void refreshView(XPass2DeviceData xpassData){
        if(xpassData != null){
            memoryView.content.setText(xpassData.getMemoryData().getMemoryStats());
            if(xpassData.getSystemConfigData().isSecureTamperOn()){
                secureTamperView.rightImage.setImageResource(R.drawable.bu_toggle_on);
            }else{
                secureTamperView.rightImage.setImageResource(R.drawable.bu_toggle_off);
            }
        }
    }

    /**
     * Serves the DeviceTotalData_V3 path, which has no memory data, so the memory row is hidden on
     * every non-null call. A null argument leaves the views unchanged.
     */
    public void refreshView(SystemConfigData systemConfigData) {
        if(systemConfigData != null){
            memoryView.setVisibility(View.GONE);
            if(systemConfigData.isSecureTamperOn()){
                secureTamperView.rightImage.setImageResource(R.drawable.bu_toggle_on);
            }else{
                secureTamperView.rightImage.setImageResource(R.drawable.bu_toggle_off);
            }
        }
    }

    public CategoryOthers(View contentView , Activity activity, CategoryType categoryType, Popup popup, final DeviceTotalData_V3 deviceTotalDataV3) {
        // The click listener below reads mDeviceTotalDataV3 at click time, so it depends on the
        // base constructor having stored the passed data. After onViewRefresh swaps in new data,
        // the toggle edits the new object.
        super((ViewGroup)contentView, activity, categoryType,popup,deviceTotalDataV3);
        memoryView = getTextView(R.id.memory);
        memoryView.enableLink(false, null);
        memoryView.setVisibility(View.GONE);

        secureTamperView = getTextView(R.id.secure_tamper);
        secureTamperView.rightImage.setVisibility(View.VISIBLE);
        secureTamperView.enableLink(true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mDeviceTotalDataV3.systemConfigData.isSecureTamperOn()) {
                    mDeviceTotalDataV3.systemConfigData.setSecureTamperOn(false);
                }else{
                    mDeviceTotalDataV3.systemConfigData.setSecureTamperOn(true);
                }
                refreshView(mDeviceTotalDataV3.systemConfigData);
            }
        });
        refreshView(mDeviceTotalDataV3.systemConfigData);
    }

}
