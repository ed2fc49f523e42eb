/*
 * Plain holder with getters for the account fields and three setters. ZwLoginControl reads the id,
 * name, password and both tokens for the game, and open_bind with is_idcard_check to decide on the
 * card binding. HandlerThreadUtils reads msg and sign_out_msg.
 */
package com.fenledor.mobile.net.entity;

/**
 * The signed-in user, with the real-name and play-time rules the server gives for it.
 */
public class UserData {
    private long user_id;
    private String username;
    /**
     * Read back after a quick register, so the account the server created is saved for auto login.
     */
    private String password;
    private String access_token;
    private String sdk_token;
    private int open_bind;
    /**
     * Paired with open_bind: only open_bind 1 with this at 0 makes startFloatViewService open the
     * card binding dialog.
     */
    private int is_idcard_check;
    private int force_bind;
    private int check_ts;
    /**
     * Written through setAge only; no getter reads it back.
     */
    private int age;
    private String msg;
    private String sign_out_msg;

    public long getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getSdk_token() {
        return sdk_token;
    }

    public int getOpen_bind() {
        return open_bind;
    }

    public int getIs_idcard_check() {
        return is_idcard_check;
    }

    public int getForce_bind() {
        return force_bind;
    }

    public int getCheck_ts() {
        return check_ts;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSign_out_msg() {
        return sign_out_msg;
    }

    public void setSign_out_msg(String sign_out_msg) {
        this.sign_out_msg = sign_out_msg;
    }
}
