/*
 * Holds a scan timestamp together with the RSSI reading taken at that time.
 */
package com.belrevo.devicemanager.service.ble;

public class BleScanCallbackData {
    public long time;
    public int rssi;

    public BleScanCallbackData(long time, int rssi) {
        this.time = time;
        this.rssi = rssi;
    }
}
