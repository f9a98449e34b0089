/*
 * Keeps app-wide state for the device manager behind one lazily created instance and forwards
 * device commands to the static BluetoothLeService, refusing most of them unless that service
 * reports it is running. Settings, LED/buzzer and password operations first stage data in
 * ConvertDeviceRaw and then send a ControlDevice command, starting the service by explicit class
 * name where needed. A list of built-in Wiegand formats is built on demand and consulted by two
 * AsyncTasks that compare a format against it and against WiegandDBProvider, then report through a
 * listener or a local broadcast. init must have supplied a Context before any method that reads
 * resources, starts the service or broadcasts.
 */
package com.belrevo.devicemanager.data;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.data.model.convert.ConvertDeviceRaw;
import com.belrevo.devicemanager.data.model.datas.DeviceTotalData;
import com.belrevo.devicemanager.data.model.datas.DeviceTotalData_V3;
import com.belrevo.devicemanager.data.model.datas.InterfaceData;
import com.belrevo.devicemanager.data.model.datas.LedBuzzerData;
import com.belrevo.devicemanager.data.model.datas.ParityBitData;
import com.belrevo.devicemanager.data.model.datas.TemplateData;
import com.belrevo.devicemanager.data.model.datas.WiegandBitData;
import com.belrevo.devicemanager.data.model.datas.WiegandTemplateData;
import com.belrevo.devicemanager.data.model.datas.XPass2DeviceData;
import com.belrevo.devicemanager.data.model.db.TemplateDBProvider;
import com.belrevo.devicemanager.data.model.db.WiegandDBProvider;
import com.belrevo.devicemanager.datatype.ScanBleData;
import com.belrevo.devicemanager.service.ble.BluetoothLeService;
import com.belrevo.devicemanager.service.ble.ControlDevice;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Most state lives in static fields; only bleStatus, runningTemplateMode and xPass2DeviceData
 * belong to the singleton instance itself.
 */
public class AppDataManager {

    public static final String TAG = AppDataManager.class.getSimpleName();
    /**
     * volatile lets the double-checked creation in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile AppDataManager instance = null;
    private static Handler handler = null;
    /**
     * Set only by init and read by resource lookups, startService, the location check, the
     * database providers and LocalBroadcastManager, so each of those throws a NullPointerException
     * if init has not run.
     */
    private static Context context;
    private boolean bleStatus = false;
    /**
     * Holds a clone whose pw has already been decrypted; getTemplateSelectedData hands out further
     * clones of it.
     */
    private static TemplateData selectedTemplateData;
    private boolean runningTemplateMode = false;
    /**
     * Stored by reference, unlike selectedTemplateData, so later edits by the caller show through
     * getCurrentSettingData.
     */
    private static TemplateData currentSettingData;
    private static String lastPW = "";
    private static InterfaceData categoryInterfaceData;
    private XPass2DeviceData xPass2DeviceData = null;
    /**
     * Built-in Wiegand formats in a fixed order; the tasks encode a match at position i as -(i +
     * 2), which is also the dbID each entry is given.
     */
    private static ArrayList<WiegandTemplateData> prefixWiegandList;

    /**
     * Any size below five counts as incomplete, so the list is cleared and rebuilt from scratch; a
     * full build of nine entries is kept as is. Needs context, because createPrefixWiegand reads
     * string resources.
     */
    private void ensurePrefixList() {
        if (prefixWiegandList == null) {
            prefixWiegandList = new ArrayList<>();
        }
        if (prefixWiegandList.size() < 5) {
            prefixWiegandList.clear();
            createPrefixWiegand();
        }
    }

    /**
     * Orders parity entries by position, then puts odd (isEven false, mapped to 0) before even at
     * the same position, then by startBit and endBit. Example: two entries at position 1 with
     * startBit 2 and 5 sort the 2 first.
     */
    private Comparator<ParityBitData> parityBitComparator = new Comparator<ParityBitData>() {
        @Override
        public int compare(ParityBitData parityBitData, ParityBitData t1) {
            int result = parityBitData.position - t1.position;
            if (result != 0) {
                return result;
            }
            result = (parityBitData.isEven ? 1 : 0) - (t1.isEven ? 1 : 0);
            if (result != 0) {
                return  result;
            }
            result = parityBitData.startBit - t1.startBit;
            if (result != 0) {
                return result;
            }

            result = parityBitData.endBit - t1.endBit;
            return result;
          }
    };

    /**
     * Orders ID field ranges by startBit, breaking ties on endBit.
     */
    private Comparator<WiegandBitData> wiegandBitComparator = new Comparator<WiegandBitData>() {
        @Override
        public int compare(WiegandBitData wiegandBitData, WiegandBitData t1) {
            int result = wiegandBitData.startBit - t1.startBit;
            if (result != 0) {
                return result;
            }
            result = wiegandBitData.endBit - t1.endBit;
            return result;
        }
    };

    /**
     * The unsynchronized check skips the lock once the instance exists; the second check inside
     * the lock stops two threads that both saw null from creating two instances.
     */
    public static AppDataManager getInstance() {
        if (instance == null) {
            synchronized (AppDataManager.class) {
                if (instance == null) {
                    instance = new AppDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Without force only the first non-null context is kept; force replaces both context and the
     * main-looper handler. A null context without force leaves context null, so a later call can
     * still set it.
     */
    public static void init(Context _context, boolean force) {
        if (force || context == null) {
            context = _context;
            handler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Returns true once the verify command is handed to BluetoothLeService; the result of that
     * call is not consulted. For non-XPass2 devices a decoded device info record must already
     * exist.
     */
    public boolean verifyPassword(String pw) {
        if (!BluetoothLeService.isForXPass2) {
            DeviceTotalData mDeviceTotalDataV3 = ConvertDeviceRaw.mDeviceTotalDataV3;
            if (mDeviceTotalDataV3 == null || mDeviceTotalDataV3.deviceInfo == null) {
                return false;
            }
        }
        // All three must hold: a non-null password, a connected link and a running service;
        // otherwise nothing is sent and false is returned.
        if (pw != null && BluetoothLeService.disconnected == false && BluetoothLeService.isRunning) {
            BluetoothLeService.controlDevice(ControlDevice.VERIFICATION_PASSWORD, pw);
            return true;
        }
        return false;
    }

    /**
     * Same gating as verifyPassword but sends UPDATE_PASSWORD; true again only means the command
     * was handed off.
     */
    public boolean changePassword(String pw) {
        if (!BluetoothLeService.isForXPass2) {
            DeviceTotalData mDeviceTotalDataV3 = ConvertDeviceRaw.mDeviceTotalDataV3;
            if (mDeviceTotalDataV3 == null || mDeviceTotalDataV3.deviceInfo == null) {
                return false;
            }
        }
        if (pw != null && BluetoothLeService.disconnected == false && BluetoothLeService.isRunning) {
            BluetoothLeService.controlDevice(ControlDevice.UPDATE_PASSWORD, pw);
            return true;
        }
        return false;
    }

    /**
     * Only the listed commands are dispatched; any other value, including GET_DEVICEINFO and the
     * password commands, falls through to return false without sending. The first and last groups
     * refuse when the service is not running and otherwise pass back BluetoothLeService's own
     * result.
     */
    public boolean controlDevice(ControlDevice controlDevice) {
        switch (controlDevice) {
            case PLAY_LED_BUZZER:
            case SEND_SEETING_DATA:
            case RESET_DEVICE:
            case RESTART_DEVICE:
            case TEST_SCAN_CARD:
            case TEST_SCAN_CARD_CANCEL:
            case SEND_FW:
                if (!BluetoothLeService.isRunning) {
                    return false;
                }
                // Clears the last scan result before every command in this group, so
                // getScanCardResult reads empty until a new result is stored rather than showing
                // one from an earlier scan.
                ConvertDeviceRaw.scanCardResult = "";
                return BluetoothLeService.controlDevice(controlDevice);
            // Always returns true: when connected it requests device info again, otherwise it asks
            // the service to retry the link, and in either case it starts the service if it is not
            // running.
            case RECONNECT:
                if (BluetoothLeService.disconnected == false) {
                    BluetoothLeService.controlDevice(ControlDevice.GET_DEVICEINFO);
                } else {
                    BluetoothLeService.retryConnect();
                }
                if (BluetoothLeService.isRunning == false) {
                    Intent service = new Intent();
                    service.setClassName("com.belrevo.devicemanager", "com.belrevo.devicemanager.service.ble.BluetoothLeService");
                    context.startService(service);
                }
                return true;
            // Unlike the first group, these leave the stored scan result untouched.
            case GET_SETTING_DATA:
            case GET_XPASS_SETTING_DATA:
            case RESTORE_DEFAULT:
            case RESTORE_DEFAULT_WITHOUT_NETWORK:
            case SEND_XPASS_SEETING_DATA:
                if (!BluetoothLeService.isRunning) {
                    return false;
                }
                return BluetoothLeService.controlDevice(controlDevice);
        }
        return false;
    }

    /**
     * Appends nine fixed templates to prefixWiegandList without clearing it, so it must start from
     * an empty list as ensurePrefixList arranges. The dbIDs run from -2 to -10 in insertion order
     * and equal -(index + 2), so a dbID of -5 decodes back to index 3 in the tasks; -1 is never
     * used here.
     */
    public void createPrefixWiegand() {
        WiegandTemplateData template = new WiegandTemplateData();
        template.name = context.getString(R.string.wiegand_format_26);
        template.dbID = -2;
        template.wiegandFormat.total_bits = 26;
        template.wiegandFormat.idFieldDatas.add(new WiegandBitData(1, 8));
        template.wiegandFormat.idFieldDatas.add(new WiegandBitData(9, 24));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(0, 1, 12, true));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(25, 13, 24, false));
        prefixWiegandList.add(template);

        template = new WiegandTemplateData();
        template.name = context.getString(R.string.wiegand_format_hid10302);
        template.dbID = -3;
        template.wiegandFormat.total_bits = 37;
        template.wiegandFormat.idFieldDatas.add(new WiegandBitData(1, 35));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(0, 1, 18, true));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(36, 18, 35, false));
        prefixWiegandList.add(template);

        template = new WiegandTemplateData();
        template.name = context.getString(R.string.wiegand_format_hid10304);
        template.dbID = -4;
        template.wiegandFormat.total_bits = 37;
        template.wiegandFormat.idFieldDatas.add(new WiegandBitData(1, 16));
        template.wiegandFormat.idFieldDatas.add(new WiegandBitData(17, 35));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(0, 1, 18, true));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(36, 18, 35, false));
        prefixWiegandList.add(template);

        // Unlike the two-parity formats above, this one has eleven parity entries with first
        // argument 1, eleven with 34 and a final one with 0, each over a short range except the
        // last.
        template = new WiegandTemplateData();
        template.name = context.getString(R.string.wiegand_format_hid1000);
        template.dbID = -5;
        template.wiegandFormat.total_bits = 35;
        template.wiegandFormat.idFieldDatas.add(new WiegandBitData(2, 13));
        template.wiegandFormat.idFieldDatas.add(new WiegandBitData(14, 33));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(1, 2, 3, true));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(1, 5, 6, true));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(1, 8, 9, true));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(1, 11, 12, true));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(1, 14, 15, true));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(1, 17, 18, true));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(1, 20, 21, true));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(1, 23, 24, true));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(1, 26, 27, true));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(1, 29, 30, true));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(1, 32, 33, true));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(34, 1, 2, false));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(34, 4, 5, false));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(34, 7, 8, false));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(34, 10, 11, false));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(34, 13, 14, false));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(34, 16, 17, false));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(34, 19, 20, false));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(34, 22, 23, false));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(34, 25, 26, false));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(34, 28, 29, false));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(34, 31, 32, false));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(0, 1, 34, false));
        prefixWiegandList.add(template);

        template = new WiegandTemplateData();
        template.name = context.getString(R.string.wiegand_format_hid1000_48);
        template.wiegandFormat.total_bits = 48;
        template.dbID = -6;
        template.wiegandFormat.idFieldDatas.add(new WiegandBitData(2, 23));
        template.wiegandFormat.idFieldDatas.add(new WiegandBitData(24, 46));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(1, 3, 4, true));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(1, 6, 7, true));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(1, 9, 10, true));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(1, 12, 13, true));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(1, 15, 16, true));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(1, 18, 19, true));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(1, 21, 22, true));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(1, 24, 25, true));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(1, 27, 28, true));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(1, 30, 31, true));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(1, 33, 34, true));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(1, 36, 37, true));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(1, 39, 40, true));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(1, 42, 43, true));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(1, 45, 46, true));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(47, 2, 3, false));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(47, 5, 6, false));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(47, 8, 9, false));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(47, 11, 12, false));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(47, 14, 15, false));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(47, 17, 18, false));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(47, 20, 21, false));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(47, 23, 24, false));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(47, 26, 27, false));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(47, 29, 30, false));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(47, 32, 33, false));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(47, 35, 36, false));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(47, 38, 39, false));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(47, 41, 42, false));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(47, 44, 45, false));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(0, 1, 47, false));
        prefixWiegandList.add(template);

        template = new WiegandTemplateData();
        template.name = context.getString(R.string.wiegand_format_mifare_34);
        template.dbID = -7;
        template.wiegandFormat.total_bits = 34;
        template.wiegandFormat.idFieldDatas.add(new WiegandBitData(1, 32));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(0, 1, 16, true));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(33, 17, 32, false));
        prefixWiegandList.add(template);

        // This entry and the 56-bit one below add no parity entries, only a single ID field.
        template = new WiegandTemplateData();
        template.name = context.getString(R.string.wiegand_format_mifare_32);
        template.dbID = -8;
        template.wiegandFormat.total_bits = 32;
        template.wiegandFormat.idFieldDatas.add(new WiegandBitData(0, 31));
        prefixWiegandList.add(template);

        template = new WiegandTemplateData();
        template.name = context.getString(R.string.wiegand_format_mifare_58);
        template.dbID = -9;
        template.wiegandFormat.total_bits = 58;
        template.wiegandFormat.idFieldDatas.add(new WiegandBitData(1, 56));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(0, 1, 28, true));
        template.wiegandFormat.parityBitDatas.add(new ParityBitData(57, 29, 56, false));
        prefixWiegandList.add(template);

        template = new WiegandTemplateData();
        template.name = context.getString(R.string.wiegand_format_mifare_56);
        template.dbID = -10;
        template.wiegandFormat.total_bits = 56;
        template.wiegandFormat.idFieldDatas.add(new WiegandBitData(0, 55));
        prefixWiegandList.add(template);
    }

    /**
     * Callback for isAsyncSameFormat; receives the matching format's name, or null when neither a
     * built-in nor a stored format matches. It is called from onPostExecute, which AsyncTask runs
     * on the main thread.
     */
    public interface onSameWiegandFormat {
        void result(String formatName);
    }

    /**
     * Reports only whether the GPS provider is enabled; network-based location is not considered.
     */
    public boolean getLocationStatus() {
        LocationManager locationManager = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return true;
        }
        return false;
    }

    /**
     * Returns a fixed label regardless of which device, if any, is connected.
     */
    public String getConnectedDeviceInfo() {
        return "D2 Xpass";
    }

    /**
     * encodePlay stages the LED/buzzer pattern first, and false from it stops before anything is
     * sent. Otherwise the result is controlDevice's, which is false when the service is not
     * running.
     */
    public boolean playDeviceLed(LedBuzzerData ledBuzzerData, int type) {
        if (ConvertDeviceRaw.encodePlay(ledBuzzerData, type) == false) {
            return false;
        }
        return controlDevice(ControlDevice.PLAY_LED_BUZZER);
    }

    /**
     * ArrayList.clone is shallow: the caller gets a new list holding the same template objects, so
     * adding or removing entries leaves the shared list alone but editing a template does not.
     * Null only if cloning throws.
     */
    public ArrayList<WiegandTemplateData> getPrefixWiegand() {
        ensurePrefixList();
        ArrayList<WiegandTemplateData> results = null;
        try {
            results = (ArrayList<WiegandTemplateData>)prefixWiegandList.clone();
        } catch (Exception e) {
            Log.e(TAG, "e:" + e.getMessage());
            return null;
        }
        return results;
    }

    /**
     * Fills the prefix list on the calling thread before starting the task, because doInBackground
     * reads it from a worker thread. The result is delivered as a BROADCAST_UPDATE_WIEGAND local
     * broadcast, not returned.
     */
    public void getAsyncFormat(WiegandTemplateData formatData) {
        ensurePrefixList();
        new CreateFormatTask(formatData).execute();
    }

    /**
     * Looks for a format equal to the given one, first among the built-ins, then in
     * WiegandDBProvider, and reports its name. matchIndex carries the result from the worker
     * thread to onPostExecute: -1 means none, below -1 a built-in, 0 or more a database key.
     */
    private class SameFormatTask extends AsyncTask<String, Void, Void> {
        WiegandTemplateData templateData;
        private onSameWiegandFormat listener;
        private int matchIndex = -1;

        /**
         * Works on the object returned by clone() rather than the caller's reference; an exception
         * from clone is swallowed.
         */
        public SameFormatTask(WiegandTemplateData _templateData, onSameWiegandFormat _listener) {
            listener = _listener;
            try {
                templateData = _templateData.clone();
            } catch (Exception e) {
            }
        }

        /**
         * Built-ins win over stored formats: the first built-in match returns at once and the
         * database is not queried. Example: a match at index 0 stores -2.
         */
        @Override
        public Void doInBackground(String... params) {
            WiegandDBProvider wiegandDBProvider = WiegandDBProvider.getInstance(context);
            WiegandTemplateData prefixTemplate = null;
            for (int index = 0; index < prefixWiegandList.size(); index++) {
                prefixTemplate = prefixWiegandList.get(index);
                if (templateData.isSameFormat(prefixTemplate)) {
                    // prefix matches are encoded as -(index + 2)
                    matchIndex = (index + 2) * -1;
                    return null;
                }
            }
            // The value from isDuplicateData is used as is; onPostExecute treats anything above -1
            // as a key for wiegandDBProvider.get.
            matchIndex = wiegandDBProvider.isDuplicateData(templateData, true);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            WiegandTemplateData prefixTemplate = null;
            // Decodes the built-in index: matchIndex -2 gives 0, while -1 gives -1, which the
            // matchIndex < -1 test rules out.
            int prefixIndex = (matchIndex + 2) * -1;
            // The size check keeps an out-of-range value from indexing the list: matchIndex -12
            // decodes to 10, not below nine entries, so it falls through, and since it is not
            // above -1 either, the listener gets null.
            if (matchIndex < -1 && prefixIndex < prefixWiegandList.size()) {
                prefixTemplate = prefixWiegandList.get(prefixIndex);
                listener.result(prefixTemplate.name);
                return;
            }
            WiegandDBProvider wiegandDBProvider = WiegandDBProvider.getInstance(context);
            // A key whose record can no longer be loaded also ends in a null result.
            if (matchIndex > -1) {
                WiegandTemplateData matchItem = wiegandDBProvider.get(matchIndex);
                if (matchItem != null) {
                    listener.result(matchItem.name);
                    return;
                }
            }
            listener.result(null);
        }
    }

    public void isAsyncSameFormat(WiegandTemplateData templateData, onSameWiegandFormat listener) {
        ensurePrefixList();
        new SameFormatTask(templateData, listener).execute();
    }

    /**
     * Gives a format a unique default name, looks for an equal built-in or stored format, and
     * otherwise saves it. Every path in onPostExecute ends by sending the task's copy as a
     * BROADCAST_UPDATE_WIEGAND local broadcast under WiegandTemplateData.TAG.
     */
    private class CreateFormatTask extends AsyncTask<String, Void, Void> {
        WiegandTemplateData formatData;
        private int matchIndex = -1;

        public CreateFormatTask(WiegandTemplateData _formatData) {
            try {
                formatData = _formatData.clone();
            } catch (Exception e) {
            }
        }

        @Override
        public Void doInBackground(String... params) {
            WiegandDBProvider wiegandDBProvider = WiegandDBProvider.getInstance(context);
            // Whatever name the caller set is discarded and replaced by the new_format string.
            String prefixName = context.getString(R.string.new_format);
            WiegandTemplateData prefixTemplate = null;
            formatData.name = prefixName;
            // Tries the plain name first, then appends " (1)", " (2)" and so on. Example: if the
            // plain name and " (1)" are both taken, the first pass renames to " (1)", the second
            // to " (2)", and the loop stops once that is free.
            int index = 1;
            while (true) {
                if (wiegandDBProvider.isDuplicateName(formatData.name)) {
                    formatData.name = prefixName + " (" + index++ + ")";
                } else {
                    break;
                }
            }

            // index is reused from the naming loop, so it is reset to 0 here.
            for (index = 0; index < prefixWiegandList.size(); index++) {
                prefixTemplate = prefixWiegandList.get(index);
                if (formatData.isSameFormat(prefixTemplate)) {
                    // prefix matches are encoded as -(index + 2)
                    matchIndex = (index + 2) * -1;
                    return null;
                }
            }
            // True only when dbID is exactly -1; then the database is searched for an equal
            // format. Any other dbID becomes matchIndex directly, so a built-in dbID such as -4
            // decodes to index 2 and a non-negative dbID is used as a database key.
            if (formatData.dbID <= -1 && formatData.dbID >= -1) {
                matchIndex = wiegandDBProvider.isDuplicateData(formatData);
                return null;
            }

            matchIndex = formatData.dbID;
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            WiegandTemplateData prefixTemplate = null;
            int prefixIndex = (matchIndex + 2) * -1;
            // Adopts the built-in layout via setFormat and broadcasts; nothing is written to the
            // database on this path.
            if (matchIndex < -1 && prefixIndex < prefixWiegandList.size()) {
                prefixTemplate = prefixWiegandList.get(prefixIndex);
                formatData.setFormat(prefixTemplate);
                Intent intent = new Intent("BROADCAST_UPDATE_WIEGAND");
                intent.putExtra(WiegandTemplateData.TAG, formatData);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                return;
            }
            WiegandDBProvider wiegandDBProvider = WiegandDBProvider.getInstance(context);
            // Adopts the stored record via setFormat and broadcasts; again nothing is written.
            if (matchIndex > -1) {
                WiegandTemplateData matchItem = wiegandDBProvider.get(matchIndex);
                if (matchItem != null) {
                    formatData.setFormat(matchItem);
                    Intent intent = new Intent("BROADCAST_UPDATE_WIEGAND");
                    intent.putExtra(WiegandTemplateData.TAG, formatData);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    return;
                }
            }
            // Reached when there is no usable match: the named copy is written, read back by its
            // unique name and merged via setFormat, so receivers get the data returned by
            // get(name).
            wiegandDBProvider.update(formatData);
            WiegandTemplateData savedData = wiegandDBProvider.get(formatData.name);
            formatData.setFormat(savedData);
            Intent intent = new Intent("BROADCAST_UPDATE_WIEGAND");
            intent.putExtra(WiegandTemplateData.TAG, formatData);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Null clears the selection. Otherwise a clone is stored with a non-empty pw decrypted through
     * TemplateDBProvider; errors are only logged, so a throw from clone keeps the previous
     * selection and a throw from decrypt leaves the clone stored with its pw unchanged.
     */
    public void setTemplateSelectedData(TemplateData templateData) {
        if (templateData == null) {
            selectedTemplateData = null;
            return;
        }
        try {
            selectedTemplateData = templateData.clone();
            if (!TextUtils.isEmpty(selectedTemplateData.pw)) {
                selectedTemplateData.pw = TemplateDBProvider.getInstance(context).decrypt(selectedTemplateData.pw);
            }
        } catch (Exception e) {
            Log.e(TAG, "e:" + e.getMessage());
        }
    }

    /**
     * Marks the stored template isNotDummy before cloning, so both the stored copy and every
     * returned clone carry the flag. Returns null when nothing is selected or cloning fails.
     */
    public TemplateData getTemplateSelectedData() {
        TemplateData data = null;
        if (selectedTemplateData == null) {
            return null;
        }
        try {
            selectedTemplateData.isNotDummy = true;
            data = selectedTemplateData.clone();
        } catch (Exception e) {
            Log.e(TAG, "e:" + e.getMessage());
        }
        return data;
    }

    /**
     * encodeTotal stages the settings, and if it fails nothing is sent. The SEND_SEETING_DATA
     * result is ignored: when the service is not running controlDevice refuses, the service is
     * then started, and true is still returned.
     */
    public boolean saveDeviceData(DeviceTotalData_V3 newDeviceData) {
        if (ConvertDeviceRaw.encodeTotal(newDeviceData) == false) {
            return false;
        }
        controlDevice(ControlDevice.SEND_SEETING_DATA);
        if (BluetoothLeService.isRunning == false) {
            Intent service = new Intent();
            service.setClassName("com.belrevo.devicemanager", "com.belrevo.devicemanager.service." +
                    "ble.BluetoothLeService");
            context.startService(service);
        }
        return true;
    }
    /**
     * Returns a clone of the last decoded settings, or null when none exists or cloning fails,
     * since the catch also absorbs the NullPointerException from a null source.
     */
    public DeviceTotalData_V3 getReceivedDeviceTotalData() {
        DeviceTotalData_V3 totalData = null;
        try {
            totalData = ConvertDeviceRaw.mDeviceTotalDataV3.clone();
        } catch (Exception e) {
        }
        return totalData;
    }

    /**
     * The broadcast carries no extras, so receivers of BROADCAST_UPDATE_CURRENT_SETTINGDATA must
     * read the data back through getCurrentSettingData.
     */
    public void setCurrentSettingData(TemplateData templateData, boolean isSend) {
        currentSettingData = templateData;
        if (isSend) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("BROADCAST_UPDATE_CURRENT_SETTINGDATA"));
        }
    }

    public TemplateData getCurrentSettingData() {
        return currentSettingData;
    }

    public boolean getRunningTemplateMode() {
        return runningTemplateMode;
    }

    public void setRunningTemplateMode(boolean runningTemplateMode) {
        this.runningTemplateMode = runningTemplateMode;
    }

    /**
     * The same start-if-not-running step used inline elsewhere, wrapped as a Runnable so it can be
     * posted, for example to handler.
     */
    private Runnable startServiceRunnable = new Runnable() {
        @Override
        public void run() {
            if (!BluetoothLeService.isRunning) {
                Intent service = new Intent();
                service.setClassName("com.belrevo.devicemanager", "com.belrevo.devicemanager." +
                        "service.ble.BluetoothLeService");
                context.startService(service);
            }
        }
    };

    /**
     * The filter argument is not passed on; this is startBleScan with targetModel -1.
     */
    public boolean startBleScan(String filter) {
        startBleScan(filter, -1);
        return true;
    }

    /**
     * Sets the model filter and clears the connect lock before starting the service if needed,
     * then sets the filter again after startService. Always returns true, whether or not the
     * service was started.
     */
    public boolean startBleScan(String filter, int targetModel) {
        BluetoothLeService.setModelFilter(targetModel);
        BluetoothLeService.setLockConnect(false);
        if (!BluetoothLeService.isRunning) {
            Intent service = new Intent();
            service.setClassName("com.belrevo.devicemanager", "com.belrevo.devicemanager." +
                    "service." +
                    "ble.BluetoothLeService");
            context.startService(service);
        }
        BluetoothLeService.setModelFilter(targetModel);
        return true;
    }

    /**
     * Stops the whole BluetoothLeService, not only scanning; false only when the service is not
     * running.
     */
    public boolean stopBleScan(String filter) {
        if (!BluetoothLeService.isRunning) {
            return false;
        }
        Intent service = new Intent();
        service.setClassName("com.belrevo.devicemanager", "com.belrevo.devicemanager." +
                "service." +
                "ble.BluetoothLeService");
        context.stopService(service);
        return true;
    }

    public boolean connectDevice(ScanBleData data) {
        BluetoothLeService.connectDevice(data);
        return true;
    }

    public String getMacAddress() {
        return BluetoothLeService.getLastConnectDeviceAddress();
    }

    public int getDeviceModel() {
        return BluetoothLeService.getLastConnectDeviceModle();
    }

    /**
     * Based solely on the service's disconnected flag.
     */
    public boolean isConnect() {
        return (BluetoothLeService.disconnected == false) ? true : false;
    }

    public String getLastPW() {
        return lastPW;
    }

    /**
     * Reflects only what setBleStatus last stored; it starts false and is not read from the
     * adapter here.
     */
    public boolean getBleStatus() {
        return bleStatus;
    }

    public boolean isRevision() {
       return BluetoothLeService.isRevison();
    }

    public void setBleStatus(boolean ble) {
        bleStatus = ble;
    }

    public String getScanCardResult() {
        return ConvertDeviceRaw.scanCardResult;
    }

    public String getScanCardResultWiegandFormat() {
        return ConvertDeviceRaw.scanCardResultWiegandFormat;
    }

    public void setLastPW(String _lastPW) {
        lastPW = _lastPW;
    }

    public InterfaceData getCategoryInterfaceData() {
            return categoryInterfaceData;
    }

    /**
     * Created empty on first access or after setxPass2DeviceData(null), so this never returns
     * null.
     */
    public XPass2DeviceData getxPass2DeviceData() {
        if (xPass2DeviceData == null) {
            xPass2DeviceData = new XPass2DeviceData();
        }
        return xPass2DeviceData;
    }

    public void setxPass2DeviceData(XPass2DeviceData xPass2DeviceData) {
        this.xPass2DeviceData = xPass2DeviceData;
    }

    /**
     * Encodes the LED/buzzer entries of getxPass2DeviceData, then sends SEND_XPASS_SEETING_DATA.
     * If the service was not running, that send is refused and the service is only started, so the
     * data is not pushed in this call.
     */
    public void syncXPassData() {
        ConvertDeviceRaw.encdoeLedBuzzerForXpass2(getxPass2DeviceData().getLedBuzzerDatas());
        controlDevice(ControlDevice.SEND_XPASS_SEETING_DATA);
        if (!BluetoothLeService.isRunning) {
            Intent service = new Intent();
            service.setClassName("com.belrevo.devicemanager", "com.belrevo.devicemanager." +
                    "service.ble.BluetoothLeService");
            context.startService(service);
        }
    }
}
