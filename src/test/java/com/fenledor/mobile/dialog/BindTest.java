/*
 * Runs the binding dialogs end to end against ZwStubServer: phone binding reached from a quick
 * register, and card binding after signUp. The card binding runs once for a minor, whose play time
 * ends in a logout, and once for an adult, who is never logged out. Each step is checked by the
 * exact toast it must raise or by whether its dialog is still shown.
 */
package com.fenledor.mobile.dialog;

import android.app.DialogFragment;
import android.os.Looper;
import android.widget.Button;

import com.fenledor.mobile.SdkTestBase;
import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.platform.ZwConnectSDK;
import com.ttxyxyl.game.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BindTest extends SdkTestBase {

    private static String idCard(int age) {
        // Builds an 18-character number: 6 fixed digits, then the date age years and one day
        // before today as yyyyMMdd, then 123X. Going back the extra day means the birthday has
        // already passed, so the holder is exactly age years old whichever way a same-day birthday
        // is counted.
        return "110101" + LocalDate.now().minusYears(age).minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE) + "123X";
    }

    @Test
    public void bindPhoneFromQuickRegister() throws Exception {
        ZwConnectSDK.getInstance().loginSDK(activity);
        // A quick register makes startFloatViewService open ZwQuickLoginDialog; its bind-phone
        // button leads to ZwBindPhoneDialog.
        click(dialog("ZwLoginDialog"), R.id.fenledor_tv_quick_register);
        click(dialog("ZwQuickLoginDialog"), R.id.fenledor_iv_quick_bind_phone);
        DialogFragment bind = dialog("ZwBindPhoneDialog");
        click(bind, R.id.fenledor_btn_bind_phone_security);
        awaitToast("手机号码不能为空");
        // The eight-digit part runs from 10000000 to 99999999, so the phone always has 11 digits;
        // for example, a remainder of 5 gives 13810000005.
        String phone = "138" + (10000000 + System.nanoTime() % 90000000L);
        type(bind, R.id.fenledor_et_bind_phone_name, phone);
        click(bind, R.id.fenledor_btn_bind_phone_security);
        Button getCode = bind.getView().findViewById(R.id.fenledor_btn_bind_phone_security);
        // CodeCountDownUtils disables the button on its first tick, which shows that a code
        // request was sent.
        await(() -> !getCode.isEnabled());
        // Whichever code the server holds, the typed one differs: 111111 if the server's code is
        // 000000, and 000000 otherwise.
        type(bind, R.id.fenledor_et_bind_phone_code, "000000".equals(server.smsCode(phone)) ? "111111" : "000000");
        click(bind, R.id.fenledor_iv_bind_phone);
        awaitToast("验证码错误");
        type(bind, R.id.fenledor_et_bind_phone_code, server.smsCode(phone));
        click(bind, R.id.fenledor_iv_bind_phone);
        awaitToast("绑定手机成功");
        await(() -> !shown("ZwBindPhoneDialog"));
    }

    @Test
    public void minorsPlayTimeEndsInLogout() throws Exception {
        // A 5-second limit keeps the logout within reach of a short looper advance. The finally
        // block puts 3600 back even if signUp throws.
        server.setCheckTs(5);
        try {
            signUp();
        } finally {
            server.setCheckTs(3600);
        }
        ZwConnectSDK.getInstance().queryAntiAddiction(activity);
        DialogFragment card = dialog("ZwBindCardDialog");
        click(card, R.id.fenledor_iv_bind_card);
        awaitToast("姓名或者身份证号码不能为空");
        type(card, R.id.fenledor_et_card_name, "张小明");
        type(card, R.id.fenledor_et_card_number, "11010120991399123X");
        click(card, R.id.fenledor_iv_bind_card);
        awaitToast("身份证号码格式错误");
        // idCard(12) yields a twelve-year-old, so the binding succeeds and the play-time limit
        // starts.
        type(card, R.id.fenledor_et_card_number, idCard(12));
        click(card, R.id.fenledor_iv_bind_card);
        awaitToast("您是未成年人，每日游戏时间受限");
        assertFalse(shown("ZwBindCardDialog"));
        assertFalse(events.contains("logout"));
        // Advances the main looper clock by 5 seconds, so a sign-out posted that far ahead runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(events.contains("logout"));
        // After the logout the signed-in user is gone.
        assertEquals(null, ZwBaseInfo.gUser);
    }

    @Test
    public void adultBindingEndsTheCheck() throws Exception {
        signUp();
        ZwConnectSDK.getInstance().queryAntiAddiction(activity);
        DialogFragment card = dialog("ZwBindCardDialog");
        type(card, R.id.fenledor_et_card_name, "张大明");
        type(card, R.id.fenledor_et_card_number, idCard(30));
        click(card, R.id.fenledor_iv_bind_card);
        awaitToast("绑定身份证成功");
        await(() -> !shown("ZwBindCardDialog"));
        // Two hours is longer than the 3600 seconds a minor would get, so no logout means no limit
        // was left running for the adult.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
        assertFalse(events.contains("logout"));
        ZwBaseInfo.gPartner_id = "200";
        // With gPartner_id set to "200", the call must write this log line under the fenledor tag.
        ZwConnectSDK.getInstance().queryAntiAddiction(activity);
        await(() -> ShadowLog.getLogsForTag("fenledor").stream().anyMatch(l -> l.msg.equals("channel queryAntiAddiction")));
    }
}
