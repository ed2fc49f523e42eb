/*
 * Exercises payment through ZwConnectSDK.pay. params builds one fixed six-yuan order,
 * signUpWithIdCard yields a logged-in user with a bound ID card, and payThrough clicks a channel
 * row and captures the pay page the dialog starts for a result. The tests then hand a result back
 * to the activity. They expect pay:10 when the server knows the order is paid, and pay:11 on
 * cancel, on closing the dialog, on a missing ID check, or on channel billing.
 */
package com.fenledor.mobile.platform;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenledor.game.sdk.ZwPayParams;
import com.fenledor.mobile.SdkTestBase;
import com.fenledor.mobile.activity.ZwWebPayActivity;
import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.api.LoginImplAPI;
import com.fenledor.mobile.net.entity.CardBean;
import com.ttxyxyl.game.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayTest extends SdkTestBase {

    private ZwPayParams params() {
        ZwPayParams params = new ZwPayParams();
        params.setProductId("gem60");
        params.setProductName("钻石");
        params.setProductDesc("60钻石");
        params.setPrice(6);
        params.setServerId("s1");
        params.setRoleId("r1");
        params.setExtension("cp-1");
        return params;
    }

    private void signUpWithIdCard() throws Exception {
        signUp();
        // A one-element array lets the anonymous callback set the flag. It is set only when the
        // answer's code is 200, so a failed binding never satisfies the wait below.
        final boolean[] done = {false};
        LoginImplAPI.bindingCard(ZwBaseInfo.gUser.getUser_id(), "张大明", "110101199001011234", new ZwHttpCallback<CardBean>() {
            public void onSuccess(CardBean r) { done[0] = r.getCode() == 200; }
            public void onFailed(String m) { }
        });
        await(() -> done[0]);
    }

    /** Picks the channel in the pay dialog, and returns from the pay page once the test has done its part. */
    private Intent payThrough(int channel, DialogFragment pay) throws Exception {
        ListView list = pay.getView().findViewById(R.id.fenledor_lv_pay);
        // Clicks the row at the given index, with position and id both equal to it, building the
        // row view from the adapter as the list itself would.
        list.performItemClick(list.getAdapter().getView(channel, null, list), channel, channel);
        // The dialog must start ZwWebPayActivity for a result. The returned intent is what the
        // test later answers with a result code.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ZwWebPayActivity.class.getName(), started.intent.getComponent().getClassName());
        return started.intent;
    }

    @Test
    public void platformPayChecksTheOrder() throws Exception {
        signUpWithIdCard();
        ZwPayParams params = params();
        ZwConnectSDK.getInstance().pay(activity, params);
        DialogFragment pay = dialog("ZwStartPayDialog");
        // The texts come from params: description 60钻石 and price 6 give 购买60钻石 and 充值金额: 6元.
        assertEquals("购买60钻石", ((TextView) pay.getView().findViewById(R.id.fenledor_tv_desc)).getText().toString());
        assertEquals("充值金额: 6元", ((TextView) pay.getView().findViewById(R.id.fenledor_tv_price)).getText().toString());
        ListView list = pay.getView().findViewById(R.id.fenledor_lv_pay);
        // The order offers two channels: Alipay in row 0 and WeChat Pay in row 1.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("微信支付", ((TextView) row.findViewById(R.id.fenledor_tv_pay_name)).getText().toString());
        // The row's icon is loaded from its URL asynchronously, so the test polls until the
        // ImageView holds a bitmap.
        await(() -> ((ImageView) row.findViewById(R.id.fenledor_iv_pay)).getDrawable() instanceof BitmapDrawable);

        Intent page = payThrough(0, pay);
        // The pay URL names Alipay, the order id that the order call set on params, the game
        // package and partner 162.
        assertEquals("https://sdk.paygate.example/v1/pay/Wap?payment_type=alipay&order_id=" + params.getOrderID()
                + "&game_pkg=ttxyxyl&partner_id=162", page.getStringExtra("pay_url"));
        // Cancelling the pay page must report pay:11.
        shadowOf(activity).receiveResult(page, Activity.RESULT_CANCELED, null);
        await(() -> events.contains("pay:11"));

        ZwConnectSDK.getInstance().pay(activity, params);
        page = payThrough(1, dialog("ZwStartPayDialog"));
        // The order is marked paid before the page returns OK, so the check made on return finds
        // it paid and reports pay:10.
        server.markPaid(params.getOrderID(), "wxpay");
        shadowOf(activity).receiveResult(page, Activity.RESULT_OK, null);
        await(() -> events.contains("pay:10"));
    }

    @Test
    public void closedDialogOrUncheckedIdIsNotPaid() throws Exception {
        signUp();
        ZwConnectSDK.getInstance().pay(activity, params());
        // Without an ID check, the order is refused with a toast asking for real-name
        // verification, pay:11 is reported and the ID card dialog opens.
        awaitToast("请先完成实名认证");
        assertTrue(events.contains("pay:11"));
        dialog("cardDialog");

        ZwConnectSDK.getInstance().logout(activity);
        signUpWithIdCard();
        ZwConnectSDK.getInstance().pay(activity, params());
        // Closing the pay dialog with its close button also reports pay:11.
        click(dialog("ZwStartPayDialog"), R.id.fenledor_iv_pay_close);
        await(() -> events.contains("pay:11"));
    }

    @Test
    public void otherPartnerPaysByOrderPayType() throws Exception {
        signUpWithIdCard();
        ZwBaseInfo.gPartner_id = "200";
        ZwPayParams params = params();
        // Pay type 1 on the order sends partner 200 to the channel's billing, which reports pay:11
        // here. The finally block restores type 2 for later tests.
        server.setAuthPayType(1);
        try {
            ZwConnectSDK.getInstance().pay(activity, params);
            await(() -> events.contains("pay:11"));
        } finally {
            server.setAuthPayType(2);
        }
        // The order call has rewritten the extension with an ext_ prefix and set a server order id
        // that starts with ZW.
        assertEquals("ext_cp-1", params.getExtension());
        assertTrue(params.getOrderID().startsWith("ZW"));
        ZwConnectSDK.getInstance().pay(activity, params());
        // Once type 2 is back, the same partner gets the SDK's own pay dialog.
        assertTrue(dialog("ZwStartPayDialog").isAdded());
    }
}
