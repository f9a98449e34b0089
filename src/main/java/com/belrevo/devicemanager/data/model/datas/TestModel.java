/*
 * Holds two interface settings, an OSDP value and a baud rate, with defaults of 0 and 115200.
 * createFromByte decodes them from a raw record: one unsigned byte at offset 0 for OSDP, and four
 * bytes at offsets 1–4 for the rate.
 */
package com.belrevo.devicemanager.data.model.datas;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TestModel implements Cloneable, Serializable {
    public static final long serialVersionUID = 4618718434114562543L;
    @SerializedName("osdp")
    public int osdp;

    @SerializedName("baudrate")
    public int baudRate;

    public TestModel() {
        osdp = 0;
        baudRate = 115200;
    }
    @Override
    public String toString() {
        return "InterfaceData{" +
                "osdp=" + osdp +
                ", baudRate=" + baudRate +
                '}';
    }

    @Override
    public TestModel clone() throws CloneNotSupportedException {
        return (TestModel) super.clone();
    }


    /**
     * readBytes must hold at least 5 bytes; a shorter array makes an absolute get throw
     * IndexOutOfBoundsException.
     */
    public static TestModel createFromByte(byte[] readBytes) throws IOException {
        TestModel data = new TestModel();
        ByteBuffer bb = ByteBuffer.wrap(readBytes);
        // Setting the order has no effect on the single-byte absolute reads below, because the
        // rate is assembled by hand.
        bb.order(ByteOrder.LITTLE_ENDIAN);
        byte temp;

        temp = bb.get(0);
        // Masking with 0xFF gives 0–255 instead of a negative value for bytes above 0x7F.
        data.osdp = temp & 0xFF;

        // bytes 1..4: baud rate, little endian
        temp = bb.get(4);
        // Example: bytes 1..4 = 00 C2 01 00 give 0x00 | 0xC2<<8 | 0x01<<16 | 0x00<<24 = 0x1C200 =
        // 115200.
        int baudRate = 0;
        baudRate = baudRate | ((temp & 0xFF) << 24);

        temp = bb.get(3);
        baudRate = baudRate | ((temp & 0xFF) << 16);

        temp = bb.get(2);
        baudRate = baudRate | ((temp & 0xFF) << 8);

        temp = bb.get(1);
        baudRate = baudRate | (temp & 0xFF);
        data.baudRate = baudRate;
        return data;
    }


}
