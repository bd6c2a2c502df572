/*
 * Builds and shows the payment-way chooser. A chain of setters fills in the price, the balance and
 * which ways are on; show() then lists only the enabled ways and maps a tapped row back to its
 * WAY_ constant before calling the listener. Call setListener before show(), because the row
 * handler and the cancel button both use it.
 */
package com.solmetor.eyudomesticsdk.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 支付方式选择框. The listener gets WAY_W or WAY_A for the chosen way and
 * DialogInterface.BUTTON_NEGATIVE for cancel.
 */
public class d {
    /**
     * These constants reach the listener instead of the list position, so the values it sees stay
     * fixed whichever ways are shown.
     */
    public static final int WAY_W = 0;
    public static final int WAY_A = 1;

    private final Activity activity;
    private double price;
    private double balance;
    private boolean haveW;
    private boolean haveA;
    private boolean haveBalance;
    private DialogInterface.OnClickListener listener;

    public d(Activity activity) {
        this.activity = activity;
    }

    public d setData(double price, double balance) {
        this.price = price;
        this.balance = balance;
        return this;
    }

    public d haveW(boolean haveW) {
        this.haveW = haveW;
        return this;
    }

    public d haveA(boolean haveA) {
        this.haveA = haveA;
        return this;
    }

    public d haveBalance(boolean haveBalance) {
        this.haveBalance = haveBalance;
        return this;
    }

    public d setListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        // Locale.CHINA fixes the decimal point, so a price of 6 shows as 6.00. The balance is
        // appended only when haveBalance is set.
        String title = String.format(Locale.CHINA, "支付金额: ¥%.2f", price);
        if (haveBalance) {
            title += String.format(Locale.CHINA, "  余额: ¥%.2f", balance);
        }
        final List<Integer> ways = new ArrayList<Integer>();
        List<String> names = new ArrayList<String>();
        if (haveW) {
            ways.add(WAY_W);
            names.add("微信支付");
        }
        if (haveA) {
            ways.add(WAY_A);
            names.add("支付宝支付");
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Example: with only haveA on, row 0 maps to WAY_A (1), not to 0.
                        listener.onClick(dialog, ways.get(which));
                    }
                })
                .setNegativeButton("取消", listener)
                .setCancelable(false)
                .show();
    }
}
