package com.zh.mine.net.request;

/**
 * Request body for creating an order: the package id from the buy center and the pay type (ALIPAY or WEIXIN).
 */
public class OrderCreateBody {

    private String productId;
    private String payType;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
