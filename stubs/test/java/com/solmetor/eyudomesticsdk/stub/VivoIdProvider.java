package com.solmetor.eyudomesticsdk.stub;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * Stand-in for vivo's id provider (com.vivo.vms.IdProvider): the last path segment names the id,
 * and the answer is one row with a column "value". Only OAID is known.
 */
public class VivoIdProvider extends ContentProvider {
    public static String oaid = "vivo-oaid-0001";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
        if ("OAID".equals(uri.getLastPathSegment())) {
            cursor.addRow(new Object[]{oaid});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
