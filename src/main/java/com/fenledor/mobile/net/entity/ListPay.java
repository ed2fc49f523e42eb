/*
 * Holds one channel's pay_name, ico_url and paytype strings behind getters; ZwOrder keeps a list
 * of these under pay_channel.
 */
package com.fenledor.mobile.net.entity;

/**
 * One pay channel of an order.
 */
public class ListPay {
    private String pay_name;
    private String ico_url;
    private String paytype;

    public String getPay_name() {
        return pay_name;
    }

    public String getIco_url() {
        return ico_url;
    }

    public String getPaytype() {
        return paytype;
    }
}
