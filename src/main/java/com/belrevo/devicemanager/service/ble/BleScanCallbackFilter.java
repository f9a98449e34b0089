/*
 * Tracks one device's signal over repeated sightings. add records the newest reading and updates a
 * smoothed RSSI. isNearLatestRssi checks whether a new reading and the smoothed value are both
 * within 4 dB of the last reading.
 */
package com.belrevo.devicemanager.service.ble;

public class BleScanCallbackFilter {
    /**
     * -200 means no sample yet, so the first add seeds the average with that reading.
     */
    private int armaRssi = -200;
    private double smoothingFactor = 0.6;
    public long lastupdate = Long.MIN_VALUE;
    public int latestRssi = -200;
    public int model = -1;

    public boolean isRevison = false;


    public void add(long time, int rssi, int model, boolean isRevison) {
        if (armaRssi == -200)
            armaRssi = rssi;

        // The average moves 60% toward the new reading and is truncated toward zero. For example,
        // -70 followed by -80 gives -70 - 0.6 × 10 = -76.
        armaRssi = Double.valueOf(armaRssi - smoothingFactor * (armaRssi - rssi)).intValue();
        lastupdate = time;
        latestRssi = rssi;
        this.model = model;
        this.isRevison = isRevison;
    }

    public boolean isNearLatestRssi(int rssi) {
        int diffRssi = Math.abs(rssi - latestRssi);

        if (diffRssi < 5) {
            int armaDiff = Math.abs(armaRssi - latestRssi);

            if(armaDiff < 5)
            {
                return true;
            }
        }
        return false;
    }

    public int getArmaRssi() {
        return armaRssi;
    }
}
