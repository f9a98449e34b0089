/*
 * Stores Wiegand templates through a content provider at DBAdapter.CONTENT_WIEGAND_URI, each row
 * holding a Java-serialized WiegandFormatData blob plus a name and two time strings.
 * toContentValues builds rows for update, get(Cursor) turns a positioned row back into a
 * WiegandTemplateData, and the lookups query by id or by name or scan every row newest first,
 * comparing formats with isSameFormat. A size check caps the collection, and one shared instance
 * from getInstance holds the resolver used by all calls.
 */
package com.belrevo.devicemanager.data.model.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.belrevo.devicemanager.data.model.datas.WiegandFormatData;
import com.belrevo.devicemanager.data.model.datas.WiegandTemplateData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class WiegandDBProvider {
    private final String tag = getClass().getSimpleName();

    public final static int DATA_RESULT_FAIL  = -1;

    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed object.
     */
    private volatile static WiegandDBProvider instance = null;
    private ContentResolver resolver;
    private Context context;
    /**
     * Private so instances come only from getInstance; the first caller's context is the one kept.
     */
    private WiegandDBProvider(Context context) {
        this.context = context;
        resolver = context.getContentResolver();
    }
    /**
     * Returns true when the provider hands back a row Uri, false when it returns null.
     */
    private boolean insert(WiegandTemplateData data) {
        ContentValues values = toContentValues(data);
        Uri result = resolver.insert(DBAdapter.CONTENT_WIEGAND_URI, values);
        if (result != null) {
            return true;
        }
        return false;
    }
    /**
     * Returns null when data or its wiegandFormat is null or serialization fails. Side effect:
     * data.updateTime becomes now and is written to create_time, so each save moves the row to the
     * top of getCursor's newest-first order.
     */
    private ContentValues toContentValues(WiegandTemplateData data) {
        ContentValues values = new ContentValues();
        values.clear();
        ObjectOutputStream os = null;
        if (data == null || data.wiegandFormat == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            try {
                os = new ObjectOutputStream(baos);
                // The format is serialized whole into the data blob and read back by readObject in
                // get(Cursor), so stored rows depend on WiegandFormatData keeping a compatible
                // serialized form.
                os.writeObject(data.wiegandFormat);
                values.put("data", baos.toByteArray());
                values.put("name", data.name);
                data.updateTime = System.currentTimeMillis();
                // Times are stored as decimal strings, e.g. a usedTime of 42 becomes "42", parsed
                // back with Long.valueOf.
                values.put("create_time", String.valueOf(data.updateTime));
                values.put("used_time", String.valueOf(data.usedTime));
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
    public static WiegandDBProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (WiegandDBProvider.class) {
                if (instance == null) {
                    instance = new WiegandDBProvider(context);
                }
            }
        }
        return instance;
    }

    public void delete(int dbID) {
        // The int id is concatenated into the selection rather than passed as an argument.
        String selection = "_id=" + dbID;
        resolver.delete(DBAdapter.CONTENT_WIEGAND_URI, selection, null);
    }
    /**
     * Reads the row the cursor is currently on, so the caller must position it first, and the
     * cursor is left open. Any failure, such as a blob that is not a WiegandFormatData or a time
     * column that cannot be parsed, yields null.
     */
    public WiegandTemplateData get(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        ObjectInputStream is = null;
        WiegandTemplateData data = new WiegandTemplateData();
        byte[] dataBuffer = cursor.getBlob(DBAdapter.COLUMN_WIEGAND_DATA);
        ByteArrayInputStream bais = new ByteArrayInputStream(dataBuffer);
        try {
            try {
                is = new ObjectInputStream(bais);
                data.wiegandFormat = (WiegandFormatData) is.readObject();
                data.name = cursor.getString(DBAdapter.COLUMN_WIEGAND_NAME);
                data.updateTime = Long.valueOf(cursor.getString(DBAdapter.COLUMN_WIEGAND_UPDATE_TIME));
                data.usedTime = Long.valueOf(cursor.getString(DBAdapter.COLUMN_WIEGAND_USED_TIME));
                data.dbID = cursor.getInt(DBAdapter.COLUMN_WIEGAND_DB_ID);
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
    public WiegandTemplateData get(int dbID) {
        String selection = "_id=?";
        String[] selectionArgs = {String.valueOf(dbID)};
        Cursor cursor = resolver.query(DBAdapter.CONTENT_WIEGAND_URI,
                null, selection, selectionArgs, null);
        if (cursor == null) {
            return null;
        } else if (cursor.getCount() < 1) {
            cursor.close();
            return null;
        } else {
            WiegandTemplateData data;
            // A fresh cursor sits before the first row; moveToNext puts it on the first match.
            cursor.moveToNext();
            data = get(cursor);
            cursor.close();
            return data;
        }
    }
    /**
     * Returns the first row with exactly this name in the provider's default order, or null when
     * none matches or that row cannot be read; the cursor is closed whenever one was opened.
     */
    public WiegandTemplateData get(String name) {
        String selection = "name=?";
        String[] selectionArgs = {name};
        Cursor cursor = resolver.query(DBAdapter.CONTENT_WIEGAND_URI,
                null, selection, selectionArgs, null);
        if (cursor == null) {
            return null;
        } else if (cursor.getCount() < 1) {
            cursor.close();
            return null;
        } else {
            WiegandTemplateData data;
            cursor.moveToNext();
            data = get(cursor);
            cursor.close();
            return data;
        }
    }
    public Cursor getCursor() {
        // Newest first, since create_time holds the time of the row's last save.
        String orderBy = "create_time DESC";
        return resolver.query(DBAdapter.CONTENT_WIEGAND_URI, null, null, null, orderBy);
    }
    /**
     * True when any row has exactly this name; only the name column is fetched because just the
     * count matters, and a null cursor counts as no duplicate.
     */
    public boolean isDuplicateName(String name) {
        String selection = "name=?";
        String[] selectionArgs = {name};
        String[] columns = {"name"};
        Cursor cursor = resolver.query(DBAdapter.CONTENT_WIEGAND_URI, columns, selection, selectionArgs, null);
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
     * Returns the dbID of the first stored template with the same format, newest first, or -1. The
     * cursor is closed on every return.
     */
    public int isDuplicateData(WiegandTemplateData data) {
        Cursor cursor;
        refresh:
        {
            cursor = getCursor();
            if (cursor == null) {
                break refresh;
            } else if (cursor.getCount() < 1) {
                cursor.close();
                break refresh;
            } else {
                while (cursor.moveToNext()) {
                    WiegandTemplateData tempData = get(cursor);
                    if (data.isSameFormat(tempData)) {
                        cursor.close();
                        return tempData.dbID;
                    }
                }
                cursor.close();
            }
        }
        return -1;
    }
    /**
     * Same newest-first scan as isDuplicateData(data), but with withoutMe set a matching row whose
     * dbID equals layoutData.dbID is skipped, so a stored template being edited does not match
     * itself. Example: editing row 7 whose format also matches row 3 returns 3; with withoutMe
     * false it returns whichever of 7 and 3 was saved more recently.
     */
    public int isDuplicateData(WiegandTemplateData layoutData, boolean withoutMe) {
        Cursor cursor;
        refresh:
        {
            cursor = getCursor();
            if (cursor == null) {
                break refresh;
            }
            if (cursor.getCount() < 1) {
                cursor.close();
                break refresh;
            }
            while (cursor.moveToNext()) {
                WiegandTemplateData tempData = get(cursor);
                if (layoutData.isSameFormat(tempData)) {
                    if (withoutMe) {
                        if (layoutData.dbID != tempData.dbID) {
                            cursor.close();
                            return tempData.dbID;
                        } else {
                            continue;
                        }
                    }
                    cursor.close();
                    return tempData.dbID;
                }
            }
            cursor.close();
        }
        return -1;
    }
    /**
     * True once 21 or more rows exist: 20 rows gives false, 21 gives true. A null cursor is
     * reported as not over the limit.
     */
    public boolean isOverCount() {
        Cursor cursor = getCursor();
        if (cursor == null) {
            return false;
        } else if (cursor.getCount() < 21) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }
    /**
     * Inserts a new row when dbID is negative or no row has that id, otherwise overwrites that
     * row; the lookup cursor serves only for its count. data must be non-null, since dbID is read
     * after toContentValues.
     */
    public void update(WiegandTemplateData data) {
        ContentValues values = toContentValues(data);
        if (data.dbID < 0) {
            resolver.insert(DBAdapter.CONTENT_WIEGAND_URI, values);
        } else {
            String selection = "_id=?";
            String[] whereArgs = {String.valueOf(data.dbID)};
            Cursor cursor = resolver.query(DBAdapter.CONTENT_WIEGAND_URI, null, selection, whereArgs, null);
            if (cursor == null) {
                resolver.insert(DBAdapter.CONTENT_WIEGAND_URI, values);
            } else if (cursor.getCount() < 1) {
                resolver.insert(DBAdapter.CONTENT_WIEGAND_URI, values);
            } else {
                resolver.update(DBAdapter.CONTENT_WIEGAND_URI, values, selection, whereArgs);
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
