/*
 * Keeps a local SQLite record of payment orders that failed, keyed by SDK order id, with an error
 * count and a claim time for each. getSqlManager lazily builds one shared instance on the database
 * "eyupaylitedb" at version 1, and the constructor opens the writable database at once and keeps
 * it in eyuDb. The add, get, update and delete methods all run against eyuDb. Table schema, column
 * names and the cursor-to-entity mapping come from GGErrorOrderTable.
 */
package com.solmetor.eyudomesticsdk.sdk.plugin.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.solmetor.eyudomesticsdk.sdk.plugin.db.entity.GGErrorOrderEnter;
import com.solmetor.eyudomesticsdk.sdk.plugin.db.table.GGErrorOrderTable;

public class SqlLiteManager extends SQLiteOpenHelper {

    public static SqlLiteManager sqlManager;

    /**
     * Schema version used by the two-argument constructor, and so by getSqlManager.
     */
    public static int dbversion = 1;

    public SQLiteDatabase eyuDb;

    public SqlLiteManager(Context context, String databasename, SQLiteDatabase.CursorFactory factory, int dbversione) {
        super(context, databasename, factory, dbversione);
        // getWritableDatabase runs onCreate or onUpgrade as needed before the constructor returns,
        // so the table exists before any add or query.
        eyuDb = getWritableDatabase();
    }

    public SqlLiteManager(Context context, String databasename, int dbversione) {
        this(context, databasename, null, dbversione);
    }

    public SqlLiteManager(Context context, String databasename) {
        this(context, databasename, dbversion);
    }

    /**
     * An oldVersion of 0 means a brand-new database, so the table is created only then; "if not
     * exists" makes a repeat run harmless.
     */
    private void dbCreate(SQLiteDatabase db, int oldVersion) {
        if (oldVersion == 0) {
            db.execSQL(GGErrorOrderTable.CREATETABLE);
        }
    }

    /**
     * 参数列表，上下文
     *
     * @param context
     * @return SqlLiteManager对象
     */
    public static synchronized SqlLiteManager getSqlManager(Context context) {
        // The method is synchronized, so two threads cannot both see null here and build two
        // helpers on the same file.
        if (sqlManager == null) {
            sqlManager = new SqlLiteManager(context, "eyupaylitedb");
        }
        return sqlManager;
    }

    /**
     * 切乙游接入支付失败的订单
     *
     * @param sdkOrderId  sdk订单号
     * @param errorCount  错误次数
     * @param errorCanTime 可领取时间->以后再开
     */
    public void addGGErrorOrder(String sdkOrderId, int errorCount, String errorCanTime) {
        // No existing row is checked, so one order id can get several rows; getGGErrorOrder then
        // returns the newest.
        ContentValues values = new ContentValues();
        values.put(GGErrorOrderTable.SDK_ORDER_ID, sdkOrderId);
        values.put(GGErrorOrderTable.ERROR_COUNT, errorCount);
        values.put(GGErrorOrderTable.ERROR_CANTIME, errorCanTime);
        eyuDb.insert(GGErrorOrderTable.TABLENAME, null, values);
    }

    /**
     * 根据sdk订单号获取切乙游接入的失败订单
     *
     * @param sdkOrderId orderId
     * @return 信息实体
     */
    public GGErrorOrderEnter getGGErrorOrder(String sdkOrderId) {
        // Sorting by id DESC puts the newest insert first, and getEnter reads only the first row
        // and closes the cursor.
        Cursor cursor = eyuDb.query(GGErrorOrderTable.TABLENAME, null,
                GGErrorOrderTable.SDK_ORDER_ID + "=?",
                new String[]{String.valueOf(sdkOrderId)}, null, null, "id DESC");
        return GGErrorOrderTable.getEnter(cursor);
    }

    /**
     * 切乙游接入支付失败的订单
     *
     * @param errorCount 错误次数
     * @param errorCanTime 可领取时间->以后再开
     * @param sdkOrderId sdk订单号
     */
    public void updateGGErrorOrder(String sdkOrderId, int errorCount, String errorCanTime){

        ContentValues values = new ContentValues();
        values.put(GGErrorOrderTable.ERROR_COUNT, errorCount);
        // A null or empty claim time leaves the stored one unchanged; only the count is written in
        // every case.
        if (!TextUtils.isEmpty(errorCanTime)){
            values.put(GGErrorOrderTable.ERROR_CANTIME, errorCanTime);
        }

        // Every row with this order id is updated, not just the newest.
        eyuDb.update(GGErrorOrderTable.TABLENAME, values, GGErrorOrderTable.SDK_ORDER_ID + "=? "
                , new String[] { sdkOrderId });
    }

    public void deleteGGErrorOrder(String sdkOrderId) {
        // Removes all rows that share the order id.
        eyuDb.delete(GGErrorOrderTable.TABLENAME,
                GGErrorOrderTable.SDK_ORDER_ID + "=?", new String[] { sdkOrderId });
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        dbCreate(db, 0);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper calls onCreate for a new database, so oldVersion here is at least 1 and
        // dbCreate adds nothing on upgrade.
        dbCreate(db, oldVersion);
    }
}
