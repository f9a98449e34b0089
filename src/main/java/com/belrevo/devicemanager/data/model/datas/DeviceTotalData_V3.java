/*
 * Extends the V2 configuration with a custom card layout config, serialized as customCardConfig.
 * Whether that part counts depends on the shared firmware type in BluetoothLeService: its numeric
 * value must be at least that of V1_7_1, otherwise toString prints it as null and clone leaves it
 * uncopied. Two converting constructors lift a V2 or a plain DeviceTotalData by cloning each part
 * the source has, and parts the source lacks keep the fresh defaults from field initializers.
 */
package com.belrevo.devicemanager.data.model.datas;

import com.google.gson.annotations.SerializedName;
import com.belrevo.devicemanager.datatype.DeviceFwVersionType;
import com.belrevo.devicemanager.service.ble.BluetoothLeService;

public class DeviceTotalData_V3 extends DeviceTotalData_V2{
    protected static final long serialVersionUID = 2144177412122009017L;
    /**
     * TAG
     */
    public static final String TAG = DeviceTotalData_V3.class.getSimpleName();
    //Custom Card Layout
    @SerializedName("customCardConfig")
    public CustomCardConfigData customCardConfigData = new CustomCardConfigData();

    public DeviceTotalData_V3() {
    }

    @Override
    public String toString() {
        String customCardConfigData_ST;

        // Enum values are compared numerically, so V1_7_1 itself and any firmware type with a
        // higher value print the layout.
        if(DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V1_7_1.getValue() <= BluetoothLeService.mDeviceFWVersionType.getValue()) {
            if(customCardConfigData == null) {
                customCardConfigData_ST = "null";
            } else {
                customCardConfigData_ST = customCardConfigData.toString();
            }
        } else {
            customCardConfigData_ST = "null";
        }

        return super.toString() + "{\n systemConfigV1Data=" + customCardConfigData_ST + "}";
    }

    /**
     * The no-argument V2 constructor runs first, so customCardConfigData starts as a new default
     * instance; a CloneNotSupportedException prints its trace and leaves that field and the ones
     * after it uncopied.
     */
    public DeviceTotalData_V3(DeviceTotalData_V2 deviceTotalDataV2) {
        try {
            systemConfigData = deviceTotalDataV2.systemConfigData.clone();

            desFireCardExData = deviceTotalDataV2.desFireCardExData.clone();

            deviceInfo = deviceTotalDataV2.deviceInfo.clone();
            interfaceData = deviceTotalDataV2.interfaceData.clone();
            cardConfig = deviceTotalDataV2.cardConfig.clone();
            pinSetting = deviceTotalDataV2.pinSetting.clone();
            for (int i = 0; i < 4; i++) {
                ledBuzzerDatas[i] = deviceTotalDataV2.ledBuzzerDatas[i].clone();
            }
            wiegandTemplateData = deviceTotalDataV2.wiegandTemplateData.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same copying as the V2 converter, while systemConfigData, desFireCardExData and
     * customCardConfigData all keep their defaults.
     */
    public DeviceTotalData_V3(DeviceTotalData deviceTotalData) {
        try {
            deviceInfo = deviceTotalData.deviceInfo.clone();
            interfaceData = deviceTotalData.interfaceData.clone();
            cardConfig = deviceTotalData.cardConfig.clone();
            pinSetting = deviceTotalData.pinSetting.clone();
            for (int i = 0; i < 4; i++) {
                ledBuzzerDatas[i] = deviceTotalData.ledBuzzerDatas[i].clone();
            }
            wiegandTemplateData = deviceTotalData.wiegandTemplateData.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public DeviceTotalData_V3 clone() throws CloneNotSupportedException {
        // V2's clone has already cloned the V2 parts under its own firmware check, so only the
        // layout is handled here.
        DeviceTotalData_V3 cloneData = (DeviceTotalData_V3) super.clone();
        if(DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V1_7_1.getValue() <= BluetoothLeService.mDeviceFWVersionType.getValue()) {
            if(customCardConfigData != null)
                cloneData.customCardConfigData = this.customCardConfigData.clone();
        }
        return cloneData;
    }
}
