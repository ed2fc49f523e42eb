/*
 * Each test starts with a freshly started ZwStubServer, gUser set to null, and a Robolectric
 * activity whose SDK init has reported code 1. The listener records every callback as a kind:code
 * string in events and keeps the last non-null token. Helpers find dialogs by fragment tag, type
 * into and click their views by id, and wait by idling the main looper between short real sleeps
 * so background work has time to finish. login, enter and signUp go through the dialogs the way a
 * player does.
 */
package com.fenledor.mobile;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.fenledor.game.sdk.verify.ZwToken;
import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.platform.ZwConnectSDK;
import com.fenledor.mobile.platform.ZwInitListener;
import com.fenledor.mobile.platform.ZwPlatform;
import com.fenledor.stubs.ZwStubServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A game activity that has run SDK init against the stand-in server, with what the game heard.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected ZwStubServer server;
    protected Activity activity;
    protected final List<String> events = new ArrayList<>();
    protected ZwToken token;

    @Before
    public void initSdk() throws Exception {
        server = ZwStubServer.start();
        // gUser is static, so a user left over from an earlier test would otherwise carry over
        // into this one.
        ZwBaseInfo.gUser = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Init reports through this listener; each record is the callback kind plus its code, for
        // example init:1 or login:4.
        ZwPlatform.getInstance().init(activity, new ZwInitListener() {
            public void onInitResult(int code, String msg) { events.add("init:" + code); }
            public void onExitSDK(int code, String msg) { events.add("exit:" + code); }
            public void onLoginResult(int code, ZwToken t) { events.add("login:" + code); if (t != null) token = t; }
            public void onPayResult(int code, String msg) { events.add("pay:" + code); }
            public void onLogout() { events.add("logout"); }
        });
        // Tests start only after init has reported code 1.
        await(() -> events.contains("init:1"));
    }

    /** Runs the main looper until the condition holds, while requests come back. */
    protected void await(Callable<Boolean> condition) throws Exception {
        // There are 400 rounds of 25 ms each, about 10 seconds of sleeping. The last check after
        // the loop means a condition that turns true during the final sleep still passes.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(25);
        }
        assertTrue("timed out", condition.call());
    }

    protected void awaitToast(String text) throws Exception {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected DialogFragment dialog(String tag) throws Exception {
        await(() -> shown(tag));
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    protected boolean shown(String tag) {
        DialogFragment d = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        // Counts only a dialog that is attached, has a Dialog, and is on screen.
        return d != null && d.getDialog() != null && d.getDialog().isShowing();
    }

    protected void type(DialogFragment d, int id, String text) {
        ((EditText) d.getView().findViewById(id)).setText(text);
    }

    protected void click(DialogFragment d, int id) {
        d.getView().findViewById(id).performClick();
    }

    /** Signs in through the login dialog, as a player would. */
    protected void login(String name, String password) throws Exception {
        ZwConnectSDK.getInstance().loginSDK(activity);
        enter(name, password);
    }

    /** Types the account into the login dialog shown and presses the login button. */
    protected void enter(String name, String password) throws Exception {
        DialogFragment login = dialog("ZwLoginDialog");
        type(login, com.ttxyxyl.game.R.id.fenledor_et_login_name, name);
        type(login, com.ttxyxyl.game.R.id.fenledor_et_login_password, password);
        // Cleared just before the click, so the wait below is for this login's own result.
        events.clear();
        click(login, com.ttxyxyl.game.R.id.fenledor_btn_login);
        await(() -> !events.isEmpty());
    }

    /** A new account, registered and signed in. */
    protected String signUp() throws Exception {
        // The name is u followed by at most nine digits; for example, nanoTime ending in 000000042
        // gives u42.
        String name = "u" + System.nanoTime() % 1000000000L;
        final boolean[] done = {false};
        // Registers directly through LoginImplAPI. Only success ends the wait, so a failed
        // register leaves the test to time out.
        com.fenledor.mobile.net.api.LoginImplAPI.register(name, "pw123456",
                new com.fenledor.mobile.net.ZwHttpCallback<com.fenledor.mobile.net.entity.UserBean>() {
                    public void onSuccess(com.fenledor.mobile.net.entity.UserBean r) { done[0] = true; }
                    public void onFailed(String m) { }
                });
        await(() -> done[0]);
        login(name, "pw123456");
        // The sign-in must report login code 4 to the game.
        assertTrue(events.contains("login:4"));
        return name;
    }

    protected View floatButton() {
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        // Takes the last child of the content frame as the float button, and returns null when the
        // frame is empty.
        return content.getChildCount() > 0 ? content.getChildAt(content.getChildCount() - 1) : null;
    }
}
