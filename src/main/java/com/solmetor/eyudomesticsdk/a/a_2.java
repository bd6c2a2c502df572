/*
 * Handles the button chosen in the payment-way dialog built by d. Either way sends an order
 * through x.networkPay with that way's pay code and the shared purchase info; any other value
 * reports a cancel. When the request succeeds but the answer lacks paid=true, the order id is
 * written to SqlLiteManager before the caller gets onFail.
 */
package com.solmetor.eyudomesticsdk.a;

import android.app.Activity;
import android.content.DialogInterface;

import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.d.x;
import com.solmetor.eyudomesticsdk.sdk.plugin.db.SqlLiteManager;

import org.json.JSONObject;

/**
 * 支付框的监听: 按所选方式下单, 未支付的订单记入失败订单表
 */
public class a_2 implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final EyuApiCallback callback;

    public a_2(Activity activity, EyuApiCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The cancel button arrives as DialogInterface.BUTTON_NEGATIVE, a negative value, so it
        // takes this branch.
        if (which != d.WAY_W && which != d.WAY_A) {
            callback.onFail("取消支付");
            return;
        }
        String payCode = (which == d.WAY_W) ? EyuHeader.wechatPayCode : EyuHeader.liaPayCode;
        x.networkPay(activity, payCode, EyuHeader.eyuPurchaseInfo, new EyuApiCallback() {
            @Override
            public void onSuccess(String data) {
                JSONObject order = x.toJson(data);
                if (order.optBoolean("paid")) {
                    callback.onSuccess(data);
                } else {
                    SqlLiteManager.getSqlManager(activity).addGGErrorOrder(order.optString("orderId"), 0, "");
                    callback.onFail("订单未支付: " + order.optString("orderId"));
                }
            }

            @Override
            public void onFail(String msg) {
                callback.onFail(msg);
            }
        });
    }
}
