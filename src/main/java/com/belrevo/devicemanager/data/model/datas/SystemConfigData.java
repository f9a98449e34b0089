/*
 * Holds a device's system settings (secure tamper, keypad, keypad backlight and a card operation
 * mask), built either with fixed defaults or by reading a raw byte record. The byte-array
 * constructor keeps that record and decodes three flags from fixed offsets. The keypad and tamper
 * setters update the field and, when BluetoothLeService.isForXPass2 is set, also write the
 * matching byte back into the same record. getBytes then returns the modified record.
 */
package com.belrevo.devicemanager.data.model.datas;

import com.google.gson.annotations.SerializedName;
import com.belrevo.devicemanager.datatype.KeypadBacklightType;
import com.belrevo.devicemanager.service.ble.BluetoothLeService;

import java.io.Serializable;

public class SystemConfigData implements Serializable, Cloneable {
    private static final long serialVersionUID = -7366246677616077569L;
    @SerializedName("secureTamperOn")
    public boolean secureTamperOn;
    @SerializedName("useCardOperationMask")
    public int useCardOperationMask;
    @SerializedName("keypadOn")
    public boolean keypadOn;
    @SerializedName("keypadBacklightOn")
    public boolean keypadBacklightOn;

    /**
     * Raw record from the byte-array constructor, held by reference rather than copied, so the
     * setters write into the caller's array; it stays null after the no-arg constructor.
     */
    private byte[] bytes;
    public SystemConfigData() {
        secureTamperOn = false;
        keypadOn = true;
        keypadBacklightOn = true;
        // The byte-array constructor does not read a mask from the record; it leaves this field at
        // 0.
        useCardOperationMask = 0x0335;
    }

    @Override
    public String toString() {
        return "SystemConfigData{" +
                "secureTamperOn=" + secureTamperOn +
                "useCardOperationMask=" + useCardOperationMask + "[" + Integer.toBinaryString(useCardOperationMask) +
                "]keypadOn=" + keypadOn +
                "keypadBacklightOn=" + keypadBacklightOn +
                "}";
    }

    @Override
    public SystemConfigData clone() throws CloneNotSupportedException {
        SystemConfigData cloned = (SystemConfigData) super.clone();
        if (bytes != null) {
            // The buffer is copied so that setters called on the clone never write into the
            // original's array.
            cloned.bytes = bytes.clone();
        }
        return cloned;
    }

    /**
     * The array must hold at least 29 bytes, because index 28 is read; a shorter array throws
     * ArrayIndexOutOfBoundsException.
     */
    public SystemConfigData(byte[] data) {
        useCardOperationMask = 0;
        keypadOn = true;
        keypadBacklightOn = true;

        bytes = data;
        // byte 16: secure tamper flag
        if (data[16] == 0) {
            secureTamperOn = false;
        } else {
            secureTamperOn = true;
        }

        // byte 18: keypad state, 0 or 1 means on
        if (data[18] == 0 || data[18] == 1) {
            keypadOn = true;
        } else {
            keypadOn = false;
        }

        // byte 28: keypad backlight state
        if (data[28] == (byte) KeypadBacklightType.SYSTEM_KEYPAD_BACKLIGHT_ON.getValue()) {
            keypadBacklightOn = true;
        } else {
            keypadBacklightOn = false;
        }
    }

    public byte[] getBytes() {
        return bytes;
    }

    public int getUseCardOperationMask() {
        return useCardOperationMask;
    }

    public boolean isKeyPadOn() {
        return keypadOn;
    }

    public boolean isKeypadBacklightOn() {
        return keypadBacklightOn;
    }

    public boolean isSecureTamperOn() {
        return secureTamperOn;
    }

    /**
     * Writes 1 for on and 2 for off, which the constructor decodes back to the same state. When
     * the flag is set, bytes must be non-null, as it is after the byte-array constructor; a record
     * of 18 bytes or fewer is left untouched.
     */
    public void setKeypadOn(boolean keyPadOn) {
        keypadOn = keyPadOn;
        if (BluetoothLeService.isForXPass2) {
            if (bytes.length > 18) {
                if (keypadOn) {
                    bytes[18] = 1;
                } else {
                    bytes[18] = 2;
                }
            }
        }
    }

    /**
     * Writes 1 or 0, and the constructor reads any nonzero byte as on, so a round trip keeps the
     * value; as with setKeypadOn, bytes must be non-null when the flag is set.
     */
    public void setSecureTamperOn(boolean secure) {
        secureTamperOn = secure;
        if (BluetoothLeService.isForXPass2) {
            if (bytes.length > 16) {
                if (secureTamperOn) {
                    bytes[16] = 1;
                } else {
                    bytes[16] = 0;
                }
            }
        }
    }

    public void setUseCardOperationMask(int mask) {
        useCardOperationMask = mask;
    }
}
