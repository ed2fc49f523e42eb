/*
 * Tests MainActivity under Robolectric. It covers the permission request before SDK init, the
 * signed page the WebView loads, the empty screen when init fails, how the WebViewClient handles
 * wallet links, plain links and SSL errors, and the exit prompt on back. Start.launch grants the
 * permissions and returns the WebView that appears, or null when none is added. Before each test,
 * ZwStubServer.start reuses its single server and sets fenledor.sdk.url to that server again, so a
 * test that redirects the property does not affect the next one.
 */
package com.fenledor.zwh5sdk;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenledor.mobile.utils.Md5Utils;
import com.fenledor.stubs.ZwStubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ZwStubServer server;

    @Before
    public void startServer() {
        server = ZwStubServer.start();
    }

    @Test
    public void permissionsAreAskedBeforeInit() throws Exception {
        // setupActivity creates, starts and resumes the activity, which must first ask for exactly
        // Start.PERMISSIONS.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(Start.PERMISSIONS, request.requestedPermissions);
        // Granting both permissions lets init go ahead, after which Start.web finds the WebView.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertNotNull(Start.web(activity));
    }

    @Test
    public void launchLoadsSignedPageAfterInit() throws Exception {
        String url = shadowOf(Start.launch()).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://sdk.example/v3/app/redpacket?"));
        Map<String, String> params = new HashMap<>();
        // Splits the query on & and each pair on its first =, decoding values as UTF-8.
        for (String kv : url.substring(url.indexOf('?') + 1).split("&")) {
            params.put(kv.substring(0, kv.indexOf('=')), URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), "UTF-8"));
        }
        // Removing sign before recomputing proves that Md5Utils.sign over all the other parameters
        // gives the value that was sent.
        String sign = params.remove("sign");
        assertEquals(Md5Utils.sign(params), sign);
        assertEquals("1001", params.get("game_id"));
        assertEquals("162", params.get("partner_id"));
        assertEquals("ttxyxyl_ad", params.get("ad_mark"));
        // The first launch reports install 1 to init, and a second launch reports 0.
        assertEquals("1", server.lastInit().get("install"));
        assertNotNull(Start.launch());
        assertEquals("0", server.lastInit().get("install"));
    }

    @Test
    public void failedInitLeavesScreenEmpty() throws Exception {
        server.setMaintenance(true);
        try {
            // With maintenance on, init is refused and no WebView is added. launch therefore gives
            // null after waiting up to 200 rounds of 25 ms, about five seconds.
            assertEquals(null, Start.launch());
        } finally {
            server.setMaintenance(false);
        }
        // Nothing answers on port 1, so init fails to connect and leaves the same empty screen.
        System.setProperty("fenledor.sdk.url", "http://127.0.0.1:1");
        assertEquals(null, Start.launch());
    }

    @Test
    public void linksGoToWalletsOrReloadWithReferer() throws Exception {
        WebView web = Start.launch();
        WebViewClient client = shadowOf(web).getWebViewClient();
        // With WeChat not installed, a weixin link is consumed and a toast asks the user to
        // install WeChat.
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://wap/pay?id=1"));
        assertEquals("请安装微信后再尝试支付", ShadowToast.getTextOfLatestToast());

        // Registers both wallet packages with Robolectric's package manager, then launches the
        // activity afresh.
        for (String pkg : new String[]{"com.tencent.mm", "com.eg.android.AlipayGphone"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        web = Start.launch();
        client = shadowOf(web).getWebViewClient();
        MainActivity activity = (MainActivity) web.getContext();
        client.shouldOverrideUrlLoading(web, "weixin://wap/pay?id=1");
        // A weixin link is started for a result, with the link as the intent's data.
        assertEquals(Uri.parse("weixin://wap/pay?id=1"), shadowOf(activity).getNextStartedActivityForResult().intent.getData());
        client.shouldOverrideUrlLoading(web, "alipays://platformapi/startApp");
        // An alipays link is started as a plain activity, not for a result.
        Intent alipay = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("alipays://platformapi/startApp"), alipay.getData());

        client.shouldOverrideUrlLoading(web, "https://game.example/next");
        assertEquals("https://game.example/next", shadowOf(web).getLastLoadedUrl());
        assertEquals("http://referer.example", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));

        final boolean[] cancelled = {false};
        // The handler records only cancel; proceed is not overridden. The assertion therefore
        // holds only if the client cancels on an SSL error.
        client.onReceivedSslError(web, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
    }

    @Test
    public void backKeyAsksBeforeExit() throws Exception {
        MainActivity activity = (MainActivity) Start.launch().getContext();
        activity.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        assertEquals("继续游戏", exit.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        // The positive button, continue game, must close the dialog. Idling the main looper runs
        // the dismissal before the checks, and the activity must not be finishing.
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
    }
}
