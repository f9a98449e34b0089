/*
 * Stores device configuration templates through a content provider at
 * DBAdapter.CONTENT_TEMPLATE_URI, one row per template. Saving goes through toContentValues, which
 * Java-serializes the template's deviceTotal object into the data blob, stamps updateTime, and
 * RSA-encrypts the password with a key pair kept under the alias "master" in the Android keystore,
 * creating that pair first if it is absent. Reading reverses the blob step in get(Cursor) but
 * leaves the password in its stored form; decrypt is a separate public call. One shared instance,
 * obtained with getInstance, holds the resolver and context used by every call.
 */
package com.belrevo.devicemanager.data.model.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.belrevo.devicemanager.data.model.datas.DeviceTotalData_V3;
import com.belrevo.devicemanager.data.model.datas.TemplateData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

public class TemplateDBProvider {
    private final String tag = getClass().getSimpleName();

    public final static int DATA_RESULT_FAIL  = -1;

    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed object.
     */
    private volatile static TemplateDBProvider instance = null;
    private ContentResolver resolver;
    private Context context;
    /**
     * Private so instances come only from getInstance; the context given on the first call is the
     * one kept for resolver access and key creation.
     */
    private TemplateDBProvider(Context context) {
        this.context = context;
        resolver = context.getContentResolver();
    }
    /**
     * Returns true when the provider hands back a row Uri, false when it returns null.
     */
    private boolean insert(TemplateData data) {
        ContentValues values = toContentValues(data);
        Uri result = resolver.insert(DBAdapter.CONTENT_TEMPLATE_URI, values);
        if (result != null) {
            return true;
        }
        return false;
    }
    /**
     * Creates an RSA key pair under the alias "master" only when none exists, so a pair made
     * earlier keeps decrypting older rows. Any exception, from loading the keystore to generating
     * keys, is swallowed and reported as false.
     */
    private boolean ensureMasterKey(Context context) {
        try {
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);
            if (!ks.containsAlias("master")) {
                Calendar start = Calendar.getInstance();
                start.set(Calendar.YEAR, 2000);
                Calendar end = Calendar.getInstance();
                end.set(Calendar.YEAR, 3000);
                // The spec's certificate subject, serial number and validity window are what the
                // builder needs for the self-signed certificate; generateKeyPair stores the pair
                // in the keystore, so its returned KeyPair is not kept.
                KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context).setAlias("master")
                        .setSubject(new X500Principal("CN=" + "master"))
                        .setSerialNumber(BigInteger.TEN).setStartDate(start.getTime()).setEndDate(end.getTime()).build();
                KeyPairGenerator generator;
                generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
                generator.initialize(spec);
                generator.generateKeyPair();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * Encrypts with the public key taken from the certificate of the "master" entry and returns
     * URL-safe Base64 text. On any failure, such as a missing entry, a null input or input too
     * long for a single PKCS#1 RSA block, the input is returned as given.
     */
    public String encrypt(String input) {
        try {
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);
            KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry)ks.getEntry("master", null);
            Cipher inputcipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            inputcipher.init(Cipher.ENCRYPT_MODE, privateKeyEntry.getCertificate().getPublicKey());
            byte[] vals = inputcipher.doFinal(input.getBytes("UTF-8"));
            return Base64.encodeToString(vals, Base64.URL_SAFE);
        } catch (Exception e) {
            return input;
        }
    }
    /**
     * Reverses encrypt: decodes with the same URL_SAFE flag, then decrypts with the private key of
     * "master". Text that is not Base64 or was not produced by this key makes a step throw, and
     * the input comes back unchanged, so a value stored without encryption reads back as it was.
     */
    public String decrypt(String input) {
        try {
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);
            KeyStore.PrivateKeyEntry pk = (KeyStore.PrivateKeyEntry)ks.getEntry("master", null);
            Cipher outcipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            outcipher.init(Cipher.DECRYPT_MODE, pk.getPrivateKey());
            byte[] bytes = Base64.decode(input, Base64.URL_SAFE);
            byte[] vals = outcipher.doFinal(bytes);
            return new String(vals);
        } catch (Exception e) {
            return input;
        }
    }

    /**
     * Builds the row for insert or update, or returns null when data or its deviceTotal is null or
     * serialization fails. The key is ensured first so that encrypt below finds the "master"
     * entry.
     */
    private ContentValues toContentValues(TemplateData data) {
        ensureMasterKey(context);
        ContentValues values = new ContentValues();
        values.clear();
        ObjectOutputStream os = null;
        if (data == null || data.deviceTotal == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            try {
                os = new ObjectOutputStream(baos);
                // deviceTotal is serialized whole into the data blob and get(Cursor) reads it back
                // with readObject, so existing rows stay readable only while DeviceTotalData_V3's
                // serialized form stays compatible.
                os.writeObject(data.deviceTotal);
                values.put("data", baos.toByteArray());
                values.put("name", data.name);
                values.put("model", data.modelNumber);
                // Side effect on the caller's object: updateTime becomes now and is written to
                // create_time, so each save moves the template to the top of getCursor's
                // create_time DESC order.
                data.updateTime = System.currentTimeMillis();
                values.put("create_time", String.valueOf(data.updateTime));
                // Times are stored as decimal strings, e.g. a usedTime of 42 becomes "42", which
                // get(Cursor) parses back with Long.valueOf.
                values.put("used_time", String.valueOf(data.usedTime));
                values.put("pw", encrypt(data.pw));
            } catch (IOException e) {
                return null;
            }
        } finally {
            // Close failures are ignored because toByteArray has already copied the bytes into
            // values.
            try {
                if (os != null) {
                    os.close();
                }
                baos.close();
            } catch (IOException ignored) {
            }
        }
        return values;
    }

    /**
     * The outer check skips the lock once the instance exists; the inner check stops two threads
     * that both saw null from creating two instances.
     */
    public static TemplateDBProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (TemplateDBProvider.class) {
                if (instance == null) {
                    instance = new TemplateDBProvider(context);
                }
            }
        }
        return instance;
    }

    /**
     * The int id is concatenated into the selection rather than passed as an argument.
     */
    public void delete(int dbID) {
        String selection = "_id=" + dbID;
        resolver.delete(DBAdapter.CONTENT_TEMPLATE_URI, selection, null);
    }
    /**
     * Reads the row the cursor is currently on, so the caller must position it first, and the
     * cursor is left open. Any failure, such as a blob that does not deserialize to
     * DeviceTotalData_V3 or a time column that Long.valueOf cannot parse, yields null.
     */
    public TemplateData get(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        ObjectInputStream is = null;
        TemplateData data = new TemplateData();
        byte[] dataBuffer = cursor.getBlob(DBAdapter.COLUMN_TEMPLATE_DATA);
        ByteArrayInputStream bais = new ByteArrayInputStream(dataBuffer);
        try {
            try {
                is = new ObjectInputStream(bais);
                data.deviceTotal = (DeviceTotalData_V3) is.readObject();
                data.name = cursor.getString(DBAdapter.COLUMN_TEMPLATE_NAME);
                data.modelNumber = cursor.getInt(DBAdapter.COLUMN_TEMPLATE_MODEL);
                data.updateTime = Long.valueOf(cursor.getString(DBAdapter.COLUMN_TEMPLATE_UPDATE_TIME));
                data.usedTime = Long.valueOf(cursor.getString(DBAdapter.COLUMN_TEMPLATE_USED_TIME));
                data.dbID = cursor.getInt(DBAdapter.COLUMN_TEMPLATE_DB_ID);
                // pw is copied as stored, without calling decrypt.
                data.pw = cursor.getString(DBAdapter.COLUMN_TEMPLATE_PW);
            } catch (Exception e) {
                return null;
            }
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                bais.close();
            } catch (IOException ignored) {
            }
        }
        return data;
    }
    /**
     * Returns the first row with this id and closes the cursor.
     */
    public TemplateData get(int dbID) {
        String selection = "_id=?";
        String[] selectionArgs = {String.valueOf(dbID)};
        Cursor cursor = resolver.query(DBAdapter.CONTENT_TEMPLATE_URI,
                null, selection, selectionArgs, null);
        if (cursor == null) {
            return null;
        } else if (cursor.getCount() < 1) {
            cursor.close();
            return null;
        } else {
            TemplateData data;
            // A fresh cursor sits before the first row; moveToNext puts it on the first match.
            cursor.moveToNext();
            data = get(cursor);
            cursor.close();
            return data;
        }
    }
    public Cursor getCursor(int modelNumber) {
        // Newest first, since create_time holds the time of the template's last save.
        String orderBy = "create_time DESC";
        // only these models are filtered by model number; any other value lists all templates
        if (modelNumber == TemplateData.D2_MDB || modelNumber == TemplateData.D2_GDB || modelNumber == TemplateData.D2_GKDB) {
            String selection = "model=?";
            String[] selectionArgs = {String.valueOf(modelNumber)};
            return resolver.query(DBAdapter.CONTENT_TEMPLATE_URI, null, selection, selectionArgs, orderBy);
        }
        return resolver.query(DBAdapter.CONTENT_TEMPLATE_URI, null, null, null, orderBy);
    }
    /**
     * True when at least one row has exactly this name; only the name column is fetched because
     * just the count matters. String.valueOf turns a null name into the text "null", and a null
     * cursor counts as no duplicate.
     */
    public boolean isDuplicate(String name) {
        String selection = "name=?";
        String[] selectionArgs = {String.valueOf(name)};
        String[] columns = {"name"};
        Cursor cursor = resolver.query(DBAdapter.CONTENT_TEMPLATE_URI, columns, selection, selectionArgs, null);
        if (cursor == null) {
            return false;
        } else if (cursor.getCount() < 1) {
            cursor.close();
            return false;
        } else {
            cursor.close();
            return true;
        }
    }
    /**
     * True once 100 or more rows come back from getCursor(-1): 99 rows gives false, 100 gives
     * true. A null cursor is reported as not over the limit.
     */
    public boolean isOverCount() {
        Cursor cursor = getCursor(-1);
        if (cursor == null) {
            return false;
        } else if (cursor.getCount() < 100) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }
    /**
     * Inserts a new row when dbID is negative or no row has that id, otherwise overwrites that
     * row. The lookup cursor serves only for its count and is closed afterwards. data must be
     * non-null, since dbID is read after toContentValues.
     */
    public void update(TemplateData data) {
        ContentValues values = toContentValues(data);
        if (data.dbID < 0) {
            resolver.insert(DBAdapter.CONTENT_TEMPLATE_URI, values);
        } else {
            String selection = "_id=?";
            String[] whereArgs = {String.valueOf(data.dbID)};
            Cursor cursor = resolver.query(DBAdapter.CONTENT_TEMPLATE_URI, null, selection, whereArgs, null);
            if (cursor == null) {
                resolver.insert(DBAdapter.CONTENT_TEMPLATE_URI, values);
            } else if (cursor.getCount() < 1) {
                resolver.insert(DBAdapter.CONTENT_TEMPLATE_URI, values);
            } else {
                resolver.update(DBAdapter.CONTENT_TEMPLATE_URI, values, selection, whereArgs);
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    /**
     * Deletes the row the cursor is on, by its _id column. Returns false only when reading the id
     * or deleting throws; a null cursor does nothing and still returns true.
     */
    public boolean delete(Cursor cursor) {
        try {
            if (cursor != null) {
                int dbID = cursor.getInt(DBAdapter.COLUMN_TEMPLATE_DB_ID);
                delete(dbID);
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
