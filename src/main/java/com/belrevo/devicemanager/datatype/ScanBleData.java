/*
 * Holds one Bluetooth LE scan result: the device address, name, signal strengths, model, a
 * revision flag and a timestamp. It is Serializable, so an entry can be stored or passed whole.
 */
package com.belrevo.devicemanager.datatype;

import java.io.Serializable;

public class ScanBleData implements Serializable {
    /**
     * Fixed serialVersionUID, so serialized entries keep loading while the fields stay compatible.
     */
    private static final long serialVersionUID = 4822313310998460783L;
    public final static String TAG = ScanBleData.class.getSimpleName();

    /**
     * -1 marks a model that is not yet known, and both the one-argument constructor and a partly
     * built entry leave it there.
     */
    public int model = -1;
    public String address;
    public String name;
    public int rssi;
    public int avrRssi;
    public long time;
    public boolean isRevision;

    /**
     * Only the address and the timestamp are set here; type is not stored, and model stays -1.
     */
    public ScanBleData(String address, ScanBleDataType type) {
        this.address = address;
        time = System.currentTimeMillis();
    }

    /**
     * Leaves time at 0, name null and rssi and avrRssi at 0, so callers must not treat time as a
     * scan moment.
     */
    public ScanBleData(String address, int model, boolean isRevision) {
        this.address = address;
        this.isRevision = isRevision;
        this.model = model;
    }

    public ScanBleData(long time, String address, String name, int rssi, int avrRssi, int model, boolean isRevision) {
        this.address = address;
        this.rssi = rssi;
        this.name = name;
        // A time of 0 is replaced by the current wall-clock time, so time(0, ...) stamps now,
        // while time(1234, ...) keeps 1234.
        if (time != 0) {
            this.time = time;
        } else {
            this.time = System.currentTimeMillis();
        }
        this.model = model;
        this.avrRssi = avrRssi;
        this.isRevision = isRevision;
    }
}
