/*
 * Each method fills a fresh map with its own fields and passes it to ZwHttp.post with an endpoint
 * path and the class to parse the reply into. The common fields, signature, background thread and
 * main-thread callback therefore all come from there. Sign-in, register, phone register and
 * password change start from the shared username/password map. Quick register and switch send no
 * fields of their own.
 */
package com.fenledor.mobile.net.api;

import com.fenledor.game.sdk.ZwUserExtraData;
import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.net.ZwHttp;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.bean.SwitchLoginBean;
import com.fenledor.mobile.net.entity.BaseResponse;
import com.fenledor.mobile.net.entity.CardBean;
import com.fenledor.mobile.net.entity.UserBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Account requests: sign-in, register, SMS codes, bindings and the role report.
 */
public class LoginImplAPI {

    public static void switchLogin(ZwHttpCallback<SwitchLoginBean> callback) {
        // No user field is sent; only the common game fields, time and signature go with this
        // call.
        ZwHttp.post("/v1/user/switch", new HashMap<String, String>(), SwitchLoginBean.class, callback);
    }

    public static void login(String username, String password, ZwHttpCallback<UserBean> callback) {
        ZwHttp.post("/v1/user/login", account(username, password), UserBean.class, callback);
    }

    public static void register(String username, String password, ZwHttpCallback<UserBean> callback) {
        ZwHttp.post("/v1/user/register", account(username, password), UserBean.class, callback);
    }

    public static void quickRegister(ZwHttpCallback<UserBean> callback) {
        ZwHttp.post("/v1/user/quick", new HashMap<String, String>(), UserBean.class, callback);
    }

    public static void phoneRegister(String phone, String code, String type, String password,
                                     ZwHttpCallback<UserBean> callback) {
        // The phone number is sent twice, as username and as phone, along with the code and type.
        Map<String, String> params = account(phone, password);
        params.put("phone", phone);
        params.put("code", code);
        params.put("type", type);
        ZwHttp.post("/v1/user/phone_register", params, UserBean.class, callback);
    }

    /**
     * type is sent unchanged, as in phoneRegister.
     */
    public static void getCode(String phone, String type, ZwHttpCallback<BaseResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("type", type);
        ZwHttp.post("/v1/user/code", params, BaseResponse.class, callback);
    }

    /**
     * userId goes as decimal text, so 1024 becomes "1024".
     */
    public static void bindingPhone(long userId, String phone, String code, ZwHttpCallback<BaseResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", String.valueOf(userId));
        params.put("phone", phone);
        params.put("code", code);
        ZwHttp.post("/v1/user/bind_phone", params, BaseResponse.class, callback);
    }

    /**
     * The reply parses into CardBean, whose data adds an age and other fields to the code and
     * message.
     */
    public static void bindingCard(long userId, String name, String idCard, ZwHttpCallback<CardBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", String.valueOf(userId));
        params.put("name", name);
        params.put("id_card", idCard);
        ZwHttp.post("/v1/user/bind_card", params, CardBean.class, callback);
    }

    public static void modifyPassword(String account, String password, String npassword, String cpassword,
                                      ZwHttpCallback<BaseResponse> callback) {
        // The old password goes in the password field and the new one twice, in npassword and
        // cpassword. This method does not compare the two.
        Map<String, String> params = account(account, password);
        params.put("npassword", npassword);
        params.put("cpassword", cpassword);
        ZwHttp.post("/v1/user/password", params, BaseResponse.class, callback);
    }

    public static void submitExtraData(ZwUserExtraData data, ZwHttpCallback<BaseResponse> callback) {
        Map<String, String> params = new HashMap<>();
        // With no signed-in user, for example after ZwSDK.setUserNull, user_id is sent as an empty
        // string rather than left out.
        params.put("user_id", ZwBaseInfo.gUser == null ? "" : String.valueOf(ZwBaseInfo.gUser.getUser_id()));
        // Role fields are copied as they are. A null from ZwUserExtraData goes into the HashMap as
        // a null value.
        params.put("role_id", data.getRoleID());
        params.put("role_name", data.getRoleName());
        params.put("role_level", data.getRoleLevel());
        params.put("server_id", data.getServerID());
        params.put("server_name", data.getServerName());
        ZwHttp.post("/v1/role/report", params, BaseResponse.class, callback);
    }

    /**
     * Returns a new mutable HashMap each time, so callers and ZwHttp can add fields without
     * affecting other requests.
     */
    private static Map<String, String> account(String username, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        return params;
    }
}
