/*
 * Holds one device's settings as a serializable object: device info, network configuration,
 * memory, four LED/buzzer entries, system configuration and BLE firmware version. Each part is
 * reached through a paired getter and setter. The device info and network configuration can also
 * be read and written directly through public fields. Any of the parts other than the LED/buzzer
 * array stays null until its setter is called.
 */
package com.belrevo.devicemanager.data.model.datas;

import java.io.Serializable;

public class XPass2DeviceData implements Serializable {

    /**
     * Fixed so that bytes written by earlier builds still deserialize; changing it makes Java
     * serialization reject stored instances with InvalidClassException.
     */
    private static final long serialVersionUID = -5817550309966160887L;
    public DeviceInfoData deviceInfo;
    public NetworkConfigData networkConfigData;
    private MemoryData memoryData;
    /**
     * Starts with four default entries, so a fresh object never returns null here; the setter
     * swaps in whatever array it is given, with no length check.
     */
    private LedBuzzerData[] ledBuzzerDatas = {new LedBuzzerData(), new LedBuzzerData(), new LedBuzzerData(), new LedBuzzerData()};
    private SystemConfigData systemConfigData;
    private BLEFirmwareVersionData bleFirmwareVersionData;

    public BLEFirmwareVersionData getBleFirmwareVersionData() {
        return bleFirmwareVersionData;
    }

    public DeviceInfoData getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Returns the live array, so writes into it by a caller change this object.
     */
    public LedBuzzerData[] getLedBuzzerDatas() {
        return ledBuzzerDatas;
    }

    public MemoryData getMemoryData() {
        return memoryData;
    }

    public NetworkConfigData getNetworkConfigData() {
        return networkConfigData;
    }

    public SystemConfigData getSystemConfigData() {
        return systemConfigData;
    }

    public void setBleFirmwareVersionData(BLEFirmwareVersionData bleFirmwareVersionData) {
        this.bleFirmwareVersionData = bleFirmwareVersionData;
    }

    public void setDeviceInfo(DeviceInfoData deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setLedBuzzerDatas(LedBuzzerData[] ledBuzzerDatas) {
        this.ledBuzzerDatas = ledBuzzerDatas;
    }

    public void setMemoryData(MemoryData memoryData) {
        this.memoryData = memoryData;
    }

    public void setNetworkConfigData(NetworkConfigData networkConfigData) {
        this.networkConfigData = networkConfigData;
    }

    public void setSystemConfigData(SystemConfigData systemConfigData) {
        this.systemConfigData = systemConfigData;
    }
}
