/*
 * Reads the OAID through a content-provider query against one fixed authority. It reports support
 * by whether the package manager can resolve that authority. supportOAID is only an existence
 * check. doGet runs the query on the calling thread, takes the value column of the first row and
 * hands it to the getter before returning, so a caller can check support and then call doGet.
 */
package com.solmetor.eyudomesticsdk.sdk.plugin.oaid.impl;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.solmetor.eyudomesticsdk.core.base.util.EyuLog;
import com.solmetor.eyudomesticsdk.sdk.plugin.oaid.IDeviceId;
import com.solmetor.eyudomesticsdk.sdk.plugin.oaid.IOAIDGetter;

/**
 * Reads the OAID from vivo's id provider. getter is called only when a non-empty id is read.
 */
public class VivoDeviceIdImpl implements IDeviceId {
    private static final String AUTHORITY = "com.vivo.vms.IdProvider";
    public Context context;

    public VivoDeviceIdImpl(Context context) {
        this.context = context;
    }

    @Override
    public void doGet(IOAIDGetter getter) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    Uri.parse("content://" + AUTHORITY + "/IdentifierId/OAID"), null, null, null, null);
            // A null cursor or an empty result ends the call quietly and the getter is not called.
            if (cursor != null && cursor.moveToFirst()) {
                String oaid = cursor.getString(cursor.getColumnIndex("value"));
                if (!TextUtils.isEmpty(oaid)) {
                    getter.onOAIDGetComplete(oaid);
                }
            }
        } catch (Exception e) {
            // Any exception from the query or the read is only logged, so on error the caller gets
            // no completion at all.
            EyuLog.e(e);
        } finally {
            // Closing in finally releases the cursor whether the read succeeded, found nothing or
            // threw.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public boolean supportOAID() {
        // resolveContentProvider returns null when no installed provider declares this authority;
        // flags 0 asks for no extra match options.
        return context.getPackageManager().resolveContentProvider(AUTHORITY, 0) != null;
    }
}
