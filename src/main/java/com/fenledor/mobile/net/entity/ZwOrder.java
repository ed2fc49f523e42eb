package com.fenledor.mobile.net.entity;

import java.util.List;

/**
 * An order and the channels it can be paid through.
 */
public class ZwOrder {
    private String orderid;
    private String ext;
    /**
     * An int here, while each ListPay's paytype is a string, so compare them with care.
     */
    private int payType;
    private List<ListPay> pay_channel;

    public String getOrderid() {
        return orderid;
    }

    public String getExt() {
        return ext;
    }

    public int getPayType() {
        return payType;
    }

    public List<ListPay> getPay_channel() {
        return pay_channel;
    }
}
