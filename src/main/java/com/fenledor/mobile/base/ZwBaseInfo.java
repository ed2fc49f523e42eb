/*
 * Holds process-wide SDK state as static fields that other classes read and write directly. This
 * includes the signed-in user, the app context, the game and partner ids, the callback app ids and
 * the login restriction flag.
 */
package com.fenledor.mobile.base;

import android.content.Context;
import android.content.pm.ActivityInfo;

import com.fenledor.mobile.net.entity.UserData;

/**
 * SDK基本信息
 */
public class ZwBaseInfo {
    /**
     * sdk版本
     */
    public final static String version = "1.6.0";
    /**
     * Has no initializer, so it stays null until something assigns it.
     */
    public static String gPartner_id;
    /**
     * 游戏ID
     */
    public static String gGame_id = "";
    /**
     * 默认竖屏
     */
    public static int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /**
     *上下文
     */
    public static Context gContext;
    /**
     * 用户信息
     */
    public static UserData gUser;
    /**
     * 游戏包名
     */
    public static String gGame_pkg = "";
    /**
     * 微信回调AppId
     **/
    public static String gWXAppId = "";
    /**
     * QQ回调AppId
     **/
    public static String gQQAppId = "";
    /**
     * 广告标识
     **/
    public static String gAd_mark;

    /**
     * IMSI
     **/
    public static String gIMSI;

    /**
     * 登录受限
     **/
    public static boolean restricted_login;
    /**
     * MD5签名密钥
     **/
    public static String MD5Key = "YOUR_MD5_KEY";
}
