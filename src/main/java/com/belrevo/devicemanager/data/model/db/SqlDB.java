package com.belrevo.devicemanager.data.model.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * ContentProvider over the tables of mSQLiteOpenHelper: the table is the last path segment of the
 * uri, e.g. content://authority/template. Subclasses create mSQLiteOpenHelper in onCreate.
 */
public abstract class SqlDB extends ContentProvider {
    /**
     * Must be set in the subclass's onCreate before any query, insert, update or delete.
     */
    protected SQLiteOpenHelper mSQLiteOpenHelper;

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No GROUP BY or HAVING; selection, arguments and sort order go to SQLite as given.
        return mSQLiteOpenHelper.getReadableDatabase().query(uri.getLastPathSegment(), projection, selection, selectionArgs, null, null, sortOrder);
    }

    /**
     * Returns the uri of the new row, or null when the insert failed.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mSQLiteOpenHelper.getWritableDatabase().insert(uri.getLastPathSegment(), null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Returns the number of rows changed; delete below does the same for rows removed.
        return mSQLiteOpenHelper.getWritableDatabase().update(uri.getLastPathSegment(), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mSQLiteOpenHelper.getWritableDatabase().delete(uri.getLastPathSegment(), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Always a dir type, even for a row uri. Example: authority a, table template gives
        // "vnd.android.cursor.dir/a.template".
        return "vnd.android.cursor.dir/" + uri.getAuthority() + "." + uri.getLastPathSegment();
    }
}
