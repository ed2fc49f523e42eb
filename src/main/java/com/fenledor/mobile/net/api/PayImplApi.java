/*
 * Posts orders and order checks through ZwHttp. getOrder and getAuthOrder send the same fields,
 * built by order(), and differ only in the endpoint path. checkOrder sends just the order id and
 * parses the reply into a CheckOrderBean.
 */
package com.fenledor.mobile.net.api;

import android.app.Activity;

import com.fenledor.game.sdk.ZwPayParams;
import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.net.ZwHttp;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.bean.CheckOrderBean;
import com.fenledor.mobile.net.entity.ZwOrderBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Orders: the platform's own, the combined one for other partners, and the paid check.
 */
public class PayImplApi {

    public static void getOrder(Activity activity, ZwPayParams payParams, ZwHttpCallback<ZwOrderBean> callback) {
        ZwHttp.post("/v1/pay/order", order(payParams), ZwOrderBean.class, callback);
    }

    public static void getAuthOrder(Activity activity, ZwPayParams payParams, ZwHttpCallback<ZwOrderBean> callback) {
        ZwHttp.post("/v1/pay/auth_order", order(payParams), ZwOrderBean.class, callback);
    }

    public static void checkOrder(String orderId, ZwHttpCallback<CheckOrderBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        ZwHttp.post("/v1/pay/check", params, CheckOrderBean.class, callback);
    }

    private static Map<String, String> order(ZwPayParams payParams) {
        Map<String, String> params = new HashMap<>();
        // Sends an empty user_id when nobody is signed in. This code does not block the order in
        // that case.
        params.put("user_id", ZwBaseInfo.gUser == null ? "" : String.valueOf(ZwBaseInfo.gUser.getUser_id()));
        params.put("product_id", payParams.getProductId());
        params.put("product_name", payParams.getProductName());
        params.put("product_desc", payParams.getProductDesc());
        // The int price becomes decimal text, so 600 is sent as "600".
        params.put("price", String.valueOf(payParams.getPrice()));
        params.put("server_id", payParams.getServerId());
        params.put("role_id", payParams.getRoleId());
        // orderID is the one ZwPayParams field not sent.
        params.put("extension", payParams.getExtension());
        return params;
    }
}
