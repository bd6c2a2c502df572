package com.solmetor.eyudomesticsdk.sdk.plugin.db.entity;

/**
 * 切乙游接入支付失败订单数据标识
 */
public class GGErrorOrderEnter {
    /**
     * 查错次数
     */
    public int count;

    /**
     * 可领取时间戳
     */
    public String canTime;

    /**
     * sdk订单Id
     */
    public String sdkOrderId;

    /**
     * 支付产品id
     */
    public String productId;

    /**
     * 支付金额
     */
    public int amount;
}
