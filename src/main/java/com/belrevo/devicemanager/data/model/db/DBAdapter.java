/*
 * Defines the SQLite schema for a template table and a wiegand table, whose data columns hold
 * Java-serialized objects as BLOBs. It creates both tables on a fresh install and rewrites stored
 * template blobs when the database version is raised. onCreate builds the DatabaseHelper, which
 * SQLiteOpenHelper calls back into: onCreate on a new file, onUpgrade when the stored version is
 * lower. On an upgrade from version 1 or 2, each template row's blob is read as the older model
 * type, wrapped in DeviceTotalData_V3, serialized again and written back with a ver value. The
 * column index constants follow the column order in the CREATE statements, so cursors over all
 * columns can be read by position.
 */
package com.belrevo.devicemanager.data.model.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import com.belrevo.devicemanager.data.model.datas.DeviceTotalData;
import com.belrevo.devicemanager.data.model.datas.DeviceTotalData_V2;
import com.belrevo.devicemanager.data.model.datas.DeviceTotalData_V3;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

public class DBAdapter extends SqlDB {
    static final String CLASS_NAME = "com.belrevo.devicemanager.data.model.db.DBAdapter";
    // Database information
    private static final String DATABASE_NAME = "devicemanager.db";
    /**
     * Passed to SQLiteOpenHelper, so raising it makes onUpgrade run on existing files. It also
     * supplies the default of the ver column, both in CREATE_TEMPLATE_TABLE and in the version 1
     * ALTER.
     */
    private static int DATABASE_VERSION = 3;
    public static final String DB_ID = "_id";
    private static String LOG_TAG = DBAdapter.class.getSimpleName();
    /**
     * The authority is CLASS_NAME and the path segment is the table name.
     */
    public static final Uri CONTENT_TEMPLATE_URI = Uri.parse("content://" + CLASS_NAME + "/template");
    public static final String TABLE_TEMPLATE = "template";
    /**
     * Indexes match CREATE_TEMPLATE_TABLE order: _id 0, create_time 1, used_time 2, model 3, name
     * 4, pw 5, data 6.
     */
    public static final int COLUMN_TEMPLATE_DB_ID = 0;
    /**
     * Holds the column name "create_time", which is also the sort key in every migration query.
     */
    public static final String TABLE_TEMPLATE_UPDATE_TIME = "create_time";
    public static final int COLUMN_TEMPLATE_UPDATE_TIME = 1;
    public static final String TABLE_TEMPLATE_USED_TIME = "used_time";
    public static final int COLUMN_TEMPLATE_USED_TIME = 2;
    public static final String TABLE_TEMPLATE_MODEL_NUMBER = "model";
    public static final int COLUMN_TEMPLATE_MODEL = 3;
    public static final String TABLE_TEMPLATE_NAME = "name";
    public static final int COLUMN_TEMPLATE_NAME = 4;
    public static final String TABLE_TEMPLATE_PW = "pw";
    public static final int COLUMN_TEMPLATE_PW = 5;
    public static final String TABLE_TEMPLATE_DATA = "data";
    public static final int COLUMN_TEMPLATE_DATA = 6;
    public static final String TABLE_TEMPLATE_VERSION = "ver";

    public static final Uri CONTENT_WIEGAND_URI = Uri.parse("content://" + CLASS_NAME + "/wiegand");
    public static final String TABLE_WIEGAND = "wiegand";
    public static final int COLUMN_WIEGAND_DB_ID = 0;
    public static final String TABLE_WIEGAND_UPDATE_TIME = "create_time";
    public static final int COLUMN_WIEGAND_UPDATE_TIME = 1;
    public static final String TABLE_WIEGAND_USED_TIME = "used_time";
    public static final int COLUMN_WIEGAND_USED_TIME = 2;
    public static final String TABLE_WIEGAND_NAME = "name";
    public static final int COLUMN_WIEGAND_NAME = 3;
    public static final String TABLE_WIEGAND_DATA = "data";
    public static final int COLUMN_WIEGAND_DATA = 4;
    /**
     * Only the part after "CREATE TABLE IF NOT EXISTS", which createTables prepends. Column names
     * here are literals that repeat the TABLE_WIEGAND_* values, so both must change together.
     */
    private static final String CREATE_WIEGAND_TABLE = TABLE_WIEGAND + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "create_time" + " TEXT, " +
            "used_time" + " TEXT, " +
            "name" + " TEXT, " +
            "data" + " BLOB);";

    /**
     * The ver default is fixed when this string is built, at 3, so inserts that omit ver store 3.
     * The model column defaults to -1.
     */
    private static String CREATE_TEMPLATE_TABLE = TABLE_TEMPLATE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "create_time" + " TEXT, " +
            "used_time" + " TEXT, " +
            "model" + " INTEGER DEFAULT -1, " +
            "name" + " TEXT, " +
            "pw" + " TEXT, " +
            "data" + " BLOB, " +
            "ver" + " INTEGER DEFAULT " + DATABASE_VERSION + ");";


    @Override
    public boolean onCreate() {
        // Building the helper does not open the file; SQLiteOpenHelper opens it, and runs onCreate
        // or onUpgrade, on the first getReadableDatabase or getWritableDatabase call.
        mSQLiteOpenHelper = new DatabaseHelper(getContext());
        return true;
    }

    private class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            // A null cursor factory makes SQLite use its default cursors.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase sqldb) {
            // Called only when no database file exists, so a fresh install gets the version 3
            // schema directly and skips onUpgrade.
            createTables(sqldb);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
        }

        private void createTables(SQLiteDatabase sqldb) {
            // IF NOT EXISTS keeps a repeated call from failing on tables that are already there.
            sqldb.execSQL("CREATE TABLE IF NOT EXISTS " + CREATE_TEMPLATE_TABLE);
            sqldb.execSQL("CREATE TABLE IF NOT EXISTS " + CREATE_WIEGAND_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            if (newVersion <= oldVersion) {
                return;
            }

            // Each case migrates straight to the current layout, and newVersion is not consulted.
            // For example, oldVersion 1 with newVersion 3 takes only case 1. Any oldVersion other
            // than 1 or 2 changes nothing.
            switch (oldVersion) {
                case 1: {
                    try {
                        db.beginTransaction();
                        // Existing rows receive the default, 3, for ver. The migration below
                        // overwrites it with 1 only for rows whose blob it could read, so
                        // unreadable rows keep 3.
                        String sql = "ALTER TABLE " + TABLE_TEMPLATE + " ADD COLUMN " + TABLE_TEMPLATE_VERSION + " INTEGER DEFAULT " + DATABASE_VERSION;
                        db.execSQL(sql);
                        // The migration runs after this call but before endTransaction, so its
                        // updates are committed together with the ALTER. Only
                        // IllegalStateException is caught; other runtime errors propagate to
                        // SQLiteOpenHelper.
                        db.setTransactionSuccessful();
                        migrateV1ToV3(db);
                    } catch (IllegalStateException e) {
                        Log.e(LOG_TAG, "Exception = " + e.getMessage());
                    } finally {
                        db.endTransaction();
                    }
                }
                break;

                case 2: {
                    try {
                        db.beginTransaction();
                        // No schema change is made here; the transaction only groups the rewrite
                        // of the blobs.
                        db.setTransactionSuccessful();
                        migrateV2ToV3(db);
                    } catch (IllegalStateException e) {
                        Log.e(LOG_TAG, "Exception = " + e.getMessage());
                    } finally {
                        db.endTransaction();
                    }
                }
                break;

                default: {
                    // nothing to do.
                }
            }
        }

        /**
         * Same read-then-write pattern as migrateV1ToV3, but it wraps each DeviceTotalData in
         * DeviceTotalData_V2 and sets ver to 1.
         */
        private void migrateV1ToV2(SQLiteDatabase db) {
            Log.e(LOG_TAG, "Enter Migration----------  V1_v2");
            String tablename = TABLE_TEMPLATE;
            String where = null;
            //select
            String sql = "SELECT " + DBAdapter.DB_ID + "," + DBAdapter.TABLE_TEMPLATE_DATA + " FROM " + TABLE_TEMPLATE;
            sql = sql + " ORDER BY " + DBAdapter.TABLE_TEMPLATE_UPDATE_TIME + " ASC";
            Cursor cursor = db.rawQuery(sql, null);
            ObjectInputStream ois;
            ObjectOutputStream oos;
            ByteArrayInputStream baInput;
            ByteArrayOutputStream baOutput;
            int id;
            DeviceTotalData totalData;
            // Every row is read into this map and the cursor is closed before any update, so the
            // table is not modified while its cursor is open. Keys are primary-key ids, so they
            // never collide. HashMap iteration means updates do not follow the create_time order.
            Map<Integer, DeviceTotalData> dataMap = new HashMap<Integer, DeviceTotalData>();
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    id = cursor.getInt(0);
                    byte[] data = cursor.getBlob(1);
                    baInput = new ByteArrayInputStream(data);
                    try {
                        ois = new ObjectInputStream(baInput);
                        // The blob must hold a serialized DeviceTotalData. A null blob, corrupt
                        // bytes or another class throws, the catch-all logs it, and that row is
                        // left unchanged.
                        totalData = (DeviceTotalData) ois.readObject();
                        dataMap.put(id, totalData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    cursor.moveToNext();
                }
            }
            cursor.close();
            Log.e(LOG_TAG, "Update Count=" + dataMap.size());
            if (dataMap.size() > 0) {
                for (Integer key : dataMap.keySet()) {
                    totalData = dataMap.get(key);
                    if (totalData != null) {
                        DeviceTotalData_V2 deviceData_v2 = new DeviceTotalData_V2(totalData);
                        baOutput = new ByteArrayOutputStream();
                        try {
                            oos = new ObjectOutputStream(baOutput);
                            oos.writeObject(deviceData_v2);
                            byte[] byteArray = baOutput.toByteArray();
                            ContentValues values = new ContentValues();
                            values.put(DBAdapter.TABLE_TEMPLATE_DATA, byteArray);
                            values.put(DBAdapter.TABLE_TEMPLATE_VERSION, 1);
                            where = DBAdapter.DB_ID + "=" + key;
                            int result = db.update(tablename, values, where, null);
                            Log.e(LOG_TAG, "Migration : update : result = " + result + ", " + values.toString());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        /**
         * Reads each template blob as DeviceTotalData and converts it through the
         * DeviceTotalData_V3 constructor. Each converted row is written back with ver 1.
         */
        private void migrateV1ToV3(SQLiteDatabase db) {
            Log.e(LOG_TAG, "Enter Migration----------  V1_v3");
            String tablename = TABLE_TEMPLATE;
            String where = null;
            //select
            String sql = "SELECT " + DBAdapter.DB_ID + "," + DBAdapter.TABLE_TEMPLATE_DATA + " FROM " + TABLE_TEMPLATE;
            sql = sql + " ORDER BY " + DBAdapter.TABLE_TEMPLATE_UPDATE_TIME + " ASC";
            Cursor cursor = db.rawQuery(sql, null);
            ObjectInputStream ois;
            ObjectOutputStream oos;
            ByteArrayInputStream baInput;
            ByteArrayOutputStream baOutput;
            int id;
            DeviceTotalData totalData;
            Map<Integer, DeviceTotalData> dataMap = new HashMap<Integer, DeviceTotalData>();
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    id = cursor.getInt(0);
                    byte[] data = cursor.getBlob(1);
                    baInput = new ByteArrayInputStream(data);
                    try {
                        ois = new ObjectInputStream(baInput);
                        // Rows that fail to deserialize or cast are skipped and never reach the
                        // update loop.
                        totalData = (DeviceTotalData) ois.readObject();
                        dataMap.put(id, totalData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    cursor.moveToNext();
                }
            }
            cursor.close();
            Log.e(LOG_TAG, "Update Count=" + dataMap.size());
            if (dataMap.size() > 0) {
                for (Integer key : dataMap.keySet()) {
                    totalData = dataMap.get(key);
                    if (totalData != null) {
                        DeviceTotalData_V3 deviceData_v3 = new DeviceTotalData_V3(totalData);
                        baOutput = new ByteArrayOutputStream();
                        try {
                            // A new stream per row writes a complete serialization header, so each
                            // stored blob can be read on its own.
                            oos = new ObjectOutputStream(baOutput);
                            oos.writeObject(deviceData_v3);
                            byte[] byteArray = baOutput.toByteArray();
                            ContentValues values = new ContentValues();
                            values.put(DBAdapter.TABLE_TEMPLATE_DATA, byteArray);
                            values.put(DBAdapter.TABLE_TEMPLATE_VERSION, 1);
                            where = DBAdapter.DB_ID + "=" + key;
                            // The where clause is built from the integer id, so only that row is
                            // targeted. The returned row count, normally 1, is only logged.
                            int result = db.update(tablename, values, where, null);
                            Log.e(LOG_TAG, "Migration : update : result = " + result + ", " + values.toString());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        /**
         * Same pattern as migrateV1ToV3, but the stored blob is read as DeviceTotalData_V2 and ver
         * is set to 2.
         */
        private void migrateV2ToV3(SQLiteDatabase db) {
            Log.e(LOG_TAG, "Enter Migration----------  V2_v3");
            String tablename = TABLE_TEMPLATE;
            String where = null;
            //select
            String sql = "SELECT " + DBAdapter.DB_ID + "," + DBAdapter.TABLE_TEMPLATE_DATA + " FROM " + TABLE_TEMPLATE;
            sql = sql + " ORDER BY " + DBAdapter.TABLE_TEMPLATE_UPDATE_TIME + " ASC";
            Cursor cursor = db.rawQuery(sql, null);
            ObjectInputStream ois;
            ObjectOutputStream oos;
            ByteArrayInputStream baInput;
            ByteArrayOutputStream baOutput;
            int id;
            DeviceTotalData_V2 totalData;
            Map<Integer, DeviceTotalData_V2> dataMap = new HashMap<Integer, DeviceTotalData_V2>();
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    id = cursor.getInt(0);
                    byte[] data = cursor.getBlob(1);
                    baInput = new ByteArrayInputStream(data);
                    try {
                        ois = new ObjectInputStream(baInput);
                        // Blobs holding any other class fail this cast and are left as they were.
                        totalData = (DeviceTotalData_V2) ois.readObject();
                        dataMap.put(id, totalData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    cursor.moveToNext();
                }
            }
            cursor.close();
            Log.e(LOG_TAG, "Update Count=" + dataMap.size());
            if (dataMap.size() > 0) {
                for (Integer key : dataMap.keySet()) {
                    totalData = dataMap.get(key);
                    if (totalData != null) {
                        DeviceTotalData_V3 deviceData_v3 = new DeviceTotalData_V3(totalData);
                        baOutput = new ByteArrayOutputStream();
                        try {
                            oos = new ObjectOutputStream(baOutput);
                            oos.writeObject(deviceData_v3);
                            byte[] byteArray = baOutput.toByteArray();
                            ContentValues values = new ContentValues();
                            values.put(DBAdapter.TABLE_TEMPLATE_DATA, byteArray);
                            // Rows converted from the V2 format are marked with ver 2, as opposed
                            // to 1 for rows migrated from version 1.
                            values.put(DBAdapter.TABLE_TEMPLATE_VERSION, 2);
                            where = DBAdapter.DB_ID + "=" + key;
                            int result = db.update(tablename, values, where, null);
                            Log.e(LOG_TAG, "Migration : update : result = " + result + ", " + values.toString());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
