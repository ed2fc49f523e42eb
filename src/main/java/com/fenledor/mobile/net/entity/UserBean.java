/*
 * Login or register reply. ZwLoginControl.onUser reads getData only when the code is 200, and
 * otherwise shows getMsg.
 */
package com.fenledor.mobile.net.entity;

public class UserBean extends BaseResponse {
    private String msg;
    private UserData data;

    public String getMsg() {
        return msg;
    }

    public UserData getData() {
        return data;
    }
}
