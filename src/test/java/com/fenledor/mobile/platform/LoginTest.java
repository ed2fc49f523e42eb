/*
 * Drives the SDK's sign-in dialogs end to end on top of the shared test base. Each test opens a
 * dialog through ZwConnectSDK, fills and clicks its views by resource id, then waits for a toast,
 * a change of dialog or an entry in the recorded events. The assertions treat login:4 as a login
 * that handed a token to the game and login:5 as a refused one. The tests share global state:
 * ZwBaseInfo.gUser, gPartner_id and the server's switch status. The switch test puts status 1 back
 * in a finally block so that later tests see it.
 */
package com.fenledor.mobile.platform;

import android.app.DialogFragment;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenledor.mobile.SdkTestBase;
import com.fenledor.mobile.base.ZwBaseInfo;
import com.ttxyxyl.game.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends SdkTestBase {

    @Test
    public void accountLoginHandsTokenToGame() throws Exception {
        String name = signUp();
        // Each field of the token handed to the game must equal the matching field of the global
        // user record, so name, user id, access token and SDK token all reach the game unchanged.
        assertEquals(name, token.getUsername());
        assertEquals(ZwBaseInfo.gUser.getUser_id(), token.getUserID());
        assertEquals(ZwBaseInfo.gUser.getAccess_token(), token.getToken());
        assertEquals(ZwBaseInfo.gUser.getSdk_token(), token.getSdkToken());
        // Once logged in, the floating button carries the customer-service label 客服.
        assertEquals("客服", ((TextView) floatButton()).getText());
    }

    @Test
    public void loginRefusesWrongOrEmptyInput() throws Exception {
        String name = signUp();
        ZwConnectSDK.getInstance().logout(activity);
        // Clearing the field lets the null check below prove that the refused login delivered no
        // token. Without it, the token left over from signUp would still be there.
        token = null;
        login(name, "wrong");
        awaitToast("密码错误");
        // The wrong password must produce exactly one recorded event, login:5, and nothing else.
        assertEquals("[login:5]", events.toString());
        assertNull(token);
        // Reuses the login dialog that is still open after the refusal. With the password emptied,
        // the expected toast says that account or password may not be empty.
        DialogFragment login = dialog("ZwLoginDialog");
        type(login, R.id.fenledor_et_login_password, "");
        click(login, R.id.fenledor_btn_login);
        awaitToast("账号或密码不能为空");
    }

    @Test
    public void accountRegisterLogsIn() throws Exception {
        ZwConnectSDK.getInstance().loginSDK(activity);
        // Account registration is reached through the phone registration dialog: login dialog,
        // then phone register, then the account icon, which opens ZwUserRegisterDialog.
        click(dialog("ZwLoginDialog"), R.id.fenledor_tv_phone_register);
        click(dialog("ZwPhoneRegisterDialog"), R.id.fenledor_iv_zw_register);
        DialogFragment register = dialog("ZwUserRegisterDialog");
        // The suffix is nanoTime modulo 100000000, at most eight digits (for example reg12345678),
        // so repeated runs do not ask for a name that is already taken.
        type(register, R.id.fenledor_et_register_name, "reg" + System.nanoTime() % 100000000L);
        type(register, R.id.fenledor_et_register_password, "secret1");
        click(register, R.id.fenledor_btn_register);
        await(() -> events.contains("login:4"));
        // Success must both deliver login:4 and dismiss all three stacked dialogs, not only the
        // top one.
        await(() -> !shown("ZwLoginDialog") && !shown("ZwPhoneRegisterDialog") && !shown("ZwUserRegisterDialog"));
    }

    @Test
    public void phoneRegisterNeedsTheSmsCode() throws Exception {
        // Builds an eleven-digit number: 10000000 plus a remainder below 90000000 gives eight
        // digits. A remainder of 12345 gives 13910012345.
        String phone = "139" + (10000000 + System.nanoTime() % 90000000L);
        ZwConnectSDK.getInstance().loginSDK(activity);
        click(dialog("ZwLoginDialog"), R.id.fenledor_tv_phone_register);
        DialogFragment register = dialog("ZwPhoneRegisterDialog");
        type(register, R.id.fenledor_et_phone_name, phone);
        click(register, R.id.fenledor_btn_security);
        awaitToast("验证码已发送");
        type(register, R.id.fenledor_et_phone_password, "secret1");
        // Types a code that is sure to differ from the one the server stored for this phone:
        // 111111 when the stored code is 000000, otherwise 000000. The first attempt must
        // therefore fail.
        type(register, R.id.fenledor_et_phone_code, "000000".equals(server.smsCode(phone)) ? "111111" : "000000");
        click(register, R.id.fenledor_iv_phone_register);
        awaitToast("验证码错误");
        // The stored code itself must then register the phone and log in, with the phone number as
        // the username.
        type(register, R.id.fenledor_et_phone_code, server.smsCode(phone));
        click(register, R.id.fenledor_iv_phone_register);
        await(() -> events.contains("login:4"));
        assertEquals(phone, token.getUsername());
    }

    @Test
    public void quickRegisterShowsNewAccountAndSavesScreenshot() throws Exception {
        ZwConnectSDK.getInstance().loginSDK(activity);
        click(dialog("ZwLoginDialog"), R.id.fenledor_tv_quick_register);
        DialogFragment quick = dialog("ZwQuickLoginDialog");
        // Quick registration logs in as soon as its dialog appears, before any click, so login:4
        // is already recorded.
        assertTrue(events.contains("login:4"));
        // The dialog shows the new account's name and password, which must match the token's
        // username and the global user's password.
        assertEquals(token.getUsername(), ((TextView) quick.getView().findViewById(R.id.fenledor_tv_quick_name)).getText().toString());
        assertEquals(ZwBaseInfo.gUser.getPassword(), ((TextView) quick.getView().findViewById(R.id.fenledor_tv_quick_password)).getText().toString());
        // Polls until the public Pictures directory holds at least one file, the saved screenshot
        // of the account details.
        await(() -> Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list().length > 0);
        click(quick, R.id.fenledor_iv_quick_enter);
        await(() -> !shown("ZwQuickLoginDialog"));
    }

    @Test
    public void autoLoginAfterTimeoutOrSwitchAccount() throws Exception {
        String name = signUp();
        // Drops signUp's own login:4 so that the wait below can only pass on the automatic login.
        events.clear();
        ZwConnectSDK.getInstance().loginSDK(activity);
        // With a saved account, loginSDK shows the auto-login dialog, which logs in as the same
        // user with no input.
        assertNotNull(dialog("ZwAutoLoginDialog"));
        await(() -> events.contains("login:4"));
        assertEquals(name, token.getUsername());

        ZwConnectSDK.getInstance().loginSDK(activity);
        // The switch-account button leaves the auto-login dialog and opens the ordinary login
        // dialog instead.
        click(dialog("ZwAutoLoginDialog"), R.id.fenledor_btn_swi_account);
        assertNotNull(dialog("ZwLoginDialog"));
    }

    @Test
    public void modifiedPasswordReplacesTheOldOne() throws Exception {
        String name = signUp();
        ZwConnectSDK.getInstance().logout(activity);
        ZwConnectSDK.getInstance().loginSDK(activity);
        click(dialog("ZwLoginDialog"), R.id.fenledor_tv_modify_password);
        DialogFragment modify = dialog("ZwModifyPasswordDialog");
        type(modify, R.id.fenledor_modify_name, name);
        // The test relies on pw123456 being the password signUp used. Otherwise the change is
        // refused and the success toast never comes.
        type(modify, R.id.fenledor_modify_password, "pw123456");
        type(modify, R.id.fenledor_modify_npassword, "newpw789");
        type(modify, R.id.fenledor_modify_cpassword, "newpw789");
        click(modify, R.id.fenledor_iv_modify_confirm);
        awaitToast("修改密码成功");
        // After the change, the old password is refused and the new one accepted. Each attempt
        // leaves exactly one event, login:5 and then login:4.
        enter(name, "pw123456");
        assertEquals("[login:5]", events.toString());
        enter(name, "newpw789");
        assertEquals("[login:4]", events.toString());
        await(() -> !shown("ZwLoginDialog"));
    }

    @Test
    public void agreementPageAndCustomerService() throws Exception {
        signUp();
        floatButton().performClick();
        assertNotNull(dialog("ZwServiceDialog"));
        ZwConnectSDK.getInstance().logout(activity);
        ZwConnectSDK.getInstance().loginSDK(activity);
        TextView link = dialog("ZwLoginDialog").getView().findViewById(R.id.fenledor_tv_agreement);
        // The agreement link must be at least as wide as its text measured with its own paint, so
        // its label is not cut off.
        assertTrue(link.getWidth() >= link.getPaint().measureText(link.getText().toString()));
        link.performClick();
        WebView page = dialog("ZwAgreementDialog").getView().findViewById(R.id.fenledor_wv_agreement);
        // The URL is read from Robolectric's WebView shadow, which records what was loaded without
        // fetching it.
        assertEquals("http://sdk.example/v1/game/agreement?agreement_1001.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void switchLoginPicksChannelOrSdk() throws Exception {
        // Partner 200 differs from the default partner 162. For it, the server's switch status
        // chooses channel login (2) or the SDK's own dialogs (1).
        ZwBaseInfo.gPartner_id = "200";
        try {
            server.setSwitchStatus(2);
            ZwConnectSDK.getInstance().loginSDK(activity);
            // Status 2 sends login to the channel, which here ends in login:5 without any SDK
            // dialog being shown.
            await(() -> events.contains("login:5"));
            assertFalse(shown("ZwLoginDialog"));
            server.setSwitchStatus(1);
            ZwConnectSDK.getInstance().loginSDK(activity);
            assertNotNull(dialog("ZwLoginDialog"));
            events.clear();
            // Points the SDK at port 1 on the loopback address, where the switch request cannot
            // connect. That failure must also end in login:5.
            System.setProperty("fenledor.sdk.url", "http://127.0.0.1:1");
            ZwConnectSDK.getInstance().loginSDK(activity);
            await(() -> events.contains("login:5"));
        } finally {
            // Restores status 1 even when an assertion fails, because the server's state outlives
            // this test.
            server.setSwitchStatus(1);
        }
    }
}
