/*
 * Stand-in for the device: a card reader of either family on the phone's Bluetooth LE radio,
 * through Robolectric's Bluetooth shadows.
 */
package com.belrevo.devicemanager.standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.data.model.convert.ConvertDeviceRaw;
import com.belrevo.devicemanager.data.model.datas.TemplateData;
import com.belrevo.devicemanager.datatype.DeviceFwVersionType;
import com.belrevo.devicemanager.service.ble.BluetoothLeService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static org.robolectric.Shadows.shadowOf;

/**
 * A card reader of either family (D2 models 0, 1, 4; XPass2 models 0, 1, 2). It advertises every 250 ms
 * while no link is up, accepts the app's GATT connection, offers its family's service with one
 * write/notify characteristic, and answers each written command with one notification
 * [0, status, command, payload] built from its own state: device info, the settings blocks it
 * stores on SET and returns on GET, the password it checks and changes, and the actions (play,
 * scan card, reset, restart, restore). It does no firmware transfer. It answers with the error
 * status a wrong or unreadable password, a password change before the set one is verified, and a
 * command or action it does not know; it drops the link on dropLink and after a reset or restart.
 * send() sends a frame as it is, such as one too short to hold the header.
 */
public class FakeReader {
    public enum Family { D2, XPASS2 }

    private static final UUID CCCD = uuid16(0x2902);
    private static final int OK = 0x00, ERROR = 0x20;

    public final Family family;
    public final int model;
    /** Advertised in the record (4 bytes, big-endian); also the serial number. */
    public final int id;
    public final String address;
    /** Advertised name; null advertises the raw record without a name. */
    public String advName;
    public int rssi = -70;
    public boolean advertising = true;
    public String modelName;
    public int[] fw = {1, 7, 1};
    /** Digits of the password; null when none is set. */
    public String password;
    /** Factory state: a reader without password in this state asks for one, else it is locked. */
    public boolean defaultState;
    public int freeRam = 1200000, totalRam = 2500000;
    /** Settings blocks by their GET command; WRITE_CONFIG saves them, a restart reloads them. */
    public final Map<Integer, byte[]> blocks = new HashMap<>();
    public byte[] lastPlay;
    /** The last command the app wrote. */
    public byte[] lastRequest;

    private final Map<Integer, byte[]> factory = new HashMap<>();
    private Map<Integer, byte[]> saved;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothDevice device;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic ch;
    private byte[] cccd;
    private boolean authenticated, scanArmed;

    public FakeReader(Family family, int model, int id) {
        this.family = family;
        this.model = model;
        this.id = id;
        address = String.format("C0:FF:EE:%02X:%02X:%02X", (id >> 16) & 0xFF, (id >> 8) & 0xFF, id & 0xFF);
    }

    /**
     * Puts the reader in range and starts advertising. Building the factory settings uses the
     * app's encoder, which clears ConvertDeviceRaw's send buffers: install before the app sends.
     */
    public FakeReader install() {
        Context context = RuntimeEnvironment.getApplication();
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        if (family == Family.D2 && advName != null) {
            shadowOf(device).setName(advName);
        }
        shadowOf(device).setGattConnectionInterceptor(this::onNewGatt);
        if (modelName == null) {
            int[] names = family == Family.D2 ? new int[]{R.string.model_d2mdb, R.string.model_d2gdb, 0, 0, R.string.model_d2gkdb}
                    : new int[]{R.string.model_xpass_mdb, R.string.model_xpass_gdb, R.string.model_xpass_gkdb};
            modelName = (family == Family.D2 ? "" : "XP2 ") + context.getString(names[model]);
        }
        buildFactory(context);
        blocks.putAll(factory);
        saved = new HashMap<>(blocks);
        handler.post(tick);
        return this;
    }

    /** The defaults the app gives a new template, encoded by the app; XPass2 blocks by hand. */
    private void buildFactory(Context context) {
        boolean forXPass2 = BluetoothLeService.isForXPass2;
        DeviceFwVersionType fwType = BluetoothLeService.mDeviceFWVersionType;
        BluetoothLeService.isForXPass2 = false;
        BluetoothLeService.mDeviceFWVersionType = DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V1_7_1;
        TemplateData template = new TemplateData();
        template.defaultInit(context);
        template.deviceTotal.interfaceData.isValidOSDP = true;
        ConvertDeviceRaw.encodeTotal(template.deviceTotal);
        BluetoothLeService.isForXPass2 = forXPass2;
        BluetoothLeService.mDeviceFWVersionType = fwType;
        byte[][] sent = {ConvertDeviceRaw.mSendRawInterface, ConvertDeviceRaw.mSendRawWiegandConfig,
                ConvertDeviceRaw.mSendRawSmartCard, ConvertDeviceRaw.mSendRawDesFireCardEx,
                ConvertDeviceRaw.mSendRawCustomSmartCard, ConvertDeviceRaw.mSendRawSystemConfig, ConvertDeviceRaw.mSendRawStatus};
        for (byte[] set : sent) {
            if (family == Family.D2 || set[0] == (byte) 0x51) {
                factory.put((set[0] & 0xFF) - 1, Arrays.copyOfRange(set, 1, set.length));
            }
        }
        ConvertDeviceRaw.mSendRawInterface = ConvertDeviceRaw.mSendRawWiegandConfig = ConvertDeviceRaw.mSendRawSmartCard = null;
        ConvertDeviceRaw.mSendRawDesFireCardEx = ConvertDeviceRaw.mSendRawCustomSmartCard = null;
        ConvertDeviceRaw.mSendRawSystemConfig = ConvertDeviceRaw.mSendRawStatus = null;
        if (family == Family.XPASS2) {
            factory.put(0x80, new byte[40]);
            factory.put(0x90, new byte[32]);
            byte[] network = new byte[420];
            network[1] = 1;
            ascii(network, 4, "192.168.0.10");
            ascii(network, 20, "192.168.0.1");
            ascii(network, 36, "255.255.255.0");
            factory.put(0xA0, network);
            factory.put(0xB0, new byte[]{1, 2, 0, 20, 24, 3, 5});
        }
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (advertising && !isConnected()) {
                advertiseOnce();
            }
            handler.postDelayed(this, 250);
        }
    };

    public boolean isConnected() {
        return gatt != null && shadowOf(gatt).isConnected();
    }

    /** One advertisement, delivered to each scan of the phone whose filters match it. */
    private void advertiseOnce() {
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (scanner == null) {
            return;
        }
        ScanResult result = new ScanResult(device, 0x11, 1, 0, 255, 127, rssi, 0,
                ScanRecord.parseFromBytes(record()), SystemClock.elapsedRealtimeNanos());
        for (ShadowBluetoothLeScanner.ScanParams scan : shadowOf(scanner).getActiveScans()) {
            // A scan started without filters gets no result here, though Android delivers every
            // advertisement to such a scan.
            for (ScanFilter filter : scan.scanFilters()) {
                if (filter.matches(result)) {
                    scan.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                    break;
                }
            }
        }
    }

    /** Flags, the family's 16-bit service UUID, then the name or [product, model code, 0, id]. */
    private byte[] record() {
        int uuid = family == Family.D2 ? 0xB8E9 : 0xA9DD;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{2, 0x01, 0x06, 3, 0x03, (byte) uuid, (byte) (uuid >> 8)}, 0, 7);
        if (advName != null) {
            out.write(advName.length() + 1);
            out.write(0x09);
            out.write(advName.getBytes(), 0, advName.length());
        } else {
            int code = model == 4 ? 2 : model;
            out.write(new byte[]{10, (byte) 0xFF, (byte) (family == Family.D2 ? 0x1B : 0x13), (byte) code, 0,
                    (byte) (id >> 24), (byte) (id >> 16), (byte) (id >> 8), (byte) id, 0, 0}, 0, 11);
        }
        return out.toByteArray();
    }

    /** The app's connectGatt: offer the service and accept the link once the app holds the gatt. */
    private void onNewGatt(BluetoothGatt newGatt) {
        gatt = newGatt;
        final ShadowBluetoothGatt shadowGatt = shadowOf(newGatt);
        BluetoothGattService service = new BluetoothGattService(uuid16(family == Family.D2 ? 0xB8E9 : 0xA9DD),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        ch = new BluetoothGattCharacteristic(uuid16(family == Family.D2 ? 0x6AC1 : 0x5C82),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY
                        | BluetoothGattCharacteristic.PROPERTY_INDICATE,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        ch.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(ch);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(ch);
        app = shadowGatt.getGattCallback();
        shadowGatt.setGattCallback(link);
        cccd = null;
        authenticated = false;
        scanArmed = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                shadowGatt.notifyConnection(address);
            }
        });
    }

    /** Passes the link's events to the app and hands each write of the app to the reader. */
    private final BluetoothGattCallback link = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            cccd = descriptor.getValue();
            app.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            app.onCharacteristicWrite(g, characteristic, status);
            final byte[] request = characteristic.getValue().clone();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handle(request);
                }
            });
        }
    };

    private void handle(byte[] q) {
        lastRequest = q;
        if (q.length == 0) {
            return;
        }
        int cmd = q[0] & 0xFF;
        if (cmd == 0x01) {
            answer(OK, cmd, deviceInfo());
        } else if (cmd == 0x00) {
            password(q);
        } else if (cmd == 0x60) {
            action(q);
        } else if (cmd == 0xFF) {
            saved = new HashMap<>(blocks);
            defaultState = false;
            answer(OK, cmd);
        } else if (q.length == 1 && blocks.containsKey(cmd)) {
            answer(OK, cmd, blocks.get(cmd));
        } else if (blocks.containsKey(cmd - 1) && q.length == blocks.get(cmd - 1).length + 1) {
            blocks.put(cmd - 1, Arrays.copyOfRange(q, 1, q.length));
            answer(OK, cmd);
        } else {
            answer(ERROR, cmd);
        }
    }

    private byte[] deviceInfo() {
        byte[] info = new byte[98];
        boolean d2 = family == Family.D2;
        info[0] = (byte) (d2 ? '1' : 1);
        info[1] = info[2] = (byte) (d2 ? '0' : 0);
        info[7] = (byte) model;
        writeLe(info, 8, id);
        for (int i = 0; i < 3; i++) {
            info[12 + i] = (byte) fw[i];
        }
        ascii(info, 58, modelName);
        writeLe(info, 90, 0x010000);
        info[94] = (byte) (password != null ? 1 : 0);
        info[95] = 4;
        info[96] = 1;
        info[97] = (byte) (defaultState ? 1 : 0);
        return info;
    }

    /** [0, mode (0 verify, 1 set), length, AES ciphertext, 12-byte nonce]; key = nonce + serial. */
    private void password(byte[] q) {
        String digits;
        try {
            int length = q[2] & 0xFF;
            byte[] key = new byte[16];
            System.arraycopy(q, 3 + length, key, 0, 12);
            writeLe(key, 12, id);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
            StringBuilder sb = new StringBuilder();
            for (byte b : cipher.doFinal(q, 3, length)) {
                if (b == (byte) 0xFF) {
                    break;
                }
                sb.append((char) ('0' + b));
            }
            digits = sb.toString();
        } catch (Exception e) {
            answer(ERROR, 0x00);
            return;
        }
        if (q[1] == 0) {
            authenticated = digits.equals(password);
            answer(authenticated ? OK : ERROR, 0x00);
        } else if (password == null || authenticated) {
            password = digits;
            answer(OK, 0x00);
        } else {
            answer(ERROR, 0x00);
        }
    }

    private void action(byte[] q) {
        int type = q.length > 1 ? q[1] : -1;
        switch (type) {
            case 0:
                scanArmed = true;
                return;
            case 1:
                lastPlay = Arrays.copyOfRange(q, 2, 46);
                break;
            case 2:
            case 6:
            case 7:
                byte[] network = blocks.get(0xA0);
                blocks.clear();
                blocks.putAll(factory);
                if (type == 7 && network != null) {
                    blocks.put(0xA0, network);
                }
                saved = new HashMap<>(blocks);
                password = null;
                defaultState = true;
                dropLinkLater();
                break;
            case 3:
                blocks.clear();
                blocks.putAll(saved);
                dropLinkLater();
                break;
            case 4:
                scanArmed = false;
                break;
            case 5:
                byte[] memory = new byte[9];
                memory[0] = 5;
                writeLe(memory, 1, freeRam);
                writeLe(memory, 5, totalRam);
                answer(OK, 0x60, memory);
                return;
            default:
                answer(ERROR, 0x60);
                return;
        }
        answer(OK, 0x60, new byte[]{(byte) type});
    }

    /** A card held to the reader: answers a pending scan with type, number and Wiegand value. */
    public void presentCard(int cardType, byte[] number32, byte[] wiegand32) {
        if (!scanArmed) {
            return;
        }
        scanArmed = false;
        byte[] card = new byte[97];
        writeLe(card, 5, cardType);
        System.arraycopy(number32, 0, card, 33, 32);
        System.arraycopy(wiegand32, 0, card, 65, 32);
        answer(OK, 0x60, card);
    }

    /** The reader goes out of range or reboots: the link drops, advertising resumes. */
    public void dropLink() {
        if (isConnected()) {
            shadowOf(gatt).notifyDisconnection(address);
        }
    }

    private void dropLinkLater() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dropLink();
            }
        }, 100);
    }

    private void answer(int status, int cmd, byte... payload) {
        byte[] frame = new byte[3 + payload.length];
        frame[1] = (byte) status;
        frame[2] = (byte) cmd;
        System.arraycopy(payload, 0, frame, 3, payload.length);
        send(frame);
    }

    /** Sends the frame as it is in one notification, e.g. one shorter than [0, status, command]. */
    public void send(byte... frame) {
        // Any value written to the descriptor turns notifications on here, even one that disables
        // them.
        if (!isConnected() || cccd == null) {
            return;
        }
        // The whole frame goes out in one notification whatever its length; over BLE a
        // notification carries at most the MTU less 3 bytes.
        ch.setValue(frame);
        app.onCharacteristicChanged(gatt, ch);
    }

    private static void writeLe(byte[] buffer, int offset, int value) {
        for (int i = 0; i < 4; i++) {
            buffer[offset + i] = (byte) (value >> (8 * i));
        }
    }

    private static void ascii(byte[] buffer, int offset, String text) {
        byte[] bytes = text.getBytes();
        System.arraycopy(bytes, 0, buffer, offset, Math.min(bytes.length, 31));
    }

    private static UUID uuid16(int uuid) {
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", uuid));
    }
}
