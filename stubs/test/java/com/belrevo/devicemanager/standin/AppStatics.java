/*
 * Stand-in for a fresh app process: puts the app's static state back before each test.
 */
package com.belrevo.devicemanager.standin;

import android.support.v4.content.LocalBroadcastManager;

import com.belrevo.devicemanager.data.AppDataManager;
import com.belrevo.devicemanager.data.model.convert.ConvertDeviceRaw;
import com.belrevo.devicemanager.data.model.db.TemplateDBProvider;
import com.belrevo.devicemanager.data.model.db.WiegandDBProvider;
import com.belrevo.devicemanager.datatype.DeviceFwVersionType;
import com.belrevo.devicemanager.screen.ScreenControl;
import com.belrevo.devicemanager.screen.settingdevice.CheckFW;
import com.belrevo.devicemanager.service.ble.BleGattCallback;
import com.belrevo.devicemanager.service.ble.BluetoothLeService;
import com.belrevo.devicemanager.service.ble.ControlDevice;
import com.belrevo.devicemanager.widget.popup.Popup;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

/**
 * The app keeps its state in static fields, which outlive a
 * Robolectric test, so each test starts by putting them back to their initial values.
 */
public final class AppStatics {
    private AppStatics() {
    }

    /**
     * Only the fields listed here go back to their start values; any other static keeps what an
     * earlier test left in it, unlike a new process, where every static starts again from its
     * initializer.
     */
    public static void reset() {
        BluetoothLeService.isRunning = false;
        BluetoothLeService.disconnected = true;
        BluetoothLeService.isForXPass2 = false;
        BluetoothLeService.mDeviceFWVersionType = DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V0;
        BluetoothLeService.BLE_CONNECT_RSSI = BluetoothLeService.BLE_CONNECT_RSSI_DEFAULT;
        BluetoothLeService.mHashMap = new HashMap<>();
        set(BluetoothLeService.class, "handler", null);
        set(BluetoothLeService.class, "appContext", null);
        set(BluetoothLeService.class, "scanning", false);
        set(BluetoothLeService.class, "lockConnect", false);
        set(BluetoothLeService.class, "modelFilter", -1);
        set(BluetoothLeService.class, "mConnectAddress", null);
        set(BluetoothLeService.class, "mLastConnectAddress", null);
        set(BleGattCallback.class, "controlDeviceCommand", ControlDevice.INIT);
        set(BleGattCallback.class, "pw", null);
        set(BleGattCallback.class, "isUpdatePw", false);
        set(BleGattCallback.class, "lastDisconnectTime", 0L);
        ConvertDeviceRaw.clear();
        ConvertDeviceRaw.mSendRawInterface = ConvertDeviceRaw.mSendRawWiegandConfig = ConvertDeviceRaw.mSendRawPlay = null;
        ConvertDeviceRaw.mSendRawSmartCard = ConvertDeviceRaw.mSendRawCustomSmartCard = null;
        ConvertDeviceRaw.mSendRawSystemConfig = ConvertDeviceRaw.mSendRawDesFireCardEx = ConvertDeviceRaw.mSendRawStatus = null;
        ConvertDeviceRaw.scanCardResult = ConvertDeviceRaw.scanCardResultWiegandFormat = ConvertDeviceRaw.error = "";
        CheckFW.mData = CheckFW.mOrigianlData = null;
        for (String field : new String[]{"instance", "selectedTemplateData", "currentSettingData", "categoryInterfaceData"}) {
            set(AppDataManager.class, field, null);
        }
        set(AppDataManager.class, "lastPW", "");
        AppDataManager.init(RuntimeEnvironment.getApplication(), true);
        set(TemplateDBProvider.class, "instance", null);
        set(WiegandDBProvider.class, "instance", null);
        set(ScreenControl.class, "screenImpl", null);
        set(Popup.class, "waitConnect", false);
        set(LocalBroadcastManager.class, "mInstance", null);
    }

    private static void set(Class<?> owner, String field, Object value) {
        ReflectionHelpers.setStaticField(owner, field, value);
    }
}
