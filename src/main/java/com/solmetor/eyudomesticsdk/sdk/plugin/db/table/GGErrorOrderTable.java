/*
 * Defines the gg_error_order table: its name, its create statement and its column names. getEnter
 * reads the first row of a query cursor into a GGErrorOrderEnter. SqlLiteManager builds its SQL
 * from these constants and passes its query cursor here. getEnter closes that cursor on every
 * path, so the caller must not use it afterwards.
 */
package com.solmetor.eyudomesticsdk.sdk.plugin.db.table;

import android.database.Cursor;

import com.solmetor.eyudomesticsdk.sdk.plugin.db.entity.GGErrorOrderEnter;

public class GGErrorOrderTable {

    /**
     * 表名
     */
    public static final String TABLENAME = "gg_error_order";

    /**
     * 创建表
     */
    public static final String CREATETABLE = "create table if not exists " + TABLENAME
            + " (" +"id INTEGER PRIMARY KEY," + "sdk_order_id varchar(100)," + "error_count int DEFAULT 0 ," +
            "amount int DEFAULT 0 ," + "product_id varchar(100)," +
            "error_can_time varchar(100)" + ")";

    /**
     * sdk订单号
     */
    public static final String SDK_ORDER_ID = "sdk_order_id";

    /**
     * 错单查错次数
     */
    public static final String ERROR_COUNT = "error_count";

    /**
     *  可领取时间
     */
    public static final String ERROR_CANTIME = "error_can_time";

    /**
     * 其金额
     */
    public static final String AMOUNT = "amount";


    /**
     * 支付产品id
     */
    public static final String PRODUCT_ID = "product_id";

    /**
     * 将读取的数据转成摸一个类
     *
     * @param cursor 游标
     * @return GGErrorOrderEnter实例
     */
    public static GGErrorOrderEnter getEnter(Cursor cursor) {
        // A null cursor gives null, and there is nothing to close.
        if (cursor == null) {
            return null;
        }
        try {
            // No row for the order id gives null, so callers must check the result.
            if (cursor.getCount() == 0) {
                return null;
            }
            if (!cursor.moveToFirst()) {
                return null;
            }

            GGErrorOrderEnter enter = new GGErrorOrderEnter();
            // getColumnIndex returns -1 for a missing column, and the read that follows then
            // throws into the catch below.
            enter.count = cursor.getInt(cursor.getColumnIndex(ERROR_COUNT));
            enter.canTime = cursor.getString(cursor.getColumnIndex(ERROR_CANTIME));
            enter.sdkOrderId = cursor.getString(cursor.getColumnIndex(SDK_ORDER_ID));
            enter.amount = cursor.getInt(cursor.getColumnIndex(AMOUNT));
            enter.productId = cursor.getString(cursor.getColumnIndex(PRODUCT_ID));
            return enter;
        } catch (Exception e) {
            return null;
        } finally {
            // The finally block closes the cursor after every return inside try, including the
            // empty-result ones.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
