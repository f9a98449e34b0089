/*
 * Converts int arrays to byte arrays and back. DataOutputStream and DataInputStream write and read
 * each int as four big-endian bytes, and null or empty input gives an empty array.
 */
package com.belrevo.devicemanager.service.ble;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ByteConverter {
    private static final int WORD_SIZE = 4;

    public static byte[] convert(final int[] intArray) {
        if (intArray == null || intArray.length < 1) {
            return new byte[0];
        }
        return intsToBytes(intArray);
    }

    public static int[] convert(final byte[] array) {
        if (array == null || array.length < 1) {
            return new int[0];
        }
        return bytesToInts(array);
    }

    /**
     * Private, so the class cannot be instantiated.
     */
    private ByteConverter() {
    }

    private static byte[] intsToBytes(final int[] array) {
        try {
            // The stream is presized to four bytes per int; an IOException is rethrown unchecked.
            final ByteArrayOutputStream baos = new ByteArrayOutputStream(array.length * WORD_SIZE);
            final DataOutputStream dos = new DataOutputStream(baos);
            for (int i = 0; i < array.length; ++i) {
                dos.writeInt(array[i]);
            }
            return baos.toByteArray();
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    private static int[] bytesToInts(final byte[] array) {
        try {
            final ByteArrayInputStream bais = new ByteArrayInputStream(array);
            final DataInputStream dis = new DataInputStream(bais);
            // The length is floored to whole words, so trailing bytes are dropped: 10 bytes give 2
            // ints. Example: bytes 00 00 01 02 read as 258.
            final int[] intArray = new int[array.length / WORD_SIZE];
            for (int i = 0; i < intArray.length; ++i) {
                intArray[i] = dis.readInt();
            }
            return intArray;
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }
}
