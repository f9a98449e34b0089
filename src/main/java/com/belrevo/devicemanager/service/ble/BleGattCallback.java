/*
 * Runs one Bluetooth LE session with a card reader as a chain of GATT callbacks: connect, service
 * discovery, a 512-byte MTU request, notification setup, then a first DEVICE_INFO query. Each
 * reply is paired with its write completion and handed to processResponseTask on the handler's
 * thread. That task decodes the reply into ConvertDeviceRaw or AppDataManager and answers with the
 * next command, so reads, configuration writes and firmware chunks advance one request per reply.
 * Commands from outside arrive through the static controlDeviceCommand, pw and isUpdatePw fields,
 * which timeoutCheckTask polls every 500 ms. Results leave as local broadcasts, and each
 * disconnect callback ends in resetConnection.
 */
package com.belrevo.devicemanager.service.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.data.AppDataManager;
import com.belrevo.devicemanager.data.model.convert.ConvertDeviceRaw;
import com.belrevo.devicemanager.data.model.datas.BLEFirmwareVersionData;
import com.belrevo.devicemanager.data.model.datas.DeviceInfoData;
import com.belrevo.devicemanager.data.model.datas.DeviceTotalData;
import com.belrevo.devicemanager.data.model.datas.MemoryData;
import com.belrevo.devicemanager.data.model.datas.NetworkConfigData;
import com.belrevo.devicemanager.data.model.datas.SystemConfigData;
import com.belrevo.devicemanager.datatype.DeviceFwVersionType;
import com.belrevo.devicemanager.screen.settingdevice.CheckFW;
import com.belrevo.devicemanager.util.Utils;

import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BleGattCallback extends BluetoothGattCallback {
    private static final boolean debugEnabled = true;
    private static final String logTag = BleGattCallback.class.getSimpleName();
    /**
     * Standard Client Characteristic Configuration descriptor, written in enableNotification to
     * switch on updates from the data characteristic.
     */
    private static final UUID clientConfigDescriptorUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static long lastDisconnectTime = 0L;
    private Context context;
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * this object. All reply processing, chained writes and timeout checks run on that thread, in
     * post order.
     */
    public Handler mHandler = new Handler();
    private BluetoothGatt gatt;
    /**
     * Holds the latest newState from onConnectionStateChange; the reply, write and timeout paths
     * act only while it is STATE_CONNECTED. oldConnectState keeps the state before the last
     * change, so a disconnect can be told apart as a failed connect or a broken transfer.
     */
    private int connectState = BluetoothProfile.STATE_DISCONNECTED;
    private int oldConnectState = BluetoothProfile.STATE_DISCONNECTED;
    /**
     * Latest reply of at least 3 bytes. Byte 1 is the status (32 means error), byte 2 the command
     * code, and bytes from 3 on are the payload.
     */
    private byte[] receivedBytes;
    private BleProcessImpl processListener;
    private boolean isNfcSession = false;
    /**
     * Set once a read sequence decodes or a configuration write completes. On disconnect it
     * selects the "ble.sucess" broadcast and changes how resetConnection treats the GATT cache.
     */
    public boolean mIsSucess = false;
    /**
     * If this is set when the link drops, the session counts as successful whatever mIsSucess
     * says, and the flag is cleared.
     */
    public boolean mIsNFC = false;
    /**
     * Set by forcClose to silence the result broadcast in onConnectionStateChange; connect clears
     * it.
     */
    private boolean isForceClosed = false;
    private int retryCount = 0;
    /**
     * Result of the priority request made in priorityTask, logged in onServicesDiscovered.
     */
    boolean isPriorityRequested = false;
    /**
     * Static, so other code can place a PIN and a pending command before the next 500 ms poll. pw
     * holds the digits as text and must be non-null when a password command is dispatched.
     * isUpdatePw tells a SET_PASSWD reply whether it answers a change or a login.
     */
    protected static String pw = null;
    protected static boolean isUpdatePw = false;
    protected static ControlDevice controlDeviceCommand = ControlDevice.INIT;
    /**
     * Deadline base on the elapsedRealtime clock: timeoutCheckTask disconnects once now passes it
     * by more than defaultTimeout. Each write sets it to now plus its own allowance. The 1200000
     * ms extensions (20 minutes) keep the link open while the UI waits on the user.
     */
    private long timeoutTime = 0L;
    private long connectStartTime = 0L;
    /**
     * Compared with connectStartTime in resetConnection to measure how long the link lasted.
     */
    private long lastCloseTime = 10000L;
    private final long defaultTimeout = 5000L;
    /**
     * Supplied by the owner; onDisconnect runs at the end of every disconnect callback, after
     * resetConnection.
     */
    public interface BleProcessImpl {
        byte[] process(byte[] data);

        void onDisconnect();
    }
    /**
     * Index of the next 480-byte firmware chunk. -1 means the closing packet was sent and the next
     * FW_UPGRADE reply reports completion. It returns to 0 after completion, cancel, failure or
     * reset.
     */
    private int fwChunkIndex = 0;

    /**
     * Pairing flags. A reply is processed only after both the notification and the write
     * completion have been seen, in either order, and both flags are cleared once it is handed on.
     */
    public boolean mOnCharacteristicChanged = false;
    public boolean mOnCharacteristicWrite = false;

    public BleGattCallback(Context context, BleProcessImpl listener) {
        this.context = context;
        this.processListener = listener;
    }
    /**
     * Posted from onDescriptorWrite as the first request of a session. Writing with no extra
     * allowance gives the reader defaultTimeout (5 s) to answer DEVICE_INFO.
     */
    private Runnable initialWriteTask = new Runnable() {
        @Override
        public void run() {
            byte[] data = {BleCommand.DEVICE_INFO.getValue()};
            if (!writeCharacteristic(data)) {
                DebugBleLog.addDBG(new BleDBG(BleDbgType.COMM, "0", "c fail"));
                disconnect();
            }
        }
    };
    /**
     * Posted once the MTU exchange succeeds. Its descriptor write leads to onDescriptorWrite and
     * so to initialWriteTask.
     */
    private Runnable descriptorWriteTask = new Runnable() {
        @Override
        public void run() {
            if (!enableNotification()) {
                DebugBleLog.addDBG(new BleDBG(BleDbgType.COMM, "0", "writeDescriptor fail"));
                disconnect();
                return;
            }
        }
    };

    /**
     * Queues the write on the handler with timeout extra milliseconds of allowance. A null block,
     * such as an unprepared ConvertDeviceRaw buffer, disconnects at once.
     */
    private void postWrite(final byte[] data, final long timeout)
    {
        if (data == null) {
            disconnect();
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!writeCharacteristic(data, timeout)) {
                    disconnect();
                }
            }
        });
    }

    private Runnable priorityTask = new Runnable() {
        @Override
        public void run() {
            if (gatt == null) {
                return;
            }
            isPriorityRequested = gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
        }
    };
    /**
     * Dispatches one reply by its command code. A normal reply either ends a sequence with a
     * broadcast and returns, or sets data to the next request and breaks to the single write at
     * the end, where a failed write disconnects. The ACTION type 5 step and the firmware chunks
     * write on their own paths.
     */
    Runnable processResponseTask = new Runnable() {
        @Override
        public void run() {
            if (connectState == BluetoothProfile.STATE_CONNECTED && receivedBytes != null) {
                byte[] data = new byte[1];
                // Copies everything after the 3-byte header; a 3-byte reply gives an empty
                // payload.
                byte[] payload = new byte[receivedBytes.length - 3];
                System.arraycopy(receivedBytes, 3, payload, 0, payload.length);
                BleCommand command = BleCommand.findByHex(receivedBytes[2]);
                // 32 in the second byte marks an error response
                if (receivedBytes[1] == 32) {
                    // Error replies only broadcast or disconnect, since the follow-up write sits
                    // in the other branch.
                    switch (command) {
                        // A refused system-config read or password exchange is reported as a wrong
                        // password. The 20-minute extension keeps the link up for another try.
                        case GET_SYSTEM_CONFIG:
                        case SET_PASSWD:
                            timeoutTime = SystemClock.elapsedRealtime() + 1200000L;
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ble.invalid.pw"));
                            break;
                        case FW_UPGRADE:
                            timeoutTime = SystemClock.elapsedRealtime() + 1200000L;
                            fwChunkIndex = 0;
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ble.fail.fw"));
                            break;
                        // Readers without the extended card settings answer these reads with an
                        // error, which is reported as unsupported firmware.
                        case GET_DESFIRE_CARD_CONFIG_EX:
                        case GET_CUSTOM_SMARTCARD:
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("NOT_SUPPORT_DEVICE_FW"));
                            break;
                        default:
                            disconnect();
                            return;
                    }
                } else {
                    switch (command) {
                        // Starts both read sequences and also answers the first request of a
                        // session. It stores the raw system block, whose bytes 8 to 11
                        // encryptPassword later uses, and decodes it into a fresh DeviceInfoData.
                        case DEVICE_INFO:
                            ConvertDeviceRaw.mRawSystem = payload;
                            DeviceTotalData deviceTotalData = ConvertDeviceRaw.getDeviceTotalData();
                            DeviceInfoData deviceInfoData = new DeviceInfoData();
                            deviceTotalData.deviceInfo = deviceInfoData;
                            ConvertDeviceRaw.decodeDeviceInfo(deviceInfoData);
                            if (deviceTotalData.deviceInfo == null) {
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(".ble.error.header"));
                                disconnect();
                                return;
                            }

                            // xPass2 sessions also keep their own decoded copy in the shared
                            // device data.
                            if (BluetoothLeService.isForXPass2) {
                                DeviceInfoData xPass2DeviceInfo = new DeviceInfoData();
                                ConvertDeviceRaw.decodeDeviceInfo(xPass2DeviceInfo);
                                AppDataManager.getInstance().getxPass2DeviceData().setDeviceInfo(xPass2DeviceInfo);
                            }
                            // Only these three models have their firmware revision checked; every
                            // other model is V0. A result of -1 against 1.6.0 ends the session.
                            // Otherwise 2 or 3 against 1.7.1 selects V1_7_1, then 2 or 3 against
                            // 1.6.0 selects V1_6_0, and anything else V0. The chosen type steers
                            // the card steps of both chains.
                            if (context.getString(R.string.model_d2mdb).equals(deviceTotalData.deviceInfo.modelName)
                                    || context.getString(R.string.model_d2gdb).equals(deviceTotalData.deviceInfo.modelName)
                                    || context.getString(R.string.model_d2gkdb).equals(deviceTotalData.deviceInfo.modelName)) {
                                if (BluetoothLeService.isLaterFW_ignoreMajorVer("1.6.0", deviceTotalData.deviceInfo.firmwareRev) == -1) {
                                    disconnect();
                                    return;
                                } else if (BluetoothLeService.isLaterFW_ignoreMajorVer("1.7.1", deviceTotalData.deviceInfo.firmwareRev) == 2
                                        || BluetoothLeService.isLaterFW_ignoreMajorVer("1.7.1", deviceTotalData.deviceInfo.firmwareRev) == 3) {
                                    BluetoothLeService.mDeviceFWVersionType = DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V1_7_1;
                                } else if (BluetoothLeService.isLaterFW_ignoreMajorVer("1.6.0", deviceTotalData.deviceInfo.firmwareRev) == 2
                                        || BluetoothLeService.isLaterFW_ignoreMajorVer("1.6.0", deviceTotalData.deviceInfo.firmwareRev) == 3) {
                                    BluetoothLeService.mDeviceFWVersionType = DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V1_6_0;
                                } else {
                                    BluetoothLeService.mDeviceFWVersionType = DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V0;
                                }
                            } else {
                                BluetoothLeService.mDeviceFWVersionType = DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V0;
                            }


                            // STEP1 means DEVICE_INFO was asked for to start a full read, so the
                            // chain goes on with GET_OSDP instead of reporting readiness.
                            if (controlDeviceCommand == ControlDevice.GET_SETTING_DATA_STEP1) {
                                controlDeviceCommand = ControlDevice.INIT;
                                data = new byte[1];
                                data[0] = BleCommand.GET_OSDP.getValue();
                                break;
                            }
                            // Otherwise this is the session's opening reply. The link is held for
                            // 20 minutes while the UI asks for a PIN, and the broadcast says
                            // whether a password is set, the reader is in its default state, or it
                            // is locked.
                            timeoutTime = SystemClock.elapsedRealtime() + 1200000L;
                            if (deviceTotalData.deviceInfo.isPwSet) {
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ble.ready"));
                            } else if (deviceTotalData.deviceInfo.isDefaultState) {
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ble.ready.needpw"));
                            } else {
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ble.lock"));
                            }
                            return;
                        case GET_OSDP:
                            if (controlDeviceCommand == ControlDevice.GET_SETTING_DATA_STEP1) {
                                controlDeviceCommand = ControlDevice.INIT;
                            }
                            // Read chain for these readers: GET_OSDP, GET_WIEGAND_FORMAT,
                            // GET_SMARTCARD, the card steps chosen by firmware type, then
                            // GET_LED_BUZZER. Each payload is kept in its own ConvertDeviceRaw
                            // buffer for decodeTotal.
                            ConvertDeviceRaw.mRawInterface = payload;
                            data = new byte[1];
                            data[0] = BleCommand.GET_WIEGAND_FORMAT.getValue();
                            break;
                        case GET_WIEGAND_FORMAT:
                            ConvertDeviceRaw.mRawWiegandConfig = payload;
                            data = new byte[1];
                            data[0] = BleCommand.GET_SMARTCARD.getValue();
                            break;
                        case GET_SMARTCARD:
                            ConvertDeviceRaw.mRawSmartCard = payload;
                            // At 1.7.1 or later the chain runs GET_CUSTOM_SMARTCARD,
                            // GET_DESFIRE_CARD_CONFIG_EX, GET_SYSTEM_CONFIG and GET_LED_BUZZER. At
                            // 1.6.0 it skips the custom step, and at V0 it goes straight to
                            // GET_LED_BUZZER.
                            if (DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V1_7_1.getValue() <= BluetoothLeService.mDeviceFWVersionType.getValue()) {
                                data = new byte[1];
                                data[0] = BleCommand.GET_CUSTOM_SMARTCARD.getValue();
                            } else if (DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V1_6_0.getValue() <= BluetoothLeService.mDeviceFWVersionType.getValue()) {
                                data = new byte[1];
                                data[0] = BleCommand.GET_DESFIRE_CARD_CONFIG_EX.getValue();
                            } else {
                                data = new byte[1];
                                data[0] = BleCommand.GET_LED_BUZZER.getValue();
                            }
                            timeoutTime = SystemClock.elapsedRealtime() + 1200000L;
                            break;
                        case GET_LED_BUZZER:
                            // Last read of both chains. decodeTotal combines the stored buffers,
                            // and mIsSucess records whether it gave a result. The link stays open
                            // afterwards with a 20-minute allowance.
                            ConvertDeviceRaw.mRawStatus = payload;
                            ConvertDeviceRaw.mDeviceTotalDataV3 = ConvertDeviceRaw.decodeTotal();
                            if (ConvertDeviceRaw.mDeviceTotalDataV3 != null) {
                                mIsSucess = true;
                            } else {
                                mIsSucess = false;
                            }
                            if (BluetoothLeService.isForXPass2) {
                                AppDataManager.getInstance().getxPass2DeviceData().setLedBuzzerDatas(ConvertDeviceRaw.decodeLedBuzzer());
                            }
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ble.sucess.receive"));
                            timeoutTime = SystemClock.elapsedRealtime() + 1200000L;
                            return;
                        // Write chain: each SET acknowledgement sends the next prepared block. The
                        // order is OSDP, Wiegand, smart card, then the custom card, DESFire and
                        // system config blocks as the firmware type allows, then the status block,
                        // and finally WRITE_CONFIG.
                        case SET_OSDP:
                            data = ConvertDeviceRaw.mSendRawWiegandConfig;
                            break;
                        case SET_WIEGAND_FORMAT:
                            data = ConvertDeviceRaw.mSendRawSmartCard;
                            break;
                        case SET_SMARTCARD:
                            if (DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V1_7_1.getValue() <= BluetoothLeService.mDeviceFWVersionType.getValue()) {
                                data = ConvertDeviceRaw.mSendRawCustomSmartCard;
                            } else if (DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V1_6_0.getValue() <= BluetoothLeService.mDeviceFWVersionType.getValue()) {
                                data = ConvertDeviceRaw.mSendRawDesFireCardEx;
                            } else {
                                data = ConvertDeviceRaw.mSendRawStatus;
                            }
                            break;
                        case SET_LED_BUZZER:
                            data = new byte[1];
                            data[0] = BleCommand.WRITE_CONFIG.getValue();
                            break;
                        // Final step of a configuration write. Success is broadcast and the link
                        // dropped, and the disconnect callback then also reports "ble.sucess"
                        // because mIsSucess is set.
                        case WRITE_CONFIG:
                            mIsSucess = true;
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ble.sucess.send"));
                            disconnect();
                            break;
                        // isUpdatePw tells a stored new PIN apart from a successful login; in both
                        // cases the link stays up 20 minutes.
                        case SET_PASSWD:
                            timeoutTime = SystemClock.elapsedRealtime() + 1200000L;
                            if (isUpdatePw) {
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ble.sucess.setting.pw"));
                            } else {
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ble.verify.pw"));
                            }
                            return;
                        // ACTION replies carry their request type in byte 3, the first payload
                        // byte. A reply without that byte is still reported as a completed
                        // command.
                        case ACTION:
                            timeoutTime = SystemClock.elapsedRealtime() + 1200000L;
                            if (receivedBytes.length < 4) {
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ble.sucess.command"));
                                return;
                            }
                            byte requestType = receivedBytes[3];
                            switch (requestType) {
                                case 0:
                                    ConvertDeviceRaw.decodeScanCard(payload, context);
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ble.sucess.command"));
                                    break;
                                // Type 5 is the memory report of the xPass2 read chain. After
                                // storing it, the chain ends by asking for GET_LED_BUZZER.
                                case 5: {
                                    MemoryData memoryData = new MemoryData(payload);
                                    AppDataManager.getInstance().getxPass2DeviceData().setMemoryData(memoryData);
                                    byte[] ledBuzzerCommand = {BleCommand.GET_LED_BUZZER.getValue()};
                                    if (!writeCharacteristic(ledBuzzerCommand)) {
                                        disconnect();
                                    }
                                    break;
                                }
                                case 6:
                                case 7:
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ble.sucess.command"));
                                    break;
                                default:
                                    break;
                            }
                            return;
                        // Firmware chunk loop: each FW_UPGRADE acknowledgement sends one next
                        // packet.
                        case FW_UPGRADE:
                            // -1 means the closing packet has been acknowledged, so the upgrade is
                            // complete.
                            if (fwChunkIndex == -1) {
                                fwChunkIndex = 0;
                                timeoutTime = SystemClock.elapsedRealtime() + 1200000L;
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ble.sucess.fw")); // FW UPDATE COMPLETE
                                return;
                            }
                            // CheckFW.mData becoming null during the loop is treated as a cancel.
                            if (CheckFW.mData == null) {
                                fwChunkIndex = 0;
                                timeoutTime = SystemClock.elapsedRealtime() + 1200000L;
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ble.cancel.fw"));
                                return;
                            }
                            Intent progressIntent = new Intent("ble.progress.fw");
                            // xPass2 sends CheckFW.mOrigianlData and seals each packet with
                            // getFCrc. For example, with 1000 bytes and fwChunkIndex 1, remaining
                            // is 520 and progress is (1000 - 520) * 100 / 1000 = 48.
                            if (BluetoothLeService.isForXPass2) {
                                int remaining = CheckFW.mOrigianlData.length - (fwChunkIndex * 480);
                                progressIntent.putExtra("ble.progress.fw", (CheckFW.mOrigianlData.length - remaining) * 100 / CheckFW.mOrigianlData.length);
                                LocalBroadcastManager.getInstance(context).sendBroadcast(progressIntent);
                                // All bytes are sent. The 12-byte closing packet has subtype 3, a
                                // 4-byte field of 5 at offsets 6 to 9, and the getFCrc of bytes 1
                                // to 9 at offset 10. The 150000 ms allowance gives 155 s before
                                // timeout.
                                if (remaining <= 0) {
                                    data = new byte[12];
                                    data[0] = BleCommand.FW_UPGRADE.getValue();
                                    data[1] = 0;
                                    data[2] = 23;
                                    data[3] = (byte) 0xFC;
                                    data[4] = 3;
                                    data[5] = 3;
                                    ConvertDeviceRaw.writeInt(data, 6, 4, 5);
                                    byte[] header = new byte[9];
                                    System.arraycopy(data, 1, header, 0, header.length);
                                    byte[] fcrc = CheckFW.getFCrc(header);
                                    System.arraycopy(fcrc, 0, data, 10, fcrc.length);
                                    fwChunkIndex = -1;
                                    postWrite(data, 150000L);
                                    return;
                                }
                                // Chunks are 480 bytes except the last: 1000 bytes go as 480, 480
                                // and 40, and the fourth reply finds remaining at -440 and sends
                                // the closing packet.
                                int packetSize;
                                if (remaining > 480) {
                                    packetSize = 480;
                                } else {
                                    packetSize = remaining;
                                }
                                // Layout: command, 0, 23, 0xFC, 3, subtype 2, one sequence byte
                                // (fwChunkIndex % 256, which wraps after 255), the chunk, then a
                                // 4-byte field of packet length minus 5. A full chunk gives 491
                                // bytes with 486 in that field.
                                byte[] fwPacket = new byte[packetSize + 11];
                                fwPacket[0] = BleCommand.FW_UPGRADE.getValue();
                                fwPacket[1] = 0;
                                fwPacket[2] = 23;
                                fwPacket[3] = (byte) 0xFC;
                                fwPacket[4] = 3;
                                fwPacket[5] = 2;
                                ConvertDeviceRaw.writeInt(fwPacket, 6, 1, fwChunkIndex % 256);
                                System.arraycopy(CheckFW.mOrigianlData, fwChunkIndex * 480, fwPacket, 7, packetSize);
                                ConvertDeviceRaw.writeInt(fwPacket, 7 + packetSize, 4, fwPacket.length - 5);
                                // The checksum covers everything after the command byte and is
                                // appended after the length field.
                                byte[] crcCalcBody = new byte[fwPacket.length - 1];
                                System.arraycopy(fwPacket, 1, crcCalcBody, 0, crcCalcBody.length);
                                byte[] finalFw = Utils.concat(fwPacket, CheckFW.getFCrc(crcCalcBody));
                                fwChunkIndex++;
                                postWrite(finalFw, 150000L);
                                return;
                            }

                            // Same loop for other readers, using CheckFW.mData and no per-packet
                            // checksum.
                            int remaining = CheckFW.mData.length - (fwChunkIndex * 480);
                            progressIntent.putExtra("ble.progress.fw", (CheckFW.mData.length - remaining) * 100 / CheckFW.mData.length);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(progressIntent);
                            // Closing packet for other readers: subtype 3, the two CheckFW.getCrc
                            // bytes at offsets 6 and 7, and a 4-byte field of 7 at offsets 8 to
                            // 11.
                            if (remaining <= 0) {
                                data = new byte[12];
                                data[0] = BleCommand.FW_UPGRADE.getValue();
                                data[1] = 0;
                                data[2] = 23;
                                data[3] = (byte) 0xFC;
                                data[4] = 3;
                                data[5] = 3;
                                System.arraycopy(CheckFW.getCrc(), 0, data, 6, 2);
                                ConvertDeviceRaw.writeInt(data, 8, 4, 7);
                                fwChunkIndex = -1;
                                postWrite(data, 150000L);
                                return;
                            }
                            int packetSize;
                            if (remaining > 480) {
                                packetSize = 480;
                            } else {
                                packetSize = remaining;
                            }
                            byte[] fwPacket = new byte[packetSize + 11];
                            fwPacket[0] = BleCommand.FW_UPGRADE.getValue();
                            fwPacket[1] = 0;
                            fwPacket[2] = 23;
                            fwPacket[3] = (byte) 0xFC;
                            fwPacket[4] = 3;
                            fwPacket[5] = 2;
                            ConvertDeviceRaw.writeInt(fwPacket, 6, 1, fwChunkIndex % 256);
                            System.arraycopy(CheckFW.mData, fwChunkIndex * 480, fwPacket, 7, packetSize);
                            ConvertDeviceRaw.writeInt(fwPacket, 7 + packetSize, 4, fwPacket.length - 5);
                            fwChunkIndex++;
                            postWrite(fwPacket, 150000L);
                            return;
                        // xPass2 read chain: GET_BLE_FW_VER, GET_SYSTEM_CONFIG, GET_DST_CONFIG,
                        // GET_IP_CONFIG, ACTION type 5 for memory data, then GET_LED_BUZZER. Each
                        // step stores its decoded data in AppDataManager's xPass2 device data;
                        // this DST payload is not stored.
                        case GET_DST_CONFIG:
                            timeoutTime = SystemClock.elapsedRealtime() + 1200000L;
                            data = new byte[1];
                            data[0] = BleCommand.GET_IP_CONFIG.getValue();
                            break;
                        // The next request is ACTION with request type 5, whose reply is handled
                        // in the ACTION case above.
                        case GET_IP_CONFIG:
                            NetworkConfigData networkConfigData = new NetworkConfigData(payload);
                            AppDataManager.getInstance().getxPass2DeviceData().setNetworkConfigData(networkConfigData);
                            timeoutTime = SystemClock.elapsedRealtime() + 1200000L;
                            data = new byte[2];
                            data[0] = BleCommand.ACTION.getValue();
                            data[1] = 0x05;
                            break;
                        case GET_DESFIRE_CARD_CONFIG_EX:
                            ConvertDeviceRaw.mRawDesFireCardEx = payload;
                            data = new byte[1];
                            data[0] = BleCommand.GET_SYSTEM_CONFIG.getValue();
                            timeoutTime = SystemClock.elapsedRealtime() + 1200000L;
                            break;
                        case GET_SYSTEM_CONFIG:
                            ConvertDeviceRaw.mRawSystemConfig = payload;
                            // Decoded only for xPass2, which goes on to GET_DST_CONFIG; other
                            // readers go on to GET_LED_BUZZER.
                            if (BluetoothLeService.isForXPass2) {
                                SystemConfigData systemConfigData = new SystemConfigData(payload);
                                AppDataManager.getInstance().getxPass2DeviceData().setSystemConfigData(systemConfigData);
                            }
                            timeoutTime = SystemClock.elapsedRealtime() + 1200000L;
                            if (BluetoothLeService.isForXPass2) {
                                data = new byte[1];
                                data[0] = BleCommand.GET_DST_CONFIG.getValue();
                            } else {
                                data = new byte[1];
                                data[0] = BleCommand.GET_LED_BUZZER.getValue();
                            }
                            break;
                        // xPass2 write chain: SET_SYSTEM_CONFIG, SET_IP_CONFIG with the stored
                        // network bytes, then the LED/buzzer block from encdoeLedBuzzerForXpass2.
                        // Its SET_LED_BUZZER reply leads to WRITE_CONFIG as for other readers.
                        case SET_IP_CONFIG:
                            data = ConvertDeviceRaw.encdoeLedBuzzerForXpass2(AppDataManager.getInstance().getxPass2DeviceData().getLedBuzzerDatas());
                            break;
                        case GET_CUSTOM_SMARTCARD:
                            ConvertDeviceRaw.mRawCustomSmartCard = payload;
                            if (DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V1_7_1.getValue() <= BluetoothLeService.mDeviceFWVersionType.getValue()) {
                                data = new byte[1];
                                data[0] = BleCommand.GET_DESFIRE_CARD_CONFIG_EX.getValue();
                            }
                            timeoutTime = SystemClock.elapsedRealtime() + 1200000L;
                            break;
                        // xPass2 continues with SET_IP_CONFIG built from the stored network
                        // config; other readers send the prepared status block.
                        case SET_SYSTEM_CONFIG:
                            if (BluetoothLeService.isForXPass2) {
                                byte[] commandByte = new byte[]{BleCommand.SET_IP_CONFIG.getValue()};
                                data = Utils.concat(commandByte, AppDataManager.getInstance().getxPass2DeviceData().getNetworkConfigData().getBytes());
                            } else {
                                data = ConvertDeviceRaw.mSendRawStatus;
                            }
                            break;
                        case SET_DESFIRE_CARD_CONFIG_EX:
                            data = ConvertDeviceRaw.mSendRawSystemConfig;
                            break;
                        case SET_CUSTOM_SMARTCARD:
                            if (DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V1_7_1.getValue() <= BluetoothLeService.mDeviceFWVersionType.getValue()) {
                                data = ConvertDeviceRaw.mSendRawDesFireCardEx;
                            }
                            break;
                        // First reply of the xPass2 read chain. Clearing STEP1 lets the 500 ms
                        // poll return to INIT.
                        case GET_BLE_FW_VER:
                            if (controlDeviceCommand == ControlDevice.GET_SETTING_DATA_STEP1) {
                                controlDeviceCommand = ControlDevice.INIT;
                            }
                            BLEFirmwareVersionData bleFirmwareVersionData = new BLEFirmwareVersionData(payload);
                            AppDataManager.getInstance().getxPass2DeviceData().setBleFirmwareVersionData(bleFirmwareVersionData);
                            timeoutTime = SystemClock.elapsedRealtime() + 1200000L;
                            data = new byte[1];
                            data[0] = BleCommand.GET_SYSTEM_CONFIG.getValue();
                            break;
                        // Any other reply code ends the session.
                        default:
                            disconnect();
                            return;
                    }
                    if (!writeCharacteristic(data)) {
                        disconnect();
                    }
                }
            }
        }
    };

    long lastRssiTime = 0;
    /**
     * Keeps RSSI reads going on the handler while connected; onReadRemoteRssi reposts it when
     * readings arrive faster than every 490 ms.
     */
    private Runnable readRssiTask = new Runnable() {
        @Override
        public void run() {
            if (gatt != null) {
                if (connectState == BluetoothProfile.STATE_CONNECTED) {
                    gatt.readRemoteRssi();
                }
            }
        }
    };

    /**
     * Every 500 ms while connected, dispatches any pending outside command, then drops the link
     * with "ble.error.result" once now passes timeoutTime by more than 5000 ms. For example, a
     * write with a 10000 ms allowance at time T times out after T + 15000. The loop stops once the
     * state leaves STATE_CONNECTED.
     */
    Runnable timeoutCheckTask = new Runnable() {
        @Override
        public void run() {
            long curTime = SystemClock.elapsedRealtime();
            if (connectState == BluetoothProfile.STATE_CONNECTED) {
                if (controlDeviceCommand != ControlDevice.INIT) {
                    sendControlCommand();
                }
                if (curTime - timeoutTime > BleGattCallback.this.defaultTimeout) {
                    DebugBleLog.addDBG(new BleDBG(BleDbgType.COMM_RESULT_TRANSFER, "transfer timeout"));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ble.error.result"));
                    disconnect();
                    return;
                } else {
                    // removeCallbacks first keeps a single copy of the loop queued, even when
                    // onConnectionStateChange also posts it.
                    mHandler.removeCallbacks(timeoutCheckTask);
                    mHandler.postDelayed(timeoutCheckTask, 500);
                }
            }
        }
    };

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // Saved before overwriting so the disconnect branch can tell a failed connection attempt
        // from a dropped transfer.
        oldConnectState = connectState;
        connectState = newState;

        if (newState == BluetoothProfile.STATE_CONNECTED) {
            // Uses the gatt field stored by connect, not the parameter, so connect must have run
            // first.
            BleGattCallback.this.gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
            BluetoothLeService.disconnected = false;
            // Starting the deadline at now gives discovery, MTU and descriptor setup 5 s before
            // timeoutCheckTask drops the link. initialWriteTask restarts the deadline when the
            // first request goes out.
            timeoutTime = SystemClock.elapsedRealtime();
            DebugBleLog.addDBG(new BleDBG(timeoutTime, BleDbgType.COMM_CONNECTED, "0", "STATE_CONNECTED", String.valueOf(status), String.valueOf(newState)));
            if (!BleGattCallback.this.gatt.discoverServices()) {
                DebugBleLog.addDBG(new BleDBG(BleDbgType.COMM, "0", "discoverServices fail to disconnect"));
                disconnect();
            } else {
                mHandler.removeCallbacks(timeoutCheckTask);
                mHandler.post(timeoutCheckTask);
            }
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // Reports once per disconnect: success when mIsSucess or an NFC session is set;
            // otherwise "ble.error.connect" if the link never got past connecting, or
            // "ble.error.result" if it dropped mid-transfer. Nothing is broadcast after forcClose.
            BluetoothLeService.disconnected = true;
            lastCloseTime = SystemClock.elapsedRealtime();
            if (mIsNFC) {
                mIsSucess = true;
                isNfcSession = true;
                mIsNFC = false;
            }

            if (context != null && !isForceClosed) {
                if (mIsSucess) {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ble.sucess"));
                } else {
                    if (oldConnectState == BluetoothProfile.STATE_DISCONNECTED || oldConnectState == BluetoothProfile.STATE_CONNECTING) {
                        DebugBleLog.addDBG(new BleDBG(lastCloseTime, BleDbgType.COMM_RESULT_CONN, "connect error", String.valueOf(status), String.valueOf(newState)));
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ble.error.connect"));
                    } else {
                        DebugBleLog.addDBG(new BleDBG(lastCloseTime, BleDbgType.COMM_RESULT_TRANSFER, "transfer error", String.valueOf(status), String.valueOf(newState)));
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ble.error.result"));
                    }
                }
            }
            // Teardown runs before the listener is told, so onDisconnect sees the gatt closed and
            // the static command state back at INIT.
            resetConnection();
            BluetoothLeService.disconnected = true;
            processListener.onDisconnect();
        }
    }

    /**
     * A non-success status does nothing here, so timeoutCheckTask drops the link within 5 s. The
     * 512-byte MTU request aims to let blocks such as a 491-byte firmware packet go in one write.
     */
    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            DebugBleLog.addDBG(new BleDBG(BleDbgType.COMM, "0", "onServicesDiscovered", String.valueOf(isPriorityRequested), "status", String.valueOf(status)));
            if (!BleGattCallback.this.gatt.requestMtu(512)) {
                Log.e(logTag, "requestMtu fail:  status : " + status);
                disconnect();
            }
        }
    }

    /**
     * Notification setup runs on the handler as the next step of the chain; a failed MTU exchange
     * ends the session.
     */
    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            mHandler.removeCallbacks(descriptorWriteTask);
            mHandler.post(descriptorWriteTask);
            DebugBleLog.addDBG(new BleDBG(BleDbgType.COMM, "0", ""));
        } else {
            DebugBleLog.addDBG(new BleDBG(BleDbgType.COMM, "0", "onMtuChanged fail"));
            disconnect();
        }
    }

    @Override
    public void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
    }

    /**
     * Clears session and shared static state so the next connect starts fresh, with no pending
     * command, no password and chunk index 0. The GATT cache is refreshed after a failed session,
     * or after a successful one longer than 3200 ms from connect to close. The gatt is then closed
     * and dropped, which makes isEnableConnect true.
     */
    private void resetConnection() {
        isNfcSession = false;
        fwChunkIndex = 0;
        mHandler.removeCallbacks(timeoutCheckTask);
        BluetoothLeService.mConnectAddress = null;
        controlDeviceCommand = ControlDevice.INIT;
        pw = null;
        isUpdatePw = false;

        if (mIsSucess) {
            lastDisconnectTime = SystemClock.elapsedRealtime() + 4000;
        } else {
            lastDisconnectTime = SystemClock.elapsedRealtime();
        }

        if (gatt == null)
            return;

        if (mIsSucess) {
            if ((lastCloseTime - connectStartTime) > 3200) {
                refreshDeviceCache();
            }
        } else {
            refreshDeviceCache();
        }
        try {
            gatt.close();
            gatt = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the PIN digits into a 32-byte plaintext padded with 0xFF and encrypts it with AES-CBC.
     * The key is the 12 nonce bytes followed by bytes 8 to 11 of the raw DEVICE_INFO block, so
     * DEVICE_INFO must be read first. PKCS5 padding adds a full block to 32 bytes, giving 48. Any
     * exception, such as a PIN over 32 digits or a missing system block, returns null.
     */
    private byte[] encryptPassword(byte[] passwd, byte[] nonce) {
        try {
            byte[] plain = new byte[32];
            for (int i = 0; i < 32; i++) {
                plain[i] = (byte) 0xFF;
            }
            byte[] key = new byte[16];

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            System.arraycopy(passwd, 0, plain, 0, passwd.length);
            System.arraycopy(nonce, 0, key, 0, 12);
            System.arraycopy(ConvertDeviceRaw.mRawSystem, 8, key, 12, 4);

            SecretKeySpec secret = new SecretKeySpec(key, "AES");

            byte[] iv = new byte[16];
            IvParameterSpec ivSpec = new IvParameterSpec(iv);

            cipher.init(Cipher.ENCRYPT_MODE, secret, ivSpec);
            return cipher.doFinal(plain);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Finds the one characteristic used for both writes and notifications. xPass2 sessions try the
     * xPass2 service, then the MOCA service. Other sessions try the D2 service with its own
     * characteristic, then those two services. It returns null when nothing matches or no gatt is
     * held, which makes writes and notification setup fail.
     */
    private BluetoothGattCharacteristic getDataCharacteristic() {
        BluetoothGattCharacteristic writeCharacteristic = null;
        if (gatt == null)
            return null;
        if (BluetoothLeService.isForXPass2) {
            BluetoothGattService service = gatt.getService(BluetoothLeService.XPASS2_SERVICE_UUID);
            if (service == null) {
                BluetoothGattService service1_5 = gatt.getService(BluetoothLeService.XPASS2_MOCA_SERVICE_UUID);
                writeCharacteristic = service1_5 != null ? service1_5.getCharacteristic(BluetoothLeService.XPASS2_CHARACTERISTIC_UUID) : null;
                if (writeCharacteristic == null) {
                    DebugBleLog.addDBG(new BleDBG(BleDbgType.COMM, "0", "BluetoothGattCharacteristic null"));
                }
                return writeCharacteristic;
            } else {
                writeCharacteristic = service.getCharacteristic(BluetoothLeService.XPASS2_CHARACTERISTIC_UUID);
                if (writeCharacteristic == null) {
                    DebugBleLog.addDBG(new BleDBG(BleDbgType.COMM, "0", "BluetoothGattCharacteristic null"));
                }
                return writeCharacteristic;
            }
        } else {
            BluetoothGattService customService = gatt.getService(BluetoothLeService.D2_SERVICE_UUID);
            if (customService == null) {
                BluetoothGattService service2 = gatt.getService(BluetoothLeService.XPASS2_SERVICE_UUID);
                if (service2 == null) {
                    BluetoothGattService service1_5 = gatt.getService(BluetoothLeService.XPASS2_MOCA_SERVICE_UUID);
                    return service1_5 != null ? service1_5.getCharacteristic(BluetoothLeService.XPASS2_CHARACTERISTIC_UUID) : null;
                } else {
                    return service2.getCharacteristic(BluetoothLeService.XPASS2_CHARACTERISTIC_UUID);
                }
            } else {
                writeCharacteristic = customService.getCharacteristic(BluetoothLeService.D2_CHARACTERISTIC_UUID);
                if (writeCharacteristic == null) {
                    DebugBleLog.addDBG(new BleDBG(BleDbgType.COMM, "0", "BluetoothGattCharacteristic null"));
                }
                return writeCharacteristic;
            }
        }
    }

    /**
     * Called from timeoutCheckTask. Every command except GET_SETTING_DATA_STEP1 is reset to INIT
     * before it runs, so it is sent once per request. STEP1 stays until a reply clears it, and
     * since it has no case, polling sends nothing meanwhile.
     */
    private void sendControlCommand() {
        if (controlDeviceCommand == null) {
            controlDeviceCommand = ControlDevice.INIT;
        }
        // the pending command is taken before the shared state is reset
        ControlDevice currentCommand = controlDeviceCommand;
        if (currentCommand != ControlDevice.GET_SETTING_DATA_STEP1) {
            controlDeviceCommand = ControlDevice.INIT;
        }
        switch (currentCommand) {
            // A scan is ACTION type 0, and decodeScanCard decodes its reply. The 20-minute
            // allowance set after the write replaces the write's own deadline, so the reader can
            // wait for a card.
            case TEST_SCAN_CARD:
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!writeCharacteristic(new byte[]{BleCommand.ACTION.getValue(), 0})) {
                            disconnect();
                        }
                        timeoutTime = SystemClock.elapsedRealtime() + 1200000L;
                    }
                });
                break;
            case TEST_SCAN_CARD_CANCEL:
                postWrite(new byte[]{BleCommand.ACTION.getValue(), 4}, 10000);
                break;
            // Starts the configuration write chain; each acknowledgement in processResponseTask
            // sends the next block.
            case SEND_SEETING_DATA:
                postWrite(ConvertDeviceRaw.mSendRawInterface, 10000);
                break;
            // STEP1 is set after the reset above, so the DEVICE_INFO reply continues into the full
            // read chain.
            case GET_SETTING_DATA:
                controlDeviceCommand = ControlDevice.GET_SETTING_DATA_STEP1;
                postWrite(new byte[]{BleCommand.DEVICE_INFO.getValue()}, 10000);
                break;
            case PLAY_LED_BUZZER:
                postWrite(ConvertDeviceRaw.mSendRawPlay, 10000);
                break;
            case GET_DEVICEINFO:
                postWrite(new byte[]{BleCommand.DEVICE_INFO.getValue()}, 10000);
                break;
            case RESTART_DEVICE:
                postWrite(new byte[]{BleCommand.ACTION.getValue(), 3}, 10000);
                break;
            // Opens an upgrade with a start packet of subtype 1 carrying the image length. Its
            // acknowledgement starts the chunk loop in processResponseTask at fwChunkIndex 0.
            case SEND_FW:
                if (CheckFW.mData == null) {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ble.fail.fw"));
                    return;
                } else {
                    // xPass2 start packet: 18 bytes, with the mOrigianlData length at offsets 7 to
                    // 10, 1 at 11, 0x0B at 12, and the getFCrc of bytes 1 to 15 at offset 16.
                    if (BluetoothLeService.isForXPass2) {
                        byte[] fwPacket = new byte[18];
                        fwPacket[0] = BleCommand.FW_UPGRADE.getValue();
                        fwPacket[1] = 0;
                        fwPacket[2] = 23;
                        fwPacket[3] = (byte) 0xFC;
                        fwPacket[4] = 3;
                        fwPacket[5] = 1;
                        fwPacket[6] = 1;
                        ConvertDeviceRaw.writeInt(fwPacket, 7, 4, CheckFW.mOrigianlData.length);
                        fwPacket[11] = 1;
                        fwPacket[12] = 0x0B;
                        byte[] crcCalcBody = new byte[15];
                        System.arraycopy(fwPacket, 1, crcCalcBody, 0, crcCalcBody.length);
                        byte[] prepare = CheckFW.getFCrc(crcCalcBody);
                        System.arraycopy(prepare, 0, fwPacket, 16, prepare.length);
                        postWrite(fwPacket, 150000);
                        return;
                    }
                }
                // Other readers: 16 bytes, with the mData length at offsets 7 to 10, 1 at 11, and
                // a 4-byte field of 11 at offsets 12 to 15.
                byte[] fwPacket = new byte[16];
                fwPacket[0] = BleCommand.FW_UPGRADE.getValue();
                fwPacket[1] = 0;
                fwPacket[2] = 23;
                fwPacket[3] = (byte) 0xFC;
                fwPacket[4] = 3;
                fwPacket[5] = 1;
                fwPacket[6] = 1;

                ConvertDeviceRaw.writeInt(fwPacket, 7, 4, CheckFW.mData.length);
                fwPacket[11] = 1;
                ConvertDeviceRaw.writeInt(fwPacket, 12, 4, 11);
                postWrite(fwPacket, 150000);
                break;
            case RESET_DEVICE:
                postWrite(new byte[]{BleCommand.ACTION.getValue(), 2}, 10000);
                break;
            // Change-PIN request. Subtracting 0x30 turns each digit character into its value, so
            // "1234" becomes 1, 2, 3, 4. The 64-byte block is filled with 0xFF and holds
            // SET_PASSWD, 1 for update, the ciphertext length (48), the ciphertext from offset 3
            // and the nonce from 51, leaving byte 63 as filler.
            case UPDATE_PASSWORD: {
                byte[] password = pw.getBytes();
                for (int i = 0; i < password.length; i += 1) {
                    password[i] = (byte) ((password[i] - 0x30) & 0xFF);
                }
                // Set before sending so the SET_PASSWD reply reports a stored PIN rather than a
                // login; it is cleared again if encryption fails.
                isUpdatePw = true;
                byte[] nonce = new byte[12];
                SecureRandom rand = new SecureRandom();
                for (int i = 0; i < nonce.length; i++) {
                    nonce[i] = (byte) (rand.nextInt(255) & 0xFF);
                }

                byte[] encrypted = encryptPassword(password, nonce);
                if (encrypted == null) {
                    isUpdatePw = false;
                    disconnect();
                    break;
                }
                byte[] command = new byte[64];
                for (int i = 0; i < command.length; i++) {
                    command[i] = (byte) 0xFF;
                }
                command[0] = BleCommand.SET_PASSWD.getValue();
                command[1] = 1;
                command[2] = (byte) encrypted.length;
                System.arraycopy(encrypted, 0, command, 3, encrypted.length);
                System.arraycopy(nonce, 0, command, 3 + encrypted.length, nonce.length);

                postWrite(command, 10000);
            }
            break;
            // Default-state login sends the digit values unencrypted after a 0x80 command byte, in
            // a 33-byte block filled with 0xFF that has room for 32 digits.
            case VERIFICATION_PASSWORD_DEFAULT: {

                byte[] command = new byte[33];
                for (int i = 0; i < command.length; i++) {
                    command[i] = (byte) 0xFF;
                }
                command[0] = (byte) 0x80;
                byte[] password = pw.getBytes();
                for (int i = 0; i < password.length; i += 1) {
                    command[i + 1] = (byte) ((password[i] - 0x30) & 0xFF);
                }
                isUpdatePw = false;
                postWrite(command, 10000);
                break;
            }
            // Login with a set PIN uses the same block as UPDATE_PASSWORD but with 0 in byte 1.
            // isUpdatePw is false, so the reply is reported as a verified login.
            case VERIFICATION_PASSWORD: {
                byte[] password = pw.getBytes();
                for (int i = 0; i < password.length; i += 1) {
                    password[i] = (byte) ((password[i] - 0x30) & 0xFF);
                }
                isUpdatePw = false;
                byte[] nonce = new byte[12];
                SecureRandom rand = new SecureRandom();
                for (int i = 0; i < nonce.length; i++) {
                    nonce[i] = (byte) (rand.nextInt(255) & 0xFF);
                }
                byte[] encrypted = encryptPassword(password, nonce);
                if (encrypted == null) {
                    disconnect();
                    break;
                }
                byte[] command = new byte[64];
                for (int i = 0; i < command.length; i++) {
                    command[i] = (byte) 0xFF;
                }
                command[0] = BleCommand.SET_PASSWD.getValue();
                command[1] = 0;
                command[2] = (byte) encrypted.length;
                System.arraycopy(encrypted, 0, command, 3, encrypted.length);
                System.arraycopy(nonce, 0, command, 3 + encrypted.length, nonce.length);
                postWrite(command, 10000);
                break;
            }
            // Restores are ACTION types 6 and 7; their replies come back as completed commands.
            case RESTORE_DEFAULT:
                postWrite(new byte[]{BleCommand.ACTION.getValue(), 6}, 10000);
                break;
            case RESTORE_DEFAULT_WITHOUT_NETWORK:
                postWrite(new byte[]{BleCommand.ACTION.getValue(), 7}, 10000);
                break;
            // Starts the xPass2 read chain with GET_BLE_FW_VER; that reply clears STEP1.
            case GET_XPASS_SETTING_DATA:
                controlDeviceCommand = ControlDevice.GET_SETTING_DATA_STEP1;
                postWrite(new byte[]{BleCommand.GET_BLE_FW_VER.getValue()}, 10000);
                break;
            // Starts the xPass2 write chain with the stored system config.
            case SEND_XPASS_SEETING_DATA:
                byte[] commandByte = new byte[]{BleCommand.SET_SYSTEM_CONFIG.getValue()};
                postWrite(Utils.concat(commandByte, AppDataManager.getInstance().getxPass2DeviceData().getSystemConfigData().getBytes()), 10000);
        }
    }

    /**
     * Calls the hidden BluetoothGatt.refresh by reflection to drop cached services. If the method
     * is missing or throws, it logs and returns false.
     */
    private boolean refreshDeviceCache() {
        try {
            Method refreshMethod = gatt.getClass().getMethod("refresh");
            if (refreshMethod != null) {
                return (Boolean) refreshMethod.invoke(gatt);
            }
            Log.e(logTag, "Unable to wipe the GATT Cache");
        } catch (Exception e) {
            Log.e(logTag, "An exception occured while refreshing device");
        }
        return false;
    }

    /**
     * Turns on local delivery for the data characteristic and writes its configuration descriptor,
     * whose completion arrives in onDescriptorWrite. Returns false when no characteristic exists
     * or the write cannot start.
     */
    private boolean enableNotification() {
        BluetoothGattCharacteristic dataCharacteristic = getDataCharacteristic();
        if (dataCharacteristic == null) {
            return false;
        } else {
            gatt.setCharacteristicNotification(dataCharacteristic, true);
            BluetoothGattDescriptor descriptor = dataCharacteristic.getDescriptor(clientConfigDescriptorUuid);
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            DebugBleLog.addDBG(new BleDBG(BleDbgType.COMM, "0", "writeDescriptor"));
            if (!gatt.writeDescriptor(descriptor)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Starts a connection without auto-connect, using LE transport on API 23 and later; the
     * outcome arrives in onConnectionStateChange. A null device only logs. A null gatt broadcasts
     * "ble.error.connect", while success broadcasts "ble.connect".
     */
    public boolean connect(BluetoothDevice device) {
        if (device == null) {
            DebugBleLog.addDBG(new BleDBG(BleDbgType.COMM, "0", "connect Device null"));
            return false;
        }

        String address = device.getAddress();
        isForceClosed = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            gatt = device.connectGatt(context, false, BleGattCallback.this, BluetoothDevice.TRANSPORT_LE);
        } else {
            gatt = device.connectGatt(context, false, BleGattCallback.this);
        }
        // Compared later with lastCloseTime in resetConnection.
        connectStartTime = SystemClock.elapsedRealtime();
        if (gatt == null) {
            connectState = BluetoothProfile.STATE_DISCONNECTED;
            DebugBleLog.addDBG(new BleDBG(connectStartTime, BleDbgType.COMM, "0", "mBluetoothGatt null"));
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ble.error.connect"));
            return false;
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ble.connect"));

        DebugBleLog.addDBG(new BleDBG(connectStartTime, BleDbgType.COMM_START, "0", "try connect", address));
        BluetoothLeService.disconnected = false;
        return true;
    }

    /**
     * Only asks the stack to drop the link; cleanup and the result broadcast wait for the
     * disconnect callback. With no gatt held it just logs.
     */
    public void disconnect() {
        if (gatt != null) {
            gatt.disconnect();
        }
        DebugBleLog.addDBG(new BleDBG(BleDbgType.COMM, "0", "to disconnect"));
    }

    /**
     * Tears down at once without waiting for a callback. isForceClosed keeps any later disconnect
     * callback from broadcasting a result.
     */
    public void forcClose() {
        isForceClosed = true;
        resetConnection();
    }

    /**
     * A notification for the pending request. If the write completion has not arrived yet, only
     * the flag is recorded and onCharacteristicWrite hands the reply on.
     */
    @Override
    public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
        mOnCharacteristicChanged = true;
        if (mOnCharacteristicWrite == false) {
            return;
        }
        if (connectState != BluetoothProfile.STATE_CONNECTED) {
            return;
        }
        // Cloned so a later value on the same characteristic cannot change the bytes the handler
        // reads. A reply under 3 bytes cannot hold the header and is dropped.
        byte[] value = characteristic.getValue().clone();
        if (value.length < 3) {
            DebugBleLog.addDBG(new BleDBG(BleDbgType.COMM, "0", "recv_error", Utils.toHexStringDebugHead(value, 8)));
            mOnCharacteristicChanged = false;
            return;
        }
        receivedBytes = value;
        // Keeps one processing task pending; a newer reply replaces an unprocessed one, since both
        // would read receivedBytes.
        mHandler.removeCallbacks(processResponseTask);
        mHandler.post(processResponseTask);
        mOnCharacteristicChanged = false;
        mOnCharacteristicWrite = false;
    }

    /**
     * Write completion. If the notification came first, the characteristic's current value is
     * taken as the reply here.
     */
    @Override
    public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
        mOnCharacteristicWrite = true;
        if (mOnCharacteristicChanged == false) {
            return;
        }
        if (connectState != BluetoothProfile.STATE_CONNECTED) {
            return;
        }
        byte[] value = characteristic.getValue().clone();
        if (value.length < 3) {
            DebugBleLog.addDBG(new BleDBG(BleDbgType.COMM, "0", "recv_error", Utils.toHexStringDebugHead(value, 8)));
            mOnCharacteristicChanged = false;
            return;
        }
        receivedBytes = value;
        mHandler.removeCallbacks(processResponseTask);
        mHandler.post(processResponseTask);
        mOnCharacteristicChanged = false;
        mOnCharacteristicWrite = false;
    }

    @Override
    public void onDescriptorRead(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int status) {
    }

    /**
     * Any descriptor write completion sends the first request.
     */
    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        mHandler.removeCallbacks(initialWriteTask);
        mHandler.post(initialWriteTask);
        DebugBleLog.addDBG(new BleDBG(BleDbgType.COMM, "0", "onDescriptorWrite"));
    }

    @Override
    public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
    }

    /**
     * Keeps RSSI reads near every 500 ms while connected. A reading more than 490 ms after the
     * last starts the next read at once; otherwise readRssiTask does so after 500 ms.
     */
    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        long cur = SystemClock.elapsedRealtime();
        if (connectState != BluetoothProfile.STATE_CONNECTED) {
            return;
        }
        if ((cur - lastRssiTime) > 490) {
            lastRssiTime = cur;
            if (BleGattCallback.this.gatt != null) {
                if (connectState == BluetoothProfile.STATE_CONNECTED) {
                    BleGattCallback.this.gatt.readRemoteRssi();
                }
            }
        } else {
            mHandler.postDelayed(readRssiTask, 500);
        }
    }

    /**
     * Sets the deadline to now plus timeouts before trying, so even a failed write moves it.
     * WRITE_TYPE_DEFAULT asks for acknowledged writes, whose completion onCharacteristicWrite
     * waits for. Returns false when no characteristic exists or the stack refuses the write;
     * callers then disconnect.
     */
    public boolean writeCharacteristic(byte[] writeValue,long timeouts)
    {
        timeoutTime = SystemClock.elapsedRealtime() + timeouts;
        BluetoothGattCharacteristic writeCharacteristic = getDataCharacteristic();
        if (writeCharacteristic == null) {
            return false;
        } else {
            writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            writeCharacteristic.setValue(writeValue);
            long ms = SystemClock.elapsedRealtime();
            DebugBleLog.addDBG(new BleDBG(ms, BleDbgType.COMM, "0", "write"));
            if (!gatt.writeCharacteristic(writeCharacteristic)) {
                DebugBleLog.addDBG(new BleDBG(ms, BleDbgType.COMM, "0", "write fail"));
                return false;
            }
            return true;
        }

    }
    /**
     * No extra allowance: the reply must arrive within defaultTimeout (5 s).
     */
    public boolean writeCharacteristic(byte[] writeValue) {
        return writeCharacteristic(writeValue,0L);
    }
    /**
     * True only while no gatt is held, that is before connect or after resetConnection has closed
     * it.
     */
    public boolean isEnableConnect() {
        if (gatt == null) {
            return true;
        }
        return false;
    }
    public static boolean commandDevice() {
        return true;
    }
    public int getConnectState() {
        return connectState;
    }
    public int getOldConnectState() {
        return oldConnectState;
    }
}
