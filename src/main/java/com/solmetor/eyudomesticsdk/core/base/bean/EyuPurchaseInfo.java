/*
 * Plain holder of one product's order fields, which x.networkPay sends as form values.
 */
package com.solmetor.eyudomesticsdk.core.base.bean;

/**
 * 游戏购买的商品, 支付前设置到 EyuHeader.eyuPurchaseInfo
 */
public class EyuPurchaseInfo {
    public String productId;
    public String productName;
    /**
     * 价格(元), 如 "6.00"
     */
    public String price;
    public String cpOrderId;
}
