/*
 * Loads a firmware file picked by the user through a content URI, checks its size and device type
 * id, extracts the firmware body and verifies an RSA signature over that body's SHA-256 hash.
 * State lives in static fields: readFile fills mOrigianlData, init copies the body into mData, and
 * isSign hashes mData, so they must run in that order, which readFile itself follows. selectFile
 * opens the system picker, whose result the calling activity receives. getName reads the picked
 * file's display name, and getCrc hands the extracted body to native code.
 */
package com.belrevo.devicemanager.screen.settingdevice;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;

import com.belrevo.devicemanager.meta.Setting;
import com.belrevo.devicemanager.service.ble.BluetoothLeService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class CheckFW {
    private final static String logTag = CheckFW.class.getSimpleName();

    // X.509 (DER) encoded RSA public key used to verify firmware signatures (placeholder value)
    public static byte[] mKey = {
            (byte) 0x00
    };

    /**
     * Firmware body copied out by init; stays null until a file passes the size check, so getCrc
     * returns null before then.
     */
    public static byte[] mData = null;

    /**
     * Whole file as read by readFile, reset to null at the start of every readFile call.
     */
    public static byte[] mOrigianlData = null;

    // ASN.1 DigestInfo header for a SHA-256 digest (PKCS#1 v1.5)
    private static final byte[] SHA256_DIGEST_INFO_PREFIX = {
            (byte) 0x30, (byte) 0x31, (byte) 0x30, (byte) 0x0d, (byte) 0x06, (byte) 0x09,
            (byte) 0x60, (byte) 0x86, (byte) 0x48, (byte) 0x01, (byte) 0x65, (byte) 0x03,
            (byte) 0x04, (byte) 0x02, (byte) 0x01, (byte) 0x05, (byte) 0x00, (byte) 0x04,
            (byte) 0x20
    };

    static {
        // Runs when the class is initialized, so the native methods below can be resolved before
        // any of them is called.
        System.loadLibrary("native-lib");
    }

    public CheckFW() {
    }

    /**
     * Returns null instead of throwing when mKey is not a valid X.509 RSA key, which isSign treats
     * as a failed verification.
     */
    private static PublicKey loadPublicKey() {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(mKey);
            return keyFactory.generatePublic(x509KeySpec);
        } catch (Exception e) {
            return null;
        }
    }

    private static native byte[] getCrc(byte[] data);

    /**
     * Accepts two forms of the block recovered from the signature: the bare hash, or the
     * DigestInfo prefix followed by the hash (19 + 32 = 51 bytes for SHA-256); any other length
     * fails.
     */
    private static boolean matchesDigest(byte[] decrypted, byte[] hash) {
        if (decrypted == null || hash == null) {
            return false;
        }
        if (MessageDigest.isEqual(decrypted, hash)) {
            return true;
        }
        if (decrypted.length != SHA256_DIGEST_INFO_PREFIX.length + hash.length) {
            return false;
        }
        byte[] expected = new byte[decrypted.length];
        System.arraycopy(SHA256_DIGEST_INFO_PREFIX, 0, expected, 0, SHA256_DIGEST_INFO_PREFIX.length);
        System.arraycopy(hash, 0, expected, SHA256_DIGEST_INFO_PREFIX.length, hash.length);
        return MessageDigest.isEqual(decrypted, expected);
    }

    private static void computeSha256(byte[] data) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.digest(data);
        } catch (Exception e) {
            Log.e(logTag, "e:" + e.getMessage());
        }
    }

    /**
     * Passes only the extracted body, not the whole file, to the native method.
     */
    public static byte[] getCrc() {
        if (mData == null) {
            return null;
        }
        return getCrc(mData);
    }

    /**
     * Returns an empty string when the query yields a null cursor or no rows; the finally block
     * closes the cursor on every path.
     */
    public static String getName(Activity activity, Uri uri) {
        String fileName = "";
        Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return fileName;
    }

    /**
     * Requires mOrigianlData to be loaded and long enough for these fixed offsets; out-of-range
     * copies throw, and readFile turns that into false. signData is used here only for its length
     * of 48.
     */
    public static boolean init() {
        byte[] signData = new byte[48];
        System.arraycopy(mOrigianlData, mOrigianlData.length - signData.length - 4, signData, 0, signData.length);
        // firmware body length is stored little-endian at offset 36 of the header
        byte[] fwSizeData = new byte[4];
        System.arraycopy(mOrigianlData, 36, fwSizeData, 0, fwSizeData.length);
        // Example: bytes 00 10 00 00 at offset 36 give 4096, so fwSize = 4096 - 16 + 48 = 4128,
        // and the file must then be at least 4128 + 57 + 48 = 4233 bytes long.
        int fwSize = ((0xFF & fwSizeData[3]) << 24 |
                (0xFF & fwSizeData[2]) << 16 |
                (0xFF & fwSizeData[1]) << 8 |
                (0xFF & fwSizeData[0])) - 16 + signData.length;

        if (mOrigianlData.length < fwSize + 57 + signData.length) {
            return false;
        }
        mData = new byte[fwSize];
        // The body starts at offset 56 (8 + 48), right after the header.
        System.arraycopy(mOrigianlData, 8 + 48, mData, 0, mData.length);
        return true;
    }

    /**
     * Every failure, including any exception from parsing or crypto, ends in false.
     */
    public static boolean isSign() {
        try {
            byte[] signData = new byte[48];

            // signature length is stored little-endian right before the 48-byte trailer
            byte[] sigSizeData = new byte[4];
            System.arraycopy(mOrigianlData, mOrigianlData.length - signData.length - 4, sigSizeData, 0, sigSizeData.length);
            int sigSize = ((0xFF & sigSizeData[3]) << 24 |
                    (0xFF & sigSizeData[2]) << 16 |
                    (0xFF & sigSizeData[1]) << 8 |
                    (0xFF & sigSizeData[0]));

            // A length with its top bit set reads as negative and is rejected here before it
            // reaches the array allocation.
            if (sigSize < 0 || sigSize > mOrigianlData.length) {
                return false;
            }
            byte[] sigData = new byte[sigSize];
            // The signature is read from a fixed position 256 bytes before the length field, so
            // only the first sigSize bytes of that 256-byte slot are used.
            System.arraycopy(mOrigianlData, mOrigianlData.length - signData.length - 256 - 4, sigData, 0, sigData.length);

            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // Hashes mData, so init must have run first.
            byte[] hash = digest.digest(mData);

            // Decrypting with the public key recovers the signed block; a signature that does not
            // match the key fails in doFinal and lands in the catch.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            PublicKey publicKey;
            if ((publicKey = loadPublicKey()) == null) {
                return false;
            }

            cipher.init(Cipher.DECRYPT_MODE, publicKey);

            byte[] decrypted = cipher.doFinal(sigData);

            return matchesDigest(decrypted, hash);
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * kind and is675 choose which device type id the file must carry; on true, mOrigianlData and
     * mData hold the verified file and body.
     */
    public static boolean readFile(Activity activity, android.net.Uri uri, int kind, boolean is675) {
        mData = null;
        mOrigianlData = null;
        // Try-with-resources closes the stream even on early return or exception.
        try (InputStream inputStream = activity.getContentResolver().openInputStream(uri)) {

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[16384];
            int len = 0;
            int totalSize = 0;
            while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
                outputStream.write(buffer, 0, len);
                totalSize += len;
                // The size cap applies only when isForXPass2 is false.
                if (totalSize > 2048576 && !BluetoothLeService.isForXPass2) {
                    inputStream.close();
                    outputStream.close();
                    return false;
                }
            }
            outputStream.flush();

            mOrigianlData = outputStream.toByteArray();
            inputStream.close();
            outputStream.close();
            if (mOrigianlData != null) {
                // The 1000-byte minimum keeps the trailer reads below, which reach 308 bytes from
                // the end, inside the array.
                if (mOrigianlData.length < 1000) {
                    return false;
                }
                // device type id is stored little-endian 44 bytes from the end of the file
                if (BluetoothLeService.isForXPass2) {
                    // Reads the two bytes at length - 44 and length - 43 as a little-endian id.
                    if (((mOrigianlData[mOrigianlData.length - 48 + 4] & 0xFF) | ((mOrigianlData[mOrigianlData.length - 48 + 5] & 0xFF) << 8)) != 19) {
                        return false;
                    }
                } else if (is675) {
                    // With is675 set, only kinds 0, 1 and 4 are allowed, and they all share one
                    // id.
                    if (!(kind == 0 || kind == 1 || kind == 4)) {
                        return false;
                    }
                    if (((mOrigianlData[mOrigianlData.length - 48 + 4] & 0xFF) | ((mOrigianlData[mOrigianlData.length - 48 + 5] & 0xFF) << 8)) != 27) {
                        return false;
                    }
                } else {
                    // Kinds 0 and 1 need one id, kind 4 another, and any other kind is rejected.
                    if (kind == 0 || kind == 1) {
                        if (((mOrigianlData[mOrigianlData.length - 48 + 4] & 0xFF) | ((mOrigianlData[mOrigianlData.length - 48 + 5] & 0xFF) << 8)) != 22) {
                            return false;
                        }
                    } else if (kind == 4) {
                        if (((mOrigianlData[mOrigianlData.length - 48 + 4] & 0xFF) | ((mOrigianlData[mOrigianlData.length - 48 + 5] & 0xFF) << 8)) != 24) {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
            }


            // Signature checking runs only after init has extracted the body it hashes.
            boolean ret = init();
            if (ret) {
                if (isSign()) {
                    ret = true;
                } else {
                    ret = false;
                }
            }
            return ret;

        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Accepts any MIME type, so readFile's checks are what reject files that are not firmware.
     */
    public static void selectFile(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        // The request code must match the one the calling activity checks in onActivityResult.
        activity.startActivityForResult(intent, Setting.READ_REQUEST_CODE);
    }

    /**
     * Unlike getCrc, works on bytes the caller supplies rather than on static state.
     */
    public static native byte[] getFCrc(byte[] fileData);
}
