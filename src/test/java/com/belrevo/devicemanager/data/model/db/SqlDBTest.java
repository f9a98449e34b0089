package com.belrevo.devicemanager.data.model.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SqlDBTest {
    private static int count(Cursor cursor) {
        int n = cursor.getCount();
        cursor.close();
        return n;
    }

    /** The resolver calls TemplateDBProvider and WiegandDBProvider make, on both tables. */
    @Test
    public void insertQueryUpdateDeleteOnBothTables() {
        Robolectric.buildContentProvider(DBAdapter.class).create(DBAdapter.CLASS_NAME);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        for (Uri table : new Uri[]{DBAdapter.CONTENT_TEMPLATE_URI, DBAdapter.CONTENT_WIEGAND_URI}) {
            ContentValues values = new ContentValues();
            values.put("name", "it's");
            values.put("create_time", "1");
            values.put("data", new byte[]{1, 2, 3});
            Uri row = resolver.insert(table, values);
            assertNotNull(row);
            String[] id = {String.valueOf(ContentUris.parseId(row))};
            assertEquals(1, count(resolver.query(table, null, "name=?", new String[]{"it's"}, "create_time DESC")));
            values.put("name", "renamed");
            assertEquals(1, resolver.update(table, values, "_id=?", id));
            Cursor cursor = resolver.query(table, new String[]{"name", "data"}, "_id=?", id, null);
            cursor.moveToFirst();
            assertEquals("renamed", cursor.getString(0));
            assertEquals(3, cursor.getBlob(1).length);
            cursor.close();
            assertEquals(1, resolver.delete(table, "_id=" + id[0], null));
            assertEquals(0, count(resolver.query(table, null, null, null, null)));
        }
        ContentValues values = new ContentValues();
        values.put("name", "x");
        assertNull(resolver.insert(Uri.parse("content://" + DBAdapter.CLASS_NAME + "/missing"), values));
    }
}
