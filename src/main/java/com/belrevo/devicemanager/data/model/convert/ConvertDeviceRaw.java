/*
 * Converts between raw byte buffers exchanged with a device over BLE and the DeviceTotalData_V3
 * model, and also turns scan results into text and builds LED/buzzer play commands. All mutable
 * state is static. decodeTotal reads the mRaw* buffers, which must be filled first, section by
 * section into a new model. encodeTotal allocates the mSendRaw* buffers, each led by a BleCommand
 * code, and fills them from a model. Which sections are handled depends on
 * BluetoothLeService.isForXPass2 and mDeviceFWVersionType, so both must be set before either call.
 * Multi-byte numbers are little-endian, Wiegand masks are MSB-first and right-aligned in 32-byte
 * slots, and encoders write each field one byte after where decoders read it because of the
 * leading command byte.
 */
package com.belrevo.devicemanager.data.model.convert;

import android.content.Context;
import android.util.Log;

import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.data.model.datas.CardConfigData;
import com.belrevo.devicemanager.data.model.datas.CustomCardConfigData;
import com.belrevo.devicemanager.data.model.datas.CustomDesFireCardData;
import com.belrevo.devicemanager.data.model.datas.CustomMifareCardData;
import com.belrevo.devicemanager.data.model.datas.DesFireCardData;
import com.belrevo.devicemanager.data.model.datas.DesFireCardExData;
import com.belrevo.devicemanager.data.model.datas.DeviceInfoData;
import com.belrevo.devicemanager.data.model.datas.DeviceTotalData_V3;
import com.belrevo.devicemanager.data.model.datas.InterfaceData;
import com.belrevo.devicemanager.data.model.datas.LedBuzzerData;
import com.belrevo.devicemanager.data.model.datas.MifareCardData;
import com.belrevo.devicemanager.data.model.datas.ParityBitData;
import com.belrevo.devicemanager.data.model.datas.PinSettingData;
import com.belrevo.devicemanager.data.model.datas.SystemConfigData;
import com.belrevo.devicemanager.data.model.datas.TemplateData;
import com.belrevo.devicemanager.data.model.datas.TestModel;
import com.belrevo.devicemanager.data.model.datas.WiegandBitData;
import com.belrevo.devicemanager.data.model.datas.WiegandFormatData;
import com.belrevo.devicemanager.datatype.BuzzerTone;
import com.belrevo.devicemanager.datatype.DeviceFwVersionType;
import com.belrevo.devicemanager.datatype.KeypadBacklightType;
import com.belrevo.devicemanager.datatype.KeypadEnable;
import com.belrevo.devicemanager.datatype.LedColor;
import com.belrevo.devicemanager.service.ble.BleCommand;
import com.belrevo.devicemanager.service.ble.BluetoothLeService;
import com.belrevo.devicemanager.util.Utils;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;

/**
 * Has no instance fields; every field and method is static, so all callers share one set of
 * buffers, one model and one set of result strings.
 */
public class ConvertDeviceRaw implements Cloneable, Serializable {
    private static final long serialVersionUID = 3741878329182895995L;
    public final static String          TAG                           = ConvertDeviceRaw.class.getSimpleName();
    /**
     * Model shared by all callers: decodeTotal replaces it with a new instance, getDeviceTotalData
     * creates one lazily, and clear sets it back to null.
     */
    public static              DeviceTotalData_V3 mDeviceTotalDataV3;

    /**
     * Buffers as received, one per configuration section. The decoders index into them at fixed
     * offsets without length checks, so each must be filled and long enough before decodeTotal
     * runs. Otherwise the resulting exception makes decodeTotal return null.
     */
    public static byte[] mRawSystem         = null;
    public static byte[] mRawInterface      = null;
    public static byte[] mRawSmartCard      = null;
    public static byte[] mRawSystemConfig      = null;
    public static byte[] mRawCustomSmartCard      = null;
    public static byte[] mRawDesFireCardEx  = null;
    public static byte[] mRawWiegandConfig  = null;
    public static byte[] mRawStatus         = null;
    /**
     * Outgoing buffers. encodeTotal allocates them, encdoeLedBuzzerForXpass2 can also allocate the
     * status buffer, and encodePlay allocates the play buffer. The section encoders write into
     * them without allocating, so calling one before encodeTotal throws.
     */
    public static byte[] mSendRawInterface = null;
    public static byte[] mSendRawWiegandConfig = null;
    public static byte[] mSendRawPlay = null;
    public static byte[] mSendRawSmartCard = null;
    public static byte[] mSendRawCustomSmartCard = null;
    public static byte[] mSendRawSystemConfig = null;
    public static byte[] mSendRawDesFireCardEx = null;
    public static byte[] mSendRawStatus    = null;

    /**
     * Holds the message of the exception that made decodeTotal fail; it is reset to empty at the
     * start of every decodeTotal call.
     */
    public static String error                                  = "";
    /**
     * Text results of decodeScanCard: the card number (labelled for smart cards) and the labelled
     * Wiegand value. The early returns in decodeScanCard clear only scanCardResult, so the Wiegand
     * text can stay from an earlier scan.
     */
    public static String scanCardResult            = "";
    public static String scanCardResultWiegandFormat            = "";

    // startBit == 300 marks a field without any set bit
    public static WiegandBitData ParsingIdFiled(byte[] srcBuffer, int emptybits) {
        // Relies on a new WiegandBitData having startBit at DEFAULT_VALUE so the first set bit is
        // recognised. Bits are read MSB first, and emptybits are the padding bits in front of the
        // right-aligned data. With 26 total bits (4 bytes, 6 padding bits), bit 6 of byte 0
        // becomes index 0.
        WiegandBitData result  = new WiegandBitData();
        for (int j = 0; j < srcBuffer.length; j++) {
            for (int i = 0; i < 8; i++) {
                if (testBit(srcBuffer[j], i) == true) {
                    if (result.startBit == WiegandBitData.DEFAULT_VALUE)
                        result.startBit = j * 8 + i - emptybits;
                    // A set bit inside the padding gives a negative index, so startBit is reset
                    // and the next set bit starts the field. endBit follows the last set bit, so
                    // clear bits between the first and last set bit still fall inside the range.
                    if (result.startBit < 0)
                        result.startBit = WiegandBitData.DEFAULT_VALUE;
                    else
                        result.endBit = j * 8 + i - emptybits;
                }
            }
        }
        // No set bit among the data bits means the slot holds no field, and the caller skips it.
        if (result.startBit == WiegandBitData.DEFAULT_VALUE) {
            return null;
        }
        return result;
    }

    /**
     * Index 0 is the most significant bit (0x80) and 7 the least, the same order setBit uses; an
     * index outside 0..7 yields false.
     */
    private static boolean testBit(byte b, int bit)
    {
        byte result = 0;
        switch(bit)
        {
            case 0 : result = (byte) (b & 0x80); break;
            case 1 : result = (byte) (b & 0x40); break;
            case 2 : result = (byte) (b & 0x20); break;
            case 3 : result = (byte) (b & 0x10); break;
            case 4 : result = (byte) (b & 0x08); break;
            case 5 : result = (byte) (b & 0x04); break;
            case 6 : result = (byte) (b & 0x02); break;
            case 7 : result = (byte) (b & 0x01); break;
        }
        if(result == 0) return false;
        return true;
    }

    /**
     * Splits the mask into runs of consecutive set bits and appends one ParityBitData per run,
     * each tagged with the same parity kind and position. Example with emptybits 0 and the single
     * byte 0x3C: bits 2 to 5 are set and bit 6 is clear, so one entry with startBit 2 and endBit 5
     * is added.
     */
    public static void ParsingParityFiled(byte[] srcBuffer, boolean iseven, int parityPos, ArrayList<ParityBitData> parityBitDatas, int emptybits) {
        ParityBitData  result  = new ParityBitData();
        result.isEven = iseven;
        result.position = parityPos;
        for (int j = 0; j < srcBuffer.length; j++) {
            for (int i = 0; i < 8; i++) {
                if (testBit(srcBuffer[j], i) == true) {
                    if (result.startBit == WiegandBitData.DEFAULT_VALUE)
                        result.startBit = j * 8 + i - emptybits;
                    if (result.startBit < 0) {
                        result.startBit = WiegandBitData.DEFAULT_VALUE;
                    } else {
                        result.endBit = j * 8 + i - emptybits;
                        // A run that reaches the very last bit has no clear bit after it to close
                        // it, so it is appended here.
                        if (j==srcBuffer.length-1 && i==7)
                            parityBitDatas.add(result);
                    }
                } else {
                    // A clear bit ends any open run. A new object is made each time, so entries
                    // already in the list are never changed by later bits.
                    if (result.startBit != WiegandBitData.DEFAULT_VALUE) {
                        parityBitDatas.add(result);
                    }
                    result = new ParityBitData();
                    result.isEven = iseven;
                    result.position = parityPos;
                }
            }
        }
    }

    /**
     * Drops the received buffers and the decoded model, so the next decode needs newly filled
     * buffers. The outgoing mSendRaw* buffers, error and the scan strings are left as they are.
     */
    public static void clear() {
        mRawSystem = null;
        mRawInterface = null;
        mRawSmartCard = null;
        mRawDesFireCardEx = null;
        mRawCustomSmartCard = null;
        mRawSystemConfig = null;
        mRawWiegandConfig = null;
        mRawStatus = null;
        mDeviceTotalDataV3 = null;
    }

    /**
     * Lazily creates an empty model when none exists yet; it decodes nothing.
     */
    public static DeviceTotalData_V3 getDeviceTotalData() {
        if ( mDeviceTotalDataV3 == null )
        {
            mDeviceTotalDataV3 = new DeviceTotalData_V3();
        }
        return mDeviceTotalDataV3;
    }

    /**
     * Every sub-object is replaced before decoding, so nothing from a previous decode survives.
     * Any exception, such as from a null or too short raw buffer, is caught: its message goes to
     * error and null is returned. mDeviceTotalDataV3 still points at the partly filled model in
     * that case.
     */
    public static DeviceTotalData_V3 decodeTotal()
    {
        error = "";
        try {
            mDeviceTotalDataV3 = new DeviceTotalData_V3();
            mDeviceTotalDataV3.deviceInfo = new DeviceInfoData();
            mDeviceTotalDataV3.cardConfig = new CardConfigData();
            mDeviceTotalDataV3.interfaceData = new InterfaceData();
            mDeviceTotalDataV3.pinSetting = new PinSettingData();
            mDeviceTotalDataV3.wiegandTemplateData.wiegandFormat = new WiegandFormatData();
            // The system config and DesFire EX objects are replaced only for XPass2 or firmware
            // past V0; on V0 they are not touched here.
            if (BluetoothLeService.isForXPass2 || BluetoothLeService.mDeviceFWVersionType != DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V0) {
                mDeviceTotalDataV3.systemConfigData = new SystemConfigData();
                mDeviceTotalDataV3.desFireCardExData = new DesFireCardExData();
            }
            decodeDeviceInfo(mDeviceTotalDataV3.deviceInfo);
            decodeCardConfigData(mDeviceTotalDataV3.cardConfig);
            decodeInterfaceData(mDeviceTotalDataV3.interfaceData);
            decodePinSettingData(mDeviceTotalDataV3.pinSetting);
            if (BluetoothLeService.isForXPass2 || BluetoothLeService.mDeviceFWVersionType != DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V0) {
                decodeSystemConfigData(mDeviceTotalDataV3.systemConfigData);
            }
            // DesFire EX data is read only for non-XPass2 firmware past V0, so on XPass2 the new
            // DesFireCardExData stays unfilled.
            if ((!BluetoothLeService.isForXPass2) && BluetoothLeService.mDeviceFWVersionType != DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V0) {
                decodeDesFireCardExData(mDeviceTotalDataV3.desFireCardExData);
            }
            // Compares numeric version values, so any firmware at or after 1.7.1 reads the custom
            // card block.
            if (DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V1_7_1.getValue() <= BluetoothLeService.mDeviceFWVersionType.getValue()) {
                decodeCustomCardConfigData(mDeviceTotalDataV3.customCardConfigData);
            }
            decodeWiegandFormat(mDeviceTotalDataV3.wiegandTemplateData.wiegandFormat);
            // decodeLedBuzzer returns null when mRawStatus is null, which leaves ledBuzzerDatas
            // null without failing the decode.
            mDeviceTotalDataV3.ledBuzzerDatas = decodeLedBuzzer();
        } catch (Exception e) {
            error = e.getMessage();
            return null;
        }
        return mDeviceTotalDataV3;
    }

    /**
     * mRawSystem must hold at least 98 bytes. The serial is little-endian over bytes 8..11, so the
     * bytes 0x78 0x56 0x34 0x12 give 0x12345678.
     */
    public static void decodeDeviceInfo( DeviceInfoData deviceInfoData)
    {
        deviceInfoData.modelNumber = mRawSystem[7]&0xff;
        int value0 = mRawSystem[12]&0xff;
        int value1 = mRawSystem[13]&0xff;
        int value2 = mRawSystem[14]&0xff;
        // The firmware revision is three single bytes, each printed in decimal and joined with
        // dots.
        deviceInfoData.firmwareRev =  String.valueOf(value0)+"."+String.valueOf(value1)+"."+String.valueOf(value2);
        byte strMacaddress[] = new byte[4];
        System.arraycopy(mRawSystem, 7, strMacaddress, 0, 4);

        deviceInfoData.serialNumber = ((mRawSystem[11]&0xff)<<24 | (mRawSystem[10]&0xff)<<16
                | (mRawSystem[9]&0xff)<<8 | (mRawSystem[8]&0xff));

        // The name field is 32 bytes from offset 58. The first zero byte ends it, and with no zero
        // byte all 32 bytes are used, decoded with the platform default charset.
        int nameLen = 32;
        for (int i=58;i<90;i++)
        {
            if (mRawSystem[i] == 0) {
                nameLen = i-58;
                break;
            }
        }
        if (nameLen == 0) deviceInfoData.modelName ="";
        else deviceInfoData.modelName = new String(mRawSystem, 58, nameLen);
        // For names starting with "XP2", bytes 0..2 are printed as decimal numbers. For any other
        // model, each byte is turned into a one-character string instead.
        if (deviceInfoData.modelName.startsWith("XP2")) {
            value0 = mRawSystem[0]&0xff;
            value1 = mRawSystem[1]&0xff;
            value2 = mRawSystem[2]&0xff;
            deviceInfoData.boardVer = new String(Integer.toString(value0))+"."+new String(Integer.toString(value1))+"."+new String(Integer.toString(value2));
        } else {
            deviceInfoData.boardVer = new String(mRawSystem, 0, 1)+"."+new String(mRawSystem, 1, 1)+"."+new String(mRawSystem, 2,  1);
        }

        // Any nonzero byte counts as true, both here and for the default-state flag at 97.
        if (mRawSystem[94] == 0)
        {
            deviceInfoData.isPwSet = false;
        }
        else
        {
            deviceInfoData.isPwSet = true;
        }

        // The app version is a 32-bit little-endian value from bytes 90..93, and the two transmit
        // powers are single unsigned bytes.
        deviceInfoData.appVer =   ((mRawSystem[93]&0xff) << 24 | (mRawSystem[92]&0xff) << 16| (mRawSystem[91]&0xff)<<8 | (mRawSystem[90]&0xff));

        deviceInfoData.txPowerFar = mRawSystem[95]&0xff;
        deviceInfoData.txPowerNear = mRawSystem[96]&0xff;

        if (mRawSystem[97] == 0) {
            deviceInfoData.isDefaultState = false;
        }
        else
        {
            deviceInfoData.isDefaultState = true;
        }
    }

    public static void decodeInterfaceData( InterfaceData interfaceData)
    {
        // The result of this call is not kept; an IOException from it is only printed, and
        // decoding goes on.
        try {
            TestModel.createFromByte(mRawInterface);
        } catch (IOException e) {
            e.printStackTrace();
        }

        int value0 = mRawInterface[0]&0xff;
        int value1 = mRawInterface[1]&0xff;
        int value2 = mRawInterface[2]&0xff;
        int value3 = mRawInterface[3]&0xff;
        int value4 = mRawInterface[4]&0xff;
        interfaceData.osdp = value0;
        // The baud rate is little-endian over bytes 1..4: 0x80 0x25 0x00 0x00 gives 0x2580 = 9600.
        interfaceData.baudRate = value1 | value2<<8 | value3<<16 | value4<<24;
    }

    /**
     * Appends the signed big-endian value of the slice; a short buffer or a negative offset clears
     * the whole result, including any label already added.
     */
    private static void appendCardNumber(byte[] data, int offset, int length) {
        if (offset < 0 || data.length < offset + length) {
            scanCardResult = "";
            return;
        }
        byte[] cardData = new byte[length];
        System.arraycopy(data, offset, cardData, 0, length);
        // new BigInteger reads the bytes as a signed big-endian value, so a first byte of 0x80 or
        // more gives a negative number.
        BigInteger cardNumber = new BigInteger(cardData);
        scanCardResult = scanCardResult + cardNumber.toString();
    }

    /**
     * Reads at most maxLen bytes, stops at the first zero byte and maps each byte straight to a
     * char. Without a zero byte, offset+maxLen must lie within data.
     */
    private static String readCString(byte[] data,int offset, int maxLen) {
        String result = "";
        for (int i=offset;i<offset+maxLen;i++) {
            if (data[i] == 0) {
                return result;
            }
            result += String.valueOf((char)data[i]);
        }
        return result;
    }

    /**
     * Needs at least 33 bytes; null or shorter input clears only scanCardResult and returns before
     * the Wiegand text is touched. The card type is a little-endian int from bytes 5..8, and the
     * Wiegand value always comes from the last 32 bytes.
     */
    public static void decodeScanCard(byte[] scanData, Context context)
    {
        if (scanData == null || scanData.length < 33) {
            scanCardResult = "";
            return;
        }
        int cardType = (scanData[8]&0xff)<<24 | (scanData[7]&0xff)<<16 | (scanData[6]&0xff)<<8 | (scanData[5]&0xff);
        scanCardResult = "";
        switch (cardType) {
            // Types 2 and 3 get the smart-card label. Type 2 reads a 24-byte number at offset 33,
            // so it needs 57 bytes; otherwise appendCardNumber clears everything, label included.
            case 2:
                scanCardResult = context.getString(R.string.smartcard) + "\n";
                appendCardNumber(scanData, 33, 24);
                break;
            case 3:
                scanCardResult = context.getString(R.string.smartcard) + "\n";
                // Byte 29 equal to 1 marks the 32-byte field as zero-terminated text instead of a
                // number.
                if (scanData[29] == 1) {
                    scanCardResult = scanCardResult + readCString(scanData, 33, 32);
                } else {
                    appendCardNumber(scanData, 33, 32);
                }
                break;
            case 10: {
                // The card number is the 32 bytes before the Wiegand value, so a buffer under 64
                // bytes holds none and clears the result.
                if (scanData.length < 32 + 32) {
                    scanCardResult = "";
                    return;
                }
                byte[] cardData = new byte[32];
                System.arraycopy(scanData, scanData.length - 32 - 32, cardData, 0, 32);
                // Only the bit count from bytes 13..16 (little-endian) modulo 8 matters. A 26-bit
                // card gives 2, so the number is shifted right by 6 and the 6 low bits of its last
                // byte are dropped.
                int bitRemainder = ((scanData[16]&0xff)<<24 | (scanData[15]&0xff)<<16 | (scanData[14]&0xff)<<8 | (scanData[13]&0xff)) % 8;
                BigInteger cardNumber = new BigInteger(cardData);
                if (bitRemainder != 0) {
                    cardNumber = cardNumber.shiftRight(8 - bitRemainder);
                }
                scanCardResult = scanCardResult + cardNumber.toString();
                break;
            }
            // Other types read the 32 bytes before the Wiegand value with no label. For buffers
            // under 64 bytes the offset is negative, so appendCardNumber clears the result.
            default:
                appendCardNumber(scanData, scanData.length - 32 - 32, 32);
                break;
        }
        // Computed for every path that gets this far, even when appendCardNumber has cleared the
        // card number.
        byte[] wiegandData = new byte[32];
        System.arraycopy(scanData, scanData.length - 32, wiegandData, 0, 32);
        String wiegandNumber = new BigInteger(wiegandData).toString();
        scanCardResultWiegandFormat = context.getString(R.string.category_wiegand_card_format) + "\n" + wiegandNumber;
    }

    /**
     * Reads pulse width and interval as 16-bit values and the bit total as a 32-bit little-endian
     * value. It then turns up to four ID slots and four parity slots into bit ranges. Each slot is
     * 32 bytes, with the mask right-aligned in its last MaxBytes bytes.
     */
    public static void decodeWiegandFormat( WiegandFormatData formatData)
    {

        int value0 = mRawWiegandConfig[4]&0xff;
        int value1 = mRawWiegandConfig[5]&0xff;
        formatData.outPulseWidth =  value0 | value1<<8;
        value0 = mRawWiegandConfig[6]&0xff;
        value1 = mRawWiegandConfig[7]&0xff;
        formatData.outPulseInterval =  value0 | value1<<8;

        value0 = mRawWiegandConfig[12]&0xff;
        value1 = mRawWiegandConfig[13]&0xff;
        int value2 = mRawWiegandConfig[14]&0xff;
        int value3 = mRawWiegandConfig[15]&0xff;
        formatData.total_bits = value0 | value1<<8 | value2<<16 | value3<<24;

        formatData.idFieldDatas =  new ArrayList<WiegandBitData>();
        int leftBits = 0;
        // MaxBytes rounds the bit total up to whole bytes, and leftBits counts the unused leading
        // bits: 26 bits give 4 bytes and 6 leftBits, and 32 bits give 4 and 0.
        int MaxBytes = formatData.total_bits/8;
        if ((formatData.total_bits%8) != 0) {
            leftBits = 8 - formatData.total_bits%8;
            MaxBytes +=1;
        }
        byte[] WiegandData = new byte[MaxBytes];

        // ID slots start at 16 + 32*i, so with 26 bits slot 0 is read from bytes 44..47. Empty
        // slots return null and are skipped, so list positions need not match slot numbers.
        for (int i = 0; i < 4; i++) {
            int IDPos = 16 + (32 *i);
            System.arraycopy(mRawWiegandConfig, 32-MaxBytes+IDPos, WiegandData, 0, MaxBytes);
            WiegandBitData result = ParsingIdFiled(WiegandData,leftBits);
            if (result != null) {
                formatData.idFieldDatas.add(result);
            }
        }

        formatData.parityBitDatas =  new ArrayList<ParityBitData>();
        WiegandData = new byte[MaxBytes];
        // Parity masks sit in four slots after the 128 ID bytes. The kind byte at 272+i is 1 for
        // odd and 2 for even, and any other value skips the slot; the parity position comes from
        // byte 276+i.
        for (int i=0; i < 4; i ++) {
            int IDPos = 16 +128 + (32 *i);
            System.arraycopy(mRawWiegandConfig, 32-MaxBytes+IDPos, WiegandData, 0, MaxBytes);

            boolean even = false;
            if (mRawWiegandConfig[256+i+16] ==1)
                even = false;
            else if (mRawWiegandConfig[256+i+16] ==2)
                even = true;
            else
                continue;
            // One slot can add several entries, one per run of set bits, all with the same kind
            // and position.
            ParsingParityFiled(WiegandData, even, mRawWiegandConfig[256+i+16+4]&0xff, formatData.parityBitDatas,leftBits);
        }
    }


    /**
     * Mifare keys are 6 bytes at 4 and 12, DesFire keys 16 bytes at 52 and 68, and the app ID a
     * 3-byte little-endian value at 84..86. The byte-order, encryption and operation-mode fields
     * are read only for non-XPass2 firmware past V0. There byte 97 is the smart byte order, while
     * on V0 decodePinSettingData reads it as the card-and-PIN flag.
     */
    public static void decodeCardConfigData( CardConfigData cardConfigData)
    {
        if (mRawSmartCard[3] == 0) cardConfigData.useSecondaryKey = false;
        else cardConfigData.useSecondaryKey = true;

        cardConfigData.mifare = new MifareCardData();
        cardConfigData.mifare.primaryKey = new byte[6];
        cardConfigData.mifare.secondaryKey = new byte[6];
        System.arraycopy(mRawSmartCard, 4, cardConfigData.mifare.primaryKey, 0, 6);
        System.arraycopy(mRawSmartCard, 12, cardConfigData.mifare.secondaryKey, 0, 6);
        cardConfigData.mifare.startBlockIndex = (mRawSmartCard[21]&0xff)<<8 | mRawSmartCard[20]&0xff;

        cardConfigData.desfire = new DesFireCardData();
        cardConfigData.desfire.primaryKey = new byte[16];
        cardConfigData.desfire.secondaryKey = new byte[16];
        System.arraycopy(mRawSmartCard, 52, cardConfigData.desfire.primaryKey, 0, 16);
        System.arraycopy(mRawSmartCard, 68, cardConfigData.desfire.secondaryKey, 0, 16);
        cardConfigData.desfire.appID = (mRawSmartCard[85]&0xff)<<8 | (mRawSmartCard[86]&0xff)<<16 | (mRawSmartCard[84]&0xff);
        cardConfigData.desfire.fileID = mRawSmartCard[87]&0xff;
        if ((!BluetoothLeService.isForXPass2) && BluetoothLeService.mDeviceFWVersionType != DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V0 ) {
            cardConfigData.byteOrder_CSN = mRawSmartCard[0] & 0xff;
            cardConfigData.desfire.encryptionType = mRawSmartCard[88] & 0xff;
            cardConfigData.desfire.operationMode = mRawSmartCard[89] & 0xff;
            cardConfigData.byteOrder_Smart = mRawSmartCard[97] & 0xff;
        }
    }

    /**
     * Mirrors the layout that encodeCustomCardConfigData writes one byte later;
     * mRawCustomSmartCard must reach byte 244.
     */
    public static void decodeCustomCardConfigData( CustomCardConfigData customCardConfigData)
    {
        if (mRawCustomSmartCard[1] == 0) customCardConfigData.custom_useSecondaryKey = false;
        else customCardConfigData.custom_useSecondaryKey = true;

        customCardConfigData.custom_mifare = new CustomMifareCardData();
        customCardConfigData.custom_mifare.primaryKey = new byte[6];
        customCardConfigData.custom_mifare.secondaryKey = new byte[6];
        System.arraycopy(mRawCustomSmartCard, 4, customCardConfigData.custom_mifare.primaryKey, 0, 6);
        System.arraycopy(mRawCustomSmartCard, 12, customCardConfigData.custom_mifare.secondaryKey, 0, 6);
        customCardConfigData.custom_mifare.startBlockIndex = (mRawCustomSmartCard[21]&0xff)<<8 | mRawCustomSmartCard[20]&0xff;
        customCardConfigData.custom_mifare.dataSize = mRawCustomSmartCard[22]&0xff;
        customCardConfigData.custom_mifare.skipBytes = mRawCustomSmartCard[23]&0xff;

        customCardConfigData.custom_desfire = new CustomDesFireCardData();
        customCardConfigData.custom_desfire.primaryKey = new byte[16];
        customCardConfigData.custom_desfire.secondaryKey = new byte[16];
        System.arraycopy(mRawCustomSmartCard, 28, customCardConfigData.custom_desfire.primaryKey, 0, 16);
        System.arraycopy(mRawCustomSmartCard, 44, customCardConfigData.custom_desfire.secondaryKey, 0, 16);
        // A 3-byte little-endian app ID from bytes 60..62, packed the same way as in the standard
        // DesFire block.
        customCardConfigData.custom_desfire.appID = (mRawCustomSmartCard[61]&0xff)<<8 | (mRawCustomSmartCard[62]&0xff)<<16 | (mRawCustomSmartCard[60]&0xff);
        customCardConfigData.custom_desfire.fileID = mRawCustomSmartCard[63]&0xff;
        customCardConfigData.custom_desfire.encryptionType = mRawCustomSmartCard[64]&0xff;
        customCardConfigData.custom_desfire.operationMode = mRawCustomSmartCard[65]&0xff;
        customCardConfigData.custom_desfire.dataSize = mRawCustomSmartCard[66]&0xff;
        customCardConfigData.custom_desfire.skipBytes = mRawCustomSmartCard[67]&0xff;

        customCardConfigData.custom_desfire.desfire_ex = new DesFireCardExData();
        customCardConfigData.custom_desfire.desfire_ex.appMasterKey = new byte[16];
        customCardConfigData.custom_desfire.desfire_ex.fileReadKey = new byte[16];
        customCardConfigData.custom_desfire.desfire_ex.fileWriteKey = new byte[16];
        System.arraycopy(mRawCustomSmartCard, 72, customCardConfigData.custom_desfire.desfire_ex.appMasterKey, 0, 16);
        System.arraycopy(mRawCustomSmartCard, 88, customCardConfigData.custom_desfire.desfire_ex.fileReadKey, 0, 16);
        System.arraycopy(mRawCustomSmartCard, 104, customCardConfigData.custom_desfire.desfire_ex.fileWriteKey, 0, 16);
        customCardConfigData.custom_desfire.desfire_ex.fileReadKeyNumber = mRawCustomSmartCard[120]&0xff;
        customCardConfigData.custom_desfire.desfire_ex.fileWriteKeyNumber = mRawCustomSmartCard[121]&0xff;

        customCardConfigData.custom_byteOrder_Smart = mRawCustomSmartCard[244]&0xff;
    }

    /**
     * On V0 without XPass2 each option has its own byte, 96 and 97, with nonzero meaning true.
     * Otherwise both are bits of byte 96: bit 0 for replacing the card by a PIN and bit 1 for card
     * and PIN, so 0x03 sets both.
     */
    public static void decodePinSettingData( PinSettingData pinSettingData)
    {
        if ((!BluetoothLeService.isForXPass2) && BluetoothLeService.mDeviceFWVersionType == DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V0 ) {
            if (mRawSmartCard[96] == 0) {
                pinSettingData.allowReplaceCardtoPin = false;
            } else {
                pinSettingData.allowReplaceCardtoPin = true;
            }
            if (mRawSmartCard[97] == 0) {
                pinSettingData.isCardandPin = false;
            } else {
                pinSettingData.isCardandPin = true;
            }
        } else {
            if ((mRawSmartCard[96] & 1) == 0) {
                pinSettingData.allowReplaceCardtoPin = false;
            } else {
                pinSettingData.allowReplaceCardtoPin = true;
            }
            if ((mRawSmartCard[96] >> 1 & 1) == 0) {
                pinSettingData.isCardandPin = false;
            } else {
                pinSettingData.isCardandPin = true;
            }
        }
    }

    /**
     * Byte 19 equal to 0 or 1 counts as keypad on, and any other value as off. The operation mask
     * is a 32-bit little-endian value from bytes 20..23. The backlight byte is read only from
     * 1.7.1 on and is inverted, with zero meaning on.
     */
    public static void decodeSystemConfigData( SystemConfigData systemConfigData)
    {
        if (mRawSystemConfig[16] == 0) systemConfigData.secureTamperOn = false;
        else systemConfigData.secureTamperOn = true;
        if (mRawSystemConfig[19] != 0 && mRawSystemConfig[19] != 1) {
            systemConfigData.keypadOn = false;
        }
        else
        {
            systemConfigData.keypadOn = true;
        }
        systemConfigData.useCardOperationMask = (mRawSystemConfig[23]&0xff) << 24 | (mRawSystemConfig[22]&0xff) << 16| (mRawSystemConfig[21]&0xff)<<8 | (mRawSystemConfig[20]&0xff);
        if (DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V1_7_1.getValue() <= BluetoothLeService.mDeviceFWVersionType.getValue())
        {
            if (mRawSystemConfig[28] == 0) {
                systemConfigData.keypadBacklightOn = true;
            } else {
                systemConfigData.keypadBacklightOn = false;
            }
        }
    }

    /**
     * Three 16-byte keys at 0, 16 and 32, followed by the read and write key numbers at 48 and 49;
     * the encoder writes the same layout one byte later.
     */
    public static void decodeDesFireCardExData( DesFireCardExData desFireCardExData)
    {
        desFireCardExData.appMasterKey = new byte[16];
        desFireCardExData.fileReadKey = new byte[16];
        desFireCardExData.fileWriteKey = new byte[16];
        System.arraycopy(mRawDesFireCardEx, 0, desFireCardExData.appMasterKey, 0, 16);
        System.arraycopy(mRawDesFireCardEx, 16, desFireCardExData.fileReadKey, 0, 16);
        System.arraycopy(mRawDesFireCardEx, 32, desFireCardExData.fileWriteKey, 0, 16);
        desFireCardExData.fileReadKeyNumber = mRawDesFireCardEx[48]&0xff;
        desFireCardExData.fileWriteKeyNumber = mRawDesFireCardEx[49]&0xff;
    }

    /**
     * Writes slot mode (0..3) into mSendRawStatus, which must already be allocated. LED slots take
     * 22 bytes each from offset 1 and buzzer slots 22 bytes each from offset 89, and each of the
     * three signals in a slot uses 6 bytes. Colors and tones go out as enum ordinals, so
     * reordering LedColor or BuzzerTone changes what is sent.
     */
    private static void encodeLedBuzzerSlot( int mode, LedBuzzerData ledBuzzerData){
        if (ledBuzzerData.isLedOn) mSendRawStatus[mode*22+1] = (byte)1;
        else mSendRawStatus[mode*22+1] = (byte)0;
        writeInt( mSendRawStatus, mode*22+1+2, 2, ledBuzzerData.ledCount);
        for (int i=0;i < 3; i++) {
            mSendRawStatus[mode*22+5+(i*6)] = (byte)(ledBuzzerData.ledSignals[i].color.ordinal());
            writeInt( mSendRawStatus, mode*22+5+(i*6)+2, 2, ledBuzzerData.ledSignals[i].duration);
            writeInt( mSendRawStatus, mode*22+5+(i*6)+4, 2, ledBuzzerData.ledSignals[i].delay);
        }
        // Slot 0 never gets its buzzer enabled, whatever isBuzzerOn says.
        if (ledBuzzerData.isBuzzerOn&& mode!=0) mSendRawStatus[mode*22+88+1] = (byte)1;
        else mSendRawStatus[mode*22+88+1] = (byte)0;
        writeInt( mSendRawStatus, mode*22+88+3, 2, ledBuzzerData.buzzerCount);
        for (int i = 0; i < 3; i++) {
            mSendRawStatus[mode*22+93+i*6] = (byte)(ledBuzzerData.buzzerSignals[i].tone.ordinal()&0xff);
            if(ledBuzzerData.buzzerSignals[i].fadeout) {
                mSendRawStatus[mode * 22 + 93 + i * 6 + 1] = (byte) 1;
            }
            else
                mSendRawStatus[mode*22+93+i*6+1] = (byte)0;
            // 92+3 and 92+5 are the same offsets as 93+2 and 93+4: duration and delay follow tone
            // and fadeout inside the 6-byte signal.
            writeInt( mSendRawStatus, mode*22+92+i*6+3, 2, ledBuzzerData.buzzerSignals[i].duration);
            writeInt( mSendRawStatus, mode*22+92+i*6+5, 2, ledBuzzerData.buzzerSignals[i].delay);
        }
    }

    /**
     * For each of the four slots, initLedBuzzer first overwrites every LED duration and delay and
     * all buzzer signals with that slot's defaults. Only on flags, counts and LED colors of the
     * passed model survive, and the model is changed in place. Off colors then get zero duration
     * and delay. Expects mSendRawStatus from encodeTotal and always returns true.
     */
    public static boolean encdoeLedBuzzer( final DeviceTotalData_V3 deviceTotalData)
    {
        for (int k = 0;k < 4;k++) {
            initLedBuzzer( k, deviceTotalData.ledBuzzerDatas[k]);
            for (int i = 0; i < 3; i++) {
                if (deviceTotalData.ledBuzzerDatas[k].ledSignals[i].color == LedColor.BS2_LED_COLOR_OFF){
                    deviceTotalData.ledBuzzerDatas[k].ledSignals[i].duration = 0;
                    deviceTotalData.ledBuzzerDatas[k].ledSignals[i].delay = 0;

                }
            }
            encodeLedBuzzerSlot( k,deviceTotalData.ledBuzzerDatas[k]);
        }

        return true;
    }

    /**
     * Same encoding as encdoeLedBuzzer for a bare array. It allocates mSendRawStatus with its
     * command byte only when none exists yet; otherwise the existing buffer is reused and returned
     * itself, so later encodes change the array the caller holds.
     */
    public static byte[] encdoeLedBuzzerForXpass2( final LedBuzzerData[] ledBuzzerDatas) {
        if (mSendRawStatus == null) {
            mSendRawStatus = new byte[22 * 8 + 1];
            mSendRawStatus[0] = BleCommand.SET_LED_BUZZER.getValue();
        }
        for (int k = 0; k < 4; k++) {
            initLedBuzzer(k, ledBuzzerDatas[k]);
            for (int i = 0; i < 3; i++) {
                if (ledBuzzerDatas[k].ledSignals[i].color == LedColor.BS2_LED_COLOR_OFF) {
                    ledBuzzerDatas[k].ledSignals[i].duration = 0;
                    ledBuzzerDatas[k].ledSignals[i].delay = 0;

                }
            }
            encodeLedBuzzerSlot(k, ledBuzzerDatas[k]);
        }
        return mSendRawStatus;
    }
    /**
     * Fills all three LED and buzzer signals with fixed defaults chosen by slot. Slot 1: LED
     * 2500/0 and one high buzzer signal of 100. Slot 2: LED 1000/0 and low, middle and high fading
     * signals of 200, 200 and 1000. Slot 3: LED 1000 with delay 100 and three high signals of 100
     * with delay 2. Slot 0 or any other value: LED 2000/0 with the buzzer off.
     */
    public static void initLedBuzzer(final int mode, final LedBuzzerData ledBuzzerData) {
        for (int i = 0; i < 3; i++) {
            switch (mode)
            {
                case 1:
                    ledBuzzerData.ledSignals[i].duration = 2500;
                    ledBuzzerData.ledSignals[i].delay = 0;
                    break;
                case 2:
                    ledBuzzerData.ledSignals[i].duration = 1000;
                    ledBuzzerData.ledSignals[i].delay = 0;
                    break;

                case 3:
                    ledBuzzerData.ledSignals[i].duration = 1000;
                    ledBuzzerData.ledSignals[i].delay = 100;
                    break;

                default:
                    ledBuzzerData.ledSignals[i].duration = 2000;
                    ledBuzzerData.ledSignals[i].delay = 0;
                    break;
            }

            switch (mode)
            {
                case 1:
                    if (i == 0) {
                        ledBuzzerData.buzzerSignals[i].duration = 100;
                        ledBuzzerData.buzzerSignals[i].delay = 0;
                        ledBuzzerData.buzzerSignals[i].fadeout = false;
                        ledBuzzerData.buzzerSignals[i].tone = BuzzerTone.BS2_BUZZER_TONE_HIGH;
                    } else {
                        ledBuzzerData.buzzerSignals[i].duration = 0;
                        ledBuzzerData.buzzerSignals[i].delay = 0;
                        ledBuzzerData.buzzerSignals[i].fadeout = false;
                        ledBuzzerData.buzzerSignals[i].tone = BuzzerTone.BS2_BUZZER_TONE_OFF;
                    }
                    break;
                case 2:
                    ledBuzzerData.buzzerSignals[i].duration = 200;
                    ledBuzzerData.buzzerSignals[i].delay = 0;
                    ledBuzzerData.buzzerSignals[i].fadeout = true;
                    switch (i) {
                        case 0: {
                            ledBuzzerData.buzzerSignals[i].tone = BuzzerTone.BS2_BUZZER_TONE_LOW;
                            break;
                        }
                        case 1: {
                            ledBuzzerData.buzzerSignals[i].tone = BuzzerTone.BS2_BUZZER_TONE_MIDDLE;
                            break;
                        }
                        case 2: {
                            ledBuzzerData.buzzerSignals[i].tone = BuzzerTone.BS2_BUZZER_TONE_HIGH;
                            ledBuzzerData.buzzerSignals[i].duration = 1000;
                            break;
                        }
                    }
                    break;

                case 3:
                    ledBuzzerData.buzzerSignals[i].delay = 2;
                    ledBuzzerData.buzzerSignals[i].fadeout = false;
                    ledBuzzerData.buzzerSignals[i].duration = 100;
                    ledBuzzerData.buzzerSignals[i].tone = BuzzerTone.BS2_BUZZER_TONE_HIGH;
                    break;

                default:
                    ledBuzzerData.buzzerSignals[i].duration = 0;
                    ledBuzzerData.buzzerSignals[i].delay = 0;
                    ledBuzzerData.buzzerSignals[i].fadeout = false;
                    ledBuzzerData.buzzerSignals[i].tone = BuzzerTone.BS2_BUZZER_TONE_OFF;
                    break;
            }
        }
    }

    /**
     * Returns null when mRawStatus is null. Uses the layout encodeLedBuzzerSlot writes one byte
     * later: LED slot i at i*22 and buzzer slot i at 88 + i*22, so the buffer must hold 176 bytes.
     */
    public static LedBuzzerData[] decodeLedBuzzer()
    {
        LedBuzzerData[] ledbuzzers = null;
        if (mRawStatus == null) return null;
        ledbuzzers = new LedBuzzerData[4];
        int max = BuzzerTone.BS2_BUZZER_TONE_MAX.ordinal();
        int ledmax = LedColor.BS2_LED_COLOR_MAX.ordinal();

        for (int i=0;i< ledbuzzers.length; i++) {
            int value0 = 0;
            ledbuzzers[i] = new LedBuzzerData();

            if (mRawStatus[i*22+0] == 0) ledbuzzers[i].isLedOn = false;
            else  ledbuzzers[i].isLedOn = true;

            value0 = (mRawStatus[i*22+2]&0xff);
            int value1 = (mRawStatus[i*22+3]&0xff)<<8;
            ledbuzzers[i].ledCount = (value0|value1);

            for (int j=0;j < 3; j++) {
                value0 = (mRawStatus[i*22+4+(j*6)] & 0xff);
                // A color code at or past the MAX ordinal falls back to ordinal 0, so values() is
                // never indexed out of range; tones are handled the same way below.
                if (value0 >= ledmax) {
                    value0 = 0;
                }
                ledbuzzers[i].ledSignals[j].color = LedColor.values()[value0];
                value0 = (mRawStatus[i*22+6+(j*6)]&0xff);
                value1 = (mRawStatus[i*22+7+(j*6)]&0xff)<<8;
                ledbuzzers[i].ledSignals[j].duration = (value0|value1);

                value0 = (mRawStatus[i*22+8+(j*6)]&0xff);
                value1 = (mRawStatus[i*22+9+(j*6)]&0xff)<<8;
                ledbuzzers[i].ledSignals[j].delay = (value0|value1);
            }

            if (mRawStatus[i*22+88] == 0) ledbuzzers[i].isBuzzerOn = false;
            else  ledbuzzers[i].isBuzzerOn = true;

            value0 = (mRawStatus[i*22+90]&0xff);
            value1 = (mRawStatus[i*22+91]&0xff)<<8;
            ledbuzzers[i].buzzerCount = value0|value1;
            for (int j=0;j < 3; j++) {
                value0 = (mRawStatus[i*22+92+(j*6)] & 0xff);
                if(value0 >=max) {
                    value0 = 0;
                }
                ledbuzzers[i].buzzerSignals[j].tone = BuzzerTone.values()[value0];

                if (mRawStatus[i*22+92+(j*6)+1] == 0) ledbuzzers[i].buzzerSignals[j].fadeout = false;
                else ledbuzzers[i].buzzerSignals[j].fadeout = true;

                value0 = (mRawStatus[i*22+94+(j*6)]&0xff);
                value1 = (mRawStatus[i*22+95+(j*6)]&0xff)<<8;
                ledbuzzers[i].buzzerSignals[j].duration = (value0|value1);

                value0 = (mRawStatus[i*22+96+(j*6)]&0xff);
                value1 = (mRawStatus[i*22+97+(j*6)]&0xff)<<8;
                ledbuzzers[i].buzzerSignals[j].delay = (value0|value1);
            }
        }
        return ledbuzzers;
    }
    /**
     * Builds a fresh 64-byte ACTION command for one LED/buzzer pattern, with byte 1 set to 1. The
     * passed data is changed in place: lit LED signals and all buzzer signals get the defaults of
     * mode, as in initLedBuzzer, and off colors get zero. The buzzer is always off for mode 0, and
     * the method always returns true.
     */
    public static boolean encodePlay( final LedBuzzerData ledBuzzerData, int mode) {

        mSendRawPlay = new byte[64];
        mSendRawPlay[0] = BleCommand.ACTION.getValue();
        mSendRawPlay[1] = (byte)1;
        if (ledBuzzerData.isLedOn) mSendRawPlay[2] = (byte)1;
        else mSendRawPlay[2] = (byte)0;
        writeInt( mSendRawPlay, 4, 2, ledBuzzerData.ledCount);

        // Three LED signals of 6 bytes each from offset 6: color at 6+6i, then duration at 8+6i
        // and delay at 10+6i, both 16-bit little-endian.
        for (int i=0;i < 3; i++) {
            mSendRawPlay[6+(i*6)] = (byte)(ledBuzzerData.ledSignals[i].color.ordinal());

            if (ledBuzzerData.ledSignals[i].color == LedColor.BS2_LED_COLOR_OFF){
                ledBuzzerData.ledSignals[i].duration = 0;
                ledBuzzerData.ledSignals[i].delay = 0;
            }
            else
            {
                switch (mode)
                {
                    case 1:
                        ledBuzzerData.ledSignals[i].duration = 2500;
                        ledBuzzerData.ledSignals[i].delay = 0;
                        break;
                    case 2:
                        ledBuzzerData.ledSignals[i].duration = 1000;
                        ledBuzzerData.ledSignals[i].delay = 0;
                        break;

                    case 3:
                        ledBuzzerData.ledSignals[i].duration = 1000;
                        ledBuzzerData.ledSignals[i].delay= 100;
                        break;

                    default:
                        ledBuzzerData.ledSignals[i].duration = 2000;
                        ledBuzzerData.ledSignals[i].delay = 0;
                        break;
                }
            }

            writeInt( mSendRawPlay, 8+(i*6),2, ledBuzzerData.ledSignals[i].duration);
            writeInt( mSendRawPlay, 10+(i*6),2, ledBuzzerData.ledSignals[i].delay);
        }
        if (ledBuzzerData.isBuzzerOn && mode!=0) mSendRawPlay[24] = (byte)1;
        else mSendRawPlay[24] = (byte)0;
        writeInt( mSendRawPlay, 26, 2, ledBuzzerData.buzzerCount);
        for (int i = 0; i < 3; i++) {
            switch (mode) {
                case 1:
                    if (i == 0) {
                        ledBuzzerData.buzzerSignals[i].duration = 100;
                        ledBuzzerData.buzzerSignals[i].delay = 0;
                        ledBuzzerData.buzzerSignals[i].fadeout = false;
                        ledBuzzerData.buzzerSignals[i].tone = BuzzerTone.BS2_BUZZER_TONE_HIGH;
                    } else {
                        ledBuzzerData.buzzerSignals[i].duration = 0;
                        ledBuzzerData.buzzerSignals[i].delay = 0;
                        ledBuzzerData.buzzerSignals[i].fadeout = false;
                        ledBuzzerData.buzzerSignals[i].tone = BuzzerTone.BS2_BUZZER_TONE_OFF;
                    }
                    break;
                case 2:
                    ledBuzzerData.buzzerSignals[i].duration = 200;
                    ledBuzzerData.buzzerSignals[i].delay = 0;
                    ledBuzzerData.buzzerSignals[i].fadeout = true;
                    switch (i) {
                        case 0: {
                            ledBuzzerData.buzzerSignals[i].tone = BuzzerTone.BS2_BUZZER_TONE_LOW;
                            break;
                        }
                        case 1: {
                            ledBuzzerData.buzzerSignals[i].tone = BuzzerTone.BS2_BUZZER_TONE_MIDDLE;
                            break;
                        }
                        case 2: {
                            ledBuzzerData.buzzerSignals[i].tone = BuzzerTone.BS2_BUZZER_TONE_HIGH;
                            ledBuzzerData.buzzerSignals[i].duration = 1000;
                            break;
                        }
                    }
                    break;

                case 3:
                    ledBuzzerData.buzzerSignals[i].delay = 2;
                    ledBuzzerData.buzzerSignals[i].fadeout = false;
                    ledBuzzerData.buzzerSignals[i].duration = 100;
                    ledBuzzerData.buzzerSignals[i].tone = BuzzerTone.BS2_BUZZER_TONE_HIGH;
                    break;

                default:
                    ledBuzzerData.buzzerSignals[i].duration = 0;
                    ledBuzzerData.buzzerSignals[i].delay = 0;
                    ledBuzzerData.buzzerSignals[i].fadeout = false;
                    ledBuzzerData.buzzerSignals[i].tone = BuzzerTone.BS2_BUZZER_TONE_OFF;
                    break;
            }

            // Buzzer signals follow the same 6-byte pattern from 28: tone, fadeout, duration at
            // 30+6i and delay at 32+6i.
            mSendRawPlay[28+(i*6)] = (byte)(ledBuzzerData.buzzerSignals[i].tone.ordinal()&0xff);
            if(ledBuzzerData.buzzerSignals[i].fadeout) {
                mSendRawPlay[29 + i * 6] = (byte) 1;
            }
            else {
                mSendRawPlay[29 + i * 6] = (byte) 0;
            }
            writeInt( mSendRawPlay, 30+i*6,  2, ledBuzzerData.buzzerSignals[i].duration);
            writeInt( mSendRawPlay, 32+i*6,  2, ledBuzzerData.buzzerSignals[i].delay);
        }
        return true;
    }

    /**
     * Allocates every outgoing buffer anew, each zeroed with its command code at 0, then fills
     * them in order. The first encoder returning false, or any exception, makes the whole call
     * return false with the buffers partly filled.
     */
    public static boolean encodeTotal(final DeviceTotalData_V3 deviceTotalData)
    {
        try {
            mSendRawInterface = new byte[2 + 4 + 4 + 4 + 4 + 7];
            mSendRawInterface[0] = BleCommand.SET_OSDP.getValue();

            // 313 bytes: command byte, header up to offset 16, four ID slots at 17..144, four
            // parity slots at 145..272, parity kinds at 273..276 and positions at 277..280.
            mSendRawWiegandConfig = new byte[1 + 4 + 2 + 2 + 4 + 4 + 128 + 128 + 8 + 32];
            mSendRawWiegandConfig[0] = BleCommand.SET_WIEGAND_FORMAT.getValue();

            mSendRawSmartCard = new byte[121];
            mSendRawSmartCard[0] = BleCommand.SET_SMARTCARD.getValue();

            // 177 bytes: the command byte plus four LED and four buzzer slots of 22 bytes.
            mSendRawStatus = new byte[1 + 2 * 88];
            mSendRawStatus[0] = BleCommand.SET_LED_BUZZER.getValue();

            mSendRawDesFireCardEx = new byte[1 + 16 + 16 + 16 + 2 + 18];
            mSendRawDesFireCardEx[0] = BleCommand.SET_DESFIRE_CARD_CONFIG_EX.getValue();

            mSendRawSystemConfig = new byte[1 + 40];
            mSendRawSystemConfig[0] = BleCommand.SET_SYSTEM_CONFIG.getValue();

            mSendRawCustomSmartCard  = new byte[261];
            mSendRawCustomSmartCard[0] = BleCommand.SET_CUSTOM_SMARTCARD.getValue();

            // An invalid OSDP setting stops the encode here, before any other section is written.
            if (!encodeInterfaceData(deviceTotalData)) return false;
            if (!encdoeWiegand(deviceTotalData)) return false;
            if (!encodeCardConfigData(deviceTotalData)) return false;
            if (!encodePinSettingData(deviceTotalData)) return false;
            // System config is encoded for XPass2 or past V0, the same condition decodeTotal uses
            // to read it. DesFire EX is encoded for any firmware past V0.
            if ( (BluetoothLeService.isForXPass2 ||  BluetoothLeService.mDeviceFWVersionType != DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V0 ) && !encodeSystemConfigData(deviceTotalData)) return false;
            if ( BluetoothLeService.mDeviceFWVersionType !=  DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V0 && !encodeDesFireCardConfigExData(deviceTotalData)) return false;
            // Uses the numeric version order, so any firmware at 1.7.1 or later sends the custom
            // card block.
            if (DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V1_7_1.getValue() <= BluetoothLeService.mDeviceFWVersionType.getValue()) {
                if (!encodeCustomCardConfigData(deviceTotalData)) return false;
            }

            if (!encdoeLedBuzzer(deviceTotalData)) return false;
        } catch(Exception e){
            return false;
        }
        return true;
    }

    /**
     * Writes the OSDP byte at 1 and the baud rate as 4 little-endian bytes at 2..5. The return
     * value is the model's isValidOSDP flag, not a write result.
     */
    public static boolean encodeInterfaceData( final DeviceTotalData_V3 deviceTotalData)
    {
        mSendRawInterface[1] =  (byte)(deviceTotalData.interfaceData.osdp&0xff);
        writeInt( mSendRawInterface, 2,4, deviceTotalData.interfaceData.baudRate);
        return deviceTotalData.interfaceData.isValidOSDP;
    }


    /**
     * Writes the low lenght bytes of data little-endian at pos and drops higher bytes:
     * writeInt(buf, 13, 4, 26) stores 1A 00 00 00 at 13..16. At least one byte is always written,
     * even for a lenght of 0 or less.
     */
    public static void writeInt(byte[] buffer, int pos, int lenght, int data){
        buffer[pos] = (byte)(data & 0xFF);
        for (int i = 1; i < lenght; i ++){
            buffer[pos+i] = (byte)((data >> (i * 8)) & 0xFF);
        }
    }


    /**
     * Writes the header, up to four ID slots and up to four parity slots. Bits are set MSB first
     * from startBit to endBit, shifted by leftBits. For 26 total bits and a field covering bits
     * 1..12, the 4-byte mask is 01 FF E0 00.
     */
    public static boolean encdoeWiegand( final DeviceTotalData_V3 deviceTotalData)
    {
        int bitIndex = 0;
        byte[] emptySlot;
        int leftBits = 0;
        final WiegandFormatData formatData = deviceTotalData.wiegandTemplateData.wiegandFormat;


        writeInt( mSendRawWiegandConfig, 5, 2, formatData.outPulseWidth);
        writeInt( mSendRawWiegandConfig, 7, 2, formatData.outPulseInterval);
        writeInt( mSendRawWiegandConfig, 13, 4, formatData.total_bits);

        int MaxBytes = formatData.total_bits/8;
        if ((formatData.total_bits % 8) != 0) {
            leftBits = 8 - (formatData.total_bits % 8);
            MaxBytes += 1;
        }

        byte[] sendData = new byte[MaxBytes];
        emptySlot = new byte[32];
        int i = 0;
        int MAX = formatData.idFieldDatas.size();
        // Only the first four ID fields fit; further entries are ignored, and slots without a
        // field stay zero from the fresh buffer.
        if (MAX > 4)
            MAX = 4;
        for (i=0; i< MAX; i++) {
            int IDPos = 16 + (i * 32);
            sendData = new byte[MaxBytes];
            WiegandBitData result  = formatData.idFieldDatas.get(i);
            if (result.startBit != WiegandBitData.DEFAULT_VALUE) {
                for (int j = 0; j < MaxBytes; j++) {
                    for (int k = 0; k < 8; k++) {
                        // bitIndex is the field-relative bit number; padding bits give negative
                        // values and are never set.
                        bitIndex = ((j * 8) + k) - leftBits;
                        if (bitIndex >= result.startBit && bitIndex <= result.endBit) {
                            sendData[j] = setBit(sendData[j], k);
                        }
                    }
                }
            }
            // The whole slot is zeroed before the right-aligned mask is copied in, so the bytes in
            // front of the mask never keep older data.
            System.arraycopy(emptySlot, 0, mSendRawWiegandConfig, 1+IDPos, 32);
            System.arraycopy(sendData, 0, mSendRawWiegandConfig, 32-MaxBytes+1+IDPos, MaxBytes);
        }

        // Consecutive parity entries that share position and kind are merged into one slot mask. A
        // change of either flushes the mask to slot j, writing kind 2 (even) or 1 (odd) at 273+j
        // and the position at 277+j. The extra pass with i equal to size flushes the last group.
        if (formatData.parityBitDatas.size() > 0) {
            int startPos = WiegandBitData.DEFAULT_VALUE;
            sendData = new byte[MaxBytes];

            int j=0;
            boolean even = true;
            for (i=0; i< formatData.parityBitDatas.size() + 1 ;i++) {
                if (i< formatData.parityBitDatas.size()) {
                    ParityBitData one = formatData.parityBitDatas.get(i);
                    // The first entry only starts a group; nothing is flushed yet.
                    if (startPos == WiegandBitData.DEFAULT_VALUE) {
                        System.arraycopy(new byte[MaxBytes], 0, sendData, 0, MaxBytes);
                    } else if (startPos != one.position || even !=one.isEven) {
                        writeInt(mSendRawWiegandConfig, 256+16+4+1+j, 1, startPos);
                        if (even) writeInt(mSendRawWiegandConfig, 256+16+1+j, 1, 2);
                        else writeInt(mSendRawWiegandConfig, 256+16+1+j, 1, 1);
                        System.arraycopy(sendData, 0, mSendRawWiegandConfig, 32-MaxBytes+1+128+16+(j*32), MaxBytes);
                        System.arraycopy(new byte[MaxBytes], 0, sendData, 0, MaxBytes);
                        j++;
                    }
                    // From here on, startPos and even describe the group whose bits are collected
                    // in sendData.
                    startPos = one.position;
                    even = one.isEven;
                    if (one.startBit != WiegandBitData.DEFAULT_VALUE) {
                        for (int k = 0; k < MaxBytes; k++) {
                            for (int m = 0; m < 8; m++) {
                                bitIndex = ((k * 8) + m) - leftBits;
                                if (bitIndex >= one.startBit && bitIndex <= one.endBit) {
                                    sendData[k] = setBit(sendData[k], m);
                                }
                            }
                        }
                    }
                    // After four slots are flushed the loop stops, so the group just started and
                    // all that follow are not sent.
                    if (j>=4)break;
                }else
                {
                    if (startPos != WiegandBitData.DEFAULT_VALUE) {
                        writeInt(mSendRawWiegandConfig, 256+16+4+1+j, 1, startPos);
                        if (even) writeInt(mSendRawWiegandConfig, 256+16+1+j, 1, 2);
                        else writeInt(mSendRawWiegandConfig, 256+16+1+j, 1, 1);
                        System.arraycopy(sendData, 0, mSendRawWiegandConfig, 32-MaxBytes+1+128+16+(j*32), MaxBytes);
                        System.arraycopy(new byte[MaxBytes], 0, sendData, 0, MaxBytes);
                    }
                }
            }
        }

        // Rewrites the same header values as at the start; no slot write touches offsets 5..16.
        writeInt( mSendRawWiegandConfig, 5, 2, formatData.outPulseWidth);
        writeInt( mSendRawWiegandConfig, 7, 2, formatData.outPulseInterval);
        writeInt( mSendRawWiegandConfig, 13, 4, formatData.total_bits);
        return true;
    }

    /**
     * Writes the same fields as decodeCardConfigData, each one byte later. The byte-order flags
     * are sent only for non-XPass2 firmware past V0, as 0 or 1 for any nonzero model value.
     */
    public static boolean encodeCardConfigData( final DeviceTotalData_V3 deviceTotalData)
    {
        if (deviceTotalData.cardConfig.useSecondaryKey)
            mSendRawSmartCard[4] = 1;
        else
            mSendRawSmartCard[4] = 0;

        System.arraycopy(deviceTotalData.cardConfig.mifare.primaryKey, 0, mSendRawSmartCard, 5, 6);
        System.arraycopy(deviceTotalData.cardConfig.mifare.secondaryKey, 0, mSendRawSmartCard, 13, 6);

        writeInt( mSendRawSmartCard, 21, 2, deviceTotalData.cardConfig.mifare.startBlockIndex);

        System.arraycopy(deviceTotalData.cardConfig.desfire.primaryKey, 0, mSendRawSmartCard, 53, 16);
        System.arraycopy(deviceTotalData.cardConfig.desfire.secondaryKey, 0, mSendRawSmartCard, 69, 16);
        // A 3-byte little-endian app ID at 85..87, matching what the decoder reads at 84..86.
        writeInt( mSendRawSmartCard, 85, 3, deviceTotalData.cardConfig.desfire.appID);
        mSendRawSmartCard[88] = (byte)(deviceTotalData.cardConfig.desfire.fileID & 0xff);
        if ((!BluetoothLeService.isForXPass2) && BluetoothLeService.mDeviceFWVersionType != DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V0 ) {
            if (deviceTotalData.cardConfig.byteOrder_CSN == 0)
                mSendRawSmartCard[1] = 0;
            else
                mSendRawSmartCard[1] = 1;
            mSendRawSmartCard[89] = (byte) (deviceTotalData.cardConfig.desfire.encryptionType & 0xff);
            mSendRawSmartCard[90] = (byte) (deviceTotalData.cardConfig.desfire.operationMode & 0xff);
            if (deviceTotalData.cardConfig.byteOrder_Smart == 0) {
                mSendRawSmartCard[98] = 0;
            } else {
                mSendRawSmartCard[98] = 1;
            }
        }
        return true;
    }

    /**
     * Mirrors decodeCustomCardConfigData with every offset one higher; the smart byte order goes
     * out as 0 or 1 at 245.
     */
    public static boolean encodeCustomCardConfigData( final DeviceTotalData_V3 deviceTotalData)
    {
        if (deviceTotalData.customCardConfigData.custom_useSecondaryKey)
            mSendRawCustomSmartCard[2] = 1;
        else
            mSendRawCustomSmartCard[2] = 0;

        System.arraycopy(deviceTotalData.customCardConfigData.custom_mifare.primaryKey, 0, mSendRawCustomSmartCard, 5, 6);
        System.arraycopy(deviceTotalData.customCardConfigData.custom_mifare.secondaryKey, 0, mSendRawCustomSmartCard, 13, 6);
        writeInt( mSendRawCustomSmartCard, 21, 2, deviceTotalData.customCardConfigData.custom_mifare.startBlockIndex);
        mSendRawCustomSmartCard[23] = (byte)(deviceTotalData.customCardConfigData.custom_mifare.dataSize & 0xff);
        mSendRawCustomSmartCard[24] = (byte)(deviceTotalData.customCardConfigData.custom_mifare.skipBytes & 0xff);
        System.arraycopy(deviceTotalData.customCardConfigData.custom_desfire.primaryKey, 0, mSendRawCustomSmartCard, 29, 16);
        System.arraycopy(deviceTotalData.customCardConfigData.custom_desfire.secondaryKey, 0, mSendRawCustomSmartCard, 45, 16);
        writeInt( mSendRawCustomSmartCard, 61, 3, deviceTotalData.customCardConfigData.custom_desfire.appID);
        mSendRawCustomSmartCard[64] = (byte)(deviceTotalData.customCardConfigData.custom_desfire.fileID & 0xff);
        mSendRawCustomSmartCard[65] = (byte)(deviceTotalData.customCardConfigData.custom_desfire.encryptionType & 0xff);
        mSendRawCustomSmartCard[66] = (byte)(deviceTotalData.customCardConfigData.custom_desfire.operationMode & 0xff);
        mSendRawCustomSmartCard[67] = (byte)(deviceTotalData.customCardConfigData.custom_desfire.dataSize & 0xff);
        mSendRawCustomSmartCard[68] = (byte)(deviceTotalData.customCardConfigData.custom_desfire.skipBytes & 0xff);

        System.arraycopy(deviceTotalData.customCardConfigData.custom_desfire.desfire_ex.appMasterKey, 0, mSendRawCustomSmartCard, 73, 16);
        System.arraycopy(deviceTotalData.customCardConfigData.custom_desfire.desfire_ex.fileReadKey, 0, mSendRawCustomSmartCard, 89, 16);
        System.arraycopy(deviceTotalData.customCardConfigData.custom_desfire.desfire_ex.fileWriteKey, 0, mSendRawCustomSmartCard, 105, 16);

        mSendRawCustomSmartCard[121] = (byte)(deviceTotalData.customCardConfigData.custom_desfire.desfire_ex.fileReadKeyNumber & 0xff);
        mSendRawCustomSmartCard[122] = (byte)(deviceTotalData.customCardConfigData.custom_desfire.desfire_ex.fileWriteKeyNumber & 0xff);

        if (deviceTotalData.customCardConfigData.custom_byteOrder_Smart == 0) {
            mSendRawCustomSmartCard[245] = 0;
        } else {
            mSendRawCustomSmartCard[245] = 1;
        }

        return true;
    }

    /**
     * Writes the tamper flag at 17 and the keypad state at 20 as KeypadEnable values. The 32-bit
     * operation mask at 21..24 is sent only for non-XPass2, so on XPass2 those bytes stay zero
     * from the fresh buffer. The backlight byte at 29 is written only from 1.7.1 on.
     */
    public static boolean encodeSystemConfigData( final DeviceTotalData_V3 deviceTotalData)
    {
        if (deviceTotalData.systemConfigData.secureTamperOn)
            mSendRawSystemConfig[17] = 1;
        else
            mSendRawSystemConfig[17] = 0;

        if (deviceTotalData.systemConfigData.isKeyPadOn())
            mSendRawSystemConfig[20] = (byte)KeypadEnable.SYSTEM_KEYPAD_ON.getValue();
        else
            mSendRawSystemConfig[20] = (byte)KeypadEnable.SYSTEM_KEYPAD_OFF.getValue();

        if (!BluetoothLeService.isForXPass2)
            writeInt( mSendRawSystemConfig, 21, 4, deviceTotalData.systemConfigData.useCardOperationMask);

        if (DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V1_7_1.getValue() <= BluetoothLeService.mDeviceFWVersionType.getValue())
        {
            if (deviceTotalData.systemConfigData.isKeypadBacklightOn()) {
                mSendRawSystemConfig[29] = (byte) KeypadBacklightType.SYSTEM_KEYPAD_BACKLIGHT_ON.getValue();
            } else {
                mSendRawSystemConfig[29] = (byte) KeypadBacklightType.SYSTEM_KEYPAD_BACKLIGHT_OFF.getValue();
            }
        }
        return true;
    }

    /**
     * Writes the keys at 1, 17 and 33 and the key numbers at 49 and 50; the remaining 18 bytes
     * stay zero.
     */
    public static boolean encodeDesFireCardConfigExData( final DeviceTotalData_V3 deviceTotalData)
    {
        System.arraycopy(deviceTotalData.desFireCardExData.appMasterKey, 0, mSendRawDesFireCardEx, 1, 16);
        System.arraycopy(deviceTotalData.desFireCardExData.fileReadKey, 0, mSendRawDesFireCardEx, 17, 16);
        System.arraycopy(deviceTotalData.desFireCardExData.fileWriteKey, 0, mSendRawDesFireCardEx, 33, 16);
        mSendRawDesFireCardEx[49] = (byte)(deviceTotalData.desFireCardExData.fileReadKeyNumber & 0xff);
        mSendRawDesFireCardEx[50] = (byte)(deviceTotalData.desFireCardExData.fileWriteKeyNumber & 0xff);
        return true;
    }

    /**
     * On V0 without XPass2 the options go to bytes 97 and 98 as 0 or 1. Otherwise they are bit 0
     * and bit 1 of byte 97, set or cleared without touching its other bits, so both true gives
     * 0x03 in a fresh buffer.
     */
    public static boolean encodePinSettingData( final DeviceTotalData_V3 deviceTotalData)
    {
        if ((!BluetoothLeService.isForXPass2) && BluetoothLeService.mDeviceFWVersionType == DeviceFwVersionType.TYPE_DEVICE_FW_VERSION_V0 ) {
            if (deviceTotalData.pinSetting.allowReplaceCardtoPin)
                mSendRawSmartCard[97] = 1;
            else
                mSendRawSmartCard[97] = 0;
            if (deviceTotalData.pinSetting.isCardandPin)
                mSendRawSmartCard[98] = 1;
            else
                mSendRawSmartCard[98] = 0;
        } else {
            if (deviceTotalData.pinSetting.allowReplaceCardtoPin)
                mSendRawSmartCard[97] = (byte)(mSendRawSmartCard[97] | 1);
            else
                mSendRawSmartCard[97] = (byte)(mSendRawSmartCard[97] & ~1);
            if (deviceTotalData.pinSetting.isCardandPin)
                mSendRawSmartCard[97] = (byte)(mSendRawSmartCard[97] | 2);
            else
                mSendRawSmartCard[97] = (byte)(mSendRawSmartCard[97] & ~2);
        }
        Log.i("devtest","===> value="+mSendRawSmartCard[97]);
        return true;
    }

    /**
     * For any device type other than TemplateData.D2_GKDB, both PIN options are turned off. Each
     * key is then rebuilt from its own hex string with a length argument of 32 for the 16-byte
     * DesFire keys and 12 for the 6-byte Mifare keys, two hex digits per byte.
     */
    public static void finalModify( final DeviceTotalData_V3 deviceTotalData, int deviceType)
    {
        if (deviceType != TemplateData.D2_GKDB) {
            deviceTotalData.pinSetting.allowReplaceCardtoPin = false;
            deviceTotalData.pinSetting.isCardandPin = false;
        }
        deviceTotalData.cardConfig.desfire.primaryKey = Utils.HexStringToByteArray(Utils.toHexString(deviceTotalData.cardConfig.desfire.primaryKey), 32);
        deviceTotalData.cardConfig.desfire.secondaryKey = Utils.HexStringToByteArray(Utils.toHexString(deviceTotalData.cardConfig.desfire.secondaryKey), 32);
        deviceTotalData.cardConfig.mifare.primaryKey = Utils.HexStringToByteArray(Utils.toHexString(deviceTotalData.cardConfig.mifare.primaryKey), 12);
        deviceTotalData.cardConfig.mifare.secondaryKey = Utils.HexStringToByteArray(Utils.toHexString(deviceTotalData.cardConfig.mifare.secondaryKey), 12);

    }

    /**
     * Object.clone makes a shallow copy; since all mutable state here is static, the copy shares
     * everything with the original.
     */
    @Override
    public ConvertDeviceRaw clone() throws CloneNotSupportedException {
        return (ConvertDeviceRaw) super.clone();
    }

    /**
     * Sets bit pos, with 0 as the most significant bit as in testBit; a pos outside 0..7 returns 0
     * instead of data.
     */
    private static byte setBit(byte data, int pos) {
        byte result = 0;
        switch(pos) {
            case 0 : result = (byte) (data | 0x80); break;
            case 1 : result = (byte) (data | 0x40); break;
            case 2 : result = (byte) (data | 0x20); break;
            case 3 : result = (byte) (data | 0x10); break;
            case 4 : result = (byte) (data | 0x08); break;
            case 5 : result = (byte) (data | 0x04); break;
            case 6 : result = (byte) (data | 0x02); break;
            case 7 : result = (byte) (data | 0x01); break;
            default: return 0;
        }
        return result;
    }

}
