/*
 * Order reply: the base response plus a public ZwOrder field, read directly with no getter.
 */
package com.fenledor.mobile.net.entity;

public class ZwOrderBean extends BaseResponse {
    public ZwOrder data;
}
