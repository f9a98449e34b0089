/*
 * Receives BLE scan results, posts them to the scan handler's thread, and there turns each posted
 * result into a name, model number and RSSI that it passes to the listener's tryConnect. The
 * static flag BluetoothLeService.isForXPass2 picks one of two parsers. Each parser reads named
 * devices from underscore-separated parts of the name. For unnamed devices it uses bytes 9, 10 and
 * 12..15 of the raw scan record and builds a name from them. Scan failures are passed straight on
 * to the listener's onScanFailed.
 */
package com.belrevo.devicemanager.service.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.belrevo.devicemanager.util.Utils;

import java.util.Iterator;
import java.util.List;

public class BleScanCallback extends ScanCallback {
    public final static String BIOSTAR_BLE = "BIOSTAR";

    private static final String TAG = BleScanCallback.class.getSimpleName();
    private ScanCallbackListener listener;
    /**
     * Runs all result parsing, in the order results were posted. It is used without a null check,
     * so it must be non-null.
     */
    private Handler handler;
    private Context context;

    public interface ScanCallbackListener {
        /**
         * Receives the elapsed-realtime timestamp, the RSSI after any offset, the name (advertised
         * or generated), the model and a revision flag. Only the unnamed branch of
         * processScanResult passes true. The returned boolean is ignored here.
         */
        boolean tryConnect(long time, int rssi, String address, String name, int model, boolean isRevision);

        void onScanFailed(int errorCode);
    }

    public BleScanCallback(Context context, ScanCallbackListener listener, Handler scanHandler) {
        this.context = context;
        this.listener = listener;
        this.handler = scanHandler;
    }

    /**
     * Parser used while isForXPass2 is false.
     */
    private void processScanResult(ScanResult result) {

        int rssi = result.getRssi();

        // Only -95..-1 dBm passes: for example, -96 and 0 are both dropped.
        if (rssi > -1 || rssi < -95)
            return;

        final BluetoothDevice device = result.getDevice();
        final String name = device.getName();
        final String address = device.getAddress();
        // Elapsed realtime is monotonic, so clock changes do not disturb the timestamps passed on.
        long timestamp = SystemClock.elapsedRealtime();

        if (name == null) {
            ScanRecord scanRecord = result.getScanRecord();

            String pinName = "";
            byte[] data = new byte[4];
            int model = 0;
            int rssiAdjust = 0;

            byte[] SrvData = scanRecord != null ? scanRecord.getBytes() : null;
            // At least 16 bytes are needed because indices 9, 10 and 12..15 are read.
            if (SrvData != null && SrvData.length >= 16) {
                Utils.toHexStringDebug(SrvData, 0);
                // bytes 12..15 of the record identify the device in the generated name
                System.arraycopy(SrvData, 12, data, 0, 4);

                // Records whose byte 9 is anything else are dropped without logging. Byte 10
                // selects the model and an RSSI offset that is added before reporting.
                if (SrvData[9] == 0x1B || SrvData[9] == 0x1C) {
                    if (SrvData[10] != 0x00) {
                        if (SrvData[10] == 0x01) {
                            model = 1;
                            rssiAdjust = 0;
                        } else if (SrvData[10] == 0x02) {
                            model = 4;
                            rssiAdjust = 0;
                        } else if (SrvData[10]==0x10) {
                            model = 0;
                            rssiAdjust = 15;
                        } else if (SrvData[10]==0x11) {
                            model = 1;
                            rssiAdjust = 6;

                        } else if (SrvData[10]==0x12) {
                            model = 4;
                            rssiAdjust = 6;

                        } else {
                            Log.e(TAG,"D2 modelType error! : " + SrvData[10]);
                            return;
                        }
                    } else {
                        // Byte 10 of 0x00 gives model 0 with +12, the same offset that named
                        // model-0 devices get below.
                        model = 0;
                        rssiAdjust = 12;
                    }

                    // For example, model 4 gives "XPD2_4_" followed by Utils.toHexString of bytes
                    // 12..15.
                    pinName = String.format("XPD2_%s_%s", String.valueOf(model), Utils.toHexString(data));

                    if (listener != null) {
                        listener.tryConnect(timestamp, rssi+rssiAdjust, address, pinName, model, true);
                    }
                }
            }

        } else {
            String[] nameSplitList = name.split("_");

            // Exactly two parts means no third part, so the read at index 2 below would fail. A
            // name with no underscore makes the index-1 read throw, and the catch turns that into
            // a silent return.
            if (nameSplitList.length == 2) {
                return;
            }

            // Names whose first part starts with XP2 are ignored by this parser.
            if (nameSplitList[0].startsWith("XP2")) {
                return;
            }

            int model;
            // XPD2 names carry the model in part two, and other names carry it in part three. For
            // example, "A_B_3" gives model 3. A non-numeric part throws NumberFormatException and
            // the result is dropped.
            if (nameSplitList[0].startsWith("XPD2")) {
                try {
                    model = Integer.valueOf(nameSplitList[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // A reading of -80 from a model-0 device is reported and logged as -68.
                if (model == 0) {
                    rssi += 12;
                }
            } else {
                try {
                    model = Integer.valueOf(nameSplitList[2]);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                if (model == 0) {
                    rssi += 12;
                }
            }

            // The logged RSSI already includes the model-0 offset.
            DebugBleLog.addDBG(new BleDBG(timestamp,BleDbgType.SCAN,String.valueOf(rssi),name,address));

            // -1 can only come from a name whose model part parses to -1.
            if (listener != null && model != -1) {
                listener.tryConnect(timestamp, rssi, address, name, model, false);
            }
        }

    }

    /**
     * Parser used while isForXPass2 is true. Here the name comes from the scan record, not from
     * BluetoothDevice.getName.
     */
    private void processXp2ScanResult(ScanResult result) {
        final int rssi = result.getRssi();

        final BluetoothDevice device = result.getDevice();
        device.getUuids();

        final String address = device.getAddress();

        long timestamp = SystemClock.elapsedRealtime();

        if (rssi > -1 || rssi < -95)
            return;

        ScanRecord scanRecord = result.getScanRecord();
        // A result with no scan record has no name, and the unnamed branch below ignores it.
        String name = scanRecord != null ? scanRecord.getDeviceName() : null;
        Log.d(TAG, "### name:" + name);

        if (name != null) {
            String[] nameSplitList = name.split("_");
            // Names whose first part starts with XPD2 are ignored here. For other names the model
            // is part two and must be 0, 1 or 2, and the RSSI is passed on unchanged.
            if (nameSplitList[0].startsWith("XPD2")) {
                return;
            }

            int model = -1;
            try {
                model = Integer.valueOf(nameSplitList[1]);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            // For example, "X_3" parses but is dropped here, while "X_2" goes on with model 2.
            if (model != 0 && model != 1 && model != 2){
                return;
            }

            DebugBleLog.addDBG(new BleDBG(timestamp,BleDbgType.SCAN,String.valueOf(rssi),name,address));

            if (listener != null) {
                listener.tryConnect(timestamp, rssi, address, name, model, false);
            }
        } else {
            ScanRecord XPass2scanRecord = result.getScanRecord();
            String pinName = "";
            byte[] data = new byte[4];
            int model = 0;
            int rssiAdjust = 0;
            byte[] SrvData = XPass2scanRecord != null ? XPass2scanRecord.getBytes() : null;
            if (SrvData != null && SrvData.length >= 16) {
                Utils.toHexStringDebug(SrvData, 0);
                // bytes 12..15 of the record identify the device in the generated name
                System.arraycopy(SrvData, 12, data, 0, 4);
                // Byte 9 must be 0x13 or 0x1A. In byte 10, the values 0x00..0x02 give models 0..2
                // with no offset, and 0x10..0x12 give the same models with +15. Unlike the other
                // unnamed path, these results are reported with isRevision false.
                if (SrvData[9] == 0x13 || SrvData[9] == 0x1A) {
                    if (SrvData[10] == 0x01) {
                        model = 1;
                        rssiAdjust = 0;
                    }
                    else if (SrvData[10] == 0x02) {
                        model = 2;
                        rssiAdjust = 0;
                    }
                    else if (SrvData[10] == 0x00) {
                        model = 0;
                        rssiAdjust = 0;
                    }
                    else if (SrvData[10] == 0x10) {
                        model = 0;
                        rssiAdjust = +15;
                    } else if (SrvData[10] == 0x11) {
                        model = 1;
                        rssiAdjust = +15;
                    }
                    else if (SrvData[10] == 0x12) {
                        model = 2;
                        rssiAdjust = +15;
                    } else {
                        Log.e(TAG, "XP2 modelType error! : " + SrvData[10]);
                        return;
                    }

                    // For example, byte 10 of 0x11 gives "XP2_1_" plus the hex of bytes 12..15,
                    // reported at RSSI + 15.
                    pinName = String.format("XP2_%s_%s", String.valueOf(model), Utils.toHexString(data));

                    if (listener != null) {
                        listener.tryConnect(timestamp, rssi+rssiAdjust, address, pinName, model, false);
                    }
                }
            }
        }
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        super.onBatchScanResults(results);

        // postScanResult always returns false, so every result in the batch is posted.
        for (ScanResult result : results) {
            if (postScanResult(result)) {
                return;
            }
        }
    }

    @Override
    public void onScanFailed(int errorCode) {
        super.onScanFailed(errorCode);

        if (listener != null)
            listener.onScanFailed(errorCode);
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);

        // Parsing moves off the calling thread onto the handler's thread, queued behind earlier
        // results.
        postScanResult(result);

    }

    private boolean postScanResult(final ScanResult result)
    {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The flag is read when the runnable runs, not when it is posted. A result queued
                // before the flag changes is parsed by the parser the new value selects.
                if(BluetoothLeService.isForXPass2) {
                    processXp2ScanResult(result);
                } else {
                    processScanResult(result);
                }
            }
        });
        return false;
    }
}
