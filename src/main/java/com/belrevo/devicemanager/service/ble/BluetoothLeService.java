/*
 * Runs an Android service that scans for BLE devices advertising selected service UUIDs, tracks a
 * smoothed RSSI for each address, and opens a GATT connection either to a preselected device or to
 * the strongest nearby one. onStartCommand sets up the adapter, scanner and callbacks, then starts
 * one scan whose filters depend on the static isForXPass2 flag. Each scan reading reaches
 * tryConnect, which filters by model, updates mHashMap, broadcasts the reading, and then connects
 * at once or schedules connectRetryTask to choose the best candidate. A connect stops the scan and
 * arms connectTimeoutTask, which stops the service if the link fails. Callers steer it through
 * static state: model filter, connect lock, target device and command slots on BleGattCallback,
 * and the last connected device is kept in SharedPreferences.
 */
package com.belrevo.devicemanager.service.ble;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.ParcelUuid;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.belrevo.devicemanager.data.DataListener;
import com.belrevo.devicemanager.data.model.datas.DeviceInfoData;
import com.belrevo.devicemanager.datatype.DeviceFwVersionType;
import com.belrevo.devicemanager.datatype.ScanBleData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

@SuppressLint("NewApi")
public class BluetoothLeService extends Service {
    private static final String logTag = BluetoothLeService.class.getSimpleName();
    /**
     * Set true in onCreate and onStartCommand and false in onDestroy; both delayed runnables check
     * it, so a task that fires after teardown does nothing.
     */
    public static boolean isRunning = false;
    /**
     * Static and created lazily in initBluetooth, so static helpers that post to it, such as
     * retryConnect, need a started service first.
     */
    private static Handler handler = null;
    private static Context appContext = null;
    public static boolean disconnected = true;
    /**
     * When true, tryConnect still records and broadcasts readings but returns before starting or
     * scheduling any connect.
     */
    private static boolean lockConnect;
    /**
     * Guards startScanning and startXPass2Scanning against a second startScan; it is cleared on
     * scan failure and in onDestroy.
     */
    private static boolean scanning = false;
    private static ScanSettings scanSettings = null;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothLeScanner bluetoothLeScanner;
    private BluetoothManager bluetoothManager;
    private BleGattCallback gattCallback;
    private BleScanCallback scanCallback;
    private List<ScanFilter> scanFilters;
    private final IBinder binder = new LocalBinder();
    private static HashMap<String, DataListener<DeviceInfoData>> dataListeners;
    public long startScanTime = 0;
    /**
     * Keyed by device address, with one RSSI filter per device; connectRetryTask purges stale or
     * wrong-model entries, and onCreate and onDestroy clear it.
     */
    public static HashMap<String, BleScanCallbackFilter> mHashMap = new HashMap<String, BleScanCallbackFilter>();
    
    public final static SimpleDateFormat mTimeFormatter = new SimpleDateFormat("dd_HH-mm-ss_SSS");
    
    public static final int RET_COMPARE_FAIL = -1;
    public static final int RET_OLD_FW = 1;
    public static final int RET_SAME_FW = 2;
    public static final int RET_NEW_FW = 3;
    
    /**
     * The threshold is in dBm: tryConnect needs a smoothed RSSI strictly above it, while
     * connectRetryTask also accepts a value equal to it.
     */
    public static final String BLE_CONNECT_RSSI_INDEX = "BLE_CONNECT_RSSI";
    public final static int BLE_CONNECT_RSSI_DEFAULT = -47;
    public static int BLE_CONNECT_RSSI = BLE_CONNECT_RSSI_DEFAULT;
    /**
     * Target set by connectDevice or retryConnect; while it is non-null, the next reading that
     * passes the gates connects to this address whatever its RSSI.
     */
    protected static ScanBleData mConnectAddress = null;
    /**
     * Cached copy of the persisted last device, loaded lazily by the getters below and rewritten
     * on each connect.
     */
    protected static ScanBleData mLastConnectAddress = null;
    /**
     * The value -1 accepts any model, and onDestroy puts it back to -1.
     */
    private static int modelFilter = -1;
        
    /**
     * These UUIDs use the Bluetooth base UUID; the D2 service, XPass2 service and MOCA scan
     * service UUIDs become the scan filters.
     */
    public static final UUID D2_SERVICE_UUID = UUID.fromString("0000B8E9-0000-1000-8000-00805F9B34FB");
    public static final UUID D2_CHARACTERISTIC_UUID = UUID.fromString("00006AC1-0000-1000-8000-00805F9B34FB");
    public static final UUID XPASS2_SERVICE_UUID = UUID.fromString("0000A9DD-0000-1000-8000-00805F9B34FB");
    public static final UUID XPASS2_CHARACTERISTIC_UUID = UUID.fromString("00005C82-0000-1000-8000-00805F9B34FB");
    public static final UUID XPASS2_MOCA_SCAN_SERVICE_UUID = UUID.fromString("0000feed-0000-1000-8000-00805F9B34FB");
    public static final UUID XPASS2_MOCA_SERVICE_UUID = UUID.fromString("00007EA3-0000-1000-8000-00805F9B34FB");

    private List<ScanFilter> xPass2ScanFilters;
    /**
     * Read only in onStartCommand, so a change takes effect on the next start command.
     */
    public static boolean isForXPass2 = false;
    
    public static DeviceFwVersionType mDeviceFWVersionType = DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V0;
    public static int mDeviceFWVersionResult = 0;
    
    /**
     * Gives in-process clients direct access to the running service instance.
     */
    public class LocalBinder extends Binder {
        BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    /**
     * Static so that the static retryConnect can post it; it sends the same stop broadcast as
     * onDestroy.
     */
    private static Runnable serviceStoppedNotifier = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent("ble.service.stoped");
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
        }
    }; 
    
    /**
     * Ten seconds, used as the connect timeout and as the retryConnect notification delay.
     */
    public static final long connectionInterveral = 10000l;
    
    /**
     * Runs one interval after a connect starts; if the link is still down and not marked
     * successful, it reopens the connect gate, logs, and stops the service.
     */
    private Runnable connectTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (!isRunning) {
                return;
            }
            if (gattCallback.getConnectState() == BluetoothProfile.STATE_DISCONNECTED) {
                if (!gattCallback.mIsSucess) {
                    tryConnectTime = Long.MAX_VALUE;
                    disconnected = true;
                    DebugBleLog.addDBG(new BleDBG(BleDbgType.COMM_RESULT_CONN, "connect error timeout"));
                    // The error broadcast goes out only when the earlier state was also
                    // disconnected, so a link that dropped after connecting stops the service
                    // without it.
                    if (gattCallback.getOldConnectState() == BluetoothProfile.STATE_DISCONNECTED) {
                        Intent intent = new Intent("ble.error.connect");
                        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);        
                    }
                    stopSelf();
                }
            }
        }
    };
    
    /**
     * Gate used by tryConnect: Long.MAX_VALUE means no attempt is pending, and a reading time
     * blocks every later reading. Example: set at 5000, a reading at 5100 is refused and one at
     * 5000 passes.
     */
    public long tryConnectTime = Long.MAX_VALUE; 
    
    /**
     * Runs 200 ms after the latest strong reading; each bail-out resets tryConnectTime so later
     * readings can schedule it again.
     */
    private Runnable connectRetryTask = new Runnable() {
        @Override
        public void run() {
            if (!isRunning) {
                return;
            }
            if (gattCallback == null) {
                tryConnectTime = Long.MAX_VALUE; 
                return;
            }
            if (!gattCallback.isEnableConnect()) {
                tryConnectTime = Long.MAX_VALUE;
                return;
            }
            // Pick the most recently seen device with the strongest smoothed RSSI
            Iterator<String> it = mHashMap.keySet().iterator();
            // Below any real RSSI, so the first surviving entry becomes the best.
            int maxRssi = -1000;
            long now = SystemClock.elapsedRealtime();
            BleScanCallbackFilter best = null;
            String bestAddress = null;
            while (it.hasNext()) {
                String addr = it.next();
                BleScanCallbackFilter value = mHashMap.get(addr);
                if (value == null) {
                    continue;
                }
                // Devices not seen for 60 s are dropped; removing through the iterator keeps the
                // loop valid while the map shrinks.
                if ((now - value.lastupdate) > 60000L) {
                    it.remove();
                    continue;
                }
                if (modelFilter != -1) {
                    if (value.model != modelFilter) {
                        it.remove();
                        continue;
                    }
                }
                int arma = value.getArmaRssi();
                if (arma > maxRssi) {
                    maxRssi = arma;
                    bestAddress = addr;
                    best = value;
                }
            }
            // Example with threshold -47: a maxRssi of -47 connects here and -48 does not.
            if (best == null || BLE_CONNECT_RSSI > maxRssi) {
                tryConnectTime = Long.MAX_VALUE;
                return;
            }
            Intent intent = new Intent("ble.connect.try");
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(bestAddress);
            // The target is persisted before the connect call, so the getters report it even if
            // the link fails.
            ScanBleData data = new ScanBleData(bestAddress, best.model, best.isRevison);
            mConnectAddress = data;
            mLastConnectAddress = data; 
            saveLastConnectDevice(mLastConnectAddress);
            boolean connectStarted = gattCallback.connect(device);
            // Scanning stops once a connect starts; if the connect call fails, the service stops
            // instead of waiting for the timeout.
            bluetoothLeScanner.stopScan(scanCallback);
            if (connectStarted) {
                handler.postDelayed(connectTimeoutTask, connectionInterveral);    
            } else {
                stopSelf();
            }
        }
    };
    
    /**
     * Limits the invalid-model broadcast to one per 6 s.
     */
    private long lastInvalidModelTime = 0;
    private BleScanCallback.ScanCallbackListener scanListener = new BleScanCallback.ScanCallbackListener() {
        @Override
        public void onScanFailed(int error) {
            scanning = false;
            stopSelf();
        }

        @Override
        public boolean tryConnect(long curTime, int rssi, String address, String name, int model, boolean isRevison) {
            if (modelFilter != -1) {
                if (model != modelFilter) {
                    // Only strong foreign devices trigger the notice: with threshold -47, one at
                    // -40 broadcasts and one at -60 stays silent.
                    if (rssi > BLE_CONNECT_RSSI) {
                        long now = SystemClock.elapsedRealtime();
                        if ((now - lastInvalidModelTime) > 6000L) {
                            Intent intent = new Intent("ble.invalid.model");
                            LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
                            lastInvalidModelTime = now;
                        }
                    }
                    return false;
                }
            }
        	// The filter is created on the first sighting, fed the reading, and stored back under
        	// the address.
        	BleScanCallbackFilter value = mHashMap.get(address);
        	if (value == null) {
        		value = new BleScanCallbackFilter();
        	}
        	value.add(curTime, rssi, model, isRevison);
        	mHashMap.put(address, value);
        	int arma = value.getArmaRssi();
        	ScanBleData data = new ScanBleData(Calendar.getInstance().getTimeInMillis(), address, name, rssi, value.getArmaRssi(), model, value.isRevison);
        	Intent intent = new Intent("ble.update.data");
    		Bundle args = new Bundle();
    		args.putSerializable("ble.update.data", data);
    		intent.putExtras(args);
    		LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
        	if (lockConnect) {
        		return false;
        	}
            if (curTime > tryConnectTime) {
                return false;
            }
            // An explicit target skips the RSSI threshold and connects on the first reading that
            // passes the gates, even one from another device.
            if (mConnectAddress != null) {
            	Intent ni = new Intent("ble.connect.try");
        		LocalBroadcastManager.getInstance(appContext).sendBroadcast(ni);
                tryConnectTime = curTime;
                mLastConnectAddress = mConnectAddress; 
                saveLastConnectDevice(mLastConnectAddress);
                BluetoothDevice device = bluetoothAdapter.getRemoteDevice(mConnectAddress.address);
                bluetoothLeScanner.stopScan(scanCallback);
                gattCallback.connect(device);
                handler.postDelayed(connectTimeoutTask, connectionInterveral);
                return true;
            }
            // With no target, a strong device only schedules a deferred pick, and the gate is
            // closed at this reading's time.
            if (arma > BLE_CONNECT_RSSI) {
                if (gattCallback.isEnableConnect()) {
                    tryConnectTime = curTime;
                    // Restart the short delay so only the latest candidate triggers the connect attempt
                    handler.removeCallbacks(connectRetryTask);
                    handler.postDelayed(connectRetryTask, 200);
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * A GATT disconnect ends the whole service, along with its scan and state.
     */
    private BleGattCallback.BleProcessImpl gattProcessListener = new BleGattCallback.BleProcessImpl() {

        @Override
        public void onDisconnect() {
            stopSelf();
        }

		@Override
		public byte[] process(byte[] buf) {
			return null;
		}
    };

    @Override
    public IBinder onBind(Intent arg0) {
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Clearing the map keeps readings from an earlier run from winning the next pick.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        isRunning = true;
        if (mHashMap != null ) {
        	mHashMap.clear();
        }
        resetValue();
    }

    @Override
    public void onDestroy() {
    	// Pending tasks are removed first so they cannot fire against callbacks that are being
    	// closed.
    	handler.removeCallbacks(connectRetryTask);
        handler.removeCallbacks(connectTimeoutTask);
        SystemClock.elapsedRealtime();
        isRunning = false;
        disconnected = true;
        scanning = false;
        // Any exception from stopScan is dropped, so teardown still closes GATT and sends the stop
        // broadcast.
        try {
            if (bluetoothLeScanner != null) {
                bluetoothLeScanner.stopScan(scanCallback);
            }
        } catch (Exception e) {
            ;
        }
        if (gattCallback != null) {
            gattCallback.forcClose();
        }
        
        // The next session accepts any model unless a caller sets the filter again.
        modelFilter = -1;
        
    	Intent intent = new Intent("ble.service.stoped");
		LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
        if (mHashMap != null ) {
        	mHashMap.clear();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isRunning = true;
        resetValue();
        if (!initBluetooth()) {
            // stopSelf is posted, so it runs after onStartCommand returns; START_NOT_STICKY keeps
            // the system from recreating the service after it is killed.
            handler.post(new Runnable() {
                public void run() {
                    stopSelf();
                }
            });
        } else {
        	if (isForXPass2) {
        		startScanForXPass2();
        	} else {
        		startScanForAllDevices();
        	}
        }
        return START_NOT_STICKY;
    }

    /**
     * Creates each piece only once and reuses it across start commands; it returns false when no
     * adapter or LE scanner is available, for example with Bluetooth off.
     */
    private boolean initBluetooth() {
        if (handler == null) {
            handler = new Handler();
        }
        if (appContext == null) {
            appContext = getApplicationContext();
        }
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        }
        if (bluetoothAdapter == null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
        if (bluetoothLeScanner == null && bluetoothAdapter != null) {
            bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
        }
    	if (scanCallback == null) {
    		scanCallback = new BleScanCallback(appContext, scanListener, handler);
    	}
        if (gattCallback == null) {
            gattCallback = new BleGattCallback(appContext, gattProcessListener);
        }
        return bluetoothLeScanner != null;
    }

    /**
     * Reads three keys from the "prefStore" preferences and returns null when the address is
     * empty, the model is -1 or any exception occurs; it needs appContext to be set.
     */
    private static ScanBleData loadLastConnectDevice() {
        try {
            SharedPreferences prefs = appContext.getSharedPreferences("prefStore", Context.MODE_PRIVATE);
            ScanBleData data = new ScanBleData(prefs.getString("lastconnect", null), prefs.getInt("model", -1), prefs.getBoolean("isRevision", false));
            if (TextUtils.isEmpty(data.address) || data.model == -1) {
                return null;
            }
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * commit writes synchronously, so the values are stored before the connect that follows.
     */
    private static void saveLastConnectDevice(ScanBleData data) {
        SharedPreferences prefs = appContext.getSharedPreferences("prefStore", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("lastconnect", data.address);
        ed.putInt("model", data.model);
        ed.putBoolean("isRevision", data.isRevision);
        ed.commit();
    }

    /**
     * Returns null when no device is cached or saved.
     */
    public static String getLastConnectDeviceAddress() {
        if (mLastConnectAddress == null) {
            mLastConnectAddress = loadLastConnectDevice();
        }
        if (mLastConnectAddress == null) {
            return null;
        }
        return mLastConnectAddress.address;
    }

    /**
     * Returns false when no device is known.
     */
    public static boolean isRevison() {
        if (mLastConnectAddress == null) {
            mLastConnectAddress = loadLastConnectDevice();
        }
        if (mLastConnectAddress == null) {
            return false;
        }
        return mLastConnectAddress.isRevision ;
    }
    
    /**
     * Returns -1 when no device is known.
     */
    public static int getLastConnectDeviceModle() {
        if (mLastConnectAddress == null) {
            mLastConnectAddress = loadLastConnectDevice();
        }
        if (mLastConnectAddress == null) {
            return -1;
        }
        return mLastConnectAddress.model ;
    }

    // Compares "major.minor.patch" versions; RET_NEW_FW means compareVersion is newer than deviceVersion
    public static int isLaterFW(String deviceVersion, String compareVersion) {
        // Fewer than three dot-separated parts gives RET_COMPARE_FAIL and extra parts are ignored;
        // a non-numeric part throws NumberFormatException and a null argument throws
        // NullPointerException.
        String[] deviceParts = deviceVersion.split("\\.");
        if (3 <= deviceParts.length) {
            int deviceMajor = Integer.parseInt(deviceParts[0]);
            int deviceMinor = Integer.parseInt(deviceParts[1]);
            int devicePatch = Integer.parseInt(deviceParts[2]);
            String[] compareParts = compareVersion.split("\\.");
            if (3 <= compareParts.length) {
                int compareMajor = Integer.parseInt(compareParts[0]);
                int compareMinor = Integer.parseInt(compareParts[1]);
                int comparePatch = Integer.parseInt(compareParts[2]);
                // Examples: "1.2.3" against "1.3.0" gives RET_NEW_FW, "1.2.3" against itself gives
                // RET_SAME_FW, and "2.0.0" against "1.9.9" gives RET_OLD_FW.
                if (deviceMajor < compareMajor) {
                    return RET_NEW_FW;
                }
                if (deviceMajor == compareMajor) {
                    if (deviceMinor < compareMinor) {
                        return RET_NEW_FW;
                    }
                    if (deviceMinor == compareMinor) {
                        if (devicePatch < comparePatch) {
                            return RET_NEW_FW;
                        }
                        if (devicePatch == comparePatch) {
                            return RET_SAME_FW;
                        }
                    }
                }
                return RET_OLD_FW;
            }
        }
        return RET_COMPARE_FAIL;
    }

    // Same as isLaterFW, but only minor and patch numbers are compared
    public static int isLaterFW_ignoreMajorVer(String deviceVersion, String compareVersion) {
        // The parsed major values are discarded but still parsed, so a non-numeric major still
        // throws. Example: "1.2.3" against "2.2.3" gives RET_SAME_FW.
        String[] deviceParts = deviceVersion.split("\\.");
        if (3 <= deviceParts.length) {
            Integer.parseInt(deviceParts[0]);
            int deviceMinor = Integer.parseInt(deviceParts[1]);
            int devicePatch = Integer.parseInt(deviceParts[2]);
            String[] compareParts = compareVersion.split("\\.");
            if (3 <= compareParts.length) {
                Integer.parseInt(compareParts[0]);
                int compareMinor = Integer.parseInt(compareParts[1]);
                int comparePatch = Integer.parseInt(compareParts[2]);
                if (deviceMinor < compareMinor) {
                    return RET_NEW_FW;
                }
                if (deviceMinor == compareMinor) {
                    if (devicePatch < comparePatch) {
                        return RET_NEW_FW;
                    }
                    if (devicePatch == comparePatch) {
                        return RET_SAME_FW;
                    }
                }
                return RET_OLD_FW;
            }
        }
        return RET_COMPARE_FAIL;
    }

    private void startScanForAllDevices() {
    	initScanSettings();

        // Filters are built once per instance and reused; below API 23 the builders get no UUID,
        // and an empty ScanFilter matches any device.
        if (scanFilters == null || scanFilters.size() < 1) {

            ScanFilter.Builder bleDeviceBuilder = new ScanFilter.Builder();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            	bleDeviceBuilder.setServiceUuid(new ParcelUuid(UUID.fromString(D2_SERVICE_UUID.toString())));
            }

            ScanFilter.Builder xPass2BleDeviceBuilder = new ScanFilter.Builder();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                xPass2BleDeviceBuilder.setServiceUuid(new ParcelUuid(UUID.fromString(XPASS2_SERVICE_UUID.toString())));
            }

            ScanFilter.Builder xPass2MocaBleDeviceBuilder = new ScanFilter.Builder();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            	xPass2MocaBleDeviceBuilder.setServiceUuid(new ParcelUuid(UUID.fromString(XPASS2_MOCA_SCAN_SERVICE_UUID.toString())));
            }

            scanFilters = new ArrayList<>();
            scanFilters.add(bleDeviceBuilder.build());
            scanFilters.add(xPass2BleDeviceBuilder.build());
            scanFilters.add(xPass2MocaBleDeviceBuilder.build());
        }

        startScanning();
    }

    /**
     * Pass -1 to accept every model again.
     */
    public static void setModelFilter(int model) {
        modelFilter = model;
    }

    public static void setLockConnect(boolean isLock) {
        lockConnect = isLock;
    }
    
    /**
     * Points the next connect at the saved device, which may be null, and posts the stop notifier
     * after ten seconds; it does not start a scan and returns true in every case.
     */
    public static boolean retryConnect()  {
    	if (mLastConnectAddress == null) {
    		mLastConnectAddress = loadLastConnectDevice();
    	}
        mConnectAddress = mLastConnectAddress;
        handler.postDelayed(serviceStoppedNotifier, connectionInterveral);
        return true;
    }
    
    /**
     * Stores an accepted command in BleGattCallback's static slot and returns true; any other
     * command returns false and leaves the slot unchanged.
     */
    public static boolean controlDevice(ControlDevice cmd)  {
        switch (cmd) {
            case GET_DEVICEINFO:
            case PLAY_LED_BUZZER:
            case SEND_SEETING_DATA:
            case GET_SETTING_DATA:
            case RESTART_DEVICE:
            case RESET_DEVICE:
            case TEST_SCAN_CARD:
            case TEST_SCAN_CARD_CANCEL:
            case SEND_FW:
            case GET_XPASS_SETTING_DATA:
    		case RESTORE_DEFAULT:
    		case RESTORE_DEFAULT_WITHOUT_NETWORK:
    		case SEND_XPASS_SEETING_DATA:
        		BleGattCallback.controlDeviceCommand = cmd;
        		return true;
            default:
                return false;
        }
    }
    
    /**
     * Only password commands are accepted here; param is cast to String, so a value of another
     * type throws ClassCastException.
     */
    public static boolean controlDevice(ControlDevice cmd, Object param)  {
        switch (cmd) {
            case VERIFICATION_PASSWORD:
            case VERIFICATION_PASSWORD_DEFAULT:
            case UPDATE_PASSWORD:
        		BleGattCallback.controlDeviceCommand = cmd;
        		BleGattCallback.pw = (String)param;
        		return true;
            default:
                return false;
        }
    }
    
    /**
     * A fresh copy is stored, so later changes to the caller's object do not move the target.
     */
    public static void connectDevice(ScanBleData data)  {
    	mConnectAddress = new ScanBleData(data.address, data.model, data.isRevision);
    }

    /**
     * Built once and static, so every instance shares it: API 24 and up adds match count, API 23
     * adds callback type, and older versions set only low-latency mode.
     */
    private void initScanSettings() {
    	if (scanSettings == null) {
    		if (Build.VERSION.SDK_INT >= 24) {
    			scanSettings = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
    	            .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
    	            .setNumOfMatches(ScanSettings.MATCH_NUM_MAX_ADVERTISEMENT)
    	            .build();
			} else if (Build.VERSION.SDK_INT >= 23) {
    			scanSettings = new ScanSettings.Builder()
    				.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
    	            .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
    	            .build();
			} else {
   				scanSettings = new ScanSettings.Builder()
   					.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
   					.build();
			}
		}
    }
    
    private void startScanForXPass2() {
    	initScanSettings();

        // Same pattern as the all-devices scan, but only the two XPass2 filters are used.
        if (xPass2ScanFilters == null || xPass2ScanFilters.size() < 1) {
    		ScanFilter.Builder xPass2BleDeviceBuilder = new ScanFilter.Builder();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                xPass2BleDeviceBuilder.setServiceUuid(new ParcelUuid(UUID.fromString(XPASS2_SERVICE_UUID.toString())));
            }

            ScanFilter.Builder xPass2MocaBleDeviceBuilder = new ScanFilter.Builder();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            	xPass2MocaBleDeviceBuilder.setServiceUuid(new ParcelUuid(UUID.fromString(XPASS2_MOCA_SCAN_SERVICE_UUID.toString())));
            }

            xPass2ScanFilters = new ArrayList<ScanFilter>();
            xPass2ScanFilters.add(xPass2BleDeviceBuilder.build());
            xPass2ScanFilters.add(xPass2MocaBleDeviceBuilder.build());
        }

        startXPass2Scanning();
    }

    private void startScanning() {
        // The flag makes repeated start commands a no-op while a scan runs; the start broadcast
        // goes out only when a scan actually begins.
        if (!scanning) {
        	scanning = true;
            startScanTime = SystemClock.elapsedRealtime();
        	bluetoothLeScanner.startScan(scanFilters, scanSettings, scanCallback);
			
        	Intent intent = new Intent("ble.service.start");
        	LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
        }
    }

    private void startXPass2Scanning() {
        if (!scanning) {
            scanning = true;
            startScanTime = SystemClock.elapsedRealtime();
            bluetoothLeScanner.startScan(xPass2ScanFilters, scanSettings, scanCallback);

            Intent intent = new Intent("ble.service.start");
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
        }
    }
    
    public static void resetValue()  {
    }
}
