/*
 * Holds a device's full configuration as DeviceTotalData plus a system config and a DesFire card
 * extension config, each serialized by Gson under its own key. The static firmware type in
 * BluetoothLeService decides whether these two parts count: under V0 firmware toString prints them
 * as null and clone does not copy them. The converting constructor builds this form from a plain
 * DeviceTotalData by cloning each shared part, and the two new parts keep their fresh defaults.
 */
package com.belrevo.devicemanager.data.model.datas;

import com.google.gson.annotations.SerializedName;
import com.belrevo.devicemanager.datatype.DeviceFwVersionType;
import com.belrevo.devicemanager.service.ble.BluetoothLeService;

public class DeviceTotalData_V2 extends DeviceTotalData {
	protected static final long serialVersionUID = 3337340847250573775L;
	/**
	 * TAG
	 */
	public static final String TAG = DeviceTotalData_V2.class.getSimpleName();

	/**
	 * SystemConfigV1Data
	 */
	@SerializedName("systemConfig")
	public SystemConfigData systemConfigData = new SystemConfigData();

    @SerializedName("desfireCardExConfig")
    public DesFireCardExData desFireCardExData = new DesFireCardExData();

	/**
	 * 생성자
	 */
	public DeviceTotalData_V2() {
	}

	@Override
	public String toString() {
        String systemConfigString;

        String desFireCardExConfigString = "null";

		if(BluetoothLeService.mDeviceFWVersionType == DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V0) {
			systemConfigString = "null";
		} else if(systemConfigData == null) {
			systemConfigString = "null";
		} else {
			systemConfigString = systemConfigData.toString();
		}

        if(BluetoothLeService.mDeviceFWVersionType != DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V0) {
            if(desFireCardExData != null) {
                desFireCardExConfigString = desFireCardExData.toString();
            }
        }

		return super.toString() + "{\n systemConfigV1Data=" + systemConfigString + "\n desfireCardExConfig=" + desFireCardExConfigString + "}";
	}
	
	@Override
	public DeviceTotalData_V2 clone() throws CloneNotSupportedException {
		DeviceTotalData_V2 cloneData = (DeviceTotalData_V2) super.clone();
        // Under V0 firmware both fields stay as super.clone() returned them, so the copy may share
        // them with this object.
        if(BluetoothLeService.mDeviceFWVersionType != DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V0) {
            if(systemConfigData != null)
                cloneData.systemConfigData = this.systemConfigData.clone();

            if(desFireCardExData != null) {
                cloneData.desFireCardExData = this.desFireCardExData.clone();
            }
        }
		return cloneData;
	}
	
	/**
	 * Fields are copied in order; if one clone throws, the stack trace is printed and that field
	 * and every field after it are left uncopied.
	 */
	public DeviceTotalData_V2(DeviceTotalData deviceTotalData) {
		try {
			deviceInfo = deviceTotalData.deviceInfo.clone();
			interfaceData = deviceTotalData.interfaceData.clone();
			cardConfig = deviceTotalData.cardConfig.clone();
			pinSetting = deviceTotalData.pinSetting.clone();
            // Indexes 0 to 3 are read and written, so both arrays need at least four elements, and
            // a null source element throws NullPointerException.
            for (int i = 0; i < 4; i++) {
                ledBuzzerDatas[i] = deviceTotalData.ledBuzzerDatas[i].clone();
            }
            wiegandTemplateData = deviceTotalData.wiegandTemplateData.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }


    }
}
